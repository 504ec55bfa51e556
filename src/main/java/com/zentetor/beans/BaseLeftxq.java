/*
 * Carries a success flag, a message and a data object listing shops, each with shopId, shopName,
 * phone, shopAddress and imgUrl as text. Reads go getData(), then getShops(), then each shop's
 * getters, and the object fields start null.
 */
package com.zentetor.beans;

import java.util.List;

public class BaseLeftxq {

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

        private List<ShopsBean> shops;

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * object.
         */
        public List<ShopsBean> getShops() {
            return shops;
        }

        public static class ShopsBean {

            private String shopId;
            private String shopName;
            private String phone;
            private String shopAddress;
            private String imgUrl;

            public String getShopId() {
                return shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public String getPhone() {
                return phone;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
