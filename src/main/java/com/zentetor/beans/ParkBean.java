/*
 * Holds a success flag, a message and a list of DataBean entries, each pairing a name with a
 * parkId, both as text.
 */
package com.zentetor.beans;

import java.util.List;

public class ParkBean {

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, which is null when never assigned.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String parkId;

        public String getName() {
            return name;
        }

        public String getParkId() {
            return parkId;
        }
    }
}
