/*
 * Carries a success flag, a message and a list of entries pairing a dimensionId and dimensionName
 * with a float sorceVal.
 */
package com.zentetor.beans;

import java.util.List;

public class BaseXJ {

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

        private String dimensionId;
        private float sorceVal;
        private String dimensionName;

        public String getDimensionId() {
            return dimensionId;
        }

        public float getSorceVal() {
            return sorceVal;
        }

        /**
         * The only setter in this file, so sorceVal can be changed after the entry is filled, for
         * example from 0.0 to 4.5.
         */
        public void setSorceVal(float sorceVal) {
            this.sorceVal = sorceVal;
        }

        public String getDimensionName() {
            return dimensionName;
        }
    }
}
