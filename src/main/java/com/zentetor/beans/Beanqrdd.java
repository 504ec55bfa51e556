/*
 * Carries a success flag, a message and a data object holding one alipayData string.
 */
package com.zentetor.beans;

public class Beanqrdd {

    private boolean success;
    private String message;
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

        /**
         * Returned as stored; nothing here parses or checks it.
         */
        private String alipayData;

        public String getAlipayData() {
            return alipayData;
        }
    }
}
