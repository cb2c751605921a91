package com.syvero.toongine.adapter.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.tlog.TLog;
import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.adapter.bean.ExtraAppInfo;
import com.syvero.toongine.adapter.bean.OpenAppInfoToongine;
import com.syvero.toongine.adapter.provider.nativesupt.NativeProviderUtils;
import com.syvero.toongine.adapter.toonprotocol.RouterToongine;
import com.syvero.toongine.adapter.view.ToongineBrowser;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.nativeapi.router.business.AppModuleRouter;
import com.syvero.toongine.nativeapi.share.ShareBackUtil;
import com.syvero.tutils.TAppManager;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

@RouterModule(host = "toongineProvider", scheme = "toon")
public class ToongineProvider implements IToongineProvider, IRouter {


    private static final String TAG = ToongineProvider.class.getSimpleName();

    private static final int REQUEST_CODE_FOR_RESULT = 1;

    @RouterPath("/openweb")
    public static void openapp(Activity activity, String url, Object baseInfo, Object appInfo,
                               Object appParams, Object userInfo, String token) {
        if (TextUtils.isEmpty(url)) {
            TLog.logE(TAG, "url is null");
        } else if (isToonProtocal(activity, url)) {
            RouterToongine.getInstance(activity).openUri(activity, url, true);
        } else if (url.startsWith("toon://")) {
            RouterToongine.getInstance(activity).openRouter(url, activity);
        } else {
            // A URL outside both toon branches is shown in ToongineActivity, with the caller's
            // info carried in one serializable holder under EXTRA_OPEN_INFO.
            ExtraOpenPhxAppInfo extraOpenPhxAppInfo = new ExtraOpenPhxAppInfo();
            extraOpenPhxAppInfo.setUrl(url);
            extraOpenPhxAppInfo.setBaseInfo(baseInfo);
            extraOpenPhxAppInfo.setAppInfo(appInfo);
            extraOpenPhxAppInfo.setAppParams(appParams);
            extraOpenPhxAppInfo.setUserInfo(userInfo);
            extraOpenPhxAppInfo.setToken(token);
            jumpActivity(activity, ToongineActivity.class, "EXTRA_OPEN_INFO", extraOpenPhxAppInfo);
        }
    }

    /**
     * Returns true only when the activity and URL are present and RouterToongine, loaded with the
     * application context, reports 1 with opening off; nothing is opened during this check.
     */
    public static boolean isToonProtocal(Activity activity, String url) {
        boolean isProtocol = true;
        if (null == activity || TextUtils.isEmpty(url)) {
            isProtocol = false;
        } else if (RouterToongine.getInstance(TAppManager.getContext()).openUri(activity, url, false) != 1) {
            isProtocol = false;
        }
        return isProtocol;
    }

    //跳转方法
    private static void jumpActivity(Activity activity, Class<?> cls, String key, Serializable value) {
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        // The bundle goes into the intent under the same key that holds the value inside it, so
        // the receiver reads getBundleExtra(key) and then getSerializable(key) on that bundle.
        intent.putExtra(key, bundle);
        activity.startActivity(intent);
    }


    /**
     * Builds {"version":"1.0.9","buildNo":"9"} as a JSON string, with the build number as text,
     * and returns null if building the JSON throws.
     */
    public static String getsdkinfo(Activity activity) {
        String sdkInfo = null;
        try {
            JSONObject json = new JSONObject();
            json.put("version", "1.0.9");
            json.put("buildNo", String.valueOf(9));
            sdkInfo = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkInfo;
    }


    /**
     * 开放给使用端调用Toongine的原生能力
     */
    public static void useToongineApi(Activity activity, String functionName, String params, BridgeWebView webView, ICallBackFunction backfunction) {
        // A null activity makes the call a no-op, and any exception from NativeProviderUtils is
        // printed and not rethrown; addEventListener and removeEventListener below follow the same
        // pattern.
        if (activity != null) {
            try {
                NativeProviderUtils.getInstance().useToongineApi(activity, functionName, params, webView, backfunction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addEventListener(Activity activity, String eventName, String para, ICallBackFunction backfunction) {
        if (activity != null) {
            try {
                NativeProviderUtils.getInstance().addEventListener(activity, eventName, para, backfunction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void removeEventListener(Activity activity, String eventName, String para, ICallBackFunction backfunction) {
        if (activity != null) {
            try {
                NativeProviderUtils.getInstance().removeEventListener(activity, eventName, para, backfunction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享返回后跳转
     */
    @SuppressWarnings("unused")
    @RouterPath("/shareback")
    public void openBackAppAtToongine(Activity activity, String params) {
        if (activity == null || params == null) {
            TLog.logE(TAG, "params is null");
            return;
        }
        // A null result from ShareBackUtil is logged and nothing opens.
        OpenAppInfoToongine copyOpenInfo = ShareBackUtil.getInstance().getShareBackInfoCopy(params);
        if (copyOpenInfo != null) {
            // Only this return path tags the copy with REQUEST_CODE_FOR_RESULT before handing it
            // to AppModuleRouter; the scan return below does not.
            copyOpenInfo.requestCode = REQUEST_CODE_FOR_RESULT;
            AppModuleRouter appModuleRouter = new AppModuleRouter();
            appModuleRouter.openAppDisplay(activity, copyOpenInfo);
        } else {
            TLog.logE(TAG, "shared return error");
        }
    }

    /**
     * 扫码返回后跳转
     */
    @SuppressWarnings("unused")
    @RouterPath("/scanQRCodeBack")
    public void openScanQRCodeBackAppAtToongine(Activity activity, String params) {
        if (activity == null || params == null) {
            TLog.logE(TAG, "params is null");
            return;
        }
        OpenAppInfoToongine copyOpenInfo = ShareBackUtil.getInstance().getScanQRCodeBackInfo(params);
        if (copyOpenInfo != null) {
            AppModuleRouter appModuleRouter = new AppModuleRouter();
            appModuleRouter.openAppDisplay(activity, copyOpenInfo);
        } else {
            TLog.logE(TAG, "scan code jump error");
        }
    }

    /**
     * 获取Toongine版本号
     */
    @SuppressWarnings("unused")
    @RouterPath("/getToongineVer")
    public String getToongineVer() {
        // Matches the version reported by getsdkinfo; getToongineBuild likewise matches its
        // buildNo.
        return "1.0.9";
    }

    /**
     * 获取Toongine的build号
     */
    @SuppressWarnings("unused")
    @RouterPath("/getToongineBuild")
    public int getToongineBuild() {
        return 9;
    }

    /**
     * 添加跳转PHXAPP需要的额外参数
     */
    @SuppressWarnings("unused")
    @RouterPath("/setOpenExtraAppInfo")
    public void setOpenInsideAppInfo(Map<String, Object> openMap) {
        // Replaces rather than merges: every entry left by an earlier call is dropped before the
        // new map is copied into the shared static map.
        ExtraAppInfo.extraOpenInfoMap.clear();
        ExtraAppInfo.extraOpenInfoMap.putAll(openMap);
    }

    /**
     * 刷新当前页面(模拟浏览器刷新的动作)
     */
    @SuppressWarnings("unused")
    @RouterPath("/reload")
    public void reload() {
        // Does nothing when no current web view is set; the current view is looked up again for
        // the reload itself.
        if (ToongineBrowser.getInstance().getCurWebview() != null) {
            ToongineBrowser.getInstance().getCurWebview().reload();
        }
    }

    /**
     * 向当前Toongine页面分发事件
     */
    public static void dispatchEvent(Activity activity, String name, String params, ICallBackFunction callBackFunction) {
        // Events go only to a ToongineActivity that has a view. For any other activity, or null,
        // the event is dropped and the callback is not called.
        if (activity instanceof ToongineActivity
               && ((ToongineActivity) activity).getToongineView() != null) {
               ((ToongineActivity) activity).getToongineView().dispatch(name, params, callBackFunction);
        }
    }


}
