/*
 * Handles delimited protocol requests that create, change, delete and look up trading-partner (TP)
 * master records, answering with "SUCC", a "|"-joined result or an error code. Each public method
 * follows the same path: split the request with Util.split, check the field count, build a TpDTO,
 * check or fetch the record through TpDAO, then record the action through DalDAO.insertDAL with
 * the matching DalDTO constant. The codes are E104 for a wrong field count, E100 for an existing
 * record, E101 for a missing or unaffected record, E102 for an SQLException and E103 for any other
 * exception.
 */
package com.telrenex.gethub.agent;

import com.telrenex.gethub.agent.dao.DalDAO;
import com.telrenex.gethub.agent.dao.TpDAO;
import com.telrenex.gethub.agent.dto.DalDTO;
import com.telrenex.gethub.agent.dto.TpDTO;
import com.telrenex.gethub.agent.util.Util;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * TP(거래처) 기준정보 처리
 */
public class TPProcess {
	private static final Logger logger = Logger.getLogger(TPProcess.class);
	
	/**
	 * TP(거래처) 기준정보 생성
	 * 
	 * @param request - TP(거래처) 정보
	 * @return SUCC 문자열 또는 에러 코드
	 */
	public static String insertTP(String request) {
		logger.info("TP Insert Start.");
		String[] arrData = Util.split(request); //Protocol Data를 구분자로 나눔.
		// This is a lower bound only: extra fields pass this check and unmarshalForInsert decides
		// which positions are read. Checking before the try block returns E104 without calling any
		// DAO.
		if(arrData.length < 12) {
			logger.error("Invalid Parameter Count. 필요 파라미터 개수 : 12 이상, 입력 파라미터 개수 : " + arrData.length);
			return "E104";
		}
		
		try {
			
			TpDTO tpDTO = TpDTO.unmarshalForInsert(arrData);
			
			// The existence check comes before the insert, so a duplicate key is reported as E100
			// and neither insertTP nor insertDAL runs.
			if(TpDAO.existTP(tpDTO)) {
				logger.info("TP가 존재함.");
				return "E100";
			}
			
			TpDAO.insertTP(tpDTO);

			// The DAL record is written only after insertTP returns without throwing.
			DalDAO.insertDAL(tpDTO, DalDTO.INSERT);
			
			logger.info("TP Insert Success.");
			return "SUCC";
		} catch(SQLException se) {
			logger.error("DB Error", se);
			return "E102";
		} catch(Exception e) {
			logger.error("Internal Error", e);
			return "E103";
		}
	}

	/**
	 * TP(거래처) 기준정보 생성2
	 * 
	 * @param request - TP(거래처) 정보
	 * @return SUCC 문자열 또는 에러 코드
	 */
	public static String insertTP2(String request) {
		logger.info("TP2 Insert Start.");
		String[] arrData = Util.split(request); //Protocol Data를 구분자로 나눔.
		if(arrData.length < 12) {
			logger.error("Invalid Parameter Count. 필요 파라미터 개수 : 12 이상, 입력 파라미터 개수 : " + arrData.length);
			return "E104";
		}
		
		try {
			
			TpDTO tpDTO = TpDTO.unmarshalForInsert(arrData);
			
			// This differs from insertTP only in using existTP2 for the duplicate check; the
			// insert and DAL calls are the same.
			if(TpDAO.existTP2(tpDTO)) {
				logger.info("TP가 존재함.");
				return "E100";
			}
			
			TpDAO.insertTP(tpDTO);

			DalDAO.insertDAL(tpDTO, DalDTO.INSERT);
			
			logger.info("TP2 Insert Success.");
			return "SUCC";
		} catch(SQLException se) {
			logger.error("DB Error", se);
			return "E102";
		} catch(Exception e) {
			logger.error("Internal Error", e);
			return "E103";
		}
	}
	
	/**
	 * TP(거래처) 기준정보 변경
	 * 
	 * @param request - TP(거래처) 정보
	 * @return SUCC 문자열 또는 에러 코드
	 */
	public static String updateTP(String request) {
		logger.info("TP Update Start.");
		String[] arrData = Util.split(request); //Protocol Data를 구분자로 나눔.
		// An update needs at least 13 fields, one more than an insert, and unmarshalForUpdate
		// parses them.
		if(arrData.length < 13) {
			logger.error("Invalid Parameter Count. 필요 파라미터 개수 : 13 이상, 입력 파라미터 개수 : " + arrData.length);
			return "E104";
		}
		
		try {
			
			TpDTO tpDTO = TpDTO.unmarshalForUpdate(arrData);
			
			if(!TpDAO.existTP(tpDTO)) {
				logger.info("TP가 존재하지 않음.");
				return "E101";
			}
			
			
			// A false result from updateTP returns E101, the same code as a missing record, and no
			// DAL record is written.
			if(TpDAO.updateTP(tpDTO)) {
				DalDAO.insertDAL(tpDTO, DalDTO.UPDATE);
				logger.info("TP Update Success.");
				return "SUCC";
			} else {
				logger.info("TP Update Failure.");
				return "E101";
			}
			
		} catch(SQLException se) {
			logger.error("DB Error", se);
			return "E102";
		} catch(Exception e) {
			logger.error("Internal Error", e);
			return "E103";
		}
	}
	
	/**
	 * TP(거래처) 기준정보 삭제
	 * 
	 * @param request - TP(거래처) 정보
	 * @return SUCC 문자열 또는 에러 코드
	 */
	public static String deleteTP(String request) {
		logger.info("TP Delete Start.");
		String[] arrData = Util.split(request); //Protocol Data를 구분자로 나눔.
		// Exactly three fields are required, so two or four both give E104. They are passed by
		// position to the three-argument TpDTO constructor.
		if(arrData.length != 3) {
			logger.error("Invalid Parameter Count. 필요 파라미터 개수 : 3, 입력 파라미터 개수 : " + arrData.length);
			return "E104";
		}
		
		try {
			
			TpDTO tpDTO = new TpDTO(arrData[0], arrData[1], arrData[2]);
			
			if(!TpDAO.existTP(tpDTO)) {
				logger.info("TP가 존재하지 않음.");
				return "E101";
			}
			
			
			// A false result from deleteTP is reported as E101 without writing a DAL record.
			if(TpDAO.deleteTP(tpDTO)) {
				DalDAO.insertDAL(tpDTO, DalDTO.DELETE);
				logger.info("TP Delete Success.");
				return "SUCC";
			} else {
				logger.info("TP Delete Failure.");
				return "E101";
			}
			
		} catch(SQLException se) {
			logger.error("DB Error", se);
			return "E102";
		} catch(Exception e) {
			logger.error("Internal Error", e);
			return "E103";
		}
	}
	
	/**
	 * TP(거래처) 기준정보 조회
	 * 
	 * @param request - TP(거래처) 정보 (Identifier, Qual)
	 * @return TP(거래처) 기준정보
	 */
	public static String selectTP(String request) {
		logger.info("TP Select Start.");
		String[] arrData = Util.split(request); //Protocol Data를 구분자로 나눔.
		if(arrData.length < 1) {
			logger.error("Invalid Parameter Count. 필요 파라미터 개수 : 1 이상, 입력 파라미터 개수 : " + arrData.length);
			return "E104";
		}
		
		try {
			String id = arrData[0];
			// Qual is optional, so a one-field request looks up the identifier with an empty qual.
			String qual = "";
			if(arrData.length > 1)
				qual = arrData[1];
			
			TpDTO tpDTO = new TpDTO(id, qual);
			
			// The key-only DTO is replaced by the record that selectTP returns, and a null result
			// means no match.
			tpDTO = TpDAO.selectTP(tpDTO);
			
			if(tpDTO == null) {
				logger.info("TP가 존재하지 않음.");
				return "E101";
			}
			
			// The lookup is recorded only when a record was found.
			DalDAO.insertDAL(tpDTO, DalDTO.SELECT);

			logger.info("TP Select Success.");
			
			// Twelve fields are joined with "|" in a fixed order, and billFlag comes last with no
			// trailing separator. StringBuffer appends a null getter value as the text "null".
			StringBuffer result = new StringBuffer();
			result.append(tpDTO.getIdentifier()).append("|");
			result.append(tpDTO.getQual()).append("|");
			result.append(tpDTO.getCustId()).append("|");
			result.append(tpDTO.getTpName()).append("|");
			result.append(tpDTO.getChargerName()).append("|");
			result.append(tpDTO.getDept()).append("|");
			result.append(tpDTO.getTitle()).append("|");
			result.append(tpDTO.getPhoneNum()).append("|");
			result.append(tpDTO.getFaxNum()).append("|");
			result.append(tpDTO.getEmailAddr()).append("|");
			result.append(tpDTO.getMsgSubFormat()).append("|");
			result.append(tpDTO.getBillFlag());
			
			return result.toString();
		} catch(SQLException se) {
			logger.error("DB Error", se);
			return "E102";
		} catch(Exception e) {
			logger.error("Internal Error", e);
			return "E103";
		}
	}

	/**
	 * TP(거래처) 기준정보 조회2
	 * 
	 * @param request - TP(거래처) 정보 (Identifier, Qual)
	 * @return TP(거래처) 기준정보
	 */
	public static String selectTP2(String request) {
		logger.info("TP Select2 Start.");
		String[] arrData = Util.split(request); //Protocol Data를 구분자로 나눔.
		if(arrData.length < 1) {
			logger.error("Invalid Parameter Count. 필요 파라미터 개수 : 1 이상, 입력 파라미터 개수 : " + arrData.length);
			return "E104";
		}
		
		try {
			String id = arrData[0];
			String qual = "";
			if(arrData.length > 1)
				qual = arrData[1];
			
			TpDTO tpDTO = new TpDTO(id, qual);
			
			// This differs from selectTP only in calling TpDAO.selectTP2; the response format is
			// the same.
			tpDTO = TpDAO.selectTP2(tpDTO);
			
			if(tpDTO == null) {
				logger.info("TP가 존재하지 않음.");
				return "E101";
			}
			
			DalDAO.insertDAL(tpDTO, DalDTO.SELECT);

			logger.info("TP Select2 Success.");
			
			StringBuffer result = new StringBuffer();
			result.append(tpDTO.getIdentifier()).append("|");
			result.append(tpDTO.getQual()).append("|");
			result.append(tpDTO.getCustId()).append("|");
			result.append(tpDTO.getTpName()).append("|");
			result.append(tpDTO.getChargerName()).append("|");
			result.append(tpDTO.getDept()).append("|");
			result.append(tpDTO.getTitle()).append("|");
			result.append(tpDTO.getPhoneNum()).append("|");
			result.append(tpDTO.getFaxNum()).append("|");
			result.append(tpDTO.getEmailAddr()).append("|");
			result.append(tpDTO.getMsgSubFormat()).append("|");
			result.append(tpDTO.getBillFlag());
			
			return result.toString();
		} catch(SQLException se) {
			logger.error("DB Error", se);
			return "E102";
		} catch(Exception e) {
			logger.error("Internal Error", e);
			return "E103";
		}
	}

	/**
	 * TP(거래처) QUAL 조회
	 * 
	 * @param request - TP(거래처) 정보 (Identifier)
	 * @return TP(거래처) QUAL 조회
	 */
	public static String selectTPQual(String request) {
		logger.info("TP SelectQual Start.");
		String[] arrData = Util.split(request); //Protocol Data를 구분자로 나눔.
		// Exactly one field, the identifier, is accepted.
		if(arrData.length != 1) {
			logger.error("Invalid Parameter Count. 필요 파라미터 개수 : 1, 입력 파라미터 개수 : " + arrData.length);
			return "E104";
		}
		
		try {
			String id = arrData[0];
			
			TpDTO tpDTO = new TpDTO(id);
			
			// The raw List holds TpDTO elements, which are cast one by one in the loop below.
			List list = TpDAO.selectTPQual(tpDTO);
			
			// An empty list means the identifier has no records and gives E101.
			if(list.size() == 0) {
				logger.info("IDENTIFIER가 존재하지 않음.");
				return "E101";
			}
			
			DalDAO.insertDAL(tpDTO, DalDTO.SELECT);

			logger.info("TP Select2 Success.");
			
			StringBuffer result = new StringBuffer();
			
			for(int i=0;i<list.size();i++) {
				TpDTO resultDTO = (TpDTO)list.get(i);
				String qual = resultDTO.getQual();
				// A null qual is written as an empty field, so the text "null" never appears in
				// this response.
				if(qual == null) qual = "";
				result.append(qual).append("|");
			}
			
			// This drops the final separator, for example quals "01" and "ZZ" build "01|ZZ|" and
			// return "01|ZZ".
			if(result.length() > 0) {
				result.setLength(result.length() - 1);
			}
			
			return result.toString();
		} catch(SQLException se) {
			logger.error("DB Error", se);
			return "E102";
		} catch(Exception e) {
			logger.error("Internal Error", e);
			return "E103";
		}
	}
}
