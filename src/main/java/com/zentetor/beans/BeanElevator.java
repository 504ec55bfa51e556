/*
 * Carries a success flag, a message and a list of entries with buildingNum, unitNum, elevatorName,
 * floor, floors, elevatorId and numberId, all as text.
 */
package com.zentetor.beans;

import java.util.List;

public class BeanElevator {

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

        private String buildingNum;
        private String unitNum;
        private String elevatorName;
        private String floor;
        /**
         * floors is separate from floor and is the only field in this file with a setter, so it
         * can be rewritten after filling.
         */
        private String floors;
        private String elevatorId;
        private String numberId;

        public String getBuildingNum() {
            return buildingNum;
        }

        public String getUnitNum() {
            return unitNum;
        }

        public String getElevatorName() {
            return elevatorName;
        }

        public String getFloor() {
            return floor;
        }

        public String getFloors() {
            return floors;
        }

        /**
         * Replaces the stored floors text outright; nothing here ties the new value to floor.
         */
        public void setFloors(String floors) {
            this.floors = floors;
        }

        public String getElevatorId() {
            return elevatorId;
        }

        public String getNumberId() {
            return numberId;
        }
    }
}
