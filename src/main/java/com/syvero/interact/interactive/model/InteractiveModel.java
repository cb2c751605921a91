/*
 * Fetches the interactive tab list from the interact service and unwraps each response into its
 * data or an RxError.
 */
package com.syvero.interact.interactive.model;

import android.text.TextUtils;

import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.syvero.interact.interactive.contract.InteractiveContract;
import com.syvero.interact.net.bean.BaseMetaOutput;
import com.syvero.toutiao.service.Api;
import com.welreren.toon.common.exception.RxError;

import rx.Observable;
import rx.functions.Func1;

public class InteractiveModel implements InteractiveContract.Model {

    @Override
    public Observable<InteractiveListBean> getInteractList() {
        // flatMap replaces each wrapped response with a one-item or failing Observable, so
        // subscribers never see the wrapper.
        return Api.getInteractService().getInteractiveTabList()
                .flatMap(new Func1<BaseMetaOutput<InteractiveListBean>, Observable<InteractiveListBean>>() {
                    @Override
                    public Observable<InteractiveListBean> call(BaseMetaOutput<InteractiveListBean> data) {
                        return toObservable(data);
                    }
                });
    }

    /**
     * A null response fails with codes (-1, -1). Code "0" emits getData() as the single item. Any
     * other code, including a null one, fails with (1, -1) and the server's error message.
     */
    private <T> Observable<T> toObservable(BaseMetaOutput<T> output) {
        if (output == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        return (TextUtils.equals(output.getCode(), "0")) //请求成功
                ? Observable.just(output.getData())
                : Observable.error(RxError.create(1, -1,
                output.getErrorMsg()));                                      //请求成功且返回后台错误
    }
}
