/*
 * Pairs a success flag and a message with a String payload, which stays null until assigned.
 */
package com.zentetor.beans;

public class IsMonthlyBean {

    private boolean success;
    private String message;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
