/*
 * Wraps only a list of DataBean entries, each pairing a unit name with a unit id, and has no
 * success flag or message.
 */
package com.zentetor.beans;

import java.util.List;

public class DYBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String unitName;
        private String unitId;

        public String getUnitName() {
            return unitName;
        }

        public String getUnitId() {
            return unitId;
        }
    }
}
