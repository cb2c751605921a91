/*
 * Lists the calls a presenter makes on its view: its context and the loading dialog.
 */
package com.welreren.tuser.common.base.view;

import android.content.Context;

public interface IBaseView {
    Context getContext();

    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();
}
