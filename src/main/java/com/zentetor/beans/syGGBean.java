/*
 * Holds a response listing content strings, each tagged with a cell id, plus a success flag; it
 * has no message field.
 */
package com.zentetor.beans;

import java.util.List;

public class syGGBean {

    private List<DataBean> data;
    private boolean success;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class DataBean {

        private String content;
        private String cellId;

        public String getContent() {
            return content;
        }

        public String getCellId() {
            return cellId;
        }
    }
}
