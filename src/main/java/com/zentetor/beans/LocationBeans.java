/*
 * Mutable holder of a latitude, longitude and address. The coordinates are boxed Double, so they
 * are null when unset rather than 0.
 */
package com.zentetor.beans;

public class LocationBeans {

    /**
     * The capitalised field names do not affect bean property names, which come from getLatitude
     * and getLongitude.
     */
    private Double Latitude;
    private Double Longitude;
    private String address;

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
