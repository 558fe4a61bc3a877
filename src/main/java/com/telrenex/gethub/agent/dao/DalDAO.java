/*
 * Writes audit rows to the DAL table for TP and TPA records. The two typed overloads fill a DalDTO
 * with a fixed table name, the caller's operation flag and the record's toString text, then pass
 * it to the DalDTO overload. That overload opens a connection, runs a parameterized INSERT and
 * closes the connection. Errors raised inside the insert are logged rather than thrown, so callers
 * cannot tell whether a row was written.
 */
package com.telrenex.gethub.agent.dao;

import com.telrenex.gethub.agent.dto.DalDTO;
import com.telrenex.gethub.agent.dto.TpDTO;
import com.telrenex.gethub.agent.dto.TpaDTO;
import com.telrenex.gethub.agent.util.ConnectionFactory;
import com.telrenex.gethub.agent.util.LoggableStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * DAL 테이블 로그 처리
 */
public class DalDAO {
	private static final Logger logger = Logger.getLogger(DalDAO.class);
	
	
	/**
	 * DAL 테이블에 TP 로그 데이터 생성/수정/삭제를 삽입한다.
	 * 
	 * @param tpDTO
	 * @param operFlag
	 */
	public static void insertDAL(TpDTO tpDTO, String operFlag) {
		DalDTO dalDTO = new DalDTO();
		
		dalDTO.setTableName("TP");
		dalDTO.setOperFlag(operFlag);
		dalDTO.setCustId(tpDTO.getCustId());
		dalDTO.setDescription(tpDTO.toString());
		
		insertDAL(dalDTO);
	}

	 
	/**
	 * DAL 테이블에 TPA 로그 데이터 생성/수정/삭제를 삽입한다.
	 * 
	 * @param tpaDTO
	 * @param operFlag
	 */
	public static void insertDAL(TpaDTO tpaDTO, String operFlag) {
		DalDTO dalDTO = new DalDTO();
		
		dalDTO.setTableName("TPA");
		dalDTO.setOperFlag(operFlag);
		// No customer id is set here, so CUST_ID receives whatever DalDTO holds by default.
		dalDTO.setDescription(tpaDTO.toString());
		
		insertDAL(dalDTO);
	}

	
	/**
	 * DAL 테이블에 로그 데이터를 삽입한다. 오류는 로그만 남긴다.
	 * 
	 * @param dalDTO
	 */
	
	public static void insertDAL(DalDTO dalDTO) {
		
		PreparedStatement pstmt = null;
		Connection conn = null;
		
		ConnectionFactory cf = ConnectionFactory.getInstance();
		try {
			
			conn = cf.getConnection();
	
			StringBuffer insert = new StringBuffer();
			insert.append("INSERT INTO DAL ( \n");
			insert.append("    USER_ID, DAL_TIMESTAMP, TABLE_NAME, OPER_FLAG, CUST_ID, DESCRIPTION \n");
			insert.append(") VALUES ( \n");
			// USER_ID is fixed, and the database builds the timestamp itself as a digit string in
			// YYYYMMDDHH24MISSFF form.
			insert.append("    'TPAgent', TO_CHAR(SYSTIMESTAMP,'YYYYMMDDHH24MISSFF'), ?, ?, ?, ? \n");
			insert.append(") \n");
			
			pstmt = new LoggableStatement(conn, insert.toString());
			
			// The bind order must match the four placeholders: table name, operation flag,
			// customer id, description.
			int index = 1;
		
			pstmt.setString(index++, dalDTO.getTableName());
			pstmt.setString(index++, dalDTO.getOperFlag());
			pstmt.setString(index++, dalDTO.getCustId());
			pstmt.setString(index++, dalDTO.getDescription());
			
			
			pstmt.executeUpdate();
			
		}
		catch(Exception e) {
			logger.error("DAL Error", e);
			
		} finally {

			// The connection is closed whether or not the insert failed, and any error from the
			// close is ignored.
			if(conn != null) try { conn.close(); } catch(Exception ignore) {}
			
		}

		
	}
}
