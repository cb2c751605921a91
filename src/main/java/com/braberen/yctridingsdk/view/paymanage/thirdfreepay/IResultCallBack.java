/*
 * Receives a binding outcome: a result string on success, or an error code and message on failure.
 */
package com.braberen.yctridingsdk.view.paymanage.thirdfreepay;

public interface IResultCallBack {

    //成功的结果回调
    public void onSuccess(String result);

    //失败的结果回调
    public void onFalse(int errCode,String errMsg);
}
