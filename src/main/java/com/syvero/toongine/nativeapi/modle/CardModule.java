/*
 * Exposes card actions to web pages under the "card" JS module, handing each request on to another
 * module through AndroidRouter. Each bridge method receives the hosting activity, the page's data
 * string and a callback. It answers the page with a CallbackObj whose code is 0 on success and -1
 * on failure. chooseCard gets its answer from the global event bus rather than from the router, so
 * it registers its listener before opening the route.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;

import com.syvero.tlog.TLog;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

@JSMoudle(name = "card")
public class CardModule extends TNModule {

    private static final String TAG = CardModule.class.getSimpleName();

    @JSMethod(alias = "chooseCard")
    public void chooseCard(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        // A true result from prepareCheck ends the call with no callback. The null-callback check
        // below also returns early, because every later path reports through function.
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> param = ApiUtils.genParamsMap(activity, 10019, data);
            // the chosen card is delivered through the global event bus
            GlobalEventBus.register(this, 100, globalBean -> {
                String returnData = (String) globalBean.getValue().getData();
                function.onCallBack(new CallbackObj(0, "msg-default-success", returnData));
            });
            // Only a Reject is given, so a successful open sends nothing from here. The page's
            // success answer comes only from the listener above.
            AndroidRouter.open("toon", "cardProvider", "/openChooseCard", param).call(new Reject() {
                @Override
                public void call(Exception e) {
                    e.printStackTrace();
                    TLog.logI(TAG, "跨模块调用error! toon cardProvider openChooseCard");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    @JSMethod(alias = "openQrCode")
    public void openQrCode(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> param = ApiUtils.genParamsMap(data);
            // The activity goes in under "context", next to the fields parsed from the page data.
            param.put("context", activity);
            // The router's result value is ignored. On success the page always receives the fixed
            // placeholder data string, not a scan result.
            AndroidRouter.open("toon", "scanProvider", "/openQRCodeActivity", param).call(result ->
                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")), new Reject() {
                @Override
                public void call(Exception e) {
                    e.printStackTrace();
                    TLog.logI(TAG, "跨模块调用error! toon scanProvider openQRCodeActivity");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    private static final String ACTION_CARD_OPENQRCODE = "action_card_openQrCode";
    private static final String ACTION_CARD_CHOOSECARD = "action_card_chooseCard";
}
