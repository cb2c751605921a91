package com.welreren.tuser.common.base.view;

public interface IBasePresenter {
    void onDestroyPresenter();
}
