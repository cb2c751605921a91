/*
 * Exposes four JavaScript-bridge calls under the "group" module, each of which hands the page's
 * request to a screen in another module. Every call runs the same sequence: return silently when
 * prepareCheck(activity) is true or there is no callback, turn the params string into a map,
 * adjust keys for the target, then open a "toon" route through AndroidRouter. The callback gets
 * code 0 when the router resolves and -1 when it rejects, and the rejection is also logged. The
 * class keeps no state beyond TAG.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;

import com.syvero.tlog.TLog;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

@JSMoudle(name = "group")
public class GroupModule extends TNModule {

    private static final String TAG = GroupModule.class.getSimpleName();

    @JSMethod(alias = "create")
    public void create(Activity activity, String params, final BridgeWebView withWebView,
                            final ICallBackFunction function) {

        // Both early returns happen before any routing, so in these cases the page never gets a
        // callback.
        if (prepareCheck(activity)) return;
        if (function == null) return;

        // The target expects the feed under "createFeedId", so the value moves to that key. For
        // example {"cardFeedId":"c_1"} becomes {"createFeedId":"c_1"}. If "cardFeedId" is absent,
        // "createFeedId" is stored with a null value, which HashMap allows.
        HashMap<String, Object> paramMap = ApiUtils.genParamsMap(activity, 10024, params);
        paramMap.put("createFeedId", paramMap.get("cardFeedId"));
        paramMap.remove("cardFeedId");

        AndroidRouter.open(
                "toon",
                "forumProvider",
                "/openCreateForumActivityFromH5",
                paramMap)
                // Success is sent once the route has opened, not when the opened screen finishes.
                .call(result -> function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")),
                        new Reject() {
                    @Override
                    public void call(Exception e) {
                        // The page is told of the failure first, and only then is the route
                        // logged.
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                        TLog.logI("mwap", "跨模块调用error，路径为：scheme==toon==host==forumProvider==path==/openCreateForumActivityFromH5");
                    }
                });
    }

    @JSMethod(alias = "setGroup")
    public void setGroup(Activity activity, String params, final BridgeWebView withWebView,
                             final ICallBackFunction function) {

        if (prepareCheck(activity)) return;
        if (function == null) return;

        // This works like create, with its own code number for genParamsMap and no keys renamed.
        HashMap<String, Object> paramMap = ApiUtils.genParamsMap(activity, 10026, params);

        AndroidRouter.open(
                "toon",
                "forumProvider",
                "/openGroupSettingForH5",
                paramMap)
                .call(result -> function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")),
                        new Reject() {
                    @Override
                    public void call(Exception e) {
                        TLog.logI(TAG, "跨模块调用error! toon forumProvider openGroupSettingForH5");
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                });
    }

    @JSMethod(alias = "openQrCode")
    public void openQrCode(Activity activity, String params, final BridgeWebView withWebView,
                             final ICallBackFunction function) {

        if (prepareCheck(activity)) return;
        if (function == null) return;

        // This overload of genParamsMap takes no activity, so the activity is put into the map by
        // hand on the next line.
        HashMap<String, Object> paramMap = ApiUtils.genParamsMap(params);
        paramMap.put("context", activity);
        // "feedId" comes from "cardNo" whenever that key is present, even if its value is null,
        // and from "groupNo" otherwise. {"cardNo":"c1","groupNo":"g9"} gives "c1";
        // {"groupNo":"g9"} gives "g9".
        paramMap.put("feedId", paramMap.containsKey("cardNo") ? paramMap.get("cardNo") : paramMap.get("groupNo"));

        AndroidRouter.open(
                "toon",
                "scanProvider",
                "/openQrCodeByCardNoOrGroupNo",
                paramMap)
                .call(result -> function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")),
                        new Reject() {
                    @Override
                    public void call(Exception e) {
                        TLog.logI(TAG, "跨模块调用error! toon scanProvider openQrCodeByCardNoOrGroupNo");
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                });
    }

    @JSMethod(alias = "discovery")
    public void discovery(Activity activity, String params, final BridgeWebView withWebView,
                             final ICallBackFunction function) {

        if (prepareCheck(activity)) return;
        if (function == null) return;

        HashMap<String, Object> paramMap = ApiUtils.genParamsMap(activity, params);
        // The values are copied under the names the relation screen reads, and the original keys
        // stay in the map. {"index":2,"feedId":"f7"} also gains pageIndex=2 and visitFeedId="f7".
        paramMap.put("pageIndex", paramMap.get("index"));
        paramMap.put("visitFeedId", paramMap.get("feedId"));

        AndroidRouter.open(
                "toon",
                "forumFeedProvider",
                "/toForumRelationActivity",
                paramMap)
                .call(result -> function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")),
                        new Reject() {
                    @Override
                    public void call(Exception e) {
                        TLog.logI(TAG, "跨模块调用error! toon forumFeedProvider toForumRelationActivity");
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                });
    }
}
