/*
 * Carries a success flag, a message and a list of entries, each holding throughId, throughStatus,
 * userName, userPhone, reason and the createDate, modifyDate and endTime strings.
 */
package com.zentetor.beans;

import java.util.List;

public class BeanFksq {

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

        private String throughId;
        /**
         * throughStatus is kept as text, so a comparison against it is by string, where "1" and
         * "01" are not equal.
         */
        private String throughStatus;
        private String userName;
        private String userPhone;
        private String reason;
        /**
         * The three time fields are strings with no parsing here, and any of them is null if
         * absent.
         */
        private String createDate;
        private String modifyDate;
        private String endTime;

        public String getThroughId() {
            return throughId;
        }

        public String getThroughStatus() {
            return throughStatus;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getReason() {
            return reason;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
