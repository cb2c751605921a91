/*
 * Keeps the view passed to attachV; getV returns it, or null before attaching and after detachV.
 */
package com.syvero.interact.interactive.common;

public class XPresent<V extends IView> implements IPresent<V> {


    private V mView;

    @Override
    public void attachV(V v) {
        this.mView = v;
    }

    @Override
    public void detachV() {
        this.mView = null;
    }

    public V getV() {
        return mView;
    }
}
