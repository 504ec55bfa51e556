/*
 * Holds a response listing types, each with price, id and name as strings, plus a success flag and
 * a message.
 */
package com.zentetor.beans;

import java.util.List;

public class YyOkBaen {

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
         * price is text and must be parsed before any arithmetic.
         */
        private String price;
        private String typeId;
        private String typeName;

        public String getPrice() {
            return price;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
