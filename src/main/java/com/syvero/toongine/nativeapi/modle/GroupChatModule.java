/*
 * Forwards group-chat requests from JavaScript to the "messageProvider" module through
 * AndroidRouter routes. openGroupChat and joinGroupChat reply with success from the route's result
 * callback. create instead subscribes to GlobalEventBus event 106 before routing and replies with
 * that event's data. In every method, a routing error replies with a -1 failure.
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

@JSMoudle(name = "groupChat")
public class GroupChatModule extends TNModule {
    private static final String TAG = GroupChatModule.class.getSimpleName();


    /**
     * Opens a group chat by number. The parameters are built without an extra code, and success is
     * reported as soon as the route returns a result.
     */
    @JSMethod(alias = "openGroupChat")
    public void openGroupChat(Activity activity, String params, BridgeWebView  webView, final ICallBackFunction  function) {
        if (prepareCheck(activity) || function == null) {
            return;
        }
        HashMap<String, Object> dataFromJS = ApiUtils.genParamsMap(activity, params);
        AndroidRouter.open("toon", "messageProvider", "/openGroupChatActivityByNo", dataFromJS).call(
                result -> function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")), new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logI(TAG, "跨模块调用error! toon messageProvider openGroupChatActivityByNo");
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        });
    }

    /**
     * Starts group-chat creation. The route has only a Reject handler, so success reaches
     * JavaScript only when event 106 fires.
     */
    @JSMethod(alias = "create")
    public void create(Activity activity, String params, BridgeWebView  webView, final ICallBackFunction function) {
        if (prepareCheck(activity) || function == null) {
            return;
        }
        // The event data is turned into text with String.valueOf, so null data arrives as the
        // string "null".
        GlobalEventBus.register(this, 106, globalBean -> {
            Object obj = globalBean.getValue().getData();
            function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(obj)));
        });
        // The code 10028 goes into the parameter map, while the reply is tied to event 106.
        HashMap<String, Object> dataFromJS = ApiUtils.genParamsMap(activity, 10028, params);
        AndroidRouter.open("toon", "messageProvider", "/createGroupChat", dataFromJS).call(new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logI(TAG, "跨模块调用error! toon messageProvider createGroupChat");
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                e.printStackTrace();
            }
        });
    }

    /**
     * Joins a group chat, passing code 10029 into the parameter map. As in openGroupChat, success
     * comes straight from the route's result callback.
     */
    @JSMethod(alias = "joinGroupChat")
    public void joinGroupChat(Activity activity, String params, BridgeWebView  webView, final ICallBackFunction function) {
        if (prepareCheck(activity) || function == null) {
            return;
        }
        HashMap<String, Object> dataFromJS = ApiUtils.genParamsMap(activity, 10029, params);
        AndroidRouter.open("toon", "messageProvider", "/joinGroupChat", dataFromJS).call(
                result -> function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")), new Reject() {
            @Override
            public void call(Exception e) {
                e.printStackTrace();
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        });
    }
}
