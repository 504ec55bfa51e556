/*
 * Holds a shop-list response: a success flag, a message and a list of shops with image, id, name,
 * phone and address. Image, id and name have setters, so those three can be changed or filled in
 * after the list is read; phone and address are read-only.
 */
package com.zentetor.beans;

import java.util.List;

public class QTQBModle {

    private boolean success;
    private String message;
    /**
     * Null unless assigned from outside; getData returns this list itself.
     */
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

        private String imgUrl;
        private String shopId;
        private String shopName;
        private String phone;
        private String shopAddress;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopAddress() {
            return shopAddress;
        }
    }
}
