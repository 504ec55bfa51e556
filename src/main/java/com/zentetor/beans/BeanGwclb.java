/*
 * Carries a success flag, a message and a list of groups, each holding shop details, a choosed
 * flag and a cartList of items with name, num, price, commodityId, skuName, gid, an isCheck flag
 * and a list of images. Groups, items and images have setters, so their contents can be changed in
 * place after filling. The choosed and isCheck booleans start false; setChoosed changes the flag
 * on a group and setisCheck the flag on each item.
 */
package com.zentetor.beans;

import java.util.List;

public class BeanGwclb {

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

        private String imgUrl;
        private String shopId;
        /**
         * Null until filled or set; setCartList stores the given list itself, so later edits to
         * that list show up here.
         */
        private List<CartListBean> cartList;
        private String shopName;
        /**
         * A primitive boolean, so a group never marked reads false rather than null.
         */
        private boolean choosed;
        private String stateId;
        private String classId;
        private String userId;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public void setCartList(List<CartListBean> cartList) {
            this.cartList = cartList;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * Reads the group flag, which stays false until setChoosed(true) is called.
         */
        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getUserId() {
            return userId;
        }

        public static class CartListBean {

            private String name;
            /**
             * num and price are text, so a count of 2 at a price of 3.50 needs both parsed before
             * multiplying to 7.00.
             */
            private String num;
            private String price;
            private String commodityId;
            private String skuName;
            private List<ImgListBean> imgList;
            /**
             * A per-item flag separate from the group's choosed; changing one leaves the other as
             * it was, since no code here links them.
             */
            private boolean isCheck;
            private String gid;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(String commodityId) {
                this.commodityId = commodityId;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            /**
             * Returns the stored image list, which is null when no images were filled or set.
             */
            public List<ImgListBean> getImgList() {
                return imgList;
            }

            public void setImgList(List<ImgListBean> imgList) {
                this.imgList = imgList;
            }

            public boolean isisCheck() {
                return isCheck;
            }

            public void setisCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }

            public String getGid() {
                return gid;
            }

            public static class ImgListBean {

                private String imgUrl;
                private String imgId;

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public void setImgId(String imgId) {
                    this.imgId = imgId;
                }
            }
        }
    }
}
