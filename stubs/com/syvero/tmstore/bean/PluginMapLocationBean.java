package com.syvero.tmstore.bean;

import java.io.Serializable;

/**
 * Stand-in of the map module's chosen place (the map module is not part of this program): what
 * the map picker returns as "mapLocationBean" to request 10021.
 */
public class PluginMapLocationBean implements Serializable {
    private double latitude;
    private double longitude;
    private String city;
    private String location;
    private String content;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
