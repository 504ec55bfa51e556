/*
 * Wraps a single String data field, which can be read through getData only.
 */
package com.zentetor.beans;

public class Headimag {

    private String data;

    public String getData() {
        return data;
    }
}
