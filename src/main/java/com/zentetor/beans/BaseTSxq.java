/*
 * Carries a success flag, a message and a data object holding replytime, replyContent,
 * userRecontent and a resultList of dimensionName and score pairs.
 */
package com.zentetor.beans;

import java.util.List;

public class BaseTSxq {

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * replytime is plain text; no date parsing happens here.
         */
        private String replytime;
        private String replyContent;
        private List<ResultListBean> resultList;
        private String userRecontent;

        public String getReplytime() {
            return replytime;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public String getUserRecontent() {
            return userRecontent;
        }

        public static class ResultListBean {

            private String dimensionName;
            /**
             * A primitive float, so an entry never filled reads 0.0 rather than null, and a score
             * of 0 cannot be told apart from a missing one.
             */
            private float score;

            public String getDimensionName() {
                return dimensionName;
            }

            public float getScore() {
                return score;
            }
        }
    }
}
