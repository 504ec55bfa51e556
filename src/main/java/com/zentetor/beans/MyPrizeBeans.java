/*
 * Nests a list inside one object: the outer result holds a success flag, a message and a DataBean,
 * whose rows list holds RowsList entries. Each entry carries image, source type, shop name, state
 * and last-time text, read through getters only.
 */
package com.zentetor.beans;

import java.util.List;

public class MyPrizeBeans {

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

        private List<RowsList> rows;

        /**
         * Null when never assigned, and getData() can itself be null, so check both before
         * iterating.
         */
        public List<RowsList> getRows() {
            return rows;
        }

        public static class RowsList {

            private String imgUrl;
            private String sourceType;
            private String shopName;
            /**
             * Kept as text, not a number or an enum.
             */
            private String state;
            private String lasttime;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getSourceType() {
                return sourceType;
            }

            public String getShopName() {
                return shopName;
            }

            public String getState() {
                return state;
            }

            public String getLasttime() {
                return lasttime;
            }
        }
    }
}
