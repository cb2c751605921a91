/*
 * Exposes router entries under scheme toon, host yct, that wrap YctbHandle calls: a balance query
 * reported through a VPromise, a check that opens FacePayActivity when allowed, and a cancel call
 * for each of these two requests. Results arrive on callbacks passed to YctbHandle, and each
 * method obtains the handle through newInstance().
 */
package com.syvero.launcher.provider;

import android.app.Activity;
import android.content.Context;

import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.braberen.yctridingsdk.GetYctbBalanceCallback;
import com.braberen.yctridingsdk.GetYctbFacePayCallback;
import com.braberen.yctridingsdk.YctbHandle;
import com.braberen.yctridingsdk.view.facepay.FacePayActivity;

import java.math.BigDecimal;

/**
 * 扬程通Provider
 */
@RouterModule(scheme = "toon", host = "yct")
public class YctProvider {

    /**
     * 扬程通查余额
     */
    @RouterPath(value = "/checkBalance")
    public static void checkBalance(Context context, final VPromise promise) {
        // With no promise there is nobody to report to, so nothing is queried.
        if (promise != null) {
            if (context == null) {
                promise.reject(new RuntimeException("context is null"));
                return;
            }
            YctbHandle.newInstance().getYctbBalance(new GetYctbBalanceCallback() {
                @Override
                public void onFailed(String msg) {
                    promise.reject(new RuntimeException(msg));
                }

                @Override
                public void onSuccess(int balance) {
                    // Divides the integer balance by 100 and truncates to two decimals, e.g. 1234
                    // becomes 12.34 and is resolved as the string "12.34"; 5 becomes "0.05".
                    BigDecimal bigDecimal = new BigDecimal(BigDecimal.valueOf(Long.valueOf(balance)).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
                    promise.resolve(String.format("%.2f", bigDecimal.doubleValue()));
                }
            }, context);
        }
    }

    /**
     * 取消查余额
     */
    @RouterPath(value = "/unCheckBanlance")
    public static void unCheckBanlance() {
        YctbHandle.newInstance().cancelGetYctbBalance();
    }

    /**
     * 开启扬程通面付
     */
    @RouterPath(value = "/openFacePay")
    public static void openFacePay(final Activity activity) {
        // A null activity skips the check, since FacePayActivity needs one to start.
        if (activity != null) {
            YctbHandle.newInstance().getCanOpenFacePay(new GetYctbFacePayCallback() {
                @Override
                public void onFailed(String msg) {
                    // A failed check shows the same prompt as a negative answer.
                    ToastUtil.showTextViewPrompt("\u656c\u8bf7\u671f\u5f85");
                }

                @Override
                public void onSuccess(boolean success) {
                    if (success){
                        FacePayActivity.start(activity);
                    }else {
                        ToastUtil.showTextViewPrompt("\u656c\u8bf7\u671f\u5f85");
                    }
                }
            }, activity);
        }
    }

    /**
     * 取消查扬程通面付
     */
    @RouterPath(value = "/unCheckFacePay")
    public static void unCheckFacePay() {
        // Pairs with openFacePay to cancel its pending check.
        YctbHandle.newInstance().cancelGetCanOpenFacePay();
    }
}
