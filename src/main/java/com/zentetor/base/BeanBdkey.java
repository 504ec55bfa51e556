/*
 * Holds a parsed location lookup reply: a status string, and a result with a formatted address and
 * a latitude and longitude pair. Only getters are defined, so the fields are set by
 * deserialization, not by code.
 */
package com.zentetor.base;

public class BeanBdkey {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String formatted_address;
        private LocationBean location;

        public String getFormatted_address() {
            return formatted_address;
        }

        public LocationBean getLocation() {
            return location;
        }

        /**
         * lat and lng are primitive doubles, so they read as 0.0 rather than null when not set.
         */
        public static class LocationBean {

            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
