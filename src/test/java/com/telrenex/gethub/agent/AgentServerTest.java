/*
 * Starts one AgentServer on port 9870 for the whole class, then sends each TP and TPA request
 * through AgentClient and checks the reply code and the rows left in the database. The database is
 * read directly through the query helper. As the tests expect, SUCC means success, E104 a wrong
 * field count, E101 no matching row, E100 a duplicate and E102 a database failure. No rows or
 * constraints are removed between tests, so each test works on its own identifiers and customer
 * ids.
 */
package com.telrenex.gethub.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrenex.gethub.agent.dao.TpDAO;
import com.telrenex.gethub.agent.dao.TpaDAO;
import com.telrenex.gethub.agent.dto.TpDTO;
import com.telrenex.gethub.agent.dto.TpaDTO;
import com.telrenex.gethub.agent.util.ConnectionFactory;
import com.telrenex.gethub.agent.util.LoggableStatement;
import com.telrenex.gethub.agent.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 실제 AgentServer(9870)를 메모리 H2 DB로 띄우고 AgentClient 로 각 요청을 보낸다.
 */
public class AgentServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server is created, so it is already in place when the server starts.
        System.setProperty("AGENT_HOME", "src/test/agent-home");
        new AgentServer(9870).start();
        // 접속 확인용 빈 연결: 서버는 이 연결에 Packet 오류 로그를 1건 남긴다.
        for (int i = 0; i < 50; i++) {
            try {
                // Up to 50 tries 100 ms apart, about five seconds. It returns on the first
                // accepted connection; if none succeeds the method just ends and the requests in
                // later tests fail.
                new Socket("localhost", 9870).close();
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    /** identifier|qual|custId|tpName|chargerName|dept|title|phone|fax|email|msgSubFormat|billFlag */
    private static String tp(String id, String qual, String custId) {
        // Builds the 12-field TP record with tpName equal to the identifier and billFlag Y;
        // tp("INS", "Q1", "C2") gives "INS|Q1|C2|INS|ch|dp|ti|ph|fx|em|fmt|Y".
        return id + "|" + qual + "|" + custId + "|" + id + "|ch|dp|ti|ph|fx|em|fmt|Y";
    }

    /** 송수신예약 키 8 필드 */
    private static String key(String send, String recv) {
        // key("SND9", "RCV9") gives "SND9|ZZ|RCV9|ZZ|DSND9|ZZ|DRCV9|ZZ".
        return send + "|ZZ|" + recv + "|ZZ|D" + send + "|ZZ|D" + recv + "|ZZ";
    }

    private static String tpa(String send, String recv) {
        // The four extra fields make the 12-field record that TPAInsert expects.
        return key(send, recv) + "|SK|RK|Y|N";
    }

    private static String query(String sql) throws Exception {
        Connection conn = ConnectionFactory.getInstance().getConnection();
        try {
            Statement stmt = conn.createStatement();
            // Returns null when the statement yields no result set, as with ALTER TABLE. Otherwise
            // it returns the first column of the first row, or null if there are no rows.
            if (!stmt.execute(sql))  return null;
            ResultSet rs = stmt.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            // Closed in finally so a failing SQL statement does not keep the connection.
            conn.close();
        }
    }

    @Test
    public void insertTP() throws Exception {
        // Three fields instead of twelve give E104 before anything is stored.
        assertEquals("E104", new AgentClient().TPInsert("INS|Q1|C2"));
        assertEquals("SUCC", new AgentClient().TPInsert(tp("INS", "Q1", "C2")));
        // TP_ID is qual followed by identifier, so "Q1" and "INS" give "Q1INS".
        assertEquals("Q1INS|C2|GXMO", query("SELECT TP_ID || '|' || CUST_ID || '|' || LOCATION_ID FROM TP WHERE IDENTIFIER = 'INS'"));
        // TPInsert refuses a second qual for an existing identifier, unlike TPInsert2 below.
        assertEquals("E100", new AgentClient().TPInsert(tp("INS", "Q2", "C2")));
        // qual 이 없으면 TP_ID 는 identifier 그대로
        TpDAO.insertTP(new TpDTO("NOQ"));
        assertEquals("NOQ", query("SELECT TP_ID FROM TP WHERE IDENTIFIER = 'NOQ'"));
    }

    @Test(expected = IOException.class)
    public void clientReportsRefusedConnection() throws Exception {
        // Nothing is expected to listen on port 1, so the constructor's connect fails with
        // IOException.
        new AgentClient("localhost", 1);
    }

    @Test
    public void insertTP2AllowsSecondQual() throws Exception {
        assertEquals("SUCC", new AgentClient().TPInsert(tp("INS2", "Q1", "C3")));
        assertEquals("SUCC", new AgentClient().TPInsert2(tp("INS2", "Q2", "C3")));
        assertEquals("E100", new AgentClient().TPInsert2(tp("INS2", "Q2", "C3")));
        assertEquals("2", query("SELECT COUNT(*) FROM TP WHERE IDENTIFIER = 'INS2'"));
    }

    @Test
    public void updateTP() throws Exception {
        new AgentClient().TPInsert(tp("UPD", "Q", "C4"));
        // An update takes 13 fields, with the new custId fourth, so the 12-field record gives
        // E104.
        assertEquals("E104", new AgentClient().TPUpdate(tp("UPD", "Q", "C4")));
        assertEquals("E101", new AgentClient().TPUpdate("NONE|Q|C4||New|ch|dp|ti|ph|fx|em|fmt|N"));
        // The custId in the request must match the stored one, otherwise E101.
        assertEquals("E101", new AgentClient().TPUpdate("UPD|Q|WRONG||New|ch|dp|ti|ph|fx|em|fmt|N"));
        // newCustId 가 비어 있으면 CUST_ID 는 그대로
        assertEquals("SUCC", new AgentClient().TPUpdate("UPD|Q|C4||New|ch|dp|ti|ph|fx|em|fmt|N"));
        assertEquals("C4|New|N", query("SELECT CUST_ID || '|' || TP_NAME || '|' || BILL_FLAG FROM TP WHERE IDENTIFIER = 'UPD'"));
        assertEquals("SUCC", new AgentClient().TPUpdate("UPD|Q|C4|C4X|New|ch|dp|ti|ph|fx|em|fmt|N"));
        assertEquals("C4X", query("SELECT CUST_ID FROM TP WHERE IDENTIFIER = 'UPD'"));
    }

    @Test
    public void deleteTP() throws Exception {
        new AgentClient().TPInsert(tp("DEL", "Q", "C5"));
        // A delete needs identifier, qual and custId; two fields give E104.
        assertEquals("E104", new AgentClient().TPDelete("DEL|Q"));
        assertEquals("SUCC", new AgentClient().TPDelete("DEL|Q|C5"));
        assertEquals("0", query("SELECT COUNT(*) FROM TP WHERE IDENTIFIER = 'DEL'"));
        assertEquals("E101", new AgentClient().TPDelete("DEL|Q|C5"));
    }

    @Test
    public void selectTP() throws Exception {
        new AgentClient().TPInsert(tp("SEL", "Q", "C6"));
        // The select reply is the same 12-field string the insert sent.
        assertEquals(tp("SEL", "Q", "C6"), new AgentClient().TPSelect("SEL"));
        assertEquals("E101", new AgentClient().TPSelect("NONE"));
    }

    @Test
    public void selectTP2MatchesQual() throws Exception {
        new AgentClient().TPInsert(tp("SEL2", "Q1", "C7"));
        new AgentClient().TPInsert2(tp("SEL2", "Q2", "C7"));
        assertEquals(tp("SEL2", "Q2", "C7"), new AgentClient().TPSelect2("SEL2|Q2"));
        assertEquals("E101", new AgentClient().TPSelect2("SEL2|Q3"));
    }

    @Test
    public void selectTPQual() throws Exception {
        new AgentClient().TPInsert(tp("QUAL", "Q1", "C8"));
        new AgentClient().TPInsert2(tp("QUAL", "Q2", "C8"));
        assertEquals("Q1|Q2", new AgentClient().TPSelectQual("QUAL"));
        assertEquals("E101", new AgentClient().TPSelectQual("NONE"));
        // TPSelectQual takes the identifier alone; two fields give E104.
        assertEquals("E104", new AgentClient().TPSelectQual("QUAL|Q1"));
    }

    @Test
    public void insertTPA() throws Exception {
        new AgentClient().TPInsert(tp("SND9", "ZZ", "C9"));
        new AgentClient().TPInsert(tp("RCV9", "ZZ", "C9R"));
        // Eleven fields give E104.
        assertEquals("E104", new AgentClient().TPAInsert(key("SND9", "RCV9") + "|SK|RK|Y"));
        assertEquals("E101", new AgentClient().TPAInsert(tpa("NONE", "RCV9")));
        assertEquals("E101", new AgentClient().TPAInsert(tpa("SND9", "NONE")));
        assertEquals("SUCC", new AgentClient().TPAInsert(tpa("SND9", "RCV9")));
        // SEND_CUST_ID comes from the sender TP's stored custId (C9); the request never carries
        // it.
        assertEquals("C9|RCV9", query("SELECT SEND_CUST_ID || '|' || RECV_TP_ID FROM TPA WHERE SEND_TP_ID = 'SND9'"));
        assertEquals("1", query("SELECT COUNT(*) FROM DAL WHERE TABLE_NAME = 'TPA' AND OPER_FLAG = 'I' AND DESCRIPTION LIKE 'SEND_CUST_ID : C9, SEND_TP_ID : SND9,%'"));
        assertEquals("E100", new AgentClient().TPAInsert(tpa("SND9", "RCV9")));
        // The reversed sender and receiver pair also counts as a duplicate.
        assertEquals("E100", new AgentClient().TPAInsert(tpa("RCV9", "SND9")));
    }

    @Test
    public void deleteTPA() throws Exception {
        new AgentClient().TPInsert(tp("SND10", "ZZ", "C10"));
        new AgentClient().TPInsert(tp("RCV10", "ZZ", "C10R"));
        new AgentClient().TPAInsert(tpa("SND10", "RCV10"));
        // A delete takes only the 8-field key, so the 12-field record gives E104.
        assertEquals("E104", new AgentClient().TPADelete(tpa("SND10", "RCV10")));
        // The key with sender and receiver swapped still matches the stored pair.
        assertEquals("SUCC", new AgentClient().TPADelete(key("RCV10", "SND10")));
        assertEquals("0", query("SELECT COUNT(*) FROM TPA WHERE SEND_TP_ID = 'SND10'"));
        assertEquals("E101", new AgentClient().TPADelete(key("SND10", "RCV10")));
    }

    @Test
    public void selectTPA() throws Exception {
        new AgentClient().TPInsert(tp("SND11", "ZZ", "C11"));
        new AgentClient().TPInsert(tp("RCV11", "ZZ", "C11R"));
        new AgentClient().TPAInsert(tpa("SND11", "RCV11"));
        // The reply ends with an extra '|', an empty field after the 12 sent.
        assertEquals(tpa("SND11", "RCV11") + "|", new AgentClient().TPASelect(key("RCV11", "SND11")));
        assertEquals("E101", new AgentClient().TPASelect(key("SND11", "NONE")));
        assertEquals("E104", new AgentClient().TPASelect("SND11"));
    }

    @Test
    public void updateTPA() throws Exception {
        new AgentClient().TPInsert(tp("SND18", "ZZ", "C18"));
        new AgentClient().TPInsert(tp("RCV18", "ZZ", "C18R"));
        new AgentClient().TPAInsert(tpa("SND18", "RCV18"));
        // Reads the row back through the DAO by its key, sidestepping the socket protocol.
        TpaDTO tpaDTO = TpaDAO.selectTPA(TpaDTO.unmarshalKey(Util.split(key("SND18", "RCV18"))));
        tpaDTO.setSenderAutKey("SK2");
        assertTrue(TpaDAO.updateTPA(tpaDTO));
        assertEquals("SK2|2", query("SELECT SENDER_AUT_KEY || '|' || TRANSLATE_TYPE FROM TPA WHERE SEND_TP_ID = 'SND18'"));
    }

    @Test
    public void unknownOpCodeGetsEmptyAnswer() throws Exception {
        Socket socket = new Socket("localhost", 9870);
        byte[] body = "X".getBytes();
        // The length field comes from Util.format, so the 1-byte body is sent as "0000001".
        new Packet("99", Util.format(body.length), body).sendData(socket.getOutputStream());
        Packet answer = new Packet();
        answer.receiveData(socket.getInputStream());
        socket.close();
        assertEquals("99", answer.opCode);
        // The unknown op code "99" is echoed back with sequence "9999" and no data.
        assertEquals("9999", answer.ssequence);
        assertNull(answer.data);
    }

    @Test
    public void auditLog() throws Exception {
        new AgentClient().TPInsert(tp("AUD", "Q", "C13"));
        new AgentClient().TPSelect("AUD");
        new AgentClient().TPUpdate("AUD|Q|C13||New|ch|dp|ti|ph|fx|em|fmt|N");
        new AgentClient().TPDelete("AUD|Q|C13");
        // The select is audited too, so the four requests leave I, S, U and D in timestamp order.
        assertEquals("I,S,U,D", query("SELECT LISTAGG(OPER_FLAG, ',') WITHIN GROUP (ORDER BY DAL_TIMESTAMP) FROM DAL WHERE TABLE_NAME = 'TP' AND CUST_ID = 'C13'"));
        assertEquals("IDENTIFIER : AUD, QUAL : Q, CUST_ID : C13, TP_NAME : AUD, MSG_SUB_FORMAT : fmt, BILL_FLAG : Y",
            query("SELECT DESCRIPTION FROM DAL WHERE OPER_FLAG = 'I' AND CUST_ID = 'C13'"));
    }

    @Test
    public void databaseErrors() throws Exception {
        // DAL 오류는 로그만 남기고 요청은 성공
        query("ALTER TABLE DAL ADD CONSTRAINT DAL_NO_CDAL CHECK (CUST_ID <> 'CDAL')");
        // The check constraint makes the audit insert fail for CDAL, yet the TP row is still
        // written.
        assertEquals("SUCC", new AgentClient().TPInsert(tp("DAL", "Q", "CDAL")));
        assertEquals("1", query("SELECT COUNT(*) FROM TP WHERE CUST_ID = 'CDAL'"));
        query("ALTER TABLE TP ADD CONSTRAINT TP_NO_CERR CHECK (CUST_ID <> 'CERR')");
        // A TP constraint failure is reported as E102.
        assertEquals("E102", new AgentClient().TPInsert(tp("ERR", "Q", "CERR")));
    }

    @Test
    public void queryLogging() throws Exception {
        StringWriter log = new StringWriter();
        // The appender stays attached after the test; only messages containing the bound query are
        // checked.
        Logger.getLogger(TpDAO.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        new AgentClient().TPSelect("LOG");
        assertTrue(log.toString(), log.toString().indexOf("WHERE IDENTIFIER = 'LOG'") >= 0);

        Connection conn = ConnectionFactory.getInstance().getConnection();
        LoggableStatement pstmt = new LoggableStatement(conn, "SELECT * FROM TP WHERE IDENTIFIER = ? AND QUAL = ?");
        pstmt.setString(1, "A");
        // Position 2 was never bound, so it prints as NULL.
        assertEquals("SELECT * FROM TP WHERE IDENTIFIER = 'A' AND QUAL = NULL", pstmt.getQueryString());
        conn.close();
    }

    @Test
    public void sampleClient() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            AgentTest.main(new String[] { "TP", "i", "localhost" });
        } finally {
            // Restored in finally so a failure in main does not leave System.out redirected for
            // later tests.
            System.setOut(stdout);
        }
        assertTrue(out.toString(), out.toString().indexOf("test 01 : SUCC") >= 0);
        assertTrue(out.toString(), out.toString().indexOf("test 02 : SUCC") >= 0);
    }

    @Test
    public void utilSplitAndFormat() {
        assertEquals(3, Util.split("A||C").length);
        // The limit of -1 keeps empty fields, so "A||C" keeps its empty middle field and "A|" ends
        // in an empty one.
        assertEquals("", Util.split("A||C")[1]);
        assertEquals(2, Util.split("A|").length);
        assertEquals("0000042", Util.format(42));
    }
}
