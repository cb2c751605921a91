/*
 * Exposes "user" JS-bridge calls that return the user info or token held in the hosting activity's
 * ExtraOpenPhxAppInfo. Both calls run the same steps: prepareCheck with an action name, return
 * when there is no callback, then read the info only if the activity implements WVProvider. A
 * missing info object or field still reports success, with an empty string as data. Any exception
 * while reading reports code -1. If the activity is not a WVProvider, the callback is never
 * invoked.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;

import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

@JSMoudle(name = "user")
public class UserModule extends TNModule {
    /**
     * Action names passed to prepareCheck, one per bridge call.
     */
    private static final String ACTION_USER_GETUSERINFO = "action_user_getUserInfo";
    private static final String ACTION_USER_GETUSERTOKEN = "action_user_getUserToken";
    /**
     * Sent as the data when the value is absent, so the page sees success with empty data rather
     * than an error.
     */
    private static final String EMPTY_STR = "";

    @JSMethod(alias = "getUserInfo")
    public void getUserInfo(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_USER_GETUSERINFO)) return;
        if (function == null) return;
        try {
            // A non-WVProvider activity falls through without any callback, so the page gets no
            // answer.
            if (activity instanceof WVProvider) {
                ExtraOpenPhxAppInfo extraOpenPhxAppInfo = ((WVProvider) activity).getExtraOpenPhxAppInfo();
                if (extraOpenPhxAppInfo == null || extraOpenPhxAppInfo.getUserInfo() == null) {
                    function.onCallBack(new CallbackObj(0, "msg-default-success", EMPTY_STR));
                } else {
                    // String.valueOf turns the user-info object into its string form; by this
                    // point it is known to be non-null.
                    function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(extraOpenPhxAppInfo.getUserInfo())));
                }
            }
        } catch (Exception e) {
            // Catches failures from the provider lookup or its getters and reports the default
            // failure triple.
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

    @JSMethod(alias = "getUserToken")
    public void getUserToken(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity, ACTION_USER_GETUSERTOKEN)) return;
        if (function == null) return;
        try {
            if (activity instanceof WVProvider) {
                ExtraOpenPhxAppInfo extraOpenPhxAppInfo = ((WVProvider) activity).getExtraOpenPhxAppInfo();
                if (extraOpenPhxAppInfo == null || extraOpenPhxAppInfo.getToken() == null) {
                    function.onCallBack(new CallbackObj(0, "msg-default-success", EMPTY_STR));
                } else {
                    function.onCallBack(new CallbackObj(0, "msg-default-success", extraOpenPhxAppInfo.getToken()));
                }
            }
        } catch (Exception e) {
            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
        }
    }

}
