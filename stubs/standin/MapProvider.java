package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.solbeto.router.VPromise;
import com.syvero.tmstore.bean.PluginMapLocationBean;

import org.json.JSONException;
import org.json.JSONObject;

import static standin.StandInActivity.params;

/**
 * Stand-in of the map module, which this program does not hold (toon://mapProvider): the location
 * comes from Android's LocationManager (the last fix, else the next one of the best enabled
 * provider) as a GpsBean JSON {latitude, longitude, accuracy}; showing and choosing a place open the
 * stand-in screen, and a place chosen as "latitude,longitude[,name]" returns to request 10021 as a
 * PluginMapLocationBean "mapLocationBean".
 */
public class MapProvider {

    public void getLocationWithDuration(Activity activity, Integer duration, final VPromise promise) throws JSONException {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (last != null) {
            promise.resolve(gpsBean(last));
            return;
        }
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            promise.reject(new Exception("no location provider enabled"));
            return;
        }
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    promise.resolve(gpsBean(location));
                } catch (JSONException e) {
                    promise.reject(e);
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
        }, Looper.getMainLooper());
    }

    private static String gpsBean(Location location) throws JSONException {
        return new JSONObject().put("latitude", location.getLatitude()).put("longitude", location.getLongitude())
                .put("accuracy", location.getAccuracy()).toString();
    }

    public void openLocationAtMap(Activity activity, Object latitude, Object longitude, String name, String address) {
        StandInActivity.open(activity, "mapProvider", null, params("latitude", latitude, "longitude", longitude,
                "name", name, "address", address), null, null, null);
    }

    public void chooseLocationAtMap(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // no permission: nothing to propose
        }
        String proposal = last == null ? "" : last.getLatitude() + "," + last.getLongitude();
        StandInActivity.open(activity, "mapProvider", 10021, params(), "latitude,longitude[,name]", proposal,
                MapProvider::place);
    }

    private static Intent place(String typed) {
        String[] parts = typed == null ? new String[0] : typed.split(",", 3);
        if (parts.length < 2) {
            return null;
        }
        PluginMapLocationBean bean = new PluginMapLocationBean();
        try {
            bean.setLatitude(Double.parseDouble(parts[0].trim()));
            bean.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        String name = parts.length > 2 ? parts[2].trim() : typed.trim();
        bean.setContent(name);
        bean.setLocation(name);
        return new Intent().putExtra("mapLocationBean", bean);
    }
}
