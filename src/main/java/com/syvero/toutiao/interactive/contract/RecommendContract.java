/*
 * Declares the model–presenter–view contract for the recommendation list. The model turns a
 * RecommendInput into an Observable list of RecommendOutput. The presenter loads on initData and
 * again on pullDownList. The view shows the list, ends the pull-down refresh through
 * refreshComplete and exposes its Activity to the presenter.
 */
package com.syvero.toutiao.interactive.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.interact.interactive.bean.RecommendInput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.welreren.toon.common.base.IBaseExtraView;
import com.welreren.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface RecommendContract {

    public interface Model {
        Observable<List<RecommendOutput>> getRecommendList(RecommendInput input);
    }

    public interface Presenter extends IBasePresenter {

        void initData();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void pullDownList();
    }

    public interface View extends IBaseExtraView<RecommendContract.Presenter> {

        void updateList(List<RecommendOutput> list);

        void refreshComplete();

        Activity getCurrentActivity();
    }
}
