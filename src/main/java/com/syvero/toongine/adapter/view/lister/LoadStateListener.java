/*
 * Callback told whether a load succeeded or failed.
 */
package com.syvero.toongine.adapter.view.lister;

public interface LoadStateListener {
    void onLoadSucsess();

    void onLoadFailed();
}
