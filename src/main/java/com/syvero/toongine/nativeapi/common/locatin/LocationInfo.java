/*
 * Holds one location. Latitude, longitude and accuracy are fixed at construction, while province,
 * city, name and address start null and are set afterwards.
 */
package com.syvero.toongine.nativeapi.common.locatin;

public class LocationInfo {
    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private String province;
    private String city;
    private String name;
    private String address;

    /**
     * Values are stored as given, with no range checks.
     */
    public LocationInfo(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
