/*
 * Answers the engine's provider interfaces with fixed values. EXTRA is a single static object that
 * tests fill with user info and a token. getOpenAppInfo builds a new info object with app id
 * "app1" on each call, getUserInfo returns an empty map, and a permission request is answered with
 * 1 at once.
 */
package com.syvero.toongine.nativeapi;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.permissions.PermissionResult;
import com.syvero.toongine.nativeapi.router.resultmanager.ToonResultManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A page host for the module tests, as ToongineActivity hosts pages: web app "app1", opened with
 * the info the test sets; activity results go to ToonResultManager.
 */
public class HostActivity extends Activity implements WVProvider, ToongineProvider {
    /**
     * Tests set user info and token on this shared object before calling a module, and later calls
     * see what they set.
     */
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
        // Calls back synchronously, before registPermission returns, and without any prompt.
        permissionResult.permissionResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is handed on, so a module waiting on startActivityForResult gets the answer
        // that answerStandIn feeds back.
        ToonResultManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
