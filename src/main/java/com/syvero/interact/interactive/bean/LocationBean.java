/*
 * Latitude and longitude holder. It has setters only, so it is written here and never read here.
 */
package com.syvero.interact.interactive.bean;

public class LocationBean {
    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
