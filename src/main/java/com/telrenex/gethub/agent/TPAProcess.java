/*
 * Handles the three reservation requests on the agent side: register, delete and query. Each
 * method splits the request text with Util.split, checks the field count and converts the fields
 * to a TpaDTO. It then runs its checks and database calls through TpaDAO and TpDAO, logs the
 * action through DalDAO, and answers with "SUCC", the result row or an E-code. SQLException maps
 * to E102 and any other exception inside the try block maps to E103, so callers get a string
 * instead of an exception.
 */
package com.telrenex.gethub.agent;

import com.telrenex.gethub.agent.dao.DalDAO;
import com.telrenex.gethub.agent.dao.TpDAO;
import com.telrenex.gethub.agent.dao.TpaDAO;
import com.telrenex.gethub.agent.dto.DalDTO;
import com.telrenex.gethub.agent.dto.TpDTO;
import com.telrenex.gethub.agent.dto.TpaDTO;
import com.telrenex.gethub.agent.util.Util;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class TPAProcess {
    private static final Logger logger = Logger.getLogger(TPAProcess.class);

    /**
     * 송수신예약을 등록한다.
     *
     * @param request   송수신예약 데이터
     * @return SUCC(성공) or ERROR CODE
     *         <br>
     *         E100 - 송수신예약이 이미 존재함
     *         E101 - 송신 또는 수신 송수신처가 존재하지 않음
     *         E102 - DB 에러
     *         E103 - Internal 에러
     *         E104 - 송수신예약 데이터 필드개수가 맞지 않음
     */
    public static String insertTPA(String request) {
        logger.info("TPA Insert Start.");

        String[] columns = Util.split(request);
        // At least 12 fields are needed and extra ones are accepted; AgentTest's insert sends 14,
        // which passes.
        if (columns.length < 12) {
            logger.error(new StringBuffer().append("Invalid Parameter Count. ")
                .append("필요 파라미터 개수 : 12 이상, 입력 파라미터 개수 : ").append(columns.length).toString());
            return "E104";
        }

        try {
            TpaDTO tpaDTO = TpaDTO.unmarshal(columns);
 
            // The duplicate check comes first, so an existing reservation returns E100 without any
            // TP lookup.
            if (TpaDAO.existTPA(tpaDTO)) {
                logger.info("거래약정이 존재함.");
                return "E100";
            }

            // Besides checking existence, this copies the sender's customer id into tpaDTO, and
            // insertTPA then stores it.
            if (!findAndSetSendCustId(tpaDTO)) {
                logger.error("송신 식별자와 한정어가 TP 테이블에 존재하지 않음.");
                return "E101";
            }

            // The receiver only has to exist; nothing is copied from its row.
            if (!findRecvTp(tpaDTO)) {
                logger.error("수신 식별자와 한정어가 TP 테이블에 존재하지 않음.");
                return "E101";
            }

            TpaDAO.insertTPA(tpaDTO);
            // Runs only after insertTPA returns without throwing; a failure here still reports
            // E102 or E103 to the caller.
            DalDAO.insertDAL(tpaDTO, DalDTO.INSERT);

            logger.info("TPA Insert Success.");
            return "SUCC";
        } catch (SQLException e) {
            logger.error("DB Error", e);
            return "E102";
        } catch (Exception e) {
            logger.error("Internal Error", e);
            return "E103";
        }
    }

    /**
     * 송수신예약을 삭제한다.
     * 
     * @param request   송수신예약
     * @return SUCC(성공) or ERROR CODE<br>
     *         E101 - 송수신예약이 존재하지 않음<br>
     *         E102 - DB 에러<br>
     *         E103 - Internal 에러<br>
     *         E104 - 송수신예약 데이터 필드개수가 맞지 않음<br>
     */
    public static String deleteTPA(String request) {
        logger.info("TPA Delete Start.");

        String[] columns = Util.split(request);
        // Delete takes exactly 8 key fields; AgentTest's TPA keys such as
        // "13579|1234|24680|4321|57|ZZ|57|ZZ" have 8.
        if (columns.length != 8) {
            logger.error(new StringBuffer().append("Invalid Parameter Count. ")
                .append("필요 파라미터 개수 : 8, 입력 파라미터 개수 : ").append(columns.length).toString());
            return "E104";
        }

        try {
            // unmarshalKey reads only the key fields, unlike the unmarshal call used for insert.
            TpaDTO tpaDTO = TpaDTO.unmarshalKey(columns);

            // A missing reservation and a delete that returns false both answer E101.
            if (!TpaDAO.existTPA(tpaDTO)) {
                logger.info("거래약정이 존재하지 않음.");
                return "E101";
            }

            if (TpaDAO.deleteTPA(tpaDTO)) {
                // The DELETE log entry is written only when deleteTPA returns true.
                DalDAO.insertDAL(tpaDTO, DalDTO.DELETE);
                logger.info("TPA Delete Success.");
                return "SUCC";
            } else {
                logger.info("TPA Delete Failure.");
                return "E101";
            }
        } catch (SQLException e) {
            logger.error("DB Error", e);
            return "E102";
        } catch (Exception e) {
            logger.error("Internal Error", e);
            return "E103";
        }
    }

    /**
     * 송수신예약을 조회한다.
     * 
     * @param request   송수신예약
     * @return SUCC(성공) or ERROR CODE
     *         <br>
     *         정상인 경우, 송수신예약 데이터 구분자 : '|'
     *         <br>
     *         E101 - 송수신예약이 존재하지 않음
     *         E102 - DB 에러
     *         E103 - Internal 에러
     *         E104 - 송수신예약 데이터 필드개수가 맞지 않음
     */
    public static String selectTPA(String request) {
        logger.info("TPA Select Start.");

        String[] columns = Util.split(request);
        // Same exact count of 8 key fields as deleteTPA.
        if (columns.length != 8) {
            logger.error(new StringBuffer().append("Invalid Parameter Count. ")
                .append("필요 파라미터 개수 : 8, 입력 파라미터 개수 : ").append(columns.length).toString());
            return "E104";
        }

        try {
            TpaDTO tpaDTO = TpaDTO.unmarshalKey(columns);

            // The key DTO is replaced by the stored row, so the SELECT log below records the
            // stored values; null means no match.
            tpaDTO = TpaDAO.selectTPA(tpaDTO);
            if (tpaDTO == null) {
                logger.info("거래약정이 존재하지 않음.");
                return "E101";
            }

            DalDAO.insertDAL(tpaDTO, DalDTO.SELECT);
            logger.info("TPA Select Success.");

            // Twelve fields, each followed by '|', so the reply ends with a trailing '|'; three
            // values A, B and C would come out as "A|B|C|" in this pattern.
            StringBuffer result = new StringBuffer();
            result.append(tpaDTO.getSendTpId()).append("|");
            result.append(tpaDTO.getSendTpQual()).append("|");
            result.append(tpaDTO.getRecvTpId()).append("|");
            result.append(tpaDTO.getRecvTpQual()).append("|");
            result.append(tpaDTO.getSendDivCode()).append("|");
            result.append(tpaDTO.getSendDivQual()).append("|");
            result.append(tpaDTO.getRecvDivCode()).append("|");
            result.append(tpaDTO.getRecvDivQual()).append("|");
            result.append(tpaDTO.getSenderAutKey()).append("|");
            result.append(tpaDTO.getRecvrAutKey()).append("|");
            result.append(tpaDTO.getAutUseFlag()).append("|");
            result.append(tpaDTO.getDivUseFlag()).append("|");

            return result.toString();
        } catch (SQLException e) {
            logger.error("DB Error", e);
            return "E102";
        } catch (Exception e) {
            logger.error("Internal Error", e);
            return "E103";
        }
    }

    /**
     * Returns false when no TP row matches the sender id and qualifier, leaving tpaDTO unchanged;
     * on a match it stores that row's customer id.
     */
    private static boolean findAndSetSendCustId(TpaDTO tpaDTO) throws SQLException {
        TpDTO tpDTO = new TpDTO(tpaDTO.getSendTpId(), tpaDTO.getSendTpQual());
        tpDTO = TpDAO.selectTP(tpDTO);
        if (tpDTO == null)  return false;
        tpaDTO.setSendCustId(tpDTO.getCustId());
        return true;
    }

    /**
     * Existence check only; the receiver row is not loaded.
     */
    private static boolean findRecvTp(TpaDTO tpaDTO) throws SQLException {
        TpDTO tpDTO = new TpDTO(tpaDTO.getRecvTpId(), tpaDTO.getRecvTpQual());
        return TpDAO.existTP(tpDTO);
    }
}
