/*
 * Configures the WebView that web app pages run in. Each constructor calls initSettings, which
 * turns JavaScript and DOM storage on and installs clients that forward page start, finish, error,
 * progress and title to the ILoad set through setILoad. releaseWebview releases each module
 * registered with the ManageMessage, detaches the ILoad and destroys the view.
 */
package com.syvero.toongine.aewebview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvero.toongine.aewebview.bean.ILoad;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.nativeapi.factory.TNModule;

import java.util.List;

/**
 * The web app's WebView: JavaScript on, page events handed to an ILoad, and the bridge's queued
 * messages sent once a page has loaded.
 */
public class AEWebView extends BridgeWebView {

    private ILoad iLoad;
    /** Set by the host to turn the data collection of its pages off. */
    private boolean closeTaip;

    public AEWebView(Context context) {
        super(context);
        initSettings();
    }

    public AEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public AEWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // iLoad is null before setILoad and after releaseWebview, so every forward checks
                // it.
                if (iLoad != null) {
                    iLoad.onLocationHref(url);
                    iLoad.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs before the ILoad hears of the finish, and also when no ILoad is set.
                dispatchPreInsertedMessage();
                if (iLoad != null) {
                    iLoad.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The platform's newer onReceivedError calls this older overload by default only
                // for main-frame failures, so sub-resource errors do not reach the ILoad.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (iLoad != null) {
                    iLoad.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (iLoad != null) {
                    iLoad.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (iLoad != null) {
                    iLoad.onTitleChange(title);
                }
            }
        });
    }

    public void setILoad(ILoad iLoad) {
        this.iLoad = iLoad;
    }

    /**
     * Sets each "name=value" cookie for the URL before it loads.
     */
    public void syncCookie(String url, List<String> cookies) {
        // CookieManager is shared by the whole process, so cookies set here apply to every WebView
        // in the app.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setCookie takes one Set-Cookie value per call, so each list entry is set on its own; a
        // null list throws here.
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }
        // flush writes the cookies to persistent storage now instead of at the next periodic sync.
        cookieManager.flush();
    }

    public void isCloseTaip(boolean isClose) {
        closeTaip = isClose;
    }

    /**
     * Releases the page's modules and the WebView.
     */
    public void releaseWebview() {
        // Modules are released before destroy(); the handler map itself is not cleared.
        for (TNModule module : getManageMessage().getRegisterHandlers().values()) {
            module.release();
        }
        // Clearing iLoad stops any client callback that still arrives from reaching the old
        // listener.
        iLoad = null;
        destroy();
    }
}
