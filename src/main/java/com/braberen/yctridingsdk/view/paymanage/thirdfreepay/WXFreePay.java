/*
 * Opens a web page in WeChat by sending an OpenWebview request through the WeChat open SDK.
 * onReady creates the request and stores the "url" param. onBind copies that url into the request,
 * registers the fixed app id with an IWXAPI built on the application context, and sends the
 * request. bindContext, onReady and setResultCallBack must all come before onBind.
 */
package com.braberen.yctridingsdk.view.paymanage.thirdfreepay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.braberen.yctridingsdk.view.BaseActivity;

import java.util.Map;

public class WXFreePay implements IThirdFreePay {

    protected OpenWebview.Req req;
    private String url;
    protected IResultCallBack iResultCallBack;
    protected BaseActivity baseActivity;
    protected Context context;

    public WXFreePay() {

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
        // One request object is reused across calls.
        if(req == null){
            req = new OpenWebview.Req();
        }
    }

    @Override
    public void onReady(Map<String,String> params) {
        onInit();
        url = params.get("url");
    }

    @Override
    public void onBind() {
        // onBind throws if onReady has not run, because req is still null.
        req.url = url;
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");
        boolean isSuccess = api.registerApp("YOUR_WX_APP_ID");
        // A failed registration reports onFalse, and no request is sent.
        if(!isSuccess){
            iResultCallBack.onFalse(-1,"初始化失败");
            return;
        }
        api.sendReq(req);
    }

    @Override
    public void onUnbind() {

    }

    @Override
    public void setResultCallBack(IResultCallBack iResultCallBack) {
        this.iResultCallBack = iResultCallBack;
    }
}
