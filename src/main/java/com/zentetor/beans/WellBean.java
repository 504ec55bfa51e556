/*
 * Holds a response listing records with a success flag and a message. Each record carries a state
 * id, content, type name, operate time and start time, all strings.
 */
package com.zentetor.beans;

import java.util.List;

public class WellBean {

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

        /**
         * stateId is a string here, so comparing it against numbers needs parsing first.
         */
        private String stateId;
        private String content;
        private String typeName;
        private String operateTime;
        private String starttime;

        public String getStateId() {
            return stateId;
        }

        public String getContent() {
            return content;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public String getStarttime() {
            return starttime;
        }
    }
}
