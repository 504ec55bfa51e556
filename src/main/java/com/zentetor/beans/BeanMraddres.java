/*
 * Holds only a data object, with no success flag or message, whose fields give provinceName,
 * cityName, areaName, streetName, address, consignee and phone.
 */
package com.zentetor.beans;

public class BeanMraddres {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String provinceName;
        private String cityName;
        private String areaName;
        private String streetName;
        /**
         * address is held apart from the province, city, area and street parts, and nothing here
         * joins them into one line.
         */
        private String address;
        private String consignee;
        private String phone;

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getStreetName() {
            return streetName;
        }

        public String getAddress() {
            return address;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }
    }
}
