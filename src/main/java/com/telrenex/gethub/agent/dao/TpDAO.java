/*
 * Runs single-table SQL against TP for one identifier: an existence check, insert, update, delete,
 * single-row read and a listing of QUAL values. Each static method gets its own connection from
 * the ConnectionFactory singleton, builds the SQL text, binds every parameter as a string through
 * a LoggableStatement, logs the statement text at debug level, executes it and closes the
 * connection in a finally block. Methods keep no state between calls and may be called in any
 * order. A SQLException from the query or update reaches the caller, while errors thrown by close
 * are swallowed.
 */
package com.telrenex.gethub.agent.dao;

import com.telrenex.gethub.agent.dto.TpDTO;
import com.telrenex.gethub.agent.util.ConnectionFactory;
import com.telrenex.gethub.agent.util.LoggableStatement;
import com.telrenex.gethub.agent.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 거래처 정보 클래스
 *
 */
public class TpDAO {
    /**
     * One logger shared by all methods; it only prints statement text, and only when debug is
     * enabled.
     */
    private static final Logger logger = Logger.getLogger(TpDAO.class);
    
    /**
     * 거래처 여부를 확인한다.
     * @param tpDTO
     * @return
     * @throws SQLException
     */
    public static boolean existTP(TpDTO tpDTO) throws SQLException {
    	
        // Stays false unless the count query finds at least one row with this identifier; QUAL is
        // not checked here, unlike in existTP2.
        boolean result = false;
        
        // DB접속을 위한 기본 객체 정의
		PreparedStatement pstmt = null;
		Connection conn = null;
		// The connection comes from the factory and is closed in the finally below, so each call
		// holds its connection only for its own query.
		ConnectionFactory cf = ConnectionFactory.getInstance();
		
		try {
		    
		    conn = cf.getConnection();
		
		    StringBuffer query = new StringBuffer();
		    query.append("SELECT COUNT(*) CNT FROM TP \n");
		    query.append("WHERE IDENTIFIER = ? \n");
		    
		    // Parameters are gathered in placeholder order, so the list position i maps to
		    // placeholder i+1 in the loop below.
		    List params = new ArrayList();
		    params.add(tpDTO.getIdentifier());
		    
		    pstmt = new LoggableStatement(conn, query.toString());
            // Every value is bound with setString, so each parameter list holds only strings, and
            // the cast fails on anything else.
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i+1, (String) params.get(i));
            }

            // The guard skips building the log text when debug is off; the logged text is whatever
            // getQueryString returns.
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("existTP(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
		
		    // COUNT(*) without GROUP BY always yields exactly one row, so next() is called once
		    // and its result is not checked.
		    ResultSet rs = pstmt.executeQuery();
		    rs.next();
		
		    // Any count of one or more counts as present; duplicates for one identifier still
		    // return true.
		    if(rs.getInt("CNT") > 0) {
		        result = true;
		    }
		    
		} finally {
		    // Closing errors are ignored so they cannot hide a SQLException thrown in the try
		    // block.
		    if (conn != null) { 
		        try { 
		            conn.close(); 
		        } catch (Exception ignored) {} 
		    }
		}

        return result;
    }

    /**
     * Like existTP, but also matches QUAL: a non-blank QUAL must be equal, a null or blank QUAL
     * matches only rows whose QUAL is NULL.
     */
    public static boolean existTP2(TpDTO tpDTO) throws SQLException {
        
        boolean result = false;
        
        // DB접속을 위한 기본 객체 정의
        PreparedStatement pstmt = null;
        Connection conn = null;
        ConnectionFactory cf = ConnectionFactory.getInstance();
        
        try {
            
            conn = cf.getConnection();
        
            StringBuffer query = new StringBuffer();
            query.append("SELECT COUNT(*) CNT FROM TP \n");
            query.append("WHERE IDENTIFIER = ? \n");
            
            List params = new ArrayList();
            params.add(tpDTO.getIdentifier());
            
            String qual = tpDTO.getQual();
            // A QUAL of spaces only counts as blank, so "  " is searched as QUAL IS NULL, not as
            // an equal match.
            if(qual != null && !qual.trim().equals("")) {
                query.append("AND   QUAL = ? ");
                params.add(qual);
            } else {
                // An IS NULL test adds no placeholder, so the parameter list stays at one entry in
                // this branch.
                query.append("AND   QUAL IS NULL ");
            }
        
            pstmt = new LoggableStatement(conn, query.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i+1, (String) params.get(i));
            }

            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("existTP2(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
        
            ResultSet rs = pstmt.executeQuery();
            rs.next();
        
            if(rs.getInt("CNT") > 0) {
                result = true;
            }
            
        } finally {
            if (conn != null) { 
                try { 
                    conn.close(); 
                } catch (Exception ignored) {} 
            }
        }
    
        return result;
    }

    /** 거래처정보를 등록한다.
     * @param tpDTO
     * @throws SQLException
     */
    public static void insertTP(TpDTO tpDTO) throws SQLException {
		
		// DB접속을 위한 기본 객체 정의
		PreparedStatement pstmt = null;
		Connection conn = null;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		
		try {
		    conn = cf.getConnection();
		
		    StringBuffer query = new StringBuffer();
		    query.append("INSERT INTO TP ( \n");
		    query.append("    TP_ID, IDENTIFIER, CUST_ID, TP_NAME, CHARGER_NAME, \n");
		    query.append("    DEPT, TITLE, PHONE_NUM, FAX_NUM, EMAIL_ADDR, \n");
		    query.append("    QUAL, EDI_FLAG, MSG_SUB_FORMAT, BILL_FLAG, LOCATION_ID, \n");
		    query.append("    REGIST_USER_ID, REGIST_DATETIME \n");
		    query.append(") VALUES ( \n");
            query.append("    ?, ?, ?, ?, ?, \n");
            query.append("    ?, ?, ?, ?, ?, \n");
            query.append("    ?, ?, ?, ?, ?, \n");
            query.append("    'TPAgent', to_char(sysdate, 'YYYYMMDDHH24MISS') \n");
            query.append(") \n");
            
            pstmt = new LoggableStatement(conn, query.toString());

            // Placeholders are bound in the column order of the INSERT: 15 values, index 1 to 15,
            // with the user and timestamp columns written as literals.
            int index = 1;
            // TP_ID is QUAL followed by IDENTIFIER, with a null QUAL taken as empty: QUAL "01" and
            // identifier "ABC" give "01ABC", a null QUAL gives "ABC".
            pstmt.setString(index++, new StringBuffer().append(tpDTO.getQual() == null ? "" : tpDTO.getQual()).append(tpDTO.getIdentifier()).toString());
            pstmt.setString(index++, tpDTO.getIdentifier());
            pstmt.setString(index++, tpDTO.getCustId());
            pstmt.setString(index++, tpDTO.getTpName());
            pstmt.setString(index++, tpDTO.getChargerName());
            pstmt.setString(index++, tpDTO.getDept());
            pstmt.setString(index++, tpDTO.getTitle());
            pstmt.setString(index++, tpDTO.getPhoneNum());
            pstmt.setString(index++, tpDTO.getFaxNum());
            pstmt.setString(index++, tpDTO.getEmailAddr());
            // QUAL is bound exactly as given, so a blank value is stored as blank rather than
            // turned into NULL.
            pstmt.setString(index++, tpDTO.getQual());
            pstmt.setString(index++, tpDTO.getEdiFlag());
            pstmt.setString(index++, tpDTO.getMsgSubFormat());
            pstmt.setString(index++, tpDTO.getBillFlag());

            // A null location is replaced with the fixed default before binding; an empty string
            // is kept as it is.
            String locationId = tpDTO.getLocationId();
            if (locationId == null) {
                locationId = "GXMO";
            }
			pstmt.setString(index++, locationId);
            
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("insertTP(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
            
            // The row count is not checked; a failed insert, such as a key clash, surfaces only as
            // a SQLException.
            pstmt.executeUpdate();
		    
		}finally {
		    if (conn != null) { 
		        try { 
		            conn.close(); 
		        } catch (Exception ignored) {} 
		    }
		}
	}

    /** 거래처정보를 수정한다.
     * @param tpDTO
     * @return
     * @throws SQLException
     */
    public static boolean updateTP(TpDTO tpDTO) throws SQLException {
		
		// DB접속을 위한 기본 객체 정의
		PreparedStatement pstmt = null;
		Connection conn = null;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		
		try {
		    
		    conn = cf.getConnection();
		
		    StringBuffer query = new StringBuffer();
		    // Ten columns are set from the DTO; EDI_FLAG, QUAL and IDENTIFIER are never changed
		    // here, and the modify user and time are written as literals.
		    query.append("UPDATE TP SET \n");
		    query.append("    CUST_ID = ?, TP_NAME = ?, CHARGER_NAME = ?, DEPT = ?, TITLE = ?, \n");
		    query.append("    PHONE_NUM = ?, FAX_NUM = ?, EMAIL_ADDR = ?, MSG_SUB_FORMAT = ?, BILL_FLAG = ?, \n");
		    query.append("    MODIFY_USER_ID = 'TPAgent', MODIFY_DATETIME = to_char(sysdate, 'YYYYMMDDHH24MISS') \n");
		    // The WHERE clause finds the row by its current CUST_ID, so the SET part can move the
		    // row to a new CUST_ID in the same statement.
		    query.append("WHERE CUST_ID = ? AND IDENTIFIER = ? \n");
		    
		    List params = new ArrayList();
            // When Util.isNotNull accepts getNewCustId, that value replaces CUST_ID; otherwise
            // CUST_ID is rewritten with its own current value.
            if(Util.isNotNull(tpDTO.getNewCustId())) {
                params.add(tpDTO.getNewCustId());
            } else {
                params.add(tpDTO.getCustId());
            }
		    params.add(tpDTO.getTpName());
		    params.add(tpDTO.getChargerName());
		    params.add(tpDTO.getDept());
		    params.add(tpDTO.getTitle());
		    params.add(tpDTO.getPhoneNum());
		    params.add(tpDTO.getFaxNum());
		    params.add(tpDTO.getEmailAddr());
		    params.add(tpDTO.getMsgSubFormat());
		    params.add(tpDTO.getBillFlag());
		    // These two match the WHERE placeholders, after the ten SET values: positions 11 and
		    // 12.
		    params.add(tpDTO.getCustId());
		    params.add(tpDTO.getIdentifier());

            // The QUAL condition is appended last, so its value, when present, is parameter 13.
            String qual = tpDTO.getQual();
            if(qual != null && !qual.trim().equals("")) {
                query.append("AND   QUAL = ? ");
                params.add(qual);
            } else {
                query.append("AND   QUAL IS NULL ");
            }
		
		    pstmt = new LoggableStatement(conn, query.toString());
            for (int i = 0; i < params.size(); i++) {
            pstmt.setString(i+1, (String) params.get(i));
        }
	
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("updateTP(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
		
            // True when at least one row changed; no match gives false rather than an exception.
            return pstmt.executeUpdate() > 0;
            	    
	    }finally {
		    if (conn != null) { 
		        try { 
		            conn.close(); 
		        } catch (Exception ignored) {} 
		    }
        }
    }

	/** 거래처정보를 삭제한다.
	 * @param tpDTO
	 * @return
	 * @throws SQLException
	 */
	public static boolean deleteTP(TpDTO tpDTO) throws SQLException {
		
		// DB접속을 위한 기본 객체 정의
		PreparedStatement pstmt = null;
		Connection conn = null;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		
		try {
		    
		    conn = cf.getConnection();
		
		    StringBuffer query = new StringBuffer();
		    query.append("DELETE FROM TP \n");
		    // Rows are matched by customer, identifier and the QUAL rule below, so one call
		    // deletes every row that matches all three.
		    query.append("WHERE CUST_ID = ? AND IDENTIFIER = ? \n ");
		    
		    List params = new ArrayList();
		    params.add(tpDTO.getCustId());
		    params.add(tpDTO.getIdentifier());

            String qual = tpDTO.getQual();
            if(qual != null && !qual.trim().equals("")) {
                query.append("AND   QUAL = ? ");
                params.add(qual);
            } else {
                query.append("AND   QUAL IS NULL ");
            }
		
		    pstmt = new LoggableStatement(conn, query.toString());
                for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i+1, (String) params.get(i));
            }
	
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("deleteTP(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
		
            // The result is true if one or more rows were deleted and false if none matched.
            return pstmt.executeUpdate() > 0;
            	    
	    }finally {
		    if (conn != null) { 
		        try { 
		            conn.close(); 
		        } catch (Exception ignored) {} 
		    }
	    }
	}

    /** 거래처정보를 조회한다.
     * @param tpDTO
     * @return
     * @throws SQLException
     */
    public static TpDTO selectTP(TpDTO tpDTO) throws SQLException {
		
		// DB접속을 위한 기본 객체 정의
		PreparedStatement pstmt = null;
		Connection conn = null;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		
		try {
		    conn = cf.getConnection();
		
		    StringBuffer query = new StringBuffer();
		    // Only IDENTIFIER is matched; when several rows share it, such as with different QUAL
		    // values, only the first row the database returns is read, and with no ORDER BY that
		    // choice is not fixed.
		    query.append("SELECT * FROM TP \n ");
		    query.append("WHERE IDENTIFIER = ? \n ");
		    
		    List params = new ArrayList();
		    params.add(tpDTO.getIdentifier());
		
		    pstmt = new LoggableStatement(conn, query.toString());
		    for (int i = 0; i < params.size(); i++) {
		        pstmt.setString(i+1, (String) params.get(i));
		    }
            
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("selectTP(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
		
            ResultSet rs = pstmt.executeQuery();
            // A found row is copied into the caller's own DTO, overwriting its QUAL and the other
            // listed fields; IDENTIFIER and LOCATION_ID are not read.
            if(rs.next()) {
                tpDTO.setQual(rs.getString("QUAL"));
                tpDTO.setCustId(rs.getString("CUST_ID"));
                tpDTO.setTpName(rs.getString("TP_NAME"));
                tpDTO.setChargerName(rs.getString("CHARGER_NAME"));
                tpDTO.setDept(rs.getString("DEPT"));
                tpDTO.setTitle(rs.getString("TITLE"));
                tpDTO.setPhoneNum(rs.getString("PHONE_NUM"));
                tpDTO.setFaxNum(rs.getString("FAX_NUM"));
                tpDTO.setEmailAddr(rs.getString("EMAIL_ADDR"));
                tpDTO.setEdiFlag(rs.getString("EDI_FLAG"));
                tpDTO.setMsgSubFormat(rs.getString("MSG_SUB_FORMAT"));
                tpDTO.setBillFlag(rs.getString("BILL_FLAG"));
                
            } else {
                // With no row the method returns null, and the caller's object is left unchanged.
                tpDTO = null;
            }
            
        } finally {
		    if (conn != null) { 
		        try { 
		            conn.close(); 
		        } catch (Exception ignored) {} 
		    }
        }
		
        // Returns the same instance that was passed in, now filled, or null.
        return tpDTO;
    }

    /** 거래처정보를 조회한다.
     * @param tpDTO
     * @return
     * @throws SQLException
     */
    public static TpDTO selectTP2(TpDTO tpDTO) throws SQLException {
        
        // DB접속을 위한 기본 객체 정의
        PreparedStatement pstmt = null;
        Connection conn = null;
        ConnectionFactory cf = ConnectionFactory.getInstance();
        
        try {
            conn = cf.getConnection();
        
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM TP \n ");
            query.append("WHERE IDENTIFIER = ? \n ");
            
            List params = new ArrayList();
            params.add(tpDTO.getIdentifier());
            
            // Unlike existTP2, updateTP and deleteTP, a null or blank QUAL adds no condition at
            // all here, so any QUAL matches, not just NULL.
            String qual = tpDTO.getQual();
            if(qual != null && !qual.trim().equals("")) {
                query.append("AND   QUAL = ? ");
                params.add(qual);
            }
        
            pstmt = new LoggableStatement(conn, query.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i+1, (String) params.get(i));
            }
            
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("selectTP2(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
        
            ResultSet rs = pstmt.executeQuery();
            if(rs.next()) {
                // The stored QUAL overwrites the one used for the search; with no QUAL filter this
                // tells the caller which row was picked.
                tpDTO.setQual(rs.getString("QUAL"));
                tpDTO.setCustId(rs.getString("CUST_ID"));
                tpDTO.setTpName(rs.getString("TP_NAME"));
                tpDTO.setChargerName(rs.getString("CHARGER_NAME"));
                tpDTO.setDept(rs.getString("DEPT"));
                tpDTO.setTitle(rs.getString("TITLE"));
                tpDTO.setPhoneNum(rs.getString("PHONE_NUM"));
                tpDTO.setFaxNum(rs.getString("FAX_NUM"));
                tpDTO.setEmailAddr(rs.getString("EMAIL_ADDR"));
                tpDTO.setEdiFlag(rs.getString("EDI_FLAG"));
                tpDTO.setMsgSubFormat(rs.getString("MSG_SUB_FORMAT"));
                tpDTO.setBillFlag(rs.getString("BILL_FLAG"));
                
            } else {
                // No match gives null; callers must check for it before use.
                tpDTO = null;
            }
            
        } finally {
            if (conn != null) { 
                try { 
                    conn.close(); 
                } catch (Exception ignored) {} 
            }
        }
        
        return tpDTO;
    }
	
    /** 거래처 용도 목록을 조회한다.
     * @param tpDTO
     * @return
     * @throws SQLException
     */
    public static List selectTPQual(TpDTO tpDTO) throws SQLException {
		
		// DB접속을 위한 기본 객체 정의
		PreparedStatement pstmt = null;
		Connection conn = null;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		
		try {
		    conn = cf.getConnection();
		
		    StringBuffer query = new StringBuffer();
		    // Reads every row for the identifier, but only QUAL is copied out of each.
		    query.append("SELECT * FROM TP \n ");
		    query.append("WHERE IDENTIFIER = ? \n ");
		    
		    List params = new ArrayList();
		    params.add(tpDTO.getIdentifier());
		
		    pstmt = new LoggableStatement(conn, query.toString());
		    for (int i = 0; i < params.size(); i++) {
		        pstmt.setString(i+1, (String) params.get(i));
		    }
            
            if (logger.isDebugEnabled()) {
                logger.debug(new StringBuffer("selectTPQual(TpDTO tpDTO) - Query : \n")
                    .append(((LoggableStatement)pstmt).getQueryString()).toString());
            }
		    
            // The list is created before the query runs, so no match gives an empty list, not
            // null.
            List list = new ArrayList();
            ResultSet rs = pstmt.executeQuery();
            // Each row gets a new DTO holding only QUAL; all other fields, including IDENTIFIER,
            // stay at their defaults.
            while(rs.next()) {
                TpDTO result = new TpDTO();
                result.setQual(rs.getString("QUAL"));
                list.add(result);
            }
            // Returning inside the try still runs the finally block, so the connection is closed
            // before the caller gets the list.
            return list;
            
        } finally {
		    if (conn != null) { 
		        try { 
		            conn.close(); 
		        } catch (Exception ignored) {} 
		    }
        }
    }
}
