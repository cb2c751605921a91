/*
 * Stand-in for the AMap location SDK (not served by Maven Central): the client asks Android's
 * LocationManager for GPS and network fixes and hands each on as an AMapLocation.
 */
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Requests GPS and network fixes from Android's LocationManager on the main looper at the option's
 * interval, wraps each as an AMapLocation, flags mock fixes as failures unless mocks are enabled,
 * stops after one fix in once mode, then passes it to the listener.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocation aMapLocation = new AMapLocation(location);
            if (location.isFromMockProvider() && !option.mockEnable) {
                aMapLocation.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            }
            if (option.onceLocation) {
                stopLocation();
            }
            if (listener != null) {
                listener.onLocationChanged(aMapLocation);
            }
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

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, option.interval, 0, systemListener, Looper.getMainLooper());
            }
        }
    }

    public void stopLocation() {
        manager.removeUpdates(systemListener);
    }
}
