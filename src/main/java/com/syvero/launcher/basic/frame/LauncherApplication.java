package com.syvero.launcher.basic.frame;

import android.app.Application;

import com.braberen.yctridingsdk.util.http.BaseUrl;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * The app: sets up what the code reads from the start — the application context (through which
 * the user's preferences are read), the screen sizes, the domain table and the riding SDK's server address.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TAppManager.init(this);
        ScreenUtil.init(this);
        HttpDns.init(this);
        BaseUrl.initBaseUrls(this, false);
    }
}
