/*
 * Serves one accepted client connection on its own thread. It reads a single request packet from
 * the socket and dispatches on the packet's numeric operation code to a TPProcess or TPAProcess
 * method, passing the payload as a string. It then writes the returned string back in a reply
 * packet that carries the same operation code. The socket is closed after this one exchange,
 * whether or not it succeeded. The streams are taken in the constructor, so start must follow
 * construction on a connected socket.
 */
package com.telrenex.gethub.agent;

import com.telrenex.gethub.agent.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

public class AgentHandler extends Thread {
    private static final Logger logger = Logger.getLogger(AgentHandler.class);

    protected Socket socket;
    protected InputStream fromClient;
    protected OutputStream toClient;
    protected int offset;
    protected byte bdatas[];
    protected int sequence;

    public AgentHandler(Socket socket) {
        this.socket = socket;
        try {
            fromClient  = socket.getInputStream();
            toClient    = socket.getOutputStream();
        } catch(IOException e) { e.printStackTrace(); }
    }

    /**
     * Handles exactly one request per connection. Any exception from reading, parsing or
     * processing is logged, and the finally block still closes the socket, so the client sees the
     * connection drop with no reply.
     */
    public void run() {
        logger.info("###################################################");
        Packet cPacket = null;

        try {
            cPacket = new Packet();
            cPacket.receiveData(fromClient);
            doProcess(cPacket);
        } catch (Exception e) {
            logger.error("Client 요청 처리 오류", e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) { }
        }

        logger.info("###################################################");
    }

    public void doProcess(Packet cPacket) throws Exception {
        // The operation code travels as text in the packet. A non-numeric code makes parseInt
        // throw NumberFormatException, which run catches, so no reply is sent.
        int    opCode = Integer.parseInt(cPacket.opCode);
        String reqCommand = "";
        // The payload is decoded with the platform default charset. A packet with no data gives an
        // empty command instead of failing.
        if (cPacket.data != null)  reqCommand = new String(cPacket.data);
        logger.info(new StringBuffer().append("Request Data : [").append(reqCommand).append("]").toString());

        String data = "";
        switch (opCode) {
            // TP 송수신처 처리
            case Packet.TP_INSERT:
                data = TPProcess.insertTP(reqCommand);
                break;
            case Packet.TP_INSERT2:
                data = TPProcess.insertTP2(reqCommand);
                break;
            case Packet.TP_UPDATE:
                data = TPProcess.updateTP(reqCommand);
                break;
            case Packet.TP_DELETE:
                data = TPProcess.deleteTP(reqCommand);
                break;
            case Packet.TP_SELECT:
                data = TPProcess.selectTP(reqCommand);
                break;
            case Packet.TP_SELECT2:
                data = TPProcess.selectTP2(reqCommand);
                break;
            case Packet.TP_SELECT_QUAL:
                data = TPProcess.selectTPQual(reqCommand);
                break;

            // TPA 예약 처리
            case Packet.TPA_INSERT:
                data = TPAProcess.insertTPA(reqCommand);
                break;
            case Packet.TPA_DELETE:
                data = TPAProcess.deleteTPA(reqCommand);
                break;
            case Packet.TPA_SELECT:
                data = TPAProcess.selectTPA(reqCommand);
                break;

            // An unknown code is only logged and leaves data empty, so the client still gets a
            // reply, with a zero-length body.
            default:
                logger.error(new StringBuffer().append("Invalid Request. OP Code : ").append(opCode).toString());
                break;
        }

        logger.info(new StringBuffer().append("Result  Data : ").append(data).toString());
        sendResult(cPacket.opCode, data);
    }

    private void sendResult(String opCode, String data) throws Exception {
        // 처리 결과를 Response 한다.
        byte[] bdata    = data.getBytes();
        String slength  = Util.format(bdata.length);
        // The reply reuses the request's original opCode string, so its code text matches the
        // request exactly.
        Packet packet = new Packet(opCode, "9999", slength, bdata);
        packet.sendData(toClient);
    }

}
