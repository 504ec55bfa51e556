/*
 * Holds an address-list response: a success flag, a message and a list of addresses. Each address
 * carries both display names and ids for province, city, area and street. It also has a consignee,
 * phone, detail address, postcode, its own id and a default flag, all read-only through getters.
 */
package com.zentetor.beans;

import java.util.List;

public class QTdzcxMdole {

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

        private String provinceName;
        private String cityName;
        private String areaName;
        private String streetName;
        private String consignee;
        private String phone;
        private String address;
        private String addressId;
        /**
         * The postcode and every id are strings, so leading zeros stay exactly as given.
         */
        private String postcode;
        private String provinceId;
        private String cityId;
        private String areaId;
        private String streetId;
        /**
         * Primitive, so an address whose flag was never set reads as not default; its getter is
         * named isIsDefault.
         */
        private boolean isDefault;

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

        public String getConsignee() {
            return consignee;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressId() {
            return addressId;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getStreetId() {
            return streetId;
        }

        public boolean isIsDefault() {
            return isDefault;
        }
    }
}
