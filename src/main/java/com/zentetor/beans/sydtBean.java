/*
 * Holds a response listing entries with content, option type, state name, price and creation date,
 * plus a success flag and a message; all fields are read-only strings.
 */
package com.zentetor.beans;

import java.util.List;

public class sydtBean {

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
        private String optionType;
        private String stateName;
        private String price;
        /**
         * createdate is a string, so sorting by it compares text unless it is parsed first.
         */
        private String createdate;

        public String getContent() {
            return content;
        }

        public String getOptionType() {
            return optionType;
        }

        public String getStateName() {
            return stateName;
        }

        public String getPrice() {
            return price;
        }

        public String getCreatedate() {
            return createdate;
        }
    }
}
