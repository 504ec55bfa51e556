/*
 * Holds a success flag, a message and a list of DataBean entries, each with path, userId and type
 * text and an int approve.
 */
package com.zentetor.beans;

import java.util.List;

public class FaceListBean {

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

        private String path;
        private String userId;
        private String type;
        /**
         * Primitive int, so it defaults to 0 when never assigned.
         */
        private int approve;

        public String getPath() {
            return path;
        }

        public String getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public int getApprove() {
            return approve;
        }
    }
}
