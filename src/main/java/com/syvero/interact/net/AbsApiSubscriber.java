/*
 * Base RxJava subscriber for responses wrapped in BaseMetaOutput. onNext sends unwrapped data to
 * onSuccess, or the message and numeric code to onServerError, by the wrapper's isError flag.
 * onError turns any throwable into a NetError and offers it first to the common provider from
 * ApiFactory. Only if that provider is absent or does not handle it does the error reach
 * onNetworkError. Subclasses implement the three callbacks and can override useCommonErrorHandler
 * to skip the provider.
 */
package com.syvero.interact.net;

import com.google.gson.JsonParseException;
import com.syvero.interact.net.api.ApiFactory;
import com.syvero.interact.net.bean.BaseMetaOutput;
import com.syvero.toutiao.net.NetError;

import java.net.UnknownHostException;

import org.json.JSONException;

import rx.Subscriber;

/**
 * 接口请求回调抽象类
 */
public abstract class AbsApiSubscriber<T> extends Subscriber<BaseMetaOutput<T>> {

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();

            NetError error;
            // An existing NetError keeps its type; an UnknownHostException becomes
            // NO_CONNECT_ERROR, org.json or Gson parse failures PARSE_ERROR, and anything else
            // OTHER_ERROR.
            if (e instanceof NetError) {
                error = (NetError) e;
            } else if (e instanceof UnknownHostException) {
                error = new NetError(e, NetError.ErrorType.NO_CONNECT_ERROR);
            } else if (e instanceof JSONException || e instanceof JsonParseException) {
                error = new NetError(e, NetError.ErrorType.PARSE_ERROR);
            } else {
                error = new NetError(e, NetError.ErrorType.OTHER_ERROR);
            }

            if (useCommonErrorHandler() && ApiFactory.getInstance().getCommonProvider() != null) {
                // 尝试调用base模块的统一错误处理机制
                if (ApiFactory.getInstance().getCommonProvider().handleError(error)) {
                    // 直接调用base模块统一错误处理,base模块内已处理
                    return;
                }
            }

            // An exception thrown by the subclass handler is printed and swallowed, so onCompleted
            // below still runs.
            try {
                onNetworkError(error);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Also reached when e is null; then the subscriber only completes.
        onCompleted();
    }

    /**
     * Returning false sends every error straight to onNetworkError.
     */
    protected boolean useCommonErrorHandler() {
        return true;
    }

    @Override
    public void onNext(BaseMetaOutput<T> value) {
        if (!value.isError()) {
            onSuccess(value.getData());
        } else {
            int errorCode;
            try {
                // A non-numeric code such as "abc", or a null code, throws NumberFormatException
                // and is reported as -1.
                errorCode = Integer.parseInt(value.getCode());
            } catch (NumberFormatException e) {
                errorCode = -1;
            }
            onServerError(value.getErrorMsg(), errorCode);
        }
    }

    /**
     * 请求成功回调
     *
     * @param data
     */
    protected abstract void onSuccess(T data);

    /**
     * 服务端返回错误回调
     *
     * @param errorMsg
     * @param code
     */
    protected abstract void onServerError(String errorMsg, int code);

    /**
     * 网络请求错误
     *
     * @param error
     */
    protected abstract void onNetworkError(NetError error);
}
