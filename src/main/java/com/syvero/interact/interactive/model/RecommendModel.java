/*
 * Requests the recommendation list for a given input and unwraps the response, passing the list on
 * when the code is "0" and failing with an RxError otherwise.
 */
package com.syvero.interact.interactive.model;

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
        // flatMap turns each wrapped response into either the bare list or an error, so
        // subscribers never handle BaseMetaOutput.
        return Api.getRecommendService().getRecommendList(input)
                .flatMap(new Func1<BaseMetaOutput<List<RecommendOutput>>, Observable<List<RecommendOutput>>>() {
                    @Override
                    public Observable<List<RecommendOutput>> call(BaseMetaOutput<List<RecommendOutput>> output) {
                        return toObservable(output);
                    }
                });
    }

    /**
     * A null response fails with codes (-1, -1). Code "0" emits getData() once. Any other code,
     * including a null one, fails with (1, -1) and carries getErrorMsg().
     */
    private <T> Observable<T> toObservable(BaseMetaOutput<T> output) {
        if (output == null) {
            return Observable.error(RxError.create(-1, -1));
        }
        return (TextUtils.equals(output.getCode(), "0")) //请求成功
                ? Observable.just(output.getData())
                : Observable.error(RxError.create(1, -1,
                output.getErrorMsg()));                //请求成功且返回后台错误
    }
}
