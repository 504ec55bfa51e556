/*
 * Carries a success flag, a message and a data object whose shopTypes list pairs a cellId with a
 * shopTypeName and shopTypeId.
 */
package com.zentetor.beans;

import java.util.List;

public class BaseSHfw {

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

        /**
         * Null until filled, and getData() can also be null, so both need a check before a loop.
         */
        private List<ShopTypesBean> shopTypes;

        public List<ShopTypesBean> getShopTypes() {
            return shopTypes;
        }

        public static class ShopTypesBean {

            /**
             * Each entry carries its own cellId, so entries in one list may name different cells.
             */
            private String cellId;
            private String shopTypeName;
            private String shopTypeId;

            public String getCellId() {
                return cellId;
            }

            public String getShopTypeName() {
                return shopTypeName;
            }

            public String getShopTypeId() {
                return shopTypeId;
            }
        }
    }
}
