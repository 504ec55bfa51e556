/*
 * Holds a response listing suit types, each a name and an id, with a success flag and a message;
 * everything is read-only through getters.
 */
package com.zentetor.beans;

import java.util.List;

public class SuitTypeBean {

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

        private String suitTypeName;
        private String suitTypeId;

        public String getSuitTypeName() {
            return suitTypeName;
        }

        public String getSuitTypeId() {
            return suitTypeId;
        }
    }
}
