package com.syvero.customhomepage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvero.customhomepage.presenter.CustomHomePagePresenter;

/**
 * Hears whether the user has unread messages and tells the home page's presenter.
 */
public class UnReadMsgReceiver extends BroadcastReceiver {
    public static final String ACTION_HAS_UNREAD_MSG = "custom.notice.action.HAS_UNREAD_MSG";
    public static final String ACTION_NONE_UNREAD_MSG = "custom.notice.action.auth.NONE_UNREAD_MSG";

    private static CustomHomePagePresenter sPresenter;

    /** The presenter of the home page on screen (null when none). */
    public static void setPresenter(CustomHomePagePresenter presenter) {
        sPresenter = presenter;
    }

    public static CustomHomePagePresenter getPresenter() {
        return sPresenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sPresenter != null) {
            sPresenter.onUnReadMsg(ACTION_HAS_UNREAD_MSG.equals(intent.getAction()));
        }
    }
}
