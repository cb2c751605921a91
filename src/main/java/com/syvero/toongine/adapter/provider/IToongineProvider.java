package com.syvero.toongine.adapter.provider;

import android.app.Activity;

import com.solbeto.router.VPromise;

/**
 * The engine's routes. openWebApp opens a web app; its default does nothing.
 */
public interface IToongineProvider {
    default void openWebApp(VPromise promise, Activity activity, String appUrl, String appInfo, String appId,
                            String appParams, String userInfo, String token, String publishKeyUrl, String publicKey) {
    }
}
