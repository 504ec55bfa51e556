/*
 * Carries a success flag, a message and a list of entries with carId, num and name, all as text.
 */
package com.zentetor.beans;

import java.util.List;

public class CarsBean {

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

        private String carId;
        /**
         * num is a string, so a stored value with leading zeros such as "007" keeps them.
         */
        private String num;
        private String name;

        public String getCarId() {
            return carId;
        }

        public String getNum() {
            return num;
        }

        public String getName() {
            return name;
        }
    }
}
