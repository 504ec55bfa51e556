/*
 * A parsed list reply of areas, each with a name, a numeric price and a string id, wrapped in the
 * success flag and message the other replies also use.
 */
package com.zentetor.beans;

import java.util.List;

public class AreaBean {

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

        private String areaName;
        /**
         * Only the price is numeric; the area name and id stay as text.
         */
        private double price;
        private String areaId;

        public String getAreaName() {
            return areaName;
        }

        public double getPrice() {
            return price;
        }

        public String getAreaId() {
            return areaId;
        }
    }
}
