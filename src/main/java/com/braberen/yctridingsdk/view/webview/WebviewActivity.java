/*
 * Loads the URL given to start() into a WebView with JavaScript enabled, keeps navigation inside
 * that view, and closes on the back control.
 */
package com.braberen.yctridingsdk.view.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.BaseFragment;

/**
 * Shows a web page, e.g. an advert's link.
 */
public class WebviewActivity extends BaseActivity {

    public static final String TAG = "WebviewActivity";

    /**
     * Needs an attached fragment, since getContext() supplies the Intent's context.
     */
    public static void start(BaseFragment fragment, String url) {
        Intent intent = new Intent(fragment.getContext(), WebviewActivity.class);
        intent.putExtra("url", url);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riding_activity_webview);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps tapped links loading in this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Read once in onCreate; it is whatever string the fragment passed to start().
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.back_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }
}
