/*
 * Pairs a success flag and a message with one primitive double payload, which reads 0.0 when never
 * assigned.
 */
package com.zentetor.beans;

public class ComplanitBean {

    private boolean success;
    private String message;
    private double data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public double getData() {
        return data;
    }
}
