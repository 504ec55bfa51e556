/*
 * Carries a success flag and a message behind read-only getters.
 */
package com.zentetor.beans;

public class CJOK {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
