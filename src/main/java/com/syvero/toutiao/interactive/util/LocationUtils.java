/*
 * Reads the device's last known coordinates into a LocationBean, preferring GPS and falling back
 * to the network provider. No method waits for a new fix. requestSingleUpdate is sent with the
 * shared listener, whose callbacks do nothing, and the value read is whatever the provider already
 * has cached. The result may therefore be stale or have no coordinates.
 */
package com.syvero.toutiao.interactive.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.syvero.interact.interactive.bean.LocationBean;
import com.syvero.tutils.permissions.PermissionsMgr;

public class LocationUtils {

    /**
     * Shared by both methods. Every callback is empty, so any location update delivered here is
     * discarded.
     */
    static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Without both coarse and fine location permission, returns a LocationBean with no coordinates
     * set.
     */
    @SuppressLint("MissingPermission")
    public static LocationBean getLngAndLat(Context context) {
        String[] locationPermissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        LocationBean locationBean = new LocationBean();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (PermissionsMgr.getInstance().hasAllPermissions(context, locationPermissions)) {
            //从GPS获取最新的定位信息
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    locationBean.setLatitude(location.getLatitude());
                    locationBean.setLongitude(location.getLongitude());
                } else {
                    // GPS is on but has no cached fix, so the network provider's cached fix is
                    // tried instead.
                    locationBean = getLngAndLatWithNetwork(context);
                }
            } else {
                // With GPS off, the same network steps as getLngAndLatWithNetwork run inline.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    locationBean.setLatitude(location.getLatitude());
                    locationBean.setLongitude(location.getLongitude());
                }
            }
        }

        return locationBean;
    }

    /**
     * Does no permission check of its own. The caller must already hold location permission, or
     * the platform throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public static LocationBean getLngAndLatWithNetwork(Context context) {
        LocationBean locationBean = new LocationBean();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        // Read right after the request, so it reflects an earlier fix. A null result leaves the
        // bean without coordinates.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            locationBean.setLatitude(location.getLatitude());
            locationBean.setLongitude(location.getLongitude());
        }
        return locationBean;
    }

}
