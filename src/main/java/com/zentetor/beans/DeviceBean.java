/*
 * Nests three levels: the outer object holds a success flag, a message and one DataBean, which
 * holds a list of Rows, one per device. Each Rows carries text for name, type, number, address,
 * MAC and id, plus four int fields. Every field is private and reachable through a getter only.
 */
package com.zentetor.beans;

import java.util.List;

public class DeviceBean {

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

        private List<Rows> rows;

        /**
         * Null when never assigned, so a caller walking to the rows must check both getData() and
         * getRows() for null.
         */
        public List<Rows> getRows() {
            return rows;
        }

        /**
         * The int fields alarmSwitch, lowVoltage, status and alarm_Status default to 0 when never
         * assigned, so a stored 0 can't be told apart from a value that was never set.
         */
        public static class Rows {

            private int alarmSwitch;
            private String type;
            private String linkedNum;
            private String number;
            private String address;
            private String name;
            private int lowVoltage;
            private String deviceMac;
            private String gid;
            private int status;
            private int alarm_Status;

            public int getAlarmSwitch() {
                return alarmSwitch;
            }

            public String getType() {
                return type;
            }

            public String getLinkedNum() {
                return linkedNum;
            }

            public String getNumber() {
                return number;
            }

            public String getAddress() {
                return address;
            }

            public String getName() {
                return name;
            }

            public int getLowVoltage() {
                return lowVoltage;
            }

            public String getDeviceMac() {
                return deviceMac;
            }

            public String getGid() {
                return gid;
            }

            public int getStatus() {
                return status;
            }

            public int getAlarm_Status() {
                return alarm_Status;
            }
        }
    }
}
