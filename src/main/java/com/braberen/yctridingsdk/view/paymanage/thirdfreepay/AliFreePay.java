/*
 * Opens an authorization URL, taken from the "ali_url" entry of the params, in whichever app
 * handles an ACTION_VIEW intent for it. The calls must run in the order bindContext, onReady,
 * onBind, because onBind decodes and parses the stored url and starts the intent from the stored
 * context.
 */
package com.braberen.yctridingsdk.view.paymanage.thirdfreepay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.braberen.yctridingsdk.util.DebugLog;
import com.braberen.yctridingsdk.view.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class AliFreePay implements IThirdFreePay {


    private String url;
    protected IResultCallBack iResultCallBack;
    protected BaseActivity baseActivity;
    protected Context context;

    public AliFreePay() {

    }

    @Override
    public void bindActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void bindContext(Context context) {
        this.context = context;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onReady(Map<String,String> params) {
        onInit();
        url = params.get("ali_url");
    }

    @Override
    public void onBind() {
        try {
            // The URL is decoded twice only for the log line; the intent still uses the url
            // exactly as received.
            DebugLog.log("支付宝代扣返回",URLDecoder.decode(URLDecoder.decode(url,"utf-8"),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new  Intent(Intent.ACTION_VIEW,Uri.parse(url));
        // The bound context is the application, which starts an activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onUnbind() {


    }

    @Override
    public void setResultCallBack(IResultCallBack iResultCallBack) {
        this.iResultCallBack = iResultCallBack;
    }
}
