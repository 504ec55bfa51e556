/*
 * Carries a success flag, a message and a list of entries with cellName, buildingNum,
 * buildingName, unitNum, roomNum, cellId, roomId and ownerType, plus enabled and authentication
 * flags.
 */
package com.zentetor.beans;

import java.util.List;

public class CellsBean {

    private boolean success;
    private List<DataBean> data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String cellName;
        private String buildingNum;
        private String buildingName;
        private String unitNum;
        private String roomNum;
        private String cellId;
        private String roomId;
        /**
         * ownerType is text, so any check against it is a string comparison.
         */
        private String ownerType;
        /**
         * Both flags are primitive booleans, so an entry whose flags were never filled reads false
         * for each, the same as an explicit false.
         */
        private boolean enabled;
        private boolean authentication;

        public String getCellName() {
            return cellName;
        }

        public String getBuildingNum() {
            return buildingNum;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getUnitNum() {
            return unitNum;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public String getCellId() {
            return cellId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isAuthentication() {
            return authentication;
        }
    }
}
