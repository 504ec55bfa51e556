/*
 * Wraps only a list of DataBean entries, each with a building name, number and id as text; there
 * is no success flag or message to check.
 */
package com.zentetor.beans;

import java.util.List;

public class LDBean {

    private List<DataBean> data;

    /**
     * Returns the stored list itself, which is null when never assigned.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String buildingName;
        private String buildingNum;
        private String buildingId;

        public String getBuildingName() {
            return buildingName;
        }

        public String getBuildingNum() {
            return buildingNum;
        }

        public String getBuildingId() {
            return buildingId;
        }
    }
}
