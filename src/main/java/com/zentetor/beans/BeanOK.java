/*
 * Holds one reason string, null until something fills it.
 */
package com.zentetor.beans;

public class BeanOK {

    private String reason;

    public String getReason() {
        return reason;
    }
}
