package com.zentetor.beans;

import java.util.List;

public class BeseHd {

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
        private String endtime;
        private String activityName;
        private String activityId;

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityId() {
            return activityId;
        }
    }
}
