/*
 * Carries a success flag, a message and an int code, which reads 0 when unassigned.
 */
package com.zentetor.beans;

public class KeepBean {

    private boolean success;
    private String message;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
