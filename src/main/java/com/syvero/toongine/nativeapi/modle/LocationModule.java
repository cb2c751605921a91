/*
 * Exposes location calls to JavaScript through the bridge: showing a given place on a map screen,
 * letting the user pick a place, a one-shot fix through the "mapProvider" route, and a continuous
 * stream of fixes from an AMap client. Each public call checks its action with prepareCheck and
 * checks the three-entry permission set through PermissionsMgr. If any permission is missing it
 * requests them first, and a denial answers -1. Coordinates become a LocationInfo, which the
 * Android Geocoder fills with province, city, name and address. getObjFromLocationInfo then
 * serializes it to JSON for the callback. The only mutable state is mLocationClient, which holds
 * the streaming client; each new subscription replaces it and release stops it.
 */
package com.syvero.toongine.nativeapi.modle;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syvero.adapter.R;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.toongine.common.utils.permissions.PermissionResult;
import com.syvero.tutils.permissions.PermissionsMgr;
import com.syvero.toongine.common.utils.permissions.PermissionsResultAction;
import com.syvero.toongine.nativeapi.common.locatin.GpsBean;
import com.syvero.toongine.nativeapi.common.locatin.LocationInfo;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.nativeapi.router.business.MapModuleRouter;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.ToastUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "location")
public class LocationModule extends TNModule {
    /**
     * These action keys are passed to prepareCheck by the bridge calls below.
     */
    private static final String TAG = LocationModule.class.getSimpleName();
    private static final String ACTION_LOCATION_OPENLOCATION = "action_location_openLocation";
    private static final String ACTION_LOCATION_CHOOSELOCATION = "action_location_chooseLocation";
    private static final String ACTION_LOCATION_GETLOCATION = "action_location_getLocation";

    /**
     * hasAllPermissions must succeed for every entry before the location work runs directly. The
     * same array is passed when requesting permissions and when clearing pending requests.
     */
    private static String[] permission = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };


    @JSMethod(alias = "openLocation")
    public void openLocation(final Activity activity, final String params, BridgeWebView withWebView,
                             final ICallBackFunction function) {

        if (prepareCheck(activity, ACTION_LOCATION_OPENLOCATION)) return;
        if (function == null) return;

        // When any permission is missing, the map opens only from onGranted. Otherwise it opens at
        // once through the identical else branch.
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permissions) {
                    // params must be non-null. An empty string skips the map and sends no
                    // callback.
                    if (!params.isEmpty()) {

                        // The page's params string, converted to a map, is forwarded unchanged to
                        // the map router.
                        HashMap<String, Object> enterParams = FileHelper.toHashMap(params);

                        MapModuleRouter mapModuleRouter = new MapModuleRouter();
                        mapModuleRouter.openLocationAtMap(activity, enterParams);
                    }
                }
                @Override
                public void onDenied(List<String> permissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            if (!params.isEmpty()) {

                HashMap<String, Object> enterParams = FileHelper.toHashMap(params);

                MapModuleRouter mapModuleRouter = new MapModuleRouter();
                mapModuleRouter.openLocationAtMap(activity, enterParams);
            }
        }
    }

    @JSMethod(alias = "chooseLocation")
    public void chooseLocation(final Activity activity, String params, BridgeWebView withWebView,
                             final ICallBackFunction function) {

        if (prepareCheck(activity, ACTION_LOCATION_CHOOSELOCATION)) return;
        if (function == null) return;


        // This uses the same grant-or-run pattern as openLocation, but both paths lead to
        // chooseLocationAtMap.
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permissions) {
                    chooseLocationAtMap(activity, function);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            chooseLocationAtMap(activity, function);
        }
    }


    /**
     * The listener for event 105 is registered before the picker opens, so a picked result
     * published on the bus reaches this callback. String.valueOf turns null event data into the
     * text "null" instead of throwing.
     */
    private void chooseLocationAtMap(Activity activity, ICallBackFunction function) {
        GlobalEventBus.register(this, 105, (GlobalBean globalBean) -> {
            Object responseData = globalBean.getValue().getData();
            function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(responseData)));
        });

        MapModuleRouter mapModuleRouter = new MapModuleRouter();
        mapModuleRouter.chooseLocationAtMap(activity);
    }


    @JSMethod(alias = "getLocation")
    public void getLocation(final Activity activity, String params, BridgeWebView withWebView,
                            final ICallBackFunction function) {

        // Unlike the other calls, the callback check comes before prepareCheck here.
        if (function == null) return;
        if (prepareCheck(activity, ACTION_LOCATION_GETLOCATION))
            return;
        if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permission)) {
            PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permission, new PermissionsResultAction() {
                @Override
                public void onGranted(List<String> permissions) {
                    // After the grant, the fix is fetched only if the activity implements
                    // ToongineProvider. Its second permission result then decides: flag 1 fetches
                    // the location, and any other flag drops the pending requests for this
                    // permission set.
                    if (activity instanceof ToongineProvider) {
                        ((ToongineProvider) activity).registPermission(new PermissionResult() {
                            @Override
                            public void permissionResult(int flag) {
                                if (flag == 1){
                                    getLocation(activity, function);
                                }else{
                                    PermissionsMgr.getInstance().clearPendingRequests(permission);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        } else {
            getLocation(activity, function);
        }
    }

    /**
     * A one-shot fix is taken through the map module's route with duration 0. The result must be a
     * JSON string that parses into a GpsBean. A non-string value, or one that parses to null,
     * produces no callback.
     */
    private void getLocation(Activity activity, final ICallBackFunction function) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("duration", 0);

        AndroidRouter.open("toon", "mapProvider", "/getLocationWithDuration", map)
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object value) {
                        if (value instanceof String) {
                            GpsBean gpsBean = JsonConversionUtil.fromJson(value.toString(), GpsBean.class);
                            if (gpsBean != null) {
                                // The raw coordinates are reverse-geocoded before they are sent,
                                // so the page also receives place names.
                                LocationInfo location = getLocationInfo(activity, gpsBean.getLatitude(), gpsBean.getLongitude(), gpsBean.getAccuracy());
                                function.onCallBack(getObjFromLocationInfo(location));
                            }
                        }
                    }
                });
    }

    /**
     * A null locationInfo maps to the -1 failure object. Otherwise every field is written into
     * JSON. Android's JSONObject.put drops a key whose value is null, so a geocoder miss leaves
     * out province, city, name and address. For example, lat 39.9, lon 116.4 and accuracy 15 give
     * {"longitude":116.4,"latitude":39.9,"accuracy":15.0}.
     */
    private CallbackObj getObjFromLocationInfo(LocationInfo locationInfo) {

        CallbackObj obj = null;

        if (locationInfo != null) {
            JSONObject jsonObject = new JSONObject();

            double longitude = locationInfo.getLongitude();
            double latitude = locationInfo.getLatitude();
            double accuracy = locationInfo.getAccuracy();
            String province = locationInfo.getProvince();
            String city = locationInfo.getCity();
            String name = locationInfo.getName();
            String address = locationInfo.getAddress();

            try {
                jsonObject.put("longitude", longitude);
                jsonObject.put("latitude", latitude);
                jsonObject.put("accuracy", accuracy);
                jsonObject.put("province", province);
                jsonObject.put("city", city);
                jsonObject.put("name", name);
                jsonObject.put("address", address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            obj = new CallbackObj(0, "msg-default-success", jsonObject.toString());
        } else {
            obj = new CallbackObj(-1, "msg-default-failure", "data-default-failure");
        }
        return obj;
    }

    /**
     * This reads the last known fix, trying GPS first and then the network provider, and
     * reverse-geocodes it. It returns null when there is no LocationManager or neither provider
     * has a fix, or, after a toast, when location permission is refused.
     */
    private LocationInfo getLocationInfo(Context activity) {

        LocationInfo locationInfo = null;

        LocationManager locManger = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // Because of the &&, the toast appears only when both fine and coarse permission are
        // refused; either one is enough to continue.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.makeText(activity, activity.getString(R.string.toongine_no_location_permmession), Toast.LENGTH_LONG).show();
        } else {
            if (locManger != null) {
                Location loc = locManger.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc == null) {
                    loc = locManger.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (loc == null) {
                        return locationInfo;
                    }
                }
                locationInfo = getLocationInfo(activity, loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
            }
        }
        return locationInfo;
    }

    /**
     * A LocationInfo with the coordinates is always returned. The address fields are filled only
     * when the geocoder finds a match, and an IOException leaves them unset.
     */
    private LocationInfo getLocationInfo(Context activity, double latitude, double longitude, float accuracy) {
        LocationInfo locationInfo = new LocationInfo(latitude, longitude, accuracy);
        try {
            Geocoder gcd;
            // Locale.Category needs API 24 (N), so older devices use the plain default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                gcd = new Geocoder(activity, Locale.getDefault(Locale.Category.DISPLAY));
            } else {
                gcd = new Geocoder(activity, Locale.getDefault());
            }
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                // Only the first of at most one result is used. The feature name goes into address
                // and the sub-locality into name.
                locationInfo.setProvince(addresses.get(0).getAdminArea());
                locationInfo.setCity(addresses.get(0).getLocality());
                locationInfo.setAddress(addresses.get(0).getFeatureName());
                locationInfo.setName(addresses.get(0).getSubLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return locationInfo;
    }

    /**
     * This client serves the continuous stream started by onLocationChange. Only the most recent
     * one is kept, so that release can stop it.
     */
    private AMapLocationClient mLocationClient;

    @JSMethod(alias = "onLocationChange", type = "event")
    public void onLocationChange(final Activity activity, String params, BridgeWebView withWebView,
                                 final ICallBackFunction function) {

        if (prepareCheck(activity, ACTION_LOCATION_OPENLOCATION)) return;
        if (function == null) return;

        // Activities that do not implement WVProvider are ignored, and no callback is sent.
        if (!(activity instanceof WVProvider)) return;

        AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Only fixes with error code 0 reach the page. Each such fix calls the same
                // callback again, so the page keeps receiving updates until the client is stopped.
                if (null != amapLocation) {

                    int errorCode = amapLocation.getErrorCode();
                    //定位成功
                    if (0 == errorCode) {
                        LocationInfo location = getLocationInfo(activity, amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAccuracy());
                        function.onCallBack(getObjFromLocationInfo(location));
                    }
                }
            }
        };
        // false selects continuous mode, so the client is stored in mLocationClient.
        getLocation(activity, mAMapLocationListener, false);
    }

    /**
     * synchronized keeps concurrent calls from interleaving the stop-and-replace of
     * mLocationClient. The option setup takes high-accuracy mode with addresses, active Wi-Fi
     * scans, mock locations allowed, and a 2000 ms interval between continuous fixes.
     */
    private synchronized void getLocation(Context activity,
                                          AMapLocationListener mAMapLocationListener,
                                          boolean ifOnce) {
        Log.e("TAG", "正在执行获取getLocation方法");
        // 定位参数配置
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Once mode asks the client for its most recent, most accurate fix rather than the first
        // fix it gets.
        if (ifOnce) {
            // 一次定位
            mLocationOption.setOnceLocation(true);
            if (mLocationOption.isOnceLocation()) {
                // 获取最近一次最精确的定位结果
                mLocationOption.setOnceLocationLatest(true);
            }
        }

        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(true);
        mLocationOption.setInterval(2000);

        //  声明client对象
        AMapLocationClient client;
        // Once-mode clients are not stored, so release does not reach them.
        if (ifOnce){
            client = new AMapLocationClient(activity);
        }else {
            // The previous streaming client is stopped before a new one replaces it, so earlier
            // listeners stop getting fixes.
            if (mLocationClient != null){
                mLocationClient.stopLocation();
            }
            client = new AMapLocationClient(activity);
            mLocationClient = client;
        }
        // 初始化定位参数
        client.setLocationOption(mLocationOption);
        // 设置定位监听
        client.setLocationListener(mAMapLocationListener);
        // 启动定位
        client.startLocation();
    }

    @Override
    public void release() {
        // After the base release, the streaming client is stopped if one was started.
        super.release();
        if(mLocationClient != null){
            mLocationClient.stopLocation();
        }
    }
}
