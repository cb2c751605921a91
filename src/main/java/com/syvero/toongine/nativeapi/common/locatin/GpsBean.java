package com.syvero.toongine.nativeapi.common.locatin;

/**
 * A fix as the map module answers it in JSON.
 */
public class GpsBean {
    private double latitude;
    private double longitude;
    private float accuracy;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
