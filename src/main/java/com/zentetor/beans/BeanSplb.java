/*
 * Declares no fields itself; its nested DataBean holds shopName, phone, shopAddress and imgUrl,
 * like the BaseLeftxq shop entries without a shopId.
 */
package com.zentetor.beans;

public class BeanSplb {

    public static class DataBean {

        private String shopName;
        private String phone;
        private String shopAddress;
        private String imgUrl;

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
