/*
 * Holds a response whose single data object wraps a list of owners, each with a doorplate and a
 * phone, plus a success flag and a message.
 */
package com.zentetor.beans;

import java.util.List;

public class lltxBean {

    private boolean success;
    private String message;
    /**
     * The owners list sits at getData().getOwners(); data itself may be null.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OwnersBean> owners;

        public List<OwnersBean> getOwners() {
            return owners;
        }

        public static class OwnersBean {

            private String doorplate;
            private String phone;

            public String getDoorplate() {
                return doorplate;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
