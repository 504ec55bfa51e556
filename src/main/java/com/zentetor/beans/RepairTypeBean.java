/*
 * Holds a response listing repair types, each with a name, a price as a string and an id; all
 * values are read-only.
 */
package com.zentetor.beans;

import java.util.List;

public class RepairTypeBean {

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

        private String typeName;
        /**
         * A string, so it must be parsed before any arithmetic.
         */
        private String price;
        private String typeId;

        public String getTypeName() {
            return typeName;
        }

        public String getPrice() {
            return price;
        }

        public String getTypeId() {
            return typeId;
        }
    }
}
