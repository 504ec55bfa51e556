/*
 * Holds a success flag, a message and a list of DataBean entries, each with image, phone and name
 * text that can only be read through getters.
 */
package com.zentetor.beans;

import java.util.List;

public class ComunityBean {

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

        private String img;
        private String phone;
        private String name;

        public String getImg() {
            return img;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }
    }
}
