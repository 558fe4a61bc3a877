/*
 * Holds both sides of a sender/receiver pairing as mutable strings: each side's tp id and
 * qualifier, division code and qualifier, and key. It also holds customer ids, format, syntax,
 * flag and audit values. Two static factories fill a fresh object from a positional column array:
 * unmarshal reads a twelve-column layout, and unmarshalKey reads only its first eight columns.
 * Because both layouts share those eight positions, the same row array can be handed to either
 * factory. toString renders the filled pairing fields as "NAME : value" pairs.
 */
package com.telrenex.gethub.agent.dto;

import com.telrenex.gethub.agent.util.Util;

public class TpaDTO {
    private String tpaId;
    private String detailTpaId;
    private String sendCustId;
    private String sendTpId;
    private String sendTpQual;
    private String sendDivCode;
    private String sendDivQual;
    private String recvCustId;
    private String recvTpId;
    private String recvTpQual;
    private String recvDivCode;
    private String recvDivQual;
    private String standardFormat;
    private String syntaxId;
    private String syntaxVer;
    private String autUseFlag;
    private String divUseFlag;
    private String senderAutKey;
    private String recvrAutKey;
    private String registUserId;
    private String registDatetime;
    private String modifyUserId;
    private String modifyDatetime;

    /**
     * Requires at least twelve columns; a shorter array throws ArrayIndexOutOfBoundsException, and
     * columns past the twelfth are ignored. The order is sender tp id and qualifier, receiver tp
     * id and qualifier, the four division values, the two keys, and finally autUseFlag before
     * divUseFlag. tpaId, detailTpaId, both customer ids, standardFormat, the syntax values and the
     * audit values all stay null.
     */
    public static TpaDTO unmarshal(String[] columns) {
        int index = 0;
        TpaDTO tpaDTO = new TpaDTO();

        tpaDTO.sendTpId       = columns[index++];
        tpaDTO.sendTpQual     = columns[index++];
        tpaDTO.recvTpId       = columns[index++];
        tpaDTO.recvTpQual     = columns[index++];
        tpaDTO.sendDivCode    = columns[index++];
        tpaDTO.sendDivQual    = columns[index++];
        tpaDTO.recvDivCode    = columns[index++];
        tpaDTO.recvDivQual    = columns[index++];
        tpaDTO.senderAutKey   = columns[index++];
        tpaDTO.recvrAutKey    = columns[index++];
        tpaDTO.autUseFlag     = columns[index++];
        tpaDTO.divUseFlag     = columns[index++];

        return tpaDTO;
    }

    /**
     * Reads the same first eight positions as unmarshal, into the same fields, and leaves both
     * keys and both flags null. It needs at least eight columns and also accepts a full
     * twelve-column row unchanged.
     */
    public static TpaDTO unmarshalKey(String[] columns) {
        int index = 0;
        TpaDTO tpaDTO = new TpaDTO();

        tpaDTO.sendTpId      = columns[index++];
        tpaDTO.sendTpQual    = columns[index++];
        tpaDTO.recvTpId      = columns[index++];
        tpaDTO.recvTpQual    = columns[index++];
        tpaDTO.sendDivCode   = columns[index++];
        tpaDTO.sendDivQual   = columns[index++];
        tpaDTO.recvDivCode   = columns[index++];
        tpaDTO.recvDivQual   = columns[index++];

        return tpaDTO;
    }

    public String getTpaId() {
        return tpaId;
    }

    public void setTpaId(final String newTpaId) {
        this.tpaId = newTpaId;
    }

    public String getDetailTpaId() {
        return detailTpaId;
    }

    public void setDetailTpaId(final String newDetailTpaId) {
        this.detailTpaId = newDetailTpaId;
    }

    public String getSendCustId() {
        return sendCustId;
    }

    public void setSendCustId(final String newSendCustId) {
        this.sendCustId = newSendCustId;
    }

    public String getSendTpId() {
        return sendTpId;
    }

    public void setSendTpId(final String newSendTpId) {
        this.sendTpId = newSendTpId;
    }

    public String getSendTpQual() {
        return sendTpQual;
    }

    public void setSendTpQual(final String newSendTpQual) {
        this.sendTpQual = newSendTpQual;
    }

    public String getSendDivCode() {
        return sendDivCode;
    }

    public void setSendDivCode(final String newSendDivCode) {
        this.sendDivCode = newSendDivCode;
    }

    public String getSendDivQual() {
        return sendDivQual;
    }

    public void setSendDivQual(final String newSendDivQual) {
        this.sendDivQual = newSendDivQual;
    }

    public String getRecvCustId() {
        return recvCustId;
    }

    public void setRecvCustId(final String newRecvCustId) {
        this.recvCustId = newRecvCustId;
    }

    public String getRecvTpId() {
        return recvTpId;
    }

    public void setRecvTpId(final String newRecvTpId) {
        this.recvTpId = newRecvTpId;
    }

    public String getRecvTpQual() {
        return recvTpQual;
    }

    public void setRecvTpQual(final String newRecvTpQual) {
        this.recvTpQual = newRecvTpQual;
    }

    public String getRecvDivCode() {
        return recvDivCode;
    }

    public void setRecvDivCode(final String newRecvDivCode) {
        this.recvDivCode = newRecvDivCode;
    }

    public String getRecvDivQual() {
        return recvDivQual;
    }

    public void setRecvDivQual(final String newRecvDivQual) {
        this.recvDivQual = newRecvDivQual;
    }

    public String getStandardFormat() {
        return standardFormat;
    }

    public void setStandardFormat(final String newStandardFormat) {
        this.standardFormat = newStandardFormat;
    }

    public String getSyntaxId() {
        return syntaxId;
    }

    public void setSyntaxId(final String newSyntaxId) {
        this.syntaxId = newSyntaxId;
    }

    public String getSyntaxVer() {
        return syntaxVer;
    }

    public void setSyntaxVer(final String newSyntaxVer) {
        this.syntaxVer = newSyntaxVer;
    }

    public String getAutUseFlag() {
        return autUseFlag;
    }

    public void setAutUseFlag(final String newAutUseFlag) {
        this.autUseFlag = newAutUseFlag;
    }

    public String getDivUseFlag() {
        return divUseFlag;
    }

    public void setDivUseFlag(final String newDivUseFlag) {
        this.divUseFlag = newDivUseFlag;
    }

    public String getSenderAutKey() {
        return senderAutKey;
    }

    public void setSenderAutKey(final String newSenderAutKey) {
        this.senderAutKey = newSenderAutKey;
    }

    public String getRecvrAutKey() {
        return recvrAutKey;
    }

    public void setRecvrAutKey(final String newRecvrAutKey) {
        this.recvrAutKey = newRecvrAutKey;
    }

    public String getRegistUserId() {
        return registUserId;
    }

    public void setRegistUserId(final String newRegistUserId) {
        this.registUserId = newRegistUserId;
    }

    public String getRegistDatetime() {
        return registDatetime;
    }

    public void setRegistDatetime(final String newRegistDatetime) {
        this.registDatetime = newRegistDatetime;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyUserId(final String newModifyUserId) {
        this.modifyUserId = newModifyUserId;
    }

    public String getModifyDatetime() {
        return modifyDatetime;
    }

    public void setModifyDatetime(final String newModifyDatetime) {
        this.modifyDatetime = newModifyDatetime;
    }

    /**
     * Up to thirteen fields are appended, in this order, whenever Util.isNotNull accepts them.
     * recvCustId, tpaId, detailTpaId, standardFormat, the syntax values and the audit values are
     * never printed. divUseFlag is printed before autUseFlag, which is the reverse of their column
     * order in unmarshal.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        if (Util.isNotNull(sendCustId))   sb.append("SEND_CUST_ID : ").append(sendCustId).append(", ");
        if (Util.isNotNull(sendTpId))     sb.append("SEND_TP_ID : ").append(sendTpId).append(", ");
        if (Util.isNotNull(sendTpQual))   sb.append("SEND_TP_QUAL : ").append(sendTpQual).append(", ");
        if (Util.isNotNull(sendDivCode))  sb.append("SEND_DIV_CODE : ").append(sendDivCode).append(", ");
        if (Util.isNotNull(sendDivQual))  sb.append("SEND_DIV_QUAL : ").append(sendDivQual).append(", ");
        if (Util.isNotNull(recvTpId))     sb.append("RECV_TP_ID : ").append(recvTpId).append(", ");
        if (Util.isNotNull(recvTpQual))   sb.append("RECV_TP_QUAL : ").append(recvTpQual).append(", ");
        if (Util.isNotNull(recvDivCode))  sb.append("RECV_DIV_CODE : ").append(recvDivCode).append(", ");
        if (Util.isNotNull(recvDivQual))  sb.append("RECV_DIV_QUAL : ").append(recvDivQual).append(", ");
        if (Util.isNotNull(senderAutKey)) sb.append("SENDER_AUT_KEY : ").append(senderAutKey).append(", ");
        if (Util.isNotNull(recvrAutKey))  sb.append("RECVR_AUT_KEY : ").append(recvrAutKey).append(", ");
        if (Util.isNotNull(divUseFlag))   sb.append("DIV_USE_FLAG : ").append(divUseFlag).append(", ");
        if (Util.isNotNull(autUseFlag))   sb.append("AUT_USE_FLAG : ").append(autUseFlag).append(", ");

        // Drops the trailing ", " left by the last appended pair. For example, sendTpId "X" alone
        // yields "SEND_TP_ID : X", and an object with nothing printable returns an empty string
        // because the guard skips the cut.
        if (sb.length() > 2) sb.setLength(sb.length() - 2);

        return sb.toString();
    }
}
