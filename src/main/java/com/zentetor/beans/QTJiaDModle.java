/*
 * Wraps a success flag, a message and a list of DataBean entries, each with commodity and shop
 * identifiers and names, price text, an imgUrls string and a nested list of ImgListBean entries.
 * Every field is private with a getter and no setter, so nothing in this code assigns them.
 */
package com.zentetor.beans;

import java.util.List;

public class QTJiaDModle {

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

        private String commodityName;
        private String price;
        private String marketPrice;
        /**
         * Null when never assigned, so check it before reading imgList.get(0).
         */
        private List<ImgListBean> imgList;
        private String shopId;
        private String shopName;
        /**
         * A single String kept alongside imgList, and nothing in this class keeps the two image
         * sources in step.
         */
        private String imgUrls;
        private String commodityId;

        public String getCommodityName() {
            return commodityName;
        }

        public String getPrice() {
            return price;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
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

        public String getCommodityId() {
            return commodityId;
        }

        public static class ImgListBean {

            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
