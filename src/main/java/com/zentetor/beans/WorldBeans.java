/*
 * Holds only a reason string, read through its getter.
 */
package com.zentetor.beans;

public class WorldBeans {

    private String reason;

    public String getReason() {
        return reason;
    }
}
