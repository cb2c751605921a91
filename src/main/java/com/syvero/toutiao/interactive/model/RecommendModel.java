/*
 * Requests the recommendation list for the given RecommendInput and unwraps the server envelope.
 * Subscribers get the list of RecommendOutput sections on success and an RxError through onError
 * otherwise.
 */
package com.syvero.toutiao.interactive.model;

import android.text.TextUtils;

import com.syvero.interact.interactive.bean.RecommendInput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.contract.RecommendContract;
import com.syvero.interact.net.bean.BaseMetaOutput;
import com.syvero.toutiao.service.Api;
import com.welreren.toon.common.exception.RxError;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RecommendModel implements RecommendContract.Model {

    @Override
    public Observable<List<RecommendOutput>> getRecommendList(RecommendInput input) {
        return Api.getRecommendService().getRecommendList(input)
                .flatMap(new Func1<BaseMetaOutput<List<RecommendOutput>>, Observable<List<RecommendOutput>>>() {
                    @Override
                    public Observable<List<RecommendOutput>> call(BaseMetaOutput<List<RecommendOutput>> listBaseMetaOutput) {
                        return toObservable(listBaseMetaOutput);
                    }
                });
    }

    /**
     * Only code "0" succeeds, and it emits the data unchanged, so a null list reaches the
     * subscriber as is. A null response gives RxError(-1, -1), and any other code gives RxError(1,
     * -1) with the error message.
     */
    private <T> Observable<T> toObservable(BaseMetaOutput<T> metaData) {
        if (metaData == null) {
            return Observable.error(RxError.create(-1, -1));
        } else if (TextUtils.equals(metaData.getCode(),"0")) {
            return Observable.just(metaData.getData());
        } else {
            return Observable.error(RxError.create(1, -1,metaData.getErrorMsg()));
        }
    }
}
