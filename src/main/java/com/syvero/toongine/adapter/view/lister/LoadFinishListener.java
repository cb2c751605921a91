/*
 * Callback with a single method, run when a load has finished.
 */
package com.syvero.toongine.adapter.view.lister;

public interface LoadFinishListener {
    void onLoadFinish();
}
