package com.braberen.yctridingsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import org.json.JSONObject;

/**
 * 定位工具: the device's last known location, when the location permission is granted.
 */
public class LocationUtils {

    private static LocationUtils sInstance;
    private final Context mContext;

    private LocationUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static LocationUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationUtils(context);
        }
        return sInstance;
    }

    /**
     * The newest last known location of any provider, or null.
     */
    public Location showLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    /**
     * {"latitude":..,"longitude":..} of the last known location, or "" without one.
     */
    public String getLocationJsonStr() {
        Location location = showLocation();
        if (location == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
