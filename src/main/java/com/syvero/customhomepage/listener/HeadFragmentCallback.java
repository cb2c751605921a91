package com.syvero.customhomepage.listener;

/**
 * Asks the home page's child fragment to reload.
 */
public interface HeadFragmentCallback {
    void onRefresh();
}
