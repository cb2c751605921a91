/*
 * Entry screen that WeChat opens with a payment result. It passes the intent to the WeChat API,
 * which calls back onResp; the riding SDK then records the pay outcome and posts it on its bus,
 * and the screen closes.
 */
package com.syvero.phoenix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.util.rxbus.RxBus;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands a payment's result back here: the riding SDK stores it (read by the screens on
 * resume) and hears it on the bus.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent returns false when the intent is not one WeChat's API can handle; the
        // screen then closes straight away.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this screen is reused
        // rather than created again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are recorded; ok is true just for ERR_OK, so a cancel or failure
        // stores false.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
            AccountManger.newInstance(getApplicationContext()).setWXPayResult(ok);
            RxBus.getInstance().post(new RxEvents.WXPayEvent(ok));
        }
        // Closes for every response, pay or not, so this screen never stays on top.
        finish();
    }
}
