/*
 * Holds a success flag, a message and a list of DataBean entries, each with an int status and card
 * id and number text.
 */
package com.zentetor.beans;

import java.util.List;

public class MyCardsBean {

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

        private int status;
        private String cardId;
        private String cardNum;

        public int getStatus() {
            return status;
        }

        /**
         * The only setter in this file, so status can change after the object is built while
         * cardId and cardNum cannot.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCardNum() {
            return cardNum;
        }
    }
}
