/*
 * Holds a success flag, a message and a list of DataBean entries, each with coupon-related text.
 * There are getters but no setters, so nothing in this class assigns the fields.
 */
package com.zentetor.beans;

import java.util.List;

public class CouponsBean {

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

        /**
         * Dates, price and money are all kept as raw Strings, so any parsing, arithmetic or date
         * comparison has to happen outside this class.
         */
        private String userdate;
        private String price;
        private String money;
        private String shopName;
        private String couponCode;
        private String enddate;

        public String getUserdate() {
            return userdate;
        }

        public String getPrice() {
            return price;
        }

        public String getMoney() {
            return money;
        }

        public String getShopName() {
            return shopName;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getEnddate() {
            return enddate;
        }
    }
}
