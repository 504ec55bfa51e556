/*
 * Wraps a success flag, a message and a list of DataBean entries, each with login, device id,
 * type, gid and name text, readable through getters only.
 */
package com.zentetor.beans;

import java.util.List;

public class MonitorVivoeBeans {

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
     * Returns the list reference itself, so edits through it change this object; it is null when
     * never assigned.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        private String deviceId;
        private String type;
        private String password;
        private String gid;
        private String name;

        public String getUsername() {
            return username;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getType() {
            return type;
        }

        public String getPassword() {
            return password;
        }

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }
    }
}
