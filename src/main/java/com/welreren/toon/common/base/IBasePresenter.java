package com.welreren.toon.common.base;

public interface IBasePresenter {
    /** Releases the subscriptions and the view. */
    void onDestroyPresenter();
}
