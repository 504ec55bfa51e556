/*
 * Holds a visitor-list response: a success flag, a message and a list of records, each with pass
 * mobile, remark and start time as read-only strings.
 */
package com.zentetor.beans;

import java.util.List;

public class VisitorListBean {

    private boolean success;
    private String message;
    /**
     * Null unless assigned from outside; the getter returns it directly.
     */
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

        private String passMobile;
        private String remark;
        private String starttime;

        public String getPassMobile() {
            return passMobile;
        }

        public String getRemark() {
            return remark;
        }

        public String getStarttime() {
            return starttime;
        }
    }
}
