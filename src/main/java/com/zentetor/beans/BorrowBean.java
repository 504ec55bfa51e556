/*
 * Carries a success flag, a message and a list of entries with imgUrl, goodsName, goodsNum and
 * goodsId, all as text.
 */
package com.zentetor.beans;

import java.util.List;

public class BorrowBean {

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
        private String goodsName;
        /**
         * goodsNum is a string, so comparing "9" with "10" as text puts "10" first.
         */
        private String goodsNum;
        private String goodsId;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsId() {
            return goodsId;
        }
    }
}
