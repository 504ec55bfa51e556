/*
 * Holds a response with a success flag, a message and a list of entries, each giving a name, area,
 * destination ip and serial as strings.
 */
package com.zentetor.beans;

import java.util.List;

public class WorldBean {

    private boolean success;
    private List<DataBean> data;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        private String name;
        private String area;
        /**
         * destinationIp is plain text; nothing here checks its form.
         */
        private String destinationIp;
        private String serial;

        public String getName() {
            return name;
        }

        public String getArea() {
            return area;
        }

        public String getDestinationIp() {
            return destinationIp;
        }

        public String getSerial() {
            return serial;
        }
    }
}
