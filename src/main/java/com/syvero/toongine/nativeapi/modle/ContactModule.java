/*
 * Exposes contact actions to web pages under the "contact" JS module. Most methods hand the page's
 * data to a contact provider through AndroidRouter under the "toon" scheme. openFriends and
 * selectPhoneContact instead take their success answer from a global event bus listener that they
 * register first. selectPhoneContact and phoneContacts first make sure the READ_CONTACTS
 * permission is held, asking for it if needed. Only then do they open the system contact picker or
 * read contacts on the device. Every answer reaches the page as a CallbackObj, with code 0 for
 * success and -1 for failure.
 */
package com.syvero.toongine.nativeapi.modle;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.syvero.tlog.TLog;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.tutils.permissions.PermissionsMgr;
import com.syvero.toongine.common.utils.permissions.PermissionsResultAction;
import com.syvero.toongine.nativeapi.common.contract.ContactUtil;
import com.syvero.toongine.nativeapi.factory.TNModule;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@JSMoudle(name = "contact")
public class ContactModule extends TNModule {

    private static final String TAG = ContactModule.class.getSimpleName();

    @JSMethod(alias = "openColleagues")
    public void openColleagues(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> param = ApiUtils.genParamsMap(activity, data);
            // The router result is ignored, and success always returns the fixed placeholder data.
            AndroidRouter.open(TOON_SCHEME, OPENCOLLEAGUES_HOST, "/openContactSelectColleague", param).call(result ->
                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")), new Reject() {
                @Override
                public void call(Exception e) {
                    TLog.logI(TAG, "跨模块调用error! toon companyContactProvider openContactSelectColleague");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    @JSMethod(alias = "openFriends")
    public void openFriends(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            // The selected friend arrives on the event bus with id 10020, and the posted data is
            // cast to String and returned as is.
            GlobalEventBus.register(this, 10020, globalBean ->
                    function.onCallBack(new CallbackObj(0, "msg-default-success", (String) globalBean.getValue().getData())));
            // The same number, 10020, is given to genParamsMap, matching the listener id above.
            HashMap<String, Object> param = ApiUtils.genParamsMap(activity, 10020, data);
            // Only a Reject is given, so success is reported only by the event bus listener.
            AndroidRouter.open(TOON_SCHEME, OPENFRIENDS_HOST, "/openContactSelectFriendByCardNo", param).call(new Reject() {
                @Override
                public void call(Exception e) {
                    TLog.logI(TAG, "跨模块调用error! toon contactProvider openContactSelectFriendByCardNo");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    @JSMethod(alias = "openCard")
    public void openCard(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> param = ApiUtils.genParamsMap(activity, data);
            // As with openColleagues, success returns only the placeholder data, not any details
            // from the opened screen.
            AndroidRouter.open(TOON_SCHEME, OPENCARD_HOST, "/openAddressBookDetailFromIm", param).call(result ->
                    function.onCallBack(new CallbackObj(0, "msg-default-success", "data-default-success")), new Reject() {
                @Override
                public void call(Exception e) {
                    TLog.logI(TAG, "跨模块调用error! toon addressBookProvider openAddressBookDetailFromIm");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    @JSMethod(alias = "openContact")
    public void openContact(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            HashMap<String, Object> param = ApiUtils.genParamsMap(data);
            // The activity goes in under "context", and only route failures are reported back.
            param.put("context", activity);
            AndroidRouter.open(TOON_SCHEME, "tcontactProvider", "/openContactMainActivity", param).call(new Reject() {
                @Override
                public void call(Exception e) {
                    TLog.logI(TAG, "跨模块调用error! toon tcontactProvider openContactMainActivity");
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", "data-default-failure"));
                }
            });
        }
    }

    @JSMethod(alias = "selectPhoneContact")
    public void selectPhoneContact(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            // the picked contact is delivered through the global event bus
            GlobalEventBus.register(this, 1300, globalBean -> {
                    String returnData = (String) globalBean.getValue().getData();
                    function.onCallBack(new CallbackObj(0, "msg-default-success", returnData));
            });

            final String[] permisssions = {
                    "android.permission.READ_CONTACTS"
            };
            // Both branches launch the same system contact picker with request code 10032. The
            // only difference is whether the permission has to be requested first.
            if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permisssions)) {
                PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permisssions, new PermissionsResultAction() {
                    @Override
                    public void onGranted(List<String> grantedPermissions) {
                        HashMap<String, Object> param = ApiUtils.genParamsMap(data);
                        param.put("context", activity);
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        // The picker's result goes to the activity under request code 10032. The
                        // page's success answer comes only from the event bus listener.
                        activity.startActivityForResult(intent, 10032);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // A denied permission answers the page directly with a failure, so the
                        // picker is never opened.
                        function.onCallBack(new CallbackObj(-1, "蓝牙权限未被批准", "data-default-failure"));
                    }
                });
            } else {
                HashMap<String, Object> param = ApiUtils.genParamsMap(data);
                param.put("context", activity);
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                activity.startActivityForResult(intent, 10032);
            }
        }
    }

    @JSMethod(alias = "phoneContacts")
    public void phoneContacts(Activity activity, String data, final BridgeWebView webView, final ICallBackFunction function) {
        if (!prepareCheck(activity)) {
            if (function == null){return;}
            final String[] permisssions = {
                    "android.permission.READ_CONTACTS"
            };
            // Unlike selectPhoneContact, no picker or event bus is involved. Contacts are read
            // right here and returned in the same call.
            if (!PermissionsMgr.getInstance().hasAllPermissions(activity, permisssions)) {
                PermissionsMgr.getInstance().requestPermissionsIfNecessaryForResult(activity, permisssions, new PermissionsResultAction() {
                    @Override
                    public void onGranted(List<String> grantedPermissions) {
                        ContactUtil contactUtil = new ContactUtil(activity);
                        try {
                            // getContactInfo(null) supplies the result string. A JSONException is
                            // reported as a failure, with the exception message as data.
                            function.onCallBack(new CallbackObj(0, "msg-default-success", contactUtil.getContactInfo(null)));
                        } catch (JSONException e) {
                            function.onCallBack(new CallbackObj(-1, "msg-default-failure", e.getMessage()));
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        function.onCallBack(new CallbackObj(-1, "蓝牙权限未被批准", "data-default-failure"));
                    }
                });
            } else {
                ContactUtil contactUtil = new ContactUtil(activity);
                try {
                    function.onCallBack(new CallbackObj(0, "msg-default-success", contactUtil.getContactInfo(null)));
                } catch (JSONException e) {
                    function.onCallBack(new CallbackObj(-1, "msg-default-failure", e.getMessage()));
                }
            }
        }
    }

    /**
     * Scheme and provider hosts shared by the router calls in this module. openContact names its
     * host inline instead.
     */
    private static final String TOON_SCHEME              = "toon";
    private static final String OPENCOLLEAGUES_HOST        = "companyContactProvider";
    private static final String OPENFRIENDS_HOST          = "contactProvider";
    private static final String OPENCARD_HOST              = "addressBookProvider";
}
