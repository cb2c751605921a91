/*
 * Forwards every IThirdFreePay call to a wrapped implementation. The result callback is handed to
 * the delegate once, in the constructor.
 */
package com.braberen.yctridingsdk.view.paymanage.thirdfreepay;

import android.content.Context;

import com.braberen.yctridingsdk.view.BaseActivity;

import java.util.Map;

public class ThirdFreePayProxy implements IThirdFreePay {

    //代理对象 不为null
    protected IThirdFreePay delegate;

    //结果
    protected IResultCallBack resultCallBack;

    /**
     * A null delegate throws at once, because the callback is set on it here.
     */
    public ThirdFreePayProxy(IThirdFreePay delegate, IResultCallBack resultCallBack) {
        this.delegate = delegate;
        this.delegate.setResultCallBack(resultCallBack);
    }

    @Override
    public void bindActivity(BaseActivity baseActivity) {
        delegate.bindActivity(baseActivity);
    }

    @Override
    public void bindContext(Context context) {
        delegate.bindContext(context);
    }

    @Override
    public void onInit() {
        delegate.onInit();
    }

    @Override
    public void onReady(Map<String,String> params) {
        delegate.onReady(params);
    }

    @Override
    public void onBind() {
        delegate.onBind();
    }

    @Override
    public void onUnbind() {
        delegate.onUnbind();
    }

    /**
     * Does nothing, so the callback cannot be replaced after construction and the resultCallBack
     * field stays null.
     */
    @Override
    public void setResultCallBack(IResultCallBack iResultCallBack) {

    }
}
