/*
 * Fetches the account balance and the face-pay eligibility through RidingApi and passes each
 * result to a caller callback. One shared instance keeps the latest subscriber for each request
 * kind. Starting a request first hands the previous subscriber of that kind to
 * HttpHelper.unsubscriber, and the cancel methods do the same without starting a new one. Failures
 * reach the callback as a message string, and cancellation notifies nobody.
 */
package com.braberen.yctridingsdk;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.bean.facepay.CanOpenFacePayReq;
import com.braberen.yctridingsdk.bean.facepay.CanOpenFacePayResp;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctBalResp;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;

import rx.Observable;

public class YctbHandle {

    /**
     * Shared instance, created by the first newInstance call and reused after that.
     */
    private static YctbHandle mYctbHandle;
    private BaseSubscriber<YctbAcctBalResp> mYctbAcctBalSubscriber;
    private BaseSubscriber<CanOpenFacePayResp> mCanOpenFacePaySubscriber;

    /**
     * Returns the shared instance and creates it only on the first call, so both subscriber fields
     * are shared by every caller.
     */
    public static YctbHandle newInstance() {
        if (mYctbHandle == null) {
            mYctbHandle = new YctbHandle();
        }
        return mYctbHandle;
    }

    public void getYctbBalance(final GetYctbBalanceCallback callback, Context context){
        // Passes the previous balance subscriber to HttpHelper.unsubscriber before replacing it,
        // so the field only ever refers to the newest request.
        HttpHelper.unsubscriber(mYctbAcctBalSubscriber);
        Observable<YctbAcctBalResp> acctBalResp= HttpHelper.getInstance()
                .getApi(RidingApi.class)
                .queryYctbBalance(new BasePostEntity(context));
        mYctbAcctBalSubscriber = HttpHelper.subscriber(acctBalResp, new BaseSubscriber<YctbAcctBalResp>() {
            @Override
            public void onFailed(int retCode, String retMsg, boolean isHandled) {
                if(callback!=null) {
                    // Prefixing with "" turns a null retMsg into the text "null", so
                    // callback.onFailed never gets null.
                    callback.onFailed("" + retMsg);
                }
            }

            @Override
            public void onCancle() {
            }

            @Override
            public void onSuccess(YctbAcctBalResp data) {
                // Only the first account's balance is reported. When getAccts() is empty, neither
                // onSuccess nor onFailed is called, so the caller hears nothing back.
                if(data.getAccts().size()>0){
                    if(callback!=null) {
                        callback.onSuccess(data.getAccts().get(0).getBalance());
                    }
                }
            }
        });
    }

    /**
     * Passes the current balance subscriber to HttpHelper.unsubscriber without starting another
     * request.
     */
    public void cancelGetYctbBalance() {
        HttpHelper.unsubscriber(mYctbAcctBalSubscriber);
    }
    /**
     * Works the same way as getYctbBalance, except that the request bean is built before the
     * previous face-pay subscriber is released.
     */
    public void getCanOpenFacePay(final GetYctbFacePayCallback callback, Context context){
        CanOpenFacePayReq canOpenFacePayReq = new CanOpenFacePayReq(context);
        HttpHelper.unsubscriber(mCanOpenFacePaySubscriber);
        Observable<CanOpenFacePayResp> canOpenFacePayRespObservable= HttpHelper.getInstance()
                .getApi(RidingApi.class)
                .getCanOpenFacePay(canOpenFacePayReq);
        mCanOpenFacePaySubscriber = HttpHelper.subscriber(canOpenFacePayRespObservable, new BaseSubscriber<CanOpenFacePayResp>() {
            @Override
            public void onFailed(int retCode, String retMsg, boolean isHandled) {
                if(callback!=null) {
                    callback.onFailed("" + retMsg);
                }
            }

            @Override
            public void onCancle() {
            }

            @Override
            public void onSuccess(CanOpenFacePayResp data) {
                if(callback!=null) {
                    // Passes isCanOpen() straight through. Unlike the balance call, a successful
                    // reply always reaches a non-null callback.
                    callback.onSuccess(data.isCanOpen());
                }
            }
        });
    }

    /**
     * Passes the current face-pay subscriber to HttpHelper.unsubscriber without starting another
     * request.
     */
    public void cancelGetCanOpenFacePay() {
        HttpHelper.unsubscriber(mCanOpenFacePaySubscriber);
    }

}
