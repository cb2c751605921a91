package com.syvero.toongine.nativeapi;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.permissions.PermissionResult;

import java.util.HashMap;
import java.util.Map;

/** A page host for the module tests: web app "app1", opened with the info the test sets. */
public class HostActivity extends Activity implements WVProvider, ToongineProvider {
    public static final ExtraOpenPhxAppInfo EXTRA = new ExtraOpenPhxAppInfo();

    @Override
    public ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo() {
        return EXTRA;
    }

    @Override
    public OpenPhxAppInfo getOpenAppInfo() {
        OpenPhxAppInfo info = new OpenPhxAppInfo();
        info.setAppId("app1");
        return info;
    }

    @Override
    public Map<String, Object> getUserInfo() {
        return new HashMap<>();
    }

    @Override
    public void registPermission(PermissionResult permissionResult) {
        permissionResult.permissionResult(1);
    }
}
