/*
 * Forwards share requests to the "shareProvider" host under the "toon" scheme through
 * AndroidRouter. openSharePanel sends the activity and ShareBean, and shareResult sends an
 * activity result: context, request code, result code and intent. Arguments travel in a HashMap
 * keyed by name, so the keys must match what the provider reads. A rejected route is only logged,
 * and the caller gets no signal.
 */
package com.syvero.toongine.nativeapi.router.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.tlog.TLog;
import com.syvero.tshare.third.share.bean.ShareBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;

public class ShareModuleRouter {
    public static final String scheme = "toon";
    public static final String host = "shareProvider";
    private static final String path_openSharePanel = "/openSharePanel";
    private static final String path_shareResult = "/shareResult";

    public void openSharePanel(Activity activity, ShareBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        map.put("bean", bean);
        // On rejection only a log line is written; the panel simply does not appear.
        AndroidRouter.open(scheme, host, path_openSharePanel, map).call(new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logI(ShareModuleRouter.class.getSimpleName(), "跨模块调用error! scheme:%s  host:%s path:%s", scheme, host, path_openSharePanel);
            }
        });
    }

    public void shareResult(Context context, int requestCode, int resultCode, Intent data) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("context", context);
        // The int codes are autoboxed to Integer when stored in the Object-valued map.
        map.put("requestCode", requestCode);
        map.put("resultCode", resultCode);
        map.put("data", data);
        AndroidRouter.open(scheme, host, path_shareResult, map).call(new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logI(ShareModuleRouter.class.getSimpleName(), "跨模块调用error! scheme:%s  host:%s path:%s", scheme, host, path_shareResult);
            }
        });
    }

}
