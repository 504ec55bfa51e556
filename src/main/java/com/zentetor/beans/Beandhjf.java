/*
 * Carries success and message alongside statuscode and messageinfo, plus a data object with one
 * integral string.
 */
package com.zentetor.beans;

public class Beandhjf {

    private boolean success;
    private String message;
    private DataBean data;
    /**
     * statuscode is text, not a number, and is kept separately from success; nothing here links
     * the two.
     */
    private String statuscode;
    private String messageinfo;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getMessageinfo() {
        return messageinfo;
    }

    public static class DataBean {

        private String integral;

        public String getIntegral() {
            return integral;
        }
    }
}
