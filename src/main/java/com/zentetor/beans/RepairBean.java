/*
 * Holds a repair-list response: a success flag, a message and a list of repair orders. Each order
 * has a numeric state id, state name, type, cost, start time, content and attached images.
 */
package com.zentetor.beans;

import java.util.List;

public class RepairBean {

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
         * stateId is an int here, so an unset value reads as 0 and can be compared numerically
         * without parsing.
         */
        private int stateId;
        private String repairWorkId;
        private String typeName;
        /**
         * cost and starttime stay strings; nothing here parses them.
         */
        private String cost;
        private String stateName;
        private String starttime;
        private String repairContent;
        private List<ImgListBean> imgList;

        public int getStateId() {
            return stateId;
        }

        public String getRepairWorkId() {
            return repairWorkId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getCost() {
            return cost;
        }

        public String getStateName() {
            return stateName;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getRepairContent() {
            return repairContent;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        /**
         * Wraps a single image address.
         */
        public static class ImgListBean {

            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
