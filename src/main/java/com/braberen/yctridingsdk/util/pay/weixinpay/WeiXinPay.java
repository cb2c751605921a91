/*
 * Sends a WeChat Pay request, built from a JSON payment string, through the WeChat open SDK. Once
 * the request is handed to WeChat, it records the payment mark. The caller is told through
 * onInitFalse only when app registration fails; other failures are just logged.
 */
package com.braberen.yctridingsdk.util.pay.weixinpay;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.braberen.yctridingsdk.AccountManger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：微信支付
 */
public class WeiXinPay {
    protected Context context;
    private IWeiXinPay iWeiXinPay;
    protected String payMark;

    public WeiXinPay(Context context, IWeiXinPay iWeiXinPay,String payMark) {
        this.context = context;
        this.iWeiXinPay = iWeiXinPay;
        this.payMark = payMark;
    }

    /**
     * The numbered log messages under the wx tag show how far the flow got.
     */
    public void onWeiXinPay(String payinfo) {

        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(),
                "YOUR_WECHAT_APP_ID");
        Log.d("wx", "1");
        boolean isSuccess = api.registerApp("YOUR_WECHAT_APP_ID");
        // A failed registration is reported but does not stop the method, so parsing and sending
        // still go ahead.
        if (isSuccess == false) {
            iWeiXinPay.onInitFalse("微信支付初始化失败");
            Log.d("wx", "2");
        }
        JSONObject json = null;
        try {
            json = new JSONObject(payinfo);
            Log.d("wx", "3  + " + json);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("wx", "4");
            // Unparseable payinfo ends the call without notifying iWeiXinPay.
            return;
        }

        PayReq req = new PayReq();
        if (json == null) {
            Log.d("wx", "5");
        } else {
            try {

                // All seven keys are required; a missing one throws JSONException, so no request
                // is sent.
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");

                // The sendReq result only reports whether the request was handed to WeChat, and
                // payMark is saved through AccountManger only when it is true.
                boolean isok = api.sendReq(req);
                Log.d("wx", "6" + isok);
                if (isok == false) {
                    Log.d("wx", "7");
                } else {
                    Log.d("wx", "8");
                    AccountManger.newInstance(context.getApplicationContext()).setWXResultSkipActivity(payMark);
                }
            } catch (JSONException e) {
                Log.d("wx", "9");
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the caller react when WeChat app registration fails, receiving a failure message.
     */
    public interface IWeiXinPay {
        void onInitFalse(String message);
    }
}
