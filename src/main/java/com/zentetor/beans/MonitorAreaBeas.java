/*
 * Wraps a success flag, a message and a list of DataBean entries. Each entry carries id, name,
 * device, login, region, cell and creation-type text, and every field is read through a getter
 * only, with no setters.
 */
package com.zentetor.beans;

import java.util.List;

public class MonitorAreaBeas {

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
     * Returns the list reference itself, so changes made through it alter this object's data; it
     * is null when never assigned.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String gid;
        private String name;
        private String deviceId;
        private String username;
        private String password;
        private String regionName;
        private String cellName;
        private String createType;

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getRegionName() {
            return regionName;
        }

        public String getCellName() {
            return cellName;
        }

        public String getCreateType() {
            return createType;
        }
    }
}
