/*
 * Carries a success flag, a message and a list of entries with imgUrl, shopTypeName and
 * shopTypeId.
 */
package com.zentetor.beans;

import java.util.List;

public class BeanSptypelb {

    private boolean success;
    private List<DataBean> data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String imgUrl;
        private String shopTypeName;
        /**
         * shopTypeName and shopTypeId match the names in BaseSHfw's entries, which also carry a
         * cellId but no imgUrl.
         */
        private String shopTypeId;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getShopTypeName() {
            return shopTypeName;
        }

        public String getShopTypeId() {
            return shopTypeId;
        }
    }
}
