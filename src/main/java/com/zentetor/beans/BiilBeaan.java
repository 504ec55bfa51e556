/*
 * Carries a success flag, a message and a list of entries with billId, billName, billTime,
 * totalMoney, lataMoney, an int stateId and an isCheck flag.
 */
package com.zentetor.beans;

import java.util.List;

public class BiilBeaan {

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
         * Public and without accessors, so any code can flip it directly; it starts false.
         */
        public boolean isCheck;
        /**
         * A primitive int, so a missing stateId reads 0.
         */
        private int stateId;
        private String totalMoney;
        private String lataMoney;
        private String billId;
        private String billName;
        private String billTime;

        public String getBillTime() {
            return billTime;
        }

        public int getStateId() {
            return stateId;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getLataMoney() {
            return lataMoney;
        }

        public String getBillId() {
            return billId;
        }

        public String getBillName() {
            return billName;
        }
    }
}
