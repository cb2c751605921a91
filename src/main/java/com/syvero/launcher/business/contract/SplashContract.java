package com.syvero.launcher.business.contract;

import android.content.Context;
import android.content.Intent;

import com.syvero.customhomepage.bean.AdvertisingHomeBean;

/**
 * The splash screen and its presenter.
 */
public interface SplashContract {

    interface View {
        Context getContext();

        /** Shows the start picture of the given type ("img", "gif", or none), then goes on. */
        void startEnterMain(String type, String backgroundPath, String picPath);

        /** Shows the start-page ad with its countdown. */
        void setAdvertising(AdvertisingHomeBean bean);
    }

    interface Presenter {
        void loadData();

        void taipEventCenterCall();

        void taipEventCenterUnRegister();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void enterMainActivity();

        void setAuthExtra(String appTokenKey, String logoUrl, String appName);

        void onDestroyPresenter();
    }
}
