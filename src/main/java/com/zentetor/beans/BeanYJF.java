/*
 * Carries a list of entries, each with gid, money, name and a checked flag, plus a success flag
 * and a message.
 */
package com.zentetor.beans;

import java.util.List;

public class BeanYJF {

    private List<DataBean> data;
    private boolean success;
    private String message;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private boolean checked;
        private String gid;
        /**
         * money is held as text and must be parsed before any sum.
         */
        private String money;
        private String name;

        public boolean isChecked() {
            return checked;
        }

        /**
         * Stores the flag and returns the value of the assignment, so the result always equals the
         * argument.
         */
        public boolean setChecked(boolean checked) {
            return this.checked = checked;
        }

        public String getGid() {
            return gid;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }
    }
}
