/*
 * Carries one row of values as mutable strings and converts between that row and positional string
 * arrays. The two static unmarshal methods fill a fresh object straight from a column array, each
 * with its own fixed column order. toString renders a short selection of fields back out as "NAME
 * : value" pairs. The convenience constructors preset identifier, qual and custId, the same three
 * values that both unmarshal layouts begin with. Fields outside those layouts, such as tpId,
 * ediFlag, aspcopyTpFlag, the address values and the audit values, are set only through setters.
 */
package com.telrenex.gethub.agent.dto;

import com.telrenex.gethub.agent.util.Util;

public class TpDTO {
    private String tpId;
    private String identifier;
    private String custId;
    private String locationId;
    private String tpName;
    private String qual;
    private String tpType;
    private String billFlag;
    private String tpUserData;
    private String sfiddestOrOrig;
    private String msgSubFormat;
    private String chargerName;
    private String dept;
    private String title;
    private String phoneNum;
    private String faxNum;
    private String emailAddr;
    private String businessNum;
    private String zipCode;
    private String addr1;
    private String addr2;
    private String aspcopyTpFlag;
    private String ediFlag;
    private String registUserId;
    private String registDatetime;
    private String modifyUserId;
    private String modifyDatetime;
    /**
     * Only unmarshalForUpdate reads this field, taking it from the fourth column.
     * unmarshalForInsert leaves it null, and toString prints it directly after CUST_ID when it is
     * present.
     */
    private String newCustId;		// Only Update 처리 시 사용

    /**
     * Leaves every field null. Both unmarshal methods start from this form and then assign fields
     * directly rather than through the setters.
     */
    public TpDTO() {}

    public TpDTO(final String identifier) {
        this.identifier = identifier;
    }

    public TpDTO(final String identifier, final String qual) {
        this.identifier = identifier;
        this.qual = qual;
    }

    /**
     * The arguments follow the order of the first three columns of both unmarshal layouts:
     * identifier, then qual, then custId.
     */
    public TpDTO(final String identifier, final String qual, final String custId) {
        this.identifier = identifier;
        this.qual = qual;
        this.custId = custId;
    }

    public String getTpId() {
        return tpId;
    }

    public void setTpId(final String newTpId) {
        this.tpId = newTpId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(final String newIdentifier) {
        this.identifier = newIdentifier;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(final String newCustId) {
        this.custId = newCustId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(final String newLocationId) {
        this.locationId = newLocationId;
    }

    public String getTpName() {
        return tpName;
    }

    public void setTpName(final String newTpName) {
        this.tpName = newTpName;
    }

    public String getQual() {
        return qual;
    }

    public void setQual(final String newQual) {
        this.qual = newQual;
    }

    public String getTpType() {
        return tpType;
    }

    public void setTpType(final String newTpType) {
        this.tpType = newTpType;
    }

    public String getBillFlag() {
        return billFlag;
    }

    public void setBillFlag(final String newBillFlag) {
        this.billFlag = newBillFlag;
    }

    public String getTpUserData() {
        return tpUserData;
    }

    public void setTpUserData(final String newTpUserData) {
        this.tpUserData = newTpUserData;
    }

    public String getSfiddestOrOrig() {
        return sfiddestOrOrig;
    }

    public void setSfiddestOrOrig(final String newSfiddestOrOrig) {
        this.sfiddestOrOrig = newSfiddestOrOrig;
    }

    public String getMsgSubFormat() {
        return msgSubFormat;
    }

    public void setMsgSubFormat(final String newMsgSubFormat) {
        this.msgSubFormat = newMsgSubFormat;
    }

    public String getChargerName() {
        return chargerName;
    }

    public void setChargerName(final String newChargerName) {
        this.chargerName = newChargerName;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(final String newDept) {
        this.dept = newDept;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String newTitle) {
        this.title = newTitle;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(final String newPhoneNum) {
        this.phoneNum = newPhoneNum;
    }

    public String getFaxNum() {
        return faxNum;
    }

    public void setFaxNum(final String newFaxNum) {
        this.faxNum = newFaxNum;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(final String newEmailAddr) {
        this.emailAddr = newEmailAddr;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(final String newBusinessNum) {
        this.businessNum = newBusinessNum;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(final String newZipCode) {
        this.zipCode = newZipCode;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(final String newAddr1) {
        this.addr1 = newAddr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(final String newAddr2) {
        this.addr2 = newAddr2;
    }

    public String getAspcopyTpFlag() {
        return aspcopyTpFlag;
    }

    public void setAspcopyTpFlag(String aspcopyTpFlag) {
        this.aspcopyTpFlag = aspcopyTpFlag;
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

    public String getEdiFlag() {
        return ediFlag;
    }

    public void setEdiFlag(String ediFlag) {
        this.ediFlag = ediFlag;
    }

    public String getNewCustId() {
        return newCustId;
    }

    public void setNewCustId(final String newCustId) {
        this.newCustId = newCustId;
    }

    /**
     * Only eight fields are considered, in this fixed order. Each one is appended only when
     * Util.isNotNull accepts it, so an absent value leaves no empty label behind.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        if (Util.isNotNull(tpId))          sb.append("TP_ID : ").append(tpId).append(", ");
        if (Util.isNotNull(identifier))    sb.append("IDENTIFIER : ").append(identifier).append(", ");
        if (Util.isNotNull(qual))          sb.append("QUAL : ").append(qual).append(", ");
        if (Util.isNotNull(custId))        sb.append("CUST_ID : ").append(custId).append(", ");
        if (Util.isNotNull(newCustId))     sb.append("NEW_CUST_ID : ").append(newCustId).append(", ");
        if (Util.isNotNull(tpName))        sb.append("TP_NAME : ").append(tpName).append(", ");
        if (Util.isNotNull(msgSubFormat))  sb.append("MSG_SUB_FORMAT : ").append(msgSubFormat).append(", ");
        if (Util.isNotNull(billFlag))      sb.append("BILL_FLAG : ").append(billFlag).append(", ");

        // Every appended pair ends in ", ", so cutting the last two characters removes the
        // trailing separator. For example, identifier "A" and qual "B" build "IDENTIFIER : A, QUAL
        // : B, ", which becomes "IDENTIFIER : A, QUAL : B". When nothing was appended the length
        // is 0, the guard skips the cut, and an empty string is returned.
        if (sb.length() > 2) sb.setLength(sb.length() - 2);

        return sb.toString();
    }

    /**
     * Expects at least twelve columns in exactly this order. With fewer, the array access throws
     * ArrayIndexOutOfBoundsException partway through, after some fields are already set. Values
     * are stored as given, with no trimming or null checks.
     */
    public static TpDTO unmarshalForInsert(String[] columns) {
        int index = 0;
        TpDTO tpDTO = new TpDTO();

        tpDTO.identifier            = columns[index++];
        tpDTO.qual                  = columns[index++];
        tpDTO.custId                = columns[index++];
        tpDTO.tpName                = columns[index++];
        tpDTO.chargerName           = columns[index++];
        tpDTO.dept                  = columns[index++];
        tpDTO.title                 = columns[index++];
        tpDTO.phoneNum              = columns[index++];
        tpDTO.faxNum                = columns[index++];
        tpDTO.emailAddr             = columns[index++];
        tpDTO.msgSubFormat          = columns[index++];
        tpDTO.billFlag              = columns[index++];

        // A thirteenth column, index 12, is optional and becomes locationId; any columns after it
        // are ignored. For example, a 12-element array leaves locationId null, while a 13-element
        // array sets it from columns[12].
        if (columns.length > 12) tpDTO.locationId = columns[index++];

        return tpDTO;
    }

    /**
     * Only the first three columns (identifier, qual, custId) are required, and fewer than three
     * throws ArrayIndexOutOfBoundsException. Each remaining column is read only while columns are
     * left, so a short array leaves the trailing fields null.
     */
    public static TpDTO unmarshalForUpdate(String[] columns) {
        int index = 0;
        TpDTO tpDTO = new TpDTO();

        tpDTO.identifier            = columns[index++];
        tpDTO.qual                  = columns[index++];
        tpDTO.custId                = columns[index++];

        // Column four is newCustId in this layout, which shifts every later field one place to the
        // right of the insert layout. For example, tpName is index 4 here but index 3 in
        // unmarshalForInsert. Because position alone decides the field, a middle value cannot be
        // skipped: to reach billFlag at index 12, all thirteen columns must be present. locationId
        // is never read in this layout.
        if (index < columns.length) tpDTO.newCustId  = columns[index++];
        if (index < columns.length) tpDTO.tpName     = columns[index++];
        if (index < columns.length) tpDTO.chargerName  = columns[index++];
        if (index < columns.length) tpDTO.dept         = columns[index++];
        if (index < columns.length) tpDTO.title        = columns[index++];
        if (index < columns.length) tpDTO.phoneNum     = columns[index++];
        if (index < columns.length) tpDTO.faxNum       = columns[index++];
        if (index < columns.length) tpDTO.emailAddr    = columns[index++];
        if (index < columns.length) tpDTO.msgSubFormat = columns[index++];
        if (index < columns.length) tpDTO.billFlag     = columns[index++];

        return tpDTO;
    }
}
