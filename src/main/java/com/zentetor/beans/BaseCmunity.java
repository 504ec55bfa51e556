/*
 * A parsed detail reply for one community activity: a success flag, a message and a single data
 * object. Every detail field is a String, counts and flags included, so the screen that shows them
 * compares or parses them as text.
 */
package com.zentetor.beans;

public class BaseCmunity {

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

        private String address;
        private String activityName;
        /**
         * starttime and endtime are kept as plain text; nothing here parses them or checks their
         * format.
         */
        private String starttime;
        private String endtime;
        /**
         * joinCount is text, so a change such as adding one needs parsing first: "12" becomes 12,
         * then 13.
         */
        private String joinCount;
        private String phone;
        private String imgUrl;
        private String content;
        /**
         * isHeart and isJoin are strings too; the values they can take are set by the server and
         * are not fixed here.
         */
        private String isHeart;
        private String isJoin;
        /**
         * heartCount is text like joinCount, so any arithmetic on it starts with parsing the
         * string.
         */
        private String heartCount;

        public String getAddress() {
            return address;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getJoinCount() {
            return joinCount;
        }

        public String getPhone() {
            return phone;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getContent() {
            return content;
        }

        public String getIsHeart() {
            return isHeart;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public String getHeartCount() {
            return heartCount;
        }
    }
}
