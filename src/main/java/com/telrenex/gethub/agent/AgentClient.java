/*
 * Sends agent requests over one TCP connection and returns the text of each reply. Each request
 * method turns its string argument into bytes and wraps them in a Packet. The Packet carries that
 * method's operation code, the fixed sequence "0001" and a length string from Util.format. The
 * method writes the Packet, then blocks until it has read exactly one response Packet from the
 * same socket. The constructor opens the socket and both streams, and every call shares them, so
 * requests must run one at a time with each reply read before the next request; close() ends the
 * session.
 */
package com.telrenex.gethub.agent;

import com.telrenex.gethub.agent.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class AgentClient {
    /**
     * Opened once by the constructor; every request method writes to out and reads its reply from
     * in on this one connection.
     */
    Socket socket;
    InputStream  in;
    OutputStream out;

    /**
     * Connects to localhost on port 9870 through the chained constructors.
     */
    public AgentClient() throws IOException {
        this("localhost");
    }

    public AgentClient(String host) throws IOException {
        this(host, 9870);
    }

    /**
     * Connects at once, so an unreachable host or port fails here with an IOException rather than
     * on the first request.
     */
    public AgentClient(String host, int port) throws IOException {
        socket = new Socket(host, port);
        in     = socket.getInputStream();
        out    = socket.getOutputStream();
    }

    /**
     * Registers data with opcode TP_INSERT (11) and returns the reply body, or null when the reply
     * declares a length of zero.
     */
    public String TPInsert(String inData) throws IOException, Exception {
        // Length is counted in bytes of the platform default charset, not in characters, so text
        // with non-ASCII characters gives a larger length than inData.length().
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        // Every request here uses sequence "0001"; the reply's opcode and sequence are read but
        // never compared with it.
        Packet packet = new Packet(Packet.TP_INSERT, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        // Blocks until the 13-byte header and the declared body have arrived; an early end of
        // stream raises an exception out of this method.
        sPacket.receiveData(in);

        // Packet.receiveData leaves data null for a zero length, which makes this method return
        // null.
        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    /**
     * Same request and reply handling as TPInsert, with opcode TP_INSERT2.
     */
    public String TPInsert2(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TP_INSERT2, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    /**
     * Same exchange with opcode TP_UPDATE.
     */
    public String TPUpdate(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TP_UPDATE, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    public String TPDelete(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TP_DELETE, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    public String TPSelect(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TP_SELECT, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    public String TPSelect2(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TP_SELECT2, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    public String TPSelectQual(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TP_SELECT_QUAL, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    /**
     * Same exchange with opcode TPA_INSERT; the reservation requests below differ only in their
     * opcode.
     */
    public String TPAInsert(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TPA_INSERT, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    public String TPADelete(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TPA_DELETE, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    public String TPASelect(String inData) throws IOException, Exception {
        byte[] bdata    = inData.getBytes();
        String slength  = Util.format(bdata.length);
        Packet packet = new Packet(Packet.TPA_SELECT, "0001", slength, bdata);
        packet.sendData(out);

        String result = null;
        Packet sPacket = new Packet();    // Response Packet
        sPacket.receiveData(in);

        if (sPacket.data != null)  result = new String(sPacket.data);
        return result;
    }

    /**
     * Closes both socket streams; this object cannot send further requests afterwards, which is
     * why AgentTest builds a new AgentClient for each request.
     */
    public void close() throws IOException {
        in.close();
        out.close();
    }
}
