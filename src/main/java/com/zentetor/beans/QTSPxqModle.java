/*
 * Holds a single-commodity detail response: a success flag, a message and one DataBean rather than
 * a list. The detail carries price, stock, images both as one string and as a list, and property
 * groups. Each group lists its values, and each value has a check flag that can be set. Apart from
 * a group's value list, that flag is the only mutable state.
 */
package com.zentetor.beans;

import java.util.List;

public class QTSPxqModle {

    private boolean success;
    private String message;
    /**
     * A single object, not a list; it stays null unless assigned from outside.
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

        /**
         * price is a primitive double while marketPrice is a string, so the two need different
         * handling when compared or shown; a price that was never set reads as 0.0.
         */
        private double price;
        private String shopId;
        private String shopName;
        /**
         * imgUrls is one string beside the imgList list; nothing here relates the two.
         */
        private String imgUrls;
        private String stateId;
        private String classId;
        private String commodityName;
        private String commodityId;
        private List<ImgListBean> imgList;
        private String classType;
        private String marketPrice;
        /**
         * Integer, not int, so an unset stock is null, and unboxing it into an int throws
         * NullPointerException; check for null first.
         */
        private Integer stock;
        private String commentCount;
        private List<CommodityProperyListBean> commodityProperyList;

        public double getPrice() {
            return price;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getImgUrls() {
            return imgUrls;
        }

        public String getStateId() {
            return stateId;
        }

        public String getClassId() {
            return classId;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public String getClassType() {
            return classType;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public Integer getStock() {
            return stock;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public List<CommodityProperyListBean> getCommodityProperyList() {
            return commodityProperyList;
        }

        public static class CommodityProperyListBean {

            private List<ProperyValueListBean> properyValueList;
            private String properyName;

            public List<ProperyValueListBean> getProperyValueList() {
                return properyValueList;
            }

            /**
             * Replaces a group's whole value list; the getter then returns the new list.
             */
            public void setProperyValueList(List<ProperyValueListBean> properyValueList) {
                this.properyValueList = properyValueList;
            }

            public String getProperyName() {
                return properyName;
            }

            public static class ProperyValueListBean {

                private String properyValueName;
                /**
                 * Per-value selection flag, false by default; its accessors are named isisCheck
                 * and setisCheck.
                 */
                private boolean isCheck;

                public String getProperyValueName() {
                    return properyValueName;
                }

                public boolean isisCheck() {
                    return isCheck;
                }

                public void setisCheck(boolean isCheck) {
                    this.isCheck = isCheck;
                }
            }
        }

        /**
         * Image entry carrying both an address and an id.
         */
        public static class ImgListBean {

            private String imgUrl;
            private String imgId;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getImgId() {
                return imgId;
            }
        }
    }
}
