/*
 * Holds a visitor-code list response: a success flag, a message and a list of entries. Each entry
 * has a start time, pass mobile, total and used counts, and a code.
 */
package com.zentetor.beans;

import java.util.List;

public class VisitorCodeBean {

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

        private String starttime;
        private String passMobile;
        /**
         * Both counts are strings, so remaining uses need parsing; for example, total "5" and used
         * "2" give 3 once parsed.
         */
        private String totalCount;
        private String useCount;
        private String code;

        public String getStarttime() {
            return starttime;
        }

        public String getPassMobile() {
            return passMobile;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getUseCount() {
            return useCount;
        }

        public String getCode() {
            return code;
        }
    }
}
