/*
 * Exposes two JS-bridge calls under the "trends" module that open native trends pages through
 * AndroidRouter and answer the page's callback later through GlobalEventBus. Each call registers a
 * listener on an event id before routing: 102 for the detail page and 500 for the editor. Each
 * also builds its parameter map with a request code, 10030 or 10031. In ToonResultManager, request
 * code 10030 is posted back as event 102 and 10031 as event 500, which delivers the success
 * result; a rejected route reports code -1 right away.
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
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

@JSMoudle(name = "trends")
public class TrendsModule extends TNModule {
    private static final String TAG = TrendsModule.class.getSimpleName();

    @JSMethod(alias = "openDetail")
    public void openDetail(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        // A true result from prepareCheck ends the call before any listener is registered or any
        // page is opened.
        if (prepareCheck(activity)) return;
        // Without a callback nothing is registered or routed, because there would be no one to
        // deliver the result to.
        if (function != null) {
            // The listener is registered before the page opens so that it already exists when
            // event 102 is posted. Event 102 is also posted for scan results (request codes 1001
            // and 2000), so whichever of these arrives reaches this listener.
            GlobalEventBus.register(this, 102, new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {
                    // The payload is cast to String, so every poster of event 102 must put a
                    // String in the Value data; ToonResultManager posts the extras as JSON text.
                    String responseData = (String) globalBean.getValue().getData();
                    function.onCallBack(new CallbackObj(0, "msg-default-success", responseData));
                }
            });
        } else {
            return;
        }
        HashMap<String, Object> paramMap = ApiUtils.genParamsMap(activity, 10030, params);
        // On rejection the callback gets -1 at once. The listener registered above is not removed
        // here.
        AndroidRouter.open("toon", "trendsProvider", "/openRichDetailActivity", paramMap).call(new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logI(TAG, "跨模块调用error! toon trendsProvider openRichDetailActivity");
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        });
    }

    @JSMethod(alias = "openEditor")
    public void openEditor(Activity activity, String params, BridgeWebView webView, final ICallBackFunction function) {
        if (prepareCheck(activity)) return;
        // Unlike openDetail, the callback check comes before the parameter map is built, so no
        // work is done when there is nothing to answer.
        if (function == null) return;
        HashMap<String, Object> paramMap = ApiUtils.genParamsMap(activity, 10031, params);
        // Event 500 is posted by ToonResultManager for request code 10031 with the raw "result"
        // string, which matches the String cast below.
        GlobalEventBus.register(this, 500, new ICallback<GlobalBean>() {
            @Override
            public void call(GlobalBean globalBean) {
                String responseData = (String) globalBean.getValue().getData();
                function.onCallBack(new CallbackObj(0, "msg-default-success", responseData));
            }
        });
        AndroidRouter.open("toon", "trendsProvider", "/openRichEditActivity", paramMap).call(new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logI(TAG, "跨模块调用error! toon trendsProvider openRichEditActivity");
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        });
    }

}
