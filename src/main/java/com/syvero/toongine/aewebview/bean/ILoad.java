/*
 * AEWebView's page start first calls onLocationHref and then onPageStarted with the same URL;
 * progress and title come from its WebChromeClient.
 */
package com.syvero.toongine.aewebview.bean;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page-load events of an AEWebView.
 */
public interface ILoad {
    void onLocationHref(String href);

    void onShowTitle(boolean show);

    void onProgressChanged(int newProgress);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onTitleChange(String title);
}
