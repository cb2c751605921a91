/*
 * Plain Serializable holder for one map location's coordinates and text fields, with getters and
 * setters only.
 */
package com.syvero.tmstore.bean;

import java.io.Serializable;

/**
 * A place picked on the map: coordinates, city, address (location) and name (content).
 */
public class PluginMapLocationBean implements Serializable {
    /**
     * Latitude and longitude stay 0.0 until set, so an unset bean cannot be told apart from the
     * point at 0,0.
     */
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
