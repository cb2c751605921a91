/*
 * Loads the interactive tab list and unwraps the server envelope into a plain stream. The flatMap
 * turns each response into either the data payload or an RxError, so callers see failures through
 * onError.
 */
package com.syvero.toutiao.interactive.model;

import android.text.TextUtils;

import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.syvero.toutiao.interactive.contract.InteractiveContract;
import com.syvero.interact.net.bean.BaseMetaOutput;
import com.syvero.toutiao.service.Api;
import com.welreren.toon.common.exception.RxError;

import rx.Observable;
import rx.functions.Func1;

public class InteractiveModel implements InteractiveContract.Model {

    @Override
    public Observable<InteractiveListBean> getInteractList() {
        return Api.getInteractService().getInteractiveTabList()
                .flatMap(new Func1<BaseMetaOutput<InteractiveListBean>, Observable<InteractiveListBean>>() {
                    @Override
                    public Observable<InteractiveListBean> call(BaseMetaOutput<InteractiveListBean> metaData) {
                        return toObservable(metaData);
                    }
                });
    }

    /**
     * A null envelope gives RxError(-1, -1), and code "0" emits getData() as is. Any other code
     * gives RxError(1, -1) with the server's error message, and this includes a null code, which
     * TextUtils.equals treats as unequal.
     */
    private <T> Observable<T> toObservable(BaseMetaOutput<T> metaData) {
        if (metaData == null) {
            return Observable.error(RxError.create(-1, -1));
        } else if (TextUtils.equals(metaData.getCode(), "0")) {
            return Observable.just(metaData.getData());
        } else {
            return Observable.error(RxError.create(1, -1, metaData.getErrorMsg()));
        }
    }
}
