/*
 * Hosts a ToongineView as the whole content of the activity and feeds it the open info carried in
 * the launching Intent. It also serves as the view's WVProvider and ToongineProvider, answering
 * with that open info and the user info it holds. Back presses, activity results, permission
 * results and destruction are forwarded to the view and its helpers.
 */
package com.syvero.toongine.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.view.ToongineView;
import com.syvero.toongine.adapter.view.lister.TitleChangeListener;
import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.common.utils.permissions.PermissionResult;
import com.syvero.toongine.nativeapi.router.resultmanager.ToonResultManager;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.tutils.permissions.PermissionsMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one web app: a ToongineView loading the URL it was opened with, its page title as the
 * activity's title.
 */
public class ToongineActivity extends AppCompatActivity implements WVProvider, ToongineProvider {
    private static final String EXTRA_OPEN_INFO = "EXTRA_OPEN_INFO";

    private ToongineView toongineView;
    private ExtraOpenPhxAppInfo extraOpenPhxAppInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The info sits in a Bundle extra and, inside that Bundle, as a Serializable under the
        // same key; a missing Bundle leaves the info null.
        Bundle bundle = getIntent().getBundleExtra(EXTRA_OPEN_INFO);
        extraOpenPhxAppInfo = bundle == null ? null : (ExtraOpenPhxAppInfo) bundle.getSerializable(EXTRA_OPEN_INFO);
        toongineView = new ToongineView(this);
        setContentView(toongineView);
        toongineView.setTitleChangeListener(new TitleChangeListener() {
            @Override
            public void isShowTitle(boolean show) {
                // The action bar is null when the theme has none, and then show and hide requests
                // are ignored.
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    if (show) {
                        actionBar.show();
                    } else {
                        actionBar.hide();
                    }
                }
            }

            @Override
            public void onTitleChange(String title) {
                setTitle(title);
            }
        });
        ManifestBo manifestBo = new ManifestBo();
        // Without open info, the manifest carries no open URL and is loaded as created.
        if (extraOpenPhxAppInfo != null) {
            manifestBo.setOpenUrl(extraOpenPhxAppInfo.getUrl());
            manifestBo.setExtraOpenPhxAppInfo(extraOpenPhxAppInfo);
        }
        toongineView.loadManifest(this, manifestBo);
    }

    public ToongineView getToongineView() {
        return toongineView;
    }

    @Override
    public ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo() {
        return extraOpenPhxAppInfo;
    }

    @Override
    public OpenPhxAppInfo getOpenAppInfo() {
        return extraOpenPhxAppInfo == null ? null : extraOpenPhxAppInfo.getOpenPhxAppInfo();
    }

    /**
     * The user info the app was opened with (JSON), as a map: "cookies" and "headers" go with
     * each page load.
     */
    @Override
    public Map<String, Object> getUserInfo() {
        Object userInfo = extraOpenPhxAppInfo == null ? null : extraOpenPhxAppInfo.getUserInfo();
        // The user info object is turned into text with String.valueOf and parsed by genParamsMap;
        // with no info, an empty map is returned instead of null.
        return userInfo == null ? new HashMap<>() : ApiUtils.genParamsMap(String.valueOf(userInfo));
    }

    /**
     * A module asks whether it may use a permission the user has just granted: the page may.
     */
    @Override
    public void registPermission(PermissionResult permissionResult) {
        permissionResult.permissionResult(1);
    }

    /**
     * Results of the screens the page's modules opened go back to the modules as events.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The framework's own handling runs before the page's modules get the result.
        ToonResultManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The app-wide PermissionsMgr is notified before the view, so its listeners see the change
        // first.
        PermissionsMgr.getInstance().notifyPermissionsChange(permissions, grantResults);
        toongineView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The view gets the first chance at Back; the activity only goes back when the view does
        // not consume it.
        if (!toongineView.interceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is torn down before the activity's own teardown.
        toongineView.destroy();
        super.onDestroy();
    }
}
