/*
 * Carries a success flag and a list of plain strings, with no message.
 */
package com.zentetor.beans;

import java.util.List;

public class CardsBean {

    private boolean success;
    private List<String> data;

    public boolean isSuccess() {
        return success;
    }

    public List<String> getData() {
        return data;
    }
}
