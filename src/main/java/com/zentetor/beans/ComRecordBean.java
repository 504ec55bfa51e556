/*
 * Holds a success flag, a message and a list of DataBean entries, each with state, type, content
 * and start-time text, a work id and its own nested list of ImgListBean entries. Every class here
 * has private fields with getters only, so nothing in this code assigns them.
 */
package com.zentetor.beans;

import java.util.List;

public class ComRecordBean {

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

        private String suitStateId;
        private String suitStateName;
        private String suitTypeName;
        private String suitContent;
        private String starttime;
        /**
         * Null rather than empty when never assigned, so check it before iterating or calling
         * get(0).
         */
        private List<ImgListBean> imgList;
        private String suitWorkId;

        public String getSuitStateId() {
            return suitStateId;
        }

        public String getSuitStateName() {
            return suitStateName;
        }

        public String getSuitTypeName() {
            return suitTypeName;
        }

        public String getSuitContent() {
            return suitContent;
        }

        public String getStarttime() {
            return starttime;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public String getSuitWorkId() {
            return suitWorkId;
        }

        public static class ImgListBean {

            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
