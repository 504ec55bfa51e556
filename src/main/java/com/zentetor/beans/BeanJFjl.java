/*
 * Carries a success flag, a message and a list of entries with sourceType, type, integral and
 * createdate, all kept as text.
 */
package com.zentetor.beans;

import java.util.List;

public class BeanJFjl {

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

        private String sourceType;
        private String type;
        /**
         * integral is a string, so summing entries such as "5" and "10" needs parsing, or
         * concatenation gives "510".
         */
        private String integral;
        private String createdate;

        public String getSourceType() {
            return sourceType;
        }

        public String getType() {
            return type;
        }

        public String getIntegral() {
            return integral;
        }

        public String getCreatedate() {
            return createdate;
        }
    }
}
