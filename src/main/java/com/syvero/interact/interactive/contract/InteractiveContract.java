/*
 * Groups the View, Model and Presenter interfaces of the interactive list screen. The Model
 * supplies the list as an rx Observable. The Presenter loads data and turns results into calls on
 * the View: list updates, the empty state, loading indicators and tab switches.
 */
package com.syvero.interact.interactive.contract;

import android.content.Intent;

import com.syvero.interact.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.InteractiveBean;
import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.welreren.toon.common.base.IBaseExtraView;
import com.welreren.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface InteractiveContract {

    /**
     * The generic parameter ties this view to the contract's own Presenter type.
     */
    interface View extends IBaseExtraView<InteractiveContract.Presenter> {

        void showNoDataView(boolean show);

        void showLoading(boolean showLoading);

        void updateList(List<InteractiveBean> datas);

        void changeSelectTab(EventTabBarChange event);

        void showLoadDialog();

        void dismissLoadDialog();

    }

    interface Model {

        /**
         * The result is an rx Observable, so no request runs until a caller subscribes.
         */
        Observable<InteractiveListBean> getInteractList();

    }

    interface Presenter extends IBasePresenter {

        void initData();
        /**
         * Has the same parameters as Activity.onActivityResult.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        //讯飞语音搜索
        void searchWithXunFei();
    }
}
