/*
 * Carries a success flag, a message and a list of entries, each a flat record of thirty fields
 * read through their own getters, with no setters. Twenty-eight of these fields are strings.
 * status is an Integer and price a Double, so those two can be null as well as hold a value.
 * isOpen, timeCount and areaPrice are text too.
 */
package com.zentetor.beans;

import java.util.List;

public class ChargeBean {

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Boxed, so a missing status is null, and assigning getStatus() to an int throws
         * NullPointerException in that case.
         */
        private Integer status;
        private String areaId;
        /**
         * isOpen is a String, not a boolean, so it is tested by string comparison and may be null.
         */
        private String isOpen;
        private String areaName;
        private String cellId;
        private String cellName;
        private String consumId;
        /**
         * consumptionRecordVO is held as plain text here, not as a nested object.
         */
        private String consumptionRecordVO;
        private String createDate;
        private String createUser;
        private String detail;
        private String device;
        private String deviceName;
        /**
         * id sits beside uid, userId and searchUserId as separate strings, with nothing here
         * relating them.
         */
        private String id;
        private String lineNo;
        private String modifyDate;
        private String monthlyOwnerId;
        private String monthlyStartTime;
        private String name;
        /**
         * Also boxed, with the same null rule as status; a Double price of 12.5 beside an
         * areaPrice text of "12.5" needs parsing before the two compare.
         */
        private Double price;
        private String remark;
        private String searchUserId;
        private String sorted;
        /**
         * timeCount is text; turning it into a count needs parsing, and a null value makes
         * Integer.parseInt throw.
         */
        private String timeCount;
        private String type;
        private String uid;
        private String userId;
        private String userName;
        private String chargingName;
        private String areaPrice;

        public Integer getStatus() {
            return status;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCellId() {
            return cellId;
        }

        public String getCellName() {
            return cellName;
        }

        public String getConsumId() {
            return consumId;
        }

        public String getConsumptionRecordVO() {
            return consumptionRecordVO;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getDetail() {
            return detail;
        }

        public String getDevice() {
            return device;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getId() {
            return id;
        }

        public String getLineNo() {
            return lineNo;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public String getMonthlyOwnerId() {
            return monthlyOwnerId;
        }

        public String getMonthlyStartTime() {
            return monthlyStartTime;
        }

        public String getName() {
            return name;
        }

        public Double getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public String getSearchUserId() {
            return searchUserId;
        }

        public String getSorted() {
            return sorted;
        }

        public String getTimeCount() {
            return timeCount;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getChargingName() {
            return chargingName;
        }

        public String getAreaPrice() {
            return areaPrice;
        }
    }
}
