/*
 * Frames agent messages as text: a 2-byte operation code, a 4-byte sequence, a 7-byte length, then
 * the body. Senders build a Packet with the constructors, which parse the sequence and length
 * strings into ints, and call sendData. Receivers create an empty Packet and call receiveData,
 * which fills the same fields from the stream.
 */
package com.telrenex.gethub.agent;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Packet {
    /**
     * Operation codes are written as decimal text, and receiveData reads two bytes for the code,
     * so each value has to stay two digits.
     */
    public static final int TP_INSERT      = 11;
    public static final int TP_INSERT2     = 21;
    public static final int TP_UPDATE      = 12;
    public static final int TP_DELETE      = 13;
    public static final int TP_SELECT      = 14;
    public static final int TP_SELECT2     = 24;
    public static final int TP_SELECT_QUAL = 34;

    public static final int TPA_INSERT     = 15;
    public static final int TPA_DELETE     = 16;
    public static final int TPA_SELECT     = 17;

    public static final int PACKET_SIZE    = 1014;

    public String header;
    // OP_CODE : 11(송수신처의 정보를 등록하기 위한 요청), 12(송수신처 정보를 수정하기위한 요청), 13(송수신처 정보를 삭제하기 위한 요청)
    //           14(송수신처의 정보를 조회하기 위한 요청)
    //           15(송수신예약 정보를 등록하기 위한 요청), 16(송수신예약 정보를 삭제하기 위한 요청), 17(송수신예약 정보를 조회하기위한 요청)
    public String opCode;
    public String ssequence;
    public int    sequence;
    public String slength;
    public int    length;
    public byte[] data;

    public Packet() {}
    public Packet(String opCode, String slength, byte[] data) {
        this(opCode, "0001", slength, data);
    }

    public Packet(int opCode, String ssequence, String slength, byte[] data) {
        // Turns the int code into decimal text; for example 15 becomes "15".
        this(new StringBuffer().append(opCode).toString(), ssequence, slength, data);
    }

    public Packet(String opCode, String ssequence, String slength, byte[] data) {
        this.opCode    = opCode;

        this.ssequence = ssequence;
        // parseInt throws NumberFormatException on non-numeric text and returns 0 only for null,
        // so a null length makes sendData leave out the body.
        this.sequence  = parseInt(ssequence);

        this.slength   = slength;
        this.length    = parseInt(slength);
        // Holds the three fields joined as they are sent; sendData rebuilds the same prefix from
        // the fields rather than using header.
        header = new StringBuffer().append(opCode).append(ssequence).append(slength).toString();
        this.data      = data;
    }

    public void receiveData(InputStream in) throws Exception {
        DataInputStream din = new DataInputStream(in);
        byte header[] = new byte[2];
        din.readFully(header);
        opCode    = new String(header);

        header = new byte[4];
        din.readFully(header);
        ssequence = new String(header);
        sequence  = parseInt(ssequence);

        header = new byte[7];
        din.readFully(header);
        slength   = new String(header);
        length    = parseInt(slength);

        // A zero length means no body; data is set to null and nothing more is read.
        if (length == 0) { data = null; return; }

        data      = new byte[length];
        // Data receive; a single read may return only part of the body
        din.readFully(data);
    }

    public void sendData(OutputStream out) throws Exception {
        StringBuffer packet = new StringBuffer();
        packet.append(opCode);
        packet.append(ssequence);
        packet.append(slength);
        // The body is appended only when the parsed length is non-zero, and the whole frame is
        // encoded with the platform default charset.
        if (length != 0)  packet.append(new String(data));
        out.write(packet.toString().getBytes());
        out.flush();
    }

    private int parseInt(String number) throws NumberFormatException {
        if (number == null)  return 0;
        return Integer.parseInt(number);
    }


    /**
     * Leaves out the sequence, so this is not the wire form.
     */
    public String toString() {
        String result = new StringBuffer().append(opCode).append(slength).toString();
        if (data != null)  result += new String(data);
        return result;
    }
}
