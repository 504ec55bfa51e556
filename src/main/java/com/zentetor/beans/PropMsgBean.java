/*
 * Holds a success flag, a message and a list of DataBean entries, each with content, pushId and
 * title text.
 */
package com.zentetor.beans;

import java.util.List;

public class PropMsgBean {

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

        private String content;
        private String pushId;
        private String title;

        public String getContent() {
            return content;
        }

        /**
         * Only content can change after the object is built; pushId and title have getters alone.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getPushId() {
            return pushId;
        }

        public String getTitle() {
            return title;
        }
    }
}
