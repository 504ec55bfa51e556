/*
 * Holds a response listing doors, alongside a success flag and a message. Each door has a
 * community name, door name, door type, door id, serial and sip, all read-only strings.
 */
package com.zentetor.beans;

import java.util.List;

public class YeCallBeans {

    private boolean success;
    private String message;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String communityName;
        private String doorName;
        /**
         * doorType is a string, so any branching on it compares text.
         */
        private String doorType;
        private String doorId;
        private String serial;
        private String sip;

        public String getCommunityName() {
            return communityName;
        }

        public String getDoorName() {
            return doorName;
        }

        public String getDoorType() {
            return doorType;
        }

        public String getDoorId() {
            return doorId;
        }

        public String getSerial() {
            return serial;
        }

        public String getSip() {
            return sip;
        }
    }
}
