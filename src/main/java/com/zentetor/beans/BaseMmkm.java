/*
 * Carries a success flag, a message and a list of entries, each with doorId, doorName and password
 * as text.
 */
package com.zentetor.beans;

import java.util.List;

public class BaseMmkm {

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
     * The list is returned as stored, not copied, and is null until filled.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String doorId;
        private String doorName;
        private String password;

        public String getDoorId() {
            return doorId;
        }

        public String getDoorName() {
            return doorName;
        }

        public String getPassword() {
            return password;
        }
    }
}
