/*
 * On each broadcast it receives, asks the presenter to fetch the user's real-name info again. It
 * does not examine the intent's action or extras.
 */
package com.welreren.tuser.workbench.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welreren.tuser.workbench.contract.WorkBenchHomeContract;

/**
 * Redraws the "my" tab's header when the user's real-name state changes
 * ("cst.auth.action.auth.info").
 */
public class WorkBenchReceiver extends BroadcastReceiver {
    private final WorkBenchHomeContract.Presenter presenter;

    public WorkBenchReceiver(WorkBenchHomeContract.Presenter presenter, WorkBenchHomeContract.View view) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        presenter.getUserAuthInfo();
    }
}
