/*
 * Holds three text fields (status code, reason and fareinfoweb) with getters only, and has no
 * success flag.
 */
package com.zentetor.beans;

public class FareinfoWebBean {

    private String statuscode;
    private String reason;
    private String fareinfoweb;

    public String getStatuscode() {
        return statuscode;
    }

    public String getReason() {
        return reason;
    }

    public String getFareinfoweb() {
        return fareinfoweb;
    }
}
