package com.syvero.customhomepage.base.presenter;

/**
 * Presenter base: holds the view it is attached to.
 */
public class BasePresenter<V> {
    private V mView;

    public void attachV(V v) {
        mView = v;
    }

    public V getV() {
        return mView;
    }
}
