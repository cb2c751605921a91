package com.syvero.launcher.basic.frame;

import android.app.Application;

import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * The app: sets up what the code reads from the start — the application context (through which
 * the user's preferences are read), the screen sizes and the domain table.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TAppManager.init(this);
        ScreenUtil.init(this);
        HttpDns.init(this);
    }
}
