/*
 * Lets JavaScript open a reader screen owned by another module and receive that screen's result.
 * openFrame subscribes to GlobalEventBus event 21000 before routing to "/openVcardReader" on
 * "TcreaderProvider". The event's data is sent back as a success, while a routing error replies
 * with a failure.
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

@JSMoudle(name = "frame")
public class FrameModule extends TNModule {
    public static final String ACTION_FRAME_OPEN_FRAME = "ACTION_FRAME_OPEN_FRAME";
    private static final String TAG = FrameModule.class.getSimpleName();


    @JSMethod(alias = "openFrame")
    public void openFrame(Activity activity, String dataFromJS, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity) || function == null) {
            return;
        }
        // The listener is registered before the route opens so that a result posted by the opened
        // screen can be caught. The event data is cast to String, and the same code 21000 is
        // passed to genParamsMap below.
        GlobalEventBus.register(this, 21000, globalBean ->
                function.onCallBack(new CallbackObj(0, "msg-default-success", (String) globalBean.getValue().getData())));
        HashMap<String, Object> enterDataFromJS = ApiUtils.genParamsMap(activity, 21000, dataFromJS);
        AndroidRouter.open("toon", "TcreaderProvider", "/openVcardReader", enterDataFromJS).call(new Reject() {
            @Override
            public void call(Exception e) {
                e.printStackTrace();
                TLog.logI(TAG, "跨模块调用error! toon frameProvider openFrameByFeedId");
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        });
    }
}
