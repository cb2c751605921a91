package com.syvero.launcher.provider;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.syvero.launcher.business.activity.MainActivity;
import com.syvero.tdispatcher.TaskDispatcher;

/**
 * 启动页Provider
 */
@RouterModule(scheme = "toon", host = "splash")
public class SplashProvider {

    /**
     * The splash is done: starts the main screen from it, once, on the main thread, then resolves
     * there, so the splash finishes. A repeated call for a splash that is already finishing only
     * resolves.
     */
    @RouterPath(value = "/displayCompletion")
    public void displayCompletion(final Activity activity, final VPromise promise) {
        TaskDispatcher.postMain(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                promise.resolve(null);
            }
        });
    }
}
