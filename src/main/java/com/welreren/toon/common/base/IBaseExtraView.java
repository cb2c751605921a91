package com.welreren.toon.common.base;

import android.content.Context;

/**
 * A view of the MVP screens, with loading and no-data states.
 */
public interface IBaseExtraView<P> {
    Context getContext();

    void setPresenter(P presenter);

    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();

    void showNoDataView(int topMargin, String desc, int iconId, int btnTextId);

    void dismissNoDataView();
}
