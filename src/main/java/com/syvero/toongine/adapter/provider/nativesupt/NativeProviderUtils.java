/*
 * Lets the host app call the engine's native modules through one ManageMessage shared by every
 * call. useToongineApi wraps the handler name and params in a bridge Message and passes it, with
 * the activity, an optional WebView and the callback, to that ManageMessage. addEventListener is
 * the same call with no WebView. removeEventListener works on the module key instead.
 */
package com.syvero.toongine.adapter.provider.nativesupt;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.Message;
import com.syvero.toongine.nativeapi.factory.ManageMessage;
import com.syvero.toongine.nativeapi.factory.TNModule;

/**
 * Lets the host app call the engine's native modules ("module.method") as a page would; an
 * event listener is an event method left running until it is removed.
 */
public class NativeProviderUtils {
    private static final NativeProviderUtils INSTANCE = new NativeProviderUtils();
    private final ManageMessage manageMessage = new ManageMessage();

    public static NativeProviderUtils getInstance() {
        return INSTANCE;
    }

    public void useToongineApi(Activity activity, String functionName, String params, BridgeWebView webView,
                               ICallBackFunction backfunction) {
        Message message = new Message();
        message.setHandlerName(functionName);
        message.setData(params);
        manageMessage.handler(activity, webView, message, backfunction);
    }

    public void addEventListener(Activity activity, String eventName, String para, ICallBackFunction backfunction) {
        useToongineApi(activity, eventName, para, null, backfunction);
    }

    public void removeEventListener(Activity activity, String eventName, String para, ICallBackFunction backfunction) {
        int dot = eventName.lastIndexOf('.');
        // The key is the name before its last dot, so "media.onShake" removes and releases the
        // whole "media" module, and with it any other events that module serves; para and
        // backfunction are not used.
        TNModule module = manageMessage.getRegisterHandlers().remove(eventName.substring(0, Math.max(dot, 0)));
        if (module != null) {
            module.release();
        }
    }
}
