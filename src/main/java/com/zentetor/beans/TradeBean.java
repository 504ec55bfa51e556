/*
 * Holds a trading-list response: a success flag, a message and one data object wrapping the
 * tradings list. Each trading has an int type, title, price and phone as strings, and a list of
 * image wrappers.
 */
package com.zentetor.beans;

import java.util.List;

public class TradeBean {

    private boolean success;
    private String message;
    /**
     * Data is one object, not a list, so the list sits one level down at getData().getTradings().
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

        private List<TradingsBean> tradings;

        public List<TradingsBean> getTradings() {
            return tradings;
        }

        public static class TradingsBean {

            /**
             * Primitive int, so an unset type reads as 0.
             */
            private int type;
            private List<ImgListBean> imgList;
            private String title;
            private String price;
            private String phone;

            public int getType() {
                return type;
            }

            public List<ImgListBean> getImgList() {
                return imgList;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getPhone() {
                return phone;
            }

            public static class ImgListBean {

                private String imgUrl;

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }
    }
}
