/*
 * The outer class has no fields of its own and only encloses DataBean, a record with commodity
 * name and id, price and market price text, and a list of ImgListBean entries.
 */
package com.zentetor.beans;

import java.util.List;

public class FirstBean {

    public static class DataBean {

        /**
         * Null when never assigned, so check it before calling imgList.get(0).
         */
        private List<ImgListBean> imgList;
        private String commodityName;
        private String marketPrice;
        private String price;
        private String commodityId;

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public String getPrice() {
            return price;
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
