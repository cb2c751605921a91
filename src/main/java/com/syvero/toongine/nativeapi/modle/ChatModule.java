/*
 * Exposes chat and messaging actions to web pages under the "chat" JS module. Each bridge method
 * checks prepareCheck and a non-null callback, builds a parameter map from the page's data string,
 * and opens a route on another module through AndroidRouter. It then reports back through the
 * callback as a CallbackObj, with code 0 for success and -1 for failure. request and uploadFile
 * also read the sender's identity from the user info of a WVProvider activity. chooseFile instead
 * waits for its result on the global event bus and removes its listener once it has answered.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;

import com.syvero.tlog.TLog;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.nativeapi.common.chat.TmailDetail;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.ICallback;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.tutils.JsonConversionUtil;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JSMoudle(name = "chat")
public class ChatModule extends TNModule {

    private static final String TAG = ChatModule.class.getSimpleName();

    @JSMethod(alias = "openChat")
    public void openChat(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            final String scheme = "toon";
            final String host = "messageProvider";
            final String routerPath = "/openSingleChatActivityById";
            // The activity and the raw page data are both given to genParamsMap, whose output is
            // sent to the single-chat route unchanged.
            HashMap<String, Object> param = ApiUtils.genParamsMap(activity, data);
            // Only failures are reported. A successful open produces no callback.
            AndroidRouter.open(scheme, host, routerPath, param).call(new Reject() {
                @Override
                public void call(Exception e) {
                    TLog.logI(TAG, "跨模块调用error! toon messageProvider openSingleChatActivityById");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    @JSMethod(alias = "request")
    public void request(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> tmailParam = ApiUtils.genParamsMap(data);
            // Sender and receiver come from the activity's user info, not from the page, so this
            // path needs an activity that implements WVProvider.
            if (activity instanceof WVProvider) {
                ExtraOpenPhxAppInfo extraOpenPhxAppInfo = ((WVProvider) activity).getExtraOpenPhxAppInfo();
                if (extraOpenPhxAppInfo != null && extraOpenPhxAppInfo.getUserInfo() != null) {
                    // The user info object is turned into a string and parsed again into a map.
                    // For each field pulled out with String.valueOf, a missing key becomes the
                    // text "null"; for example, page data without "content" sends content "null".
                    HashMap<String, Object> userInfoParam = ApiUtils.genParamsMap(String.valueOf(extraOpenPhxAppInfo.getUserInfo()));
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("myTmail",String.valueOf(userInfoParam.get("myTmail")));
                    param.put("talkerTmail",String.valueOf(userInfoParam.get("talkerTmail")));
                    param.put("contentType",tmailParam.get("contentType"));
                    param.put("content",String.valueOf(tmailParam.get("content")));
                    // channel 1 goes through the application channel route
                    if (userInfoParam.containsKey("channel") && (int)userInfoParam.get("channel") == 1) {
                        AndroidRouter.open("toon", "inputapp", "/requestApplicationChannel", param).call(new Resolve<Object>() {
                            @Override
                            public void call(Object result) {
                                function.onCallBack(new CallbackObj(0, "msg-default-success", JsonConversionUtil.toJson(result)));
                            }
                        }, e -> function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure")));
                    } else {
                        AndroidRouter.open("toon", "inputapp", "/request", param).call(new Resolve<Object>() {
                            @Override
                            public void call(Object result) {
                                function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(result)));
                            }
                        }, e -> function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure")));
                    }
                    } else {
                        // Fails when there is no open-app info or it carries no user info.
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    }
                }
            }
        }

    @JSMethod(alias = "uploadFile")
    public void uploadFile(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> tmailParam = ApiUtils.genParamsMap(data);
            if (activity instanceof WVProvider) {
            ExtraOpenPhxAppInfo extraOpenPhxAppInfo = ((WVProvider) activity).getExtraOpenPhxAppInfo();
            if (extraOpenPhxAppInfo != null && extraOpenPhxAppInfo.getUserInfo() != null) {
                HashMap<String, Object> userInfoParam = ApiUtils.genParamsMap(String.valueOf(extraOpenPhxAppInfo.getUserInfo()));
                HashMap<String, Object> param = new HashMap<>();
                // The page's "path" becomes filePath and its "isCompress" is passed on untouched,
                // while the sending address comes from myTmail in the user info.
                param.put("temail",String.valueOf(userInfoParam.get("myTmail")));
                param.put("filePath",tmailParam.get("path"));
                param.put("isCompress",tmailParam.get("isCompress"));

                AndroidRouter.open("tmail", "message", "/uploadFile", param).call(new Resolve<Object>() {
                    @Override
                    public void call(Object result) {
                        try {
                            // A successful route is not enough. The result must be a JSONObject
                            // whose "result" field equals 1. For example, {"result":0} or an
                            // object with no "result" key reports failure, while {"result":1,...}
                            // sends the whole object back as a string.
                            JSONObject json = (JSONObject) result;
                            if (json.has("result") && json.getInt("result") == 1) {
                                function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(result)));
                            } else {
                                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                            }
                        } catch (JSONException e) {
                            // Raised by getInt when "result" is present but not numeric; that case
                            // is reported as a failure.
                            e.printStackTrace();
                            function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                        }
                    }
                }, e -> function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure")));
            } else {
                function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
            }
        }
    }
}

    @JSMethod(alias = "chooseFile")
    public void chooseFile(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            // The chosen files come back on the event bus with id 30000, so the listener must be
            // in place before the chooser opens.
            GlobalEventBus.register(this, 30000, new ICallback<GlobalBean>() {
                @Override
                public void call(GlobalBean globalBean) {
                    try {
                        // The posted data is parsed as a JSON object holding a "values" array, and
                        // each item's localPath becomes a {"path": ...} entry. For example,
                        // {"values":[{"localPath":"/a.jpg"}]} gives [{"path":"/a.jpg"}]. A missing
                        // key or a non-object item ends in the failure branch.
                        JSONObject jsonObject = new JSONObject(String.valueOf(globalBean.getValue().getData()));
                        JSONArray jsonArray = jsonObject.getJSONArray("values");
                        JSONArray pathArray = new JSONArray();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject json = (JSONObject) jsonArray.get(i);
                            JSONObject pathItem = new JSONObject();
                            pathItem.put("path", json.get("localPath"));
                            pathArray.put(pathItem);
                        }
                        function.onCallBack(new CallbackObj(0, "msg-default-success", pathArray.toString()));
                    } catch (JSONException e) {
                        function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                    } finally {
                        // Runs after success and after a parse failure, so each chooseFile call
                        // answers at most once through this listener.
                        GlobalEventBus.unRegister(ChatModule.this);
                    }
                }
            });
            HashMap<String, Object> param = new HashMap<>();
            param.put("activity",activity);
            // 26000 is passed to the chooser as its resultCode.
            param.put("resultCode", 26000);
            AndroidRouter.open("toon", "inputapp", "/chooseFile", param).call(new Reject() {
                @Override
                public void call(Exception e) {
                    e.printStackTrace();
                    // The listener is removed before failure is reported, so a later event cannot
                    // also call back for this request.
                    GlobalEventBus.unRegister(ChatModule.this);
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    @JSMethod(alias = "chooseContact")
    public void chooseContact(Activity activity, String data, final BridgeWebView webView, ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> param = ApiUtils.genParamsMap(data);
            HashMap<String, Object> enterParam = new HashMap<>();
            // A businessType of 101 opens the picker in organization mode with just showOrg, the
            // activity and myTmail. Any other value, or no businessType, builds the full picker
            // configuration below.
            if (param.containsKey("businessType") && (int)param.get("businessType") == 101) {
                enterParam.put("showOrg", true);
                enterParam.put("activity",activity);
                enterParam.put("myTmail",param.get("myTmail"));
            } else {
                enterParam.put("operateType", CHOOSECONTACT_OPERATE_TYPE);
                // Each option falls back to a default when the page leaves it out: showGroup,
                // showEmail and showPhoneContact default to false, type to 0 and maxCount to -1.
                // excludeApp is the inverse of showApp and defaults to true, so {"showApp":true}
                // gives excludeApp false.
                enterParam.put("showGroup", param.containsKey("showGroup") ? (boolean) param.get("showGroup") : false);
                enterParam.put("selectType", param.containsKey("type") ? (int) param.get("type") : 0);
                enterParam.put("showEmail", param.containsKey("showEmail") ? (boolean) param.get("showEmail") : false);
                enterParam.put("showMobileContact", param.containsKey("showPhoneContact") ? (boolean) param.get("showPhoneContact") : false);
                enterParam.put("excludeApp", param.containsKey("showApp") ? (!(boolean) param.get("showApp")) : true);
                enterParam.put("showContact", true);
                enterParam.put("showAddContact", true);
                enterParam.put("showOrg", true);
                enterParam.put("activity",activity);
                enterParam.put("maxCount", param.containsKey("maxCount") ? (int) param.get("maxCount") : -1);
            }
            AndroidRouter.open("toon", "tcontactProvider", "/openChooseContact", enterParam).call(new Resolve<Object>() {
                @Override
                public void call(Object result) {
                    // The picker's result is parsed as a JSON list of TmailDetail and rewritten
                    // into the page's field names, including the key "avartar" as spelled.
                    List<TmailDetail> contactLists = JsonConversionUtil.fromJsonList(result.toString(), TmailDetail.class);
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0;i < contactLists.size();i++) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("temail",contactLists.get(i).getTmail());
                            json.put("pubkey",contactLists.get(i).getPubkey());
                            json.put("name",contactLists.get(i).getNickname());
                            json.put("namePinyin",contactLists.get(i).getNicknamespell());
                            json.put("avartar",contactLists.get(i).getAvatar());
                            json.put("vcard",contactLists.get(i).getInfourl());
                            json.put("type",contactLists.get(i).getTmailtype());
                            jsonArray.put(json);
                        } catch (JSONException e) {
                            // An entry that fails to serialize is left out, and the others are
                            // still returned.
                            e.printStackTrace();
                        }
                    }
                    function.onCallBack(new CallbackObj(0, "msg-default-success", jsonArray.toString()));
                }
            }, e -> function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure")));
        }
    }

    @JSMethod(alias = "uploadAvatar")
    public void uploadAvatar(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> param = ApiUtils.genParamsMap(activity, data);
            // Uses the single-URI form of open, with scheme, host and path joined in one string.
            AndroidRouter.open("toon://inputapp/uploadAvatar", param).call(new Resolve<Object>() {
                @Override
                public void call(Object result) {
                    // The result is cast to JSONObject and sent to the page in full as its string
                    // form.
                    JSONObject json = (JSONObject) result;
                    function.onCallBack(new CallbackObj(0, "msg-default-success", String.valueOf(json)));
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    private static final String ACTION_CHAT_CHOOSECARD = "action_chat_openChat";
    /**
     * Sent as operateType in the general branch of chooseContact.
     */
    private static final int CHOOSECONTACT_OPERATE_TYPE = 0;
    private static final int CHOOSECONTACT_SELECT_TYPE = 2;
}
