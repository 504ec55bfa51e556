/*
 * Wraps a success flag, a message and one DataBean with contact, head image, integral, cell, shop
 * and owner text plus a boxed balance. Every field has a getter and no setter.
 */
package com.zentetor.beans;

public class MsgBean {

    private boolean success;
    private DataBean data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String concat;
        private String headImg;
        private String integral;
        private String cellName;
        private String cellId;
        private String shopId;
        /**
         * Boxed Double, so getBalance may return null, and unboxing it, as in double b =
         * getBalance(), then throws NullPointerException.
         */
        private Double balance;
        private String ownerId;

        public String getConcat() {
            return concat;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIntegral() {
            return integral;
        }

        public String getCellName() {
            return cellName;
        }

        public String getCellId() {
            return cellId;
        }

        public String getShopId() {
            return shopId;
        }

        public Double getBalance() {
            return balance;
        }

        public String getOwnerId() {
            return ownerId;
        }
    }
}
