/*
 * Holds a result made of a success flag, a message and a single DataBean record rather than a
 * list. The outer class can only be read: its fields are private with getters and no setters, so
 * this class never assigns them, and success stays false and message and data stay null unless
 * they are filled from outside the class. DataBean has getters and setters for name, deviceName,
 * price, areaName and id, and setters alone for the remaining fields.
 */
package com.zentetor.beans;

public class ChildChargeBean {

    /**
     * Primitive boolean, so it reads false when never assigned.
     */
    private boolean success;
    private String message;
    /**
     * Holds one record, not a list, so getData returns null when it was never assigned and
     * getData().getName() then throws NullPointerException.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String deviceName;
        /**
         * Boxed Double, so getPrice can return null; unboxing it, as in double p = getPrice(),
         * throws NullPointerException when nothing was set.
         */
        private Double price;
        private String areaName;
        private String id;
        private String areaId;
        private String cellId;
        private String cellName;
        private String consumId;
        private String consumptionRecordVO;
        private String createDate;
        private String createUser;
        private String detail;
        private String device;
        private String isOpen;
        private String lineNo;
        private String modifyDate;
        private String monthlyOwnerId;
        private String monthlyStartTime;
        private String remark;
        private String searchUserId;
        private String sorted;
        /**
         * Boxed Integer, so status can be null rather than 0, and unboxing a null status throws
         * NullPointerException.
         */
        private Integer status;
        private String timeCount;
        private String type;
        private String uid;
        private String userId;
        private String userName;

        public String getName() {
            return name;
        }

        /**
         * Stores the argument as given, with no null or blank check; every setter in DataBean
         * behaves the same way.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public Double getPrice() {
            return price;
        }

        /**
         * Accepts null, negative and NaN values alike, because nothing here checks the amount
         * before storing it.
         */
        public void setPrice(Double price) {
            this.price = price;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setCellId(String cellId) {
            this.cellId = cellId;
        }

        public void setCellName(String cellName) {
            this.cellName = cellName;
        }

        public void setConsumId(String consumId) {
            this.consumId = consumId;
        }

        public void setConsumptionRecordVO(String consumptionRecordVO) {
            this.consumptionRecordVO = consumptionRecordVO;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public void setLineNo(String lineNo) {
            this.lineNo = lineNo;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public void setMonthlyOwnerId(String monthlyOwnerId) {
            this.monthlyOwnerId = monthlyOwnerId;
        }

        public void setMonthlyStartTime(String monthlyStartTime) {
            this.monthlyStartTime = monthlyStartTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSearchUserId(String searchUserId) {
            this.searchUserId = searchUserId;
        }

        public void setSorted(String sorted) {
            this.sorted = sorted;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTimeCount(String timeCount) {
            this.timeCount = timeCount;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
