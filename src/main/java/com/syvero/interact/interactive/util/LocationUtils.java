/*
 * Returns the device's last known position as a LocationBean, preferring GPS and falling back to
 * the network provider. The coordinates always come from getLastKnownLocation at the time of the
 * call. The single update requested from the network provider goes to a shared static listener
 * whose callbacks are empty, so that update does not feed the value returned.
 */
package com.syvero.interact.interactive.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.syvero.interact.interactive.bean.LocationBean;
import com.syvero.tutils.permissions.PermissionsMgr;

public class LocationUtils {

    @SuppressLint("MissingPermission")
    public static LocationBean getLngAndLat(Context context) {
        // Both coarse and fine location must be granted. Otherwise a new LocationBean is returned
        // with no coordinates set.
        String[] ACCESS_PERMISSIONS = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};
        LocationBean locationBean = new LocationBean();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (PermissionsMgr.getInstance().hasAllPermissions(context, ACCESS_PERMISSIONS)) {
            // With GPS enabled and a cached GPS fix, that fix is used. A null cached fix hands
            // over to getLngAndLatWithNetwork instead.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    locationBean.setLatitude(location.getLatitude());
                    locationBean.setLongitude(location.getLongitude());
                } else {
                    locationBean = getLngAndLatWithNetwork(context);
                }
            } else {//GPS未开启时从网络获取位置
                // A null Looper delivers the requested update on the calling thread's looper. The
                // location read on the next line is the cached network fix, and it can be null,
                // leaving the bean empty.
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
     * Performs no permission check of its own; getLngAndLat calls it only after its check. Without
     * a cached network fix the returned bean has no coordinates.
     */
    @SuppressLint("MissingPermission")
    public static LocationBean getLngAndLatWithNetwork(Context context) {
        LocationBean locationBean = new LocationBean();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            locationBean.setLatitude(location.getLatitude());
            locationBean.setLongitude(location.getLongitude());
        }
        return locationBean;
    }

    /**
     * One static instance is shared by every single-update request in this class; all its
     * callbacks do nothing.
     */
    static LocationListener locationListener = new LocationListener() {

        // Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {

        }
    };
}
