/*
 * Reads and writes trading-partner agreement rows in the TPA table, each call matching on the
 * sender and receiver partner and division identifiers carried in a TpaDTO. Every method opens its
 * own connection from ConnectionFactory, builds the SQL text, binds values by a running index on a
 * LoggableStatement, logs the query at debug level and closes the connection in a finally block.
 * No state is shared between calls besides the logger, so the methods can be called in any order.
 * The existence check, delete and select match a pair in either direction, while the update
 * targets one row by its TPA_ID.
 */
package com.telrenex.gethub.agent.dao;

import com.telrenex.gethub.agent.dto.TpaDTO;
import com.telrenex.gethub.agent.util.ConnectionFactory;
import com.telrenex.gethub.agent.util.LoggableStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class TpaDAO {

	/**
	 * Shared by every method only to print the bound query when debug logging is on.
	 */
	private static final Logger logger = Logger.getLogger(TpaDAO.class);
	
	/**
	 * Returns true when at least one TPA row links the two partners and divisions, with the DTO's
	 * sender and receiver taken as given or swapped; a database failure propagates as
	 * SQLException.
	 */
	public static boolean existTPA(TpaDTO tpaDTO) throws SQLException {
		
		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean result = false;
		StringBuffer select;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		int index;
		ResultSet rs;
		
		try {
			conn = cf.getConnection();
			select = new StringBuffer();
			// COUNT(*) without GROUP BY always yields exactly one row, even when nothing matches,
			// so the single read below is enough.
			select.append("SELECT COUNT(*) CNT \n");
			select.append("FROM\tTPA \n");
			select.append("WHERE ( \n");
			select.append("   SEND_TP_QUAL = ? AND SEND_TP_ID = ? AND \n");
			select.append("   RECV_TP_QUAL = ? AND RECV_TP_ID = ? AND \n");
			select.append("   SEND_DIV_QUAL = ? AND SEND_DIV_CODE = ? AND \n");
			select.append("   RECV_DIV_QUAL = ? AND RECV_DIV_CODE = ? \n");
			select.append(") \n");
			select.append("OR ( \n");
			select.append("   SEND_TP_QUAL = ? AND SEND_TP_ID = ? AND \n");
			select.append("   RECV_TP_QUAL = ? AND RECV_TP_ID = ? AND \n");
			select.append("   SEND_DIV_QUAL = ? AND SEND_DIV_CODE = ? AND \n");
			select.append("   RECV_DIV_QUAL = ? AND RECV_DIV_CODE = ? \n");
			select.append(") \n");
			
			// Placeholders are numbered in the order they appear in the SQL text, so each
			// setString must follow the column order of the WHERE clause; here qualifier comes
			// before id in every pair.
			index = 1;
			pstmt = new LoggableStatement(conn, select.toString());
			// A null getter value binds SQL NULL, and a comparison with NULL is never true, so a
			// missing field stops that group from matching any row.
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getSendDivQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			// second group matches the same pair in the reverse direction
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			pstmt.setString(index++, tpaDTO.getSendDivQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			
			// The guard skips building the log string when debug output is off.
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("existTPA(TpaDTO tpaDTO) - Query : \n").append(((LoggableStatement) pstmt).getQueryString()).toString());
			}
			rs = pstmt.executeQuery();
			// The boolean from next() is not checked because the count row is always present.
			rs.next();
			
			// For example, one stored agreement in the forward direction and one in the reverse
			// gives CNT 2, which still yields true.
			if (rs.getInt("CNT") > 0) result = true;
			
		} finally {
			
			// Close errors are swallowed, so a close failure never replaces the query's exception
			// or the result already computed.
			if (conn != null) try { conn.close(); } catch(Exception ex) {}
		}
		return result;
	}
	
	/**
	 * Inserts one agreement row from the DTO's partner, division, key and flag fields, filling the
	 * remaining columns with fixed values and the database clock; returns true when the insert
	 * reports at least one row.
	 */
	public static boolean insertTPA(TpaDTO tpaDTO) throws SQLException {
		
		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean result = false;
		StringBuffer insert;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		int index;
		
		try {
			conn = cf.getConnection();
			insert = new StringBuffer();
			insert.append("INSERT INTO TPA ( \n");
			insert.append("    TPA_ID, DETAIL_TPA_ID, SEND_CUST_ID, SEND_TP_ID, SEND_TP_QUAL,             \n");
			insert.append("    SEND_DIV_CODE, SEND_DIV_QUAL, RECV_CUST_ID, RECV_TP_ID, RECV_TP_QUAL,      \n");
			insert.append("    RECV_DIV_CODE, RECV_DIV_QUAL, STANDARD_FORMAT, SYNTAX_ID, SYNTAX_VER,      \n");
			insert.append("    SENDER_AUT_KEY, RECVR_AUT_KEY, DIV_USE_FLAG, AUT_USE_FLAG, TRANSLATE_TYPE, \n");
			insert.append("    REGIST_USER_ID, REGIST_DATETIME                                            \n");
			insert.append(") VALUES ( \n");
			// TPA_ID is the sender customer id, an underscore and the current timestamp down to
			// fractional seconds, so for a sender customer "C01" the id is "C01_" followed by
			// those digits; two inserts for the same customer differ only by that timestamp.
			insert.append("    ? || '_' || TO_CHAR(SYSTIMESTAMP, 'YYYYMMDDHH24MISSFF'), '*', ?, ?, ?,  \n");
			insert.append("    ?, ?, ?, ?, ?,   \n");
			// STANDARD_FORMAT, SYNTAX_ID and SYNTAX_VER are literals here, so the DTO's own values
			// for these fields are ignored on insert; DETAIL_TPA_ID is likewise fixed to '*' and
			// TRANSLATE_TYPE to '2'.
			insert.append("    ?, ?, 'E', 'KECA', '4',   \n");
			insert.append("    ?, ?, ?, ?, '2', \n");
			insert.append("    'TPAgent', TO_CHAR(SYSDATE, 'YYYYMMDDHH24MISS') \n");
			insert.append(")");
			
			index = 1;
			pstmt = new LoggableStatement(conn, insert.toString());
			// The sender customer id is bound twice: first as the TPA_ID prefix, then as the
			// SEND_CUST_ID column, making 15 bindings for 15 placeholders.
			pstmt.setString(index++, tpaDTO.getSendCustId());
			pstmt.setString(index++, tpaDTO.getSendCustId());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			pstmt.setString(index++, tpaDTO.getSendDivQual());
			pstmt.setString(index++, tpaDTO.getRecvCustId());
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			// The last four bindings fill SENDER_AUT_KEY, RECVR_AUT_KEY, DIV_USE_FLAG and
			// AUT_USE_FLAG in that order, matching the fourth line of the column list.
			pstmt.setString(index++, tpaDTO.getSenderAutKey());
			pstmt.setString(index++, tpaDTO.getRecvrAutKey());
			pstmt.setString(index++, tpaDTO.getDivUseFlag());
			pstmt.setString(index++, tpaDTO.getAutUseFlag());
			
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("insertTPA(TpaDTO tpaDTO) - Query : \n").append(((LoggableStatement) pstmt).getQueryString()).toString());
			}
			// A rejected insert surfaces as SQLException rather than as false.
			if (pstmt.executeUpdate() > 0) result = true;
			
		} finally {
			
			if (conn != null) try { conn.close(); } catch(Exception ex) {}
		}
		return result;
	}

	/**
	 * Rewrites every editable column of the row whose TPA_ID equals the DTO's tpaId; SEND_CUST_ID
	 * and the registration columns are left unchanged.
	 */
	public static boolean updateTPA(TpaDTO tpaDTO) throws SQLException {

		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean result = false;
		StringBuffer update;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		int index;
		
		try {
			conn = cf.getConnection();
			update = new StringBuffer();
			update.append("UPDATE TPA SET \n");
			update.append("    DETAIL_TPA_ID = ?, SEND_TP_ID = ?, \n");
			update.append("    SEND_TP_QUAL = ?, SEND_DIV_CODE = ?, SEND_DIV_QUAL = ?, \n");
			update.append("    RECV_CUST_ID = ?, RECV_TP_ID = ?, RECV_TP_QUAL = ?, RECV_DIV_CODE = ?, RECV_DIV_QUAL = ?,\t\n");
			update.append("    STANDARD_FORMAT = ?, SYNTAX_ID = ?, SYNTAX_VER = ?, \n");
			update.append("    DIV_USE_FLAG = ?, AUT_USE_FLAG = ?, SENDER_AUT_KEY = ?, RECVR_AUT_KEY = ?, \n");
			// MODIFY_DATETIME comes from the database clock as a 14-digit text value, not from the
			// DTO.
			update.append("    MODIFY_USER_ID = ?, MODIFY_DATETIME = TO_CHAR(SYSDATE, 'YYYYMMDDHH24MISS'), \n");
			// TRANSLATE_TYPE is reset to '2' on every update regardless of its previous value.
			update.append("    TRANSLATE_TYPE = '2' \n");
			update.append("WHERE TPA_ID = ? \n");
			
			index = 1;
			pstmt = new LoggableStatement(conn, update.toString());
			// There are 19 placeholders, and the TPA_ID key is bound last because it sits in the
			// WHERE clause after all SET columns.
			pstmt.setString(index++, tpaDTO.getDetailTpaId());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			pstmt.setString(index++, tpaDTO.getSendDivQual());
			pstmt.setString(index++, tpaDTO.getRecvCustId());
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			pstmt.setString(index++, tpaDTO.getStandardFormat());
			pstmt.setString(index++, tpaDTO.getSyntaxId());
			pstmt.setString(index++, tpaDTO.getSyntaxVer());
			pstmt.setString(index++, tpaDTO.getDivUseFlag());
			pstmt.setString(index++, tpaDTO.getAutUseFlag());
			pstmt.setString(index++, tpaDTO.getSenderAutKey());
			pstmt.setString(index++, tpaDTO.getRecvrAutKey());
			pstmt.setString(index++, tpaDTO.getModifyUserId());
			pstmt.setString(index++, tpaDTO.getTpaId());

			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("updateTPA(TpaDTO tpaDTO) - Query : \n").append(((LoggableStatement) pstmt).getQueryString()).toString());
			}
			// Returns false when no row has the given TPA_ID, since executeUpdate then reports
			// zero rows.
			if (pstmt.executeUpdate() > 0) result = true;
			
		} finally {
			
			if (conn != null) try { conn.close(); } catch(Exception ex) {}
		}
		return result;
	}

	/**
	 * Deletes the agreement between the two partners in both directions at once, so a forward row
	 * and its reverse row are removed together; returns true when any row is deleted.
	 */
	public static boolean deleteTPA(TpaDTO tpaDTO) throws SQLException {

		PreparedStatement pstmt = null;
		Connection conn = null;
		boolean result = false;
		StringBuffer delete;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		int index;
		
		try {
			conn = cf.getConnection();
			delete = new StringBuffer();
			delete.append("DELETE FROM TPA \n");
			delete.append("WHERE ( \n");
			// The matching uses only partner id, partner qualifier, division code and division
			// qualifier; customer ids play no part in choosing the rows.
			delete.append("    SEND_TP_ID = ? AND SEND_TP_QUAL = ? AND SEND_DIV_CODE = ? AND SEND_DIV_QUAL = ? AND \n");
			delete.append("    RECV_TP_ID = ? AND RECV_TP_QUAL = ? AND RECV_DIV_CODE = ? AND RECV_DIV_QUAL = ?     \n");
			delete.append(") OR ( \n");
			delete.append("    SEND_TP_ID = ? AND SEND_TP_QUAL = ? AND SEND_DIV_CODE = ? AND SEND_DIV_QUAL = ? AND \n");
			delete.append("    RECV_TP_ID = ? AND RECV_TP_QUAL = ? AND RECV_DIV_CODE = ? AND RECV_DIV_QUAL = ?     \n");
			delete.append(") \n");
			
			index = 1;
			pstmt = new LoggableStatement(conn, delete.toString());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			pstmt.setString(index++, tpaDTO.getSendDivQual());
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			// The second group binds the receiver values against the SEND columns and the sender
			// values against the RECV columns, which is what catches the reverse-direction row.
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			pstmt.setString(index++, tpaDTO.getSendDivQual());

			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("deleteTPA(TpaDTO tpaDTO) - Query : \n").append(((LoggableStatement) pstmt).getQueryString()).toString());
			}
			if (pstmt.executeUpdate() > 0) result = true;
			
		} finally {
			
			if (conn != null) try { conn.close(); } catch(Exception ex) {}
		}
		return result;
	}

	/**
	 * Fills the given DTO from the first TPA row that matches the pair in either direction and
	 * returns that same object, or null when nothing matches.
	 */
	public static TpaDTO selectTPA(TpaDTO tpaDTO) throws SQLException {

		PreparedStatement pstmt = null;
		Connection conn = null;
		StringBuffer select;
		ConnectionFactory cf = ConnectionFactory.getInstance();
		int index;
		ResultSet rs;
		
		try {
			conn = cf.getConnection();
			select = new StringBuffer();
			select.append("SELECT TPA_ID, DETAIL_TPA_ID, \n");
			select.append("    SEND_CUST_ID, SEND_TP_ID, SEND_TP_QUAL, \n");
			select.append("    RECV_CUST_ID, RECV_TP_ID, RECV_TP_QUAL, \n");
			select.append("    SEND_DIV_CODE, SEND_DIV_QUAL, RECV_DIV_CODE, RECV_DIV_QUAL, \n");
			select.append("    STANDARD_FORMAT, SYNTAX_ID, SYNTAX_VER, TRANSLATE_TYPE, \n");
			select.append("    DIV_USE_FLAG, AUT_USE_FLAG, SENDER_AUT_KEY, RECVR_AUT_KEY \n");
			select.append("FROM\tTPA \n");
			select.append("WHERE ( \n");
			select.append("    SEND_TP_ID = ? AND SEND_TP_QUAL = ? AND SEND_DIV_CODE = ? AND SEND_DIV_QUAL = ? AND \n");
			select.append("    RECV_TP_ID = ? AND RECV_TP_QUAL = ? AND RECV_DIV_CODE = ? AND RECV_DIV_QUAL = ?     \n");
			select.append(") OR ( \n");
			select.append("    SEND_TP_ID = ? AND SEND_TP_QUAL = ? AND SEND_DIV_CODE = ? AND SEND_DIV_QUAL = ? AND \n");
			select.append("    RECV_TP_ID = ? AND RECV_TP_QUAL = ? AND RECV_DIV_CODE = ? AND RECV_DIV_QUAL = ?     \n");
			select.append(") \n");
			
			index = 1;
			pstmt = new LoggableStatement(conn, select.toString());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			pstmt.setString(index++, tpaDTO.getSendDivQual());
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			// As in the delete, the swapped binding here lets the query find a row stored with
			// sender and receiver reversed.
			pstmt.setString(index++, tpaDTO.getRecvTpId());
			pstmt.setString(index++, tpaDTO.getRecvTpQual());
			pstmt.setString(index++, tpaDTO.getRecvDivCode());
			pstmt.setString(index++, tpaDTO.getRecvDivQual());
			pstmt.setString(index++, tpaDTO.getSendTpId());
			pstmt.setString(index++, tpaDTO.getSendTpQual());
			pstmt.setString(index++, tpaDTO.getSendDivCode());
			pstmt.setString(index++, tpaDTO.getSendDivQual());

			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer("selectTPA(TpaDTO tpaDTO) - Query : \n").append(((LoggableStatement) pstmt).getQueryString()).toString());
			}
			rs = pstmt.executeQuery();
			// Returning null here still runs the finally block, so the connection is closed on the
			// no-match path too.
			if (!rs.next()) return null;

            // Only the first row is read; with no ORDER BY, which direction comes first when both
            // exist is up to the database. If the reverse row is read, the DTO's send fields end
            // up holding the values that were passed in as the receiver.
            tpaDTO.setTpaId(rs.getString("TPA_ID"));
            tpaDTO.setDetailTpaId(rs.getString("DETAIL_TPA_ID"));
            tpaDTO.setSendCustId(rs.getString("SEND_CUST_ID"));
            tpaDTO.setSendTpId(rs.getString("SEND_TP_ID"));
            tpaDTO.setSendTpQual(rs.getString("SEND_TP_QUAL"));
            tpaDTO.setSendDivCode(rs.getString("SEND_DIV_CODE"));
            tpaDTO.setSendDivQual(rs.getString("SEND_DIV_QUAL"));
            tpaDTO.setRecvCustId(rs.getString("RECV_CUST_ID"));
            tpaDTO.setRecvTpId(rs.getString("RECV_TP_ID"));
            tpaDTO.setRecvTpQual(rs.getString("RECV_TP_QUAL"));
            tpaDTO.setRecvDivCode(rs.getString("RECV_DIV_CODE"));
            tpaDTO.setRecvDivQual(rs.getString("RECV_DIV_QUAL"));
            tpaDTO.setStandardFormat(rs.getString("STANDARD_FORMAT"));
            tpaDTO.setSyntaxId(rs.getString("SYNTAX_ID"));
            tpaDTO.setSyntaxVer(rs.getString("SYNTAX_VER"));
            tpaDTO.setDivUseFlag(rs.getString("DIV_USE_FLAG"));
            tpaDTO.setAutUseFlag(rs.getString("AUT_USE_FLAG"));
            tpaDTO.setSenderAutKey(rs.getString("SENDER_AUT_KEY"));
            tpaDTO.setRecvrAutKey(rs.getString("RECVR_AUT_KEY"));
			
		} finally {
			
			if (conn != null) try { conn.close(); } catch(Exception ex) {}
		}
		// The caller's DTO is modified in place and handed back, so the argument and the result
		// are the same object.
		return tpaDTO;
	}
}
