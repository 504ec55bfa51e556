package com.zentetor.beans;

/** The common reply: success, message and an optional text value. */
public class BaseOK {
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
