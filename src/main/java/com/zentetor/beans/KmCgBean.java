/*
 * Wraps a success flag, a message and one DataBean holding image, price, money and two date fields
 * as text, all read-only through getters.
 */
package com.zentetor.beans;

public class KmCgBean {

    private boolean success;
    private String message;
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

        private String imgUrl;
        private String price;
        private String money;
        /**
         * The dates and amounts stay raw Strings, so any parsing or comparison has to happen in
         * callers.
         */
        private String drawdate;
        private String enddate;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getMoney() {
            return money;
        }

        public String getDrawdate() {
            return drawdate;
        }

        public String getEnddate() {
            return enddate;
        }
    }
}
