/*
 * Carries a success flag, a message and a list of entries with borrowName, borrowNum, starttime,
 * endtime and borrowType, each as text.
 */
package com.zentetor.beans;

import java.util.List;

public class BorrowInfoBean {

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

        private String borrowName;
        private String borrowNum;
        /**
         * starttime and endtime are unparsed strings, so any duration must be worked out after
         * parsing them.
         */
        private String starttime;
        private String endtime;
        /**
         * borrowType is text, not an enum.
         */
        private String borrowType;

        public String getBorrowName() {
            return borrowName;
        }

        public String getBorrowNum() {
            return borrowNum;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getBorrowType() {
            return borrowType;
        }
    }
}
