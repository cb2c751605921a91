/*
 * Presenter contract: a view is attached once and detached when it goes away.
 */
package com.syvero.interact.interactive.common;

public interface IPresent<V> {
    void attachV(V view);

    void detachV();
}
