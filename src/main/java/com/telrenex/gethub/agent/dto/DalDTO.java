/*
 * Plain mutable holder for ten values: nine strings plus one int sequence number, each with a
 * getter and setter and no validation or defaulting of its own.
 */
package com.telrenex.gethub.agent.dto;

public class DalDTO {
    /**
     * Four one-letter codes exposed as constants. The class never reads them itself, so nothing
     * ties operFlag to this set, and any string can be stored there.
     */
    public static final String SELECT = "S";
    public static final String INSERT = "I";
    public static final String UPDATE = "U";
    public static final String DELETE = "D";

    private String userId;
    private String dalTimestamp;
    private String tableName;
    private String operFlag;
    private String custId;
    private String rawMsgNum;
    private String prsMsgNum;
    /**
     * This is a primitive int, so an object whose setDocSeq was never called reports 0 rather than
     * null, unlike every String field here, which starts as null.
     */
    private int	   docSeq;
    private String locationId;
    private String description;

    public String getUserId() {
        return userId;
    }

    public void setUserId(final String newUserId) {
        this.userId = newUserId;
    }

    public String getDalTimestamp() {
        return dalTimestamp;
    }

    public void setDalTimestamp(final String newDalTimestamp) {
        this.dalTimestamp = newDalTimestamp;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(final String newTableName) {
        this.tableName = newTableName;
    }

    public String getOperFlag() {
        return operFlag;
    }

    public void setOperFlag(final String newOperFlag) {
        this.operFlag = newOperFlag;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(final String newCustId) {
        this.custId = newCustId;
    }

    public String getRawMsgNum() {
        return rawMsgNum;
    }

    public void setRawMsgNum(final String newRawMsgNum) {
        this.rawMsgNum = newRawMsgNum;
    }

    public String getPrsMsgNum() {
        return prsMsgNum;
    }

    public void setPrsMsgNum(final String newPrsMsgNum) {
        this.prsMsgNum = newPrsMsgNum;
    }

    public int getDocSeq() {
        return docSeq;
    }

    public void setDocSeq(final int newDocSeq) {
        this.docSeq = newDocSeq;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(final String newLocationId) {
        this.locationId = newLocationId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String newDescription) {
        this.description = newDescription;
    }
}
