/*
 * Holds a success flag, a message and a list of DataBean entries, each with class id, sort, class
 * name and image text, read through getters only.
 */
package com.zentetor.beans;

import java.util.List;

public class QTClassifiedModle {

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

        private String classId;
        /**
         * Held as a String, so compareTo orders "10" before "9", and a numeric ordering needs
         * parsing first.
         */
        private String sort;
        private String className;
        private String imgUrl;

        public String getClassId() {
            return classId;
        }

        public String getSort() {
            return sort;
        }

        public String getClassName() {
            return className;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
