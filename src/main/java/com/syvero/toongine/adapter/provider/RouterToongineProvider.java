/*
 * Forwards the router's openWebApp call to ToongineProvider.openapp, passing the activity, URL,
 * app info, params, user info and token, with an empty string as base info.
 */
package com.syvero.toongine.adapter.provider;

import android.app.Activity;

import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;

public class RouterToongineProvider implements IToongineProvider, IRouter {

    @Override
    public void openWebApp(VPromise promise, final Activity activity, String appUrl, String appInfo, String appId, String appParams, String userInfo, String token, String publishKeyUrl, String publicKey) {
        ToongineProvider.openapp(activity, appUrl, "", appInfo, appParams, userInfo, token);
    }
}
