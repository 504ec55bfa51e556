/*
 * Holds a nested response: data is an object whose own data field is the list of cells, each with
 * a name, id and distance. It has no success flag or message.
 */
package com.zentetor.beans;

import java.util.List;

public class XQBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String cellName;
            private String cellId;
            private String distance;

            public String getCellName() {
                return cellName;
            }

            public String getCellId() {
                return cellId;
            }

            public String getDistance() {
                return distance;
            }
        }
    }
}
