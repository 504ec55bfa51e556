/*
 * Holds an order-list response: a success flag, a message and a list of orders, each with its line
 * items, and each line item with its images. Every field is private and read through getters. Only
 * stateName and stateId have setters, so nothing in the shown code assigns the other fields.
 */
package com.zentetor.beans;

import java.util.List;

public class QTOrderModle {

    private boolean success;
    private String message;
    /**
     * Stays null unless filled from outside the class; the getter hands back this same list, not a
     * copy.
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

    /**
     * One order: shop, recipient and state text, with its lines in orderCommodityList.
     */
    public static class DataBean {

        private String orderId;
        private List<OrderCommodityListBean> orderCommodityList;
        private String stateName;
        private String stateId;
        private String shopId;
        private String receivingUserName;
        private String receivingAddress;
        private String phone;
        private String shopName;

        public String getOrderId() {
            return orderId;
        }

        public List<OrderCommodityListBean> getOrderCommodityList() {
            return orderCommodityList;
        }

        public String getStateName() {
            return stateName;
        }

        /**
         * stateName and stateId are the only writable fields of an order, so its shown state can
         * be changed in place without rebuilding the order; the two setters are independent and do
         * not keep each other in step.
         */
        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getStateId() {
            return stateId;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }

        public String getShopId() {
            return shopId;
        }

        public String getReceivingUserName() {
            return receivingUserName;
        }

        public String getReceivingAddress() {
            return receivingAddress;
        }

        public String getPhone() {
            return phone;
        }

        public String getShopName() {
            return shopName;
        }

        /**
         * One line item of an order. price and num are kept as strings, so any total must parse
         * them first.
         */
        public static class OrderCommodityListBean {

            private String orderId;
            private String commodityId;
            private List<ImgListBean> imgList;
            private String price;
            private String num;
            private String skuName;
            private String commodityName;
            private String status;

            public String getOrderId() {
                return orderId;
            }

            public String getCommodityId() {
                return commodityId;
            }

            public List<ImgListBean> getImgList() {
                return imgList;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            public String getSkuName() {
                return skuName;
            }

            public String getCommodityName() {
                return commodityName;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Wraps a single image address; a line item holds a list of these rather than plain
             * strings.
             */
            public static class ImgListBean {

                private String imgUrl;

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }
    }
}
