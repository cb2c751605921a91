/*
 * RxJava Subscriber base that turns each response or error into a single onSuccess or onFailed
 * call and can show a delayed loading dialog. onStart schedules the dialog, and onNext checks the
 * payload in a fixed order: session or token expiry, any non-OK server code, non-OK NoBase64 code,
 * then the entity's own isWrong check. onError maps exceptions to a result code and message. Each
 * terminal path dismisses the loading dialog before calling back and sets hasFinished afterwards.
 * The dialog's dismiss listener unsubscribes, tying the dialog's lifetime to the subscription.
 */
package com.braberen.yctridingsdk.util.http.retrofit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.bean.base.CheckInterface;
import com.braberen.yctridingsdk.bean.base.NoBase64BaseResponseEntity;
import com.braberen.yctridingsdk.util.DebugLog;
import com.braberen.yctridingsdk.util.http.constants.HttpErrorCode;
import com.braberen.yctridingsdk.util.rxbus.RxBus;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {
    /**
     * Set only after onFailed or onSuccess returns, so isHasFinished reads false from inside those
     * callbacks.
     */
    private boolean hasFinished = false;

    private Context mContext;

    private Handler mHandler;

    private Dialog mLoadingDialog;

    private Runnable mLoaadingRunnable;

    private static final String TAG = "BaseSubscriber";

    /**
     * 30,000 ms minimum gap between toasts.
     */
    private static final long TOAST_SPACE = 1000 * 30;

    /**
     * Static, so the toast throttle is shared by every subscriber in the process.
     */
    private static long sLastToastTime = 0;

    private boolean mNeedLoadingView = false;

    public BaseSubscriber() {
    }

    public BaseSubscriber(Context context) {
        this.mContext = context;
    }

    public BaseSubscriber(Context context, boolean needLoadingView) {
        this.mContext = context;
        this.mNeedLoadingView = needLoadingView;
    }

    /**
     * 两次toast之间至少间隔 TOAST_SPACE
     */
    private static boolean showToast(int resId) {
        boolean retFlag;
        // With the initial value 0, the first call always passes; if the last toast was at 10,000
        // ms and now is 35,000 ms, the 25,000 ms gap is under 30,000, so the call returns false
        // and leaves the timestamp unchanged.
        if (System.currentTimeMillis() - sLastToastTime < TOAST_SPACE) {
            retFlag = false;
        } else {
            sLastToastTime = System.currentTimeMillis();
            retFlag = true;
        }
        return retFlag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // showLoading also needs a non-null context, so the no-argument constructor never shows a
        // dialog.
        if (mNeedLoadingView) {
            showLoading();
        }
    }

    @Override
    public void onCompleted() {
        hasFinished = true;
        dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        e.printStackTrace();

        boolean hasShowToast = false;
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            if (this.needShowToast()) {
            }
        } else if (e instanceof SSLHandshakeException) {
            SSLHandshakeException sslHandshakeException = (SSLHandshakeException) e;
            // A handshake failure caused by a certificate error is logged as a device clock
            // problem; it still goes through the generic failure path below.
            if (sslHandshakeException.getCause() instanceof CertificateException) {
                DebugLog.log(TAG,"local time error");

            }
        }

        // Defaults used when the error carries no readable server code: UNKNOW and the exception's
        // own message.
        int resultCode = HttpErrorCode.UNKNOW;
        String msg = e.getMessage();

        // For HTTP errors the error body is parsed as JSON; a body such as
        // {"result_code":"3000001"} yields resultCode 3000001 and the full body as the message. If
        // JSON parsing fails, both defaults stay. If only the number parse fails, msg keeps the
        // exception message.
        if (e instanceof HttpException) {             //HTTP错误
            try {
                String str = ((HttpException) e).response().errorBody().string();
                DebugLog.log(TAG, str);
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.has("result_code")) {

                    resultCode = Integer.valueOf(jsonObject.getString("result_code"));
                }
                msg = str;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        DebugLog.log(TAG, msg + "   err:" + resultCode);

        this.onFailed(resultCode, msg, hasShowToast);

        hasFinished = true;
    }

    @Override
    public void onNext(T t) {
        if (t != null && t instanceof BaseResponseEntity) {
            BaseResponseEntity baseResponseEntity = (BaseResponseEntity) t;
            // Checked before the general non-OK test so that an expired session or token also
            // posts a LogoutEvent on RxBus before onFailed.
            if (baseResponseEntity.getResultCode() == HttpErrorCode.LOGIN_INVALID || baseResponseEntity.getResultCode() == HttpErrorCode.TOKEN_INVALID) {


                dismissLoading();
                RxBus.getInstance().post(new RxEvents.LogoutEvent());
                this.onFailed(baseResponseEntity.getResultCode(), baseResponseEntity.getErrMsg(), false);
                hasFinished = true;
                return;
            }
        }
        if (t != null && t instanceof BaseResponseEntity) {
            BaseResponseEntity baseResponseEntity = (BaseResponseEntity) t;

            // Any non-OK code fails, except the sms login service returning NOT_SET_LOGIN_PSW; for
            // example, service yctpay.user.sms.login with code 99915010 falls through to
            // onSuccess.
            if (baseResponseEntity.getResultCode() != HttpErrorCode.OK && !("yctpay.user.sms.login".equals(baseResponseEntity.getService()) && baseResponseEntity.getResultCode() == HttpErrorCode.NOT_SET_LOGIN_PSW)) {
                dismissLoading();
                this.onFailed(baseResponseEntity.getResultCode(), baseResponseEntity.getErrMsg(), false);
                hasFinished = true;
                return;
            }
        }

        // NoBase64 responses only get the plain non-OK check, with no logout event.
        if (t != null && t instanceof NoBase64BaseResponseEntity) {
            NoBase64BaseResponseEntity baseResponseEntity = (NoBase64BaseResponseEntity) t;
            if (baseResponseEntity.getResultCode() != HttpErrorCode.OK) {
                dismissLoading();
                this.onFailed(baseResponseEntity.getResultCode(), baseResponseEntity.getErrMsg(), false);
                hasFinished = true;
                return;
            }
        }

        if (t != null && t instanceof CheckInterface) {
            CheckInterface checkInterface = (CheckInterface) t;
            //自定义的校验
            if (checkInterface.isWrong()) {
                dismissLoading();
                // Entities that fail their own check are reported with the local HTTP_RESULT_ERROR
                // code and their toString as the message.
                this.onFailed(HttpErrorCode.HTTP_RESULT_ERROR, t.toString(), false);
                hasFinished = true;
                return;
            }
        }

        dismissLoading();
        this.onSuccess(t);
        hasFinished = true;
    }

    /**
     * 是否需要展示 toast
     */
    public boolean needShowToast() {
        return false;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(int errCode, String errorMessage, boolean hasShowToast);

    /**
     * Called when the loading dialog is cancelled, for example by the back key, since touching
     * outside it does not cancel.
     */
    public abstract void onCancle();

    public boolean isHasFinished() {
        return hasFinished;
    }

    private void showLoading() {
        if (mContext != null) {
            try {
                // Handler() binds to the calling thread's looper and throws if that thread has
                // none; the surrounding catch then just skips the dialog.
                mHandler = new Handler();
                // Dismisses any dialog already showing before a new one is scheduled.
                dismissLoading();
                mLoaadingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog = new Dialog(mContext, R.style.LoadingDialog);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.loading_layout, null);
                        mLoadingDialog.setContentView(view);

                        final ImageView gifImg = (ImageView) view.findViewById(R.id.gifimage);

                        Glide.with(mContext).load(R.mipmap.jif_loading).asGif().into(gifImg);


                        mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
                        mLoadingDialog.setCanceledOnTouchOutside(false);
                        mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onCancle();
                            }
                        });
                        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Runs on every dismissal, including the one dismissLoading makes
                                // after a result, so closing the dialog always ends the
                                // subscription.
                                unsubscribe();
                            }
                        });
                        mLoadingDialog.show();
                    }
                };
                // The 300 ms delay means a request that finishes sooner never shows the dialog,
                // because dismissLoading removes the pending runnable.
                mHandler.postDelayed(mLoaadingRunnable, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Can be called repeatedly: the dialog reference is cleared after dismissal, so later calls
     * only remove the callback.
     */
    public void dismissLoading() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mLoaadingRunnable);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
