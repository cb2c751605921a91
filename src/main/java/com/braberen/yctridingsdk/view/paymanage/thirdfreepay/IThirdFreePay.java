package com.braberen.yctridingsdk.view.paymanage.thirdfreepay;

import android.content.Context;

import com.braberen.yctridingsdk.view.BaseActivity;

import java.util.Map;

/**
 * Implementations expect bindContext or bindActivity and setResultCallBack first, then onReady
 * (which runs onInit), then onBind.
 */
public interface IThirdFreePay {

    //数据初始化
    public void onInit();

    //Activity 绑定
    public void bindActivity(BaseActivity baseActivity);

    //Context 绑定
    public void bindContext(Context context);

    //设置 参数
    public void onReady(Map<String,String> params);

    //数据准备完毕 开始 执行
    public void onBind();

    //数据资源 回收
    public void onUnbind();

    /**
     * 结果回调接口
     */
    public void setResultCallBack(IResultCallBack iResultCallBack);
}
