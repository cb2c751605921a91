/* Stand-in for the AMap location SDK (not served by Maven Central): hands on to Android's LocationManager. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
