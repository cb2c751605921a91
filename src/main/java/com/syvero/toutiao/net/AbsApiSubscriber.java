/*
 * An RxJava subscriber that sorts each API reply into one of three abstract callbacks. onNext
 * sends a reply that is not an error to onSuccess with its data, and any other reply to
 * onServerError with a numeric code. onError wraps any throwable into a NetError by type, offers
 * it to the shared error handler from ApiFactory, and otherwise passes it to onNetworkError.
 * Subclasses can opt out of the shared handler through useCommonErrorHandler.
 */
package com.syvero.toutiao.net;

import com.google.gson.JsonParseException;
import com.syvero.interact.net.api.ApiFactory;
import com.syvero.interact.net.bean.BaseMetaOutput;

import java.net.UnknownHostException;

import org.json.JSONException;

import rx.Subscriber;

/**
 * describe:api回调Subscriber
 */
public abstract class AbsApiSubscriber<T> extends Subscriber<BaseMetaOutput<T>> {

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();
            NetError error;
            // Unknown host becomes NO_CONNECT_ERROR, JSON or Gson parse failures become
            // PARSE_ERROR, and anything else becomes OTHER_ERROR; a NetError is kept as it is.
            if (!(e instanceof NetError)) {
                if (e instanceof UnknownHostException) {
                    error = new NetError(e, NetError.ErrorType.NO_CONNECT_ERROR);
                } else if (e instanceof JSONException || e instanceof JsonParseException) {
                    error = new NetError(e, NetError.ErrorType.PARSE_ERROR);
                } else {
                    error = new NetError(e, NetError.ErrorType.OTHER_ERROR);
                }
            } else {
                error = (NetError) e;
            }
            // If the shared handler returns true, it has consumed the error: neither
            // onNetworkError nor onCompleted runs.
            if (useCommonErrorHandler() && ApiFactory.getInstance().getCommonProvider() != null) {
                if (ApiFactory.getInstance().getCommonProvider().handleError(error)) {
                    return;
                }
            }
            try {
                // An exception thrown by the subclass is printed and swallowed, so onCompleted
                // below still runs.
                onNetworkError(error);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Reached for a null throwable too, and after onNetworkError whenever the shared handler
        // did not consume the error.
        onCompleted();
    }

    /**
     * 控制是否使用公共错误处理
     */
    protected boolean useCommonErrorHandler() {
        return true;
    }

    @Override
    public void onNext(BaseMetaOutput<T> o) {
        if (!o.isError()) {
            onSuccess(o.getData());
        } else {
            int errorCode;
            try {
                // A code that is not numeric, such as "abc", or a null code becomes -1.
                errorCode = Integer.parseInt(o.getCode());
            } catch (NumberFormatException e) {
                errorCode = -1;
            }
            onServerError(o.getErrorMsg(), errorCode);
        }
    }

    /**
     * 网络异常，具体异常从error中获取
     */
    protected abstract void onNetworkError(NetError error);

    /**
     * 服务端拿到数据，但是状态不正确.
     */
    protected abstract void onServerError(String errorMsg, int errorCode);

    /**
     * 服务端拿到数据，并且状态正确
     */
    protected abstract void onSuccess(T model);
}
