/*
 * Holds an int code and a data object with a repairmanName and repairmanPhone pair; code defaults
 * to 0 and data to null until filled.
 */
package com.zentetor.beans;

public class BaseJzxq {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String repairmanName;
        private String repairmanPhone;

        public String getRepairmanName() {
            return repairmanName;
        }

        public String getRepairmanPhone() {
            return repairmanPhone;
        }
    }
}
