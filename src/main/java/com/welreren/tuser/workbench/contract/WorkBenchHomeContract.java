/*
 * Declares the view and presenter pair for the workbench home screen. Every View method returns
 * void and takes only strings, booleans or an int, so balance, fudou and credit values are already
 * formatted as text before they reach the view. Presenter methods return nothing except the two
 * lists of WorkBenchUserFunctionItem, and some need an Activity or FragmentActivity from the
 * caller. Model declares nothing.
 */
package com.welreren.tuser.workbench.contract;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welreren.tuser.common.base.view.IBaseExtraView;
import com.welreren.toon.common.base.IBasePresenter;
import com.welreren.tuser.workbench.bean.UserAuthInfo;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;

import java.util.List;

public interface WorkBenchHomeContract {
    /**
     * The type parameter ties each View to this contract's Presenter.
     */
    interface View extends IBaseExtraView<Presenter> {
        void showBalance(String balance);

        void showAuthLayoutAndTitle(String title, boolean realName, String authLevel);

        //更新福豆
        void updateFudouValue(String value);

        void updateCredit(String value);

        void updateFudouSignStatus(boolean sign);

        void fudouSign(boolean success, int increased);

    }

    interface Presenter extends IBasePresenter {
        //更新页面数据
        void refreshData();

        //注册重新加载页面的广播接收器
        void registerRefreshReceiver();

        void onItemClick(Object item, FragmentActivity activity);

        void checkAuthLevelL3(Activity activity);

        //开通认证等级
        void openAuthenticationLevelPage(FragmentActivity activity);

        //读取个人扫一扫二维码
        void openQrCode();

        List<WorkBenchUserFunctionItem> getUserFunctionConfig();

        List<WorkBenchUserFunctionItem> getLocalUserFunction();

        void setAuthenticationData(UserAuthInfo authenticationData);

        void getUserAuthInfo();

        /**
         * 福豆签到
         */
        void fudouSignIn();

        void checkSkin();
    }

    interface Model{

    }
}
