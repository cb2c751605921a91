/*
 * Declares the model–presenter–view contract for the interactive screen. The model supplies the
 * tab list as an RxJava Observable. The presenter starts loading through initData and receives
 * activity results forwarded by the screen. The view receives list updates, tab-change events, and
 * toggles for the empty state, the inline loading state and a loading dialog.
 */
package com.syvero.toutiao.interactive.contract;

import android.content.Intent;

import com.syvero.toutiao.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.InteractiveBean;
import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.welreren.toon.common.base.IBaseExtraView;
import com.welreren.toon.common.base.IBasePresenter;

import java.util.List;

import rx.Observable;

public interface InteractiveContract {

    interface Model {
        Observable<InteractiveListBean> getInteractList();
    }

    interface Presenter extends IBasePresenter {
        void initData();

        void searchWithXunFei();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseExtraView<InteractiveContract.Presenter> {

        void changeSelectTab(EventTabBarChange event);

        void updateList(List<InteractiveBean> list);

        void showNoDataView(boolean show);

        void showLoading(boolean show);

        void showLoadDialog();

        void dismissLoadDialog();
    }
}
