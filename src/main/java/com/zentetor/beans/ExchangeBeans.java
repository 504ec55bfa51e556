/*
 * Holds a success flag, a message and one DataBean that pairs a list of RowsList entries with an
 * int total. Each RowsList carries integral, gid, name and image text, all read through getters.
 */
package com.zentetor.beans;

import java.util.List;

public class ExchangeBeans {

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
         * Stored apart from rows, and nothing here makes it equal rows.size(); for example, total
         * can be 40 while rows holds 10 entries.
         */
        private int total;

        public List<RowsList> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        public static class RowsList {

            private String integral;
            private String gid;
            private String name;
            private String imgUrl;

            public String getIntegral() {
                return integral;
            }

            public String getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
