/*
 * A RelativeLayout that hosts an AEWebView inside a SpringView pull container, loads a page
 * described by a ManifestBo, and swaps an inflated error page in and out as a child of the web
 * view. loadManifest must run before a page loads: on the main thread it creates the
 * RequestHandler and installs the ILoad callbacks, which post 200 or 500 messages that the handler
 * turns into removing or adding the error view. The isError flag is shared state: onReceivedError
 * and the handler's 408 case set it, reload and interceptBack clear it, and onPageFinished reads
 * it. The view also registers wifi broadcasts, requests location permissions and posts the outcome
 * on GlobalEventBus as event 1101, and forwards refresh and load-more gestures to the page through
 * dispatch.
 */
package com.syvero.toongine.adapter.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.syvero.toongine.adapter.bean.ExtraAppInfo;
import com.syvero.toongine.adapter.bean.ManifestBo;
import com.syvero.toongine.adapter.view.lister.LoadFinishListener;
import com.syvero.toongine.adapter.view.lister.LoadStateListener;
import com.syvero.toongine.adapter.view.lister.TitleChangeListener;
import com.syvero.toongine.aewebview.bean.ILoad;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syvero.toongine.aewebview.jsbridge.ToongineProvider;
import com.syvero.toongine.aewebview.view.AEWebView;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenAppInfo;
import com.syvero.toongine.nativeapi.common.refreshView.container.RotationFooter;
import com.syvero.toongine.nativeapi.common.refreshView.container.RotationHeader;
import com.syvero.toongine.nativeapi.common.refreshView.widget.SpringView;
import com.syvero.toongine.nativeapi.common.wifi.WifiBroadcastReceiver;
import com.syvero.toongine.utils.ApiUtils;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Implements OnFreshListener so SpringView gestures reach onRefresh and onLoadmore; pulling is
 * disabled in initView until a caller enables it through getSpringView.
 */
public class ToongineView extends RelativeLayout implements SpringView.OnFreshListener {

    private static final String TAG = ToongineView.class.getSimpleName();


    /**
     * Besides showing pages, this web view is the parent the error view is attached to.
     */
    private AEWebView aeWebView;
    private View errorView;
    /**
     * Null until loadManifest runs; the ILoad callbacks send to it, which is why both are set up
     * in the same step.
     */
    private Handler webHandler;
    /**
     * Read by onPageFinished for http pages to choose the error page even when the network is up.
     */
    private boolean isError;
    //进度条
    private ProgressBar progressBar;

    private SpringView springView;

    /**
     * Lets destroy unregister the receiver only after registerWifiBroadcast has run.
     */
    private boolean isRegestWifi = false;
    private boolean mHasPermission;
    /**
     * onRequestPermissionsResult ignores any other request code, so the host activity must forward
     * its result unchanged.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private WifiBroadcastReceiver broadcastReceiver;
    /**
     * checkPermission requires every entry to be granted, so missing either location permission
     * triggers a request.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * userInfo中cookies的key值
     **/
    private static final String USERINFO_COOKIE = "cookies";

    /**
     * Key in the provider's user info whose value ApiUtils.genParamsMap parses into extra request
     * headers.
     */
    private static final String USERINFO_HEADER = "headers";
    /**
     * extraOpenInfoMap中url的key值
     **/
    private static final String EXTRA_URL = "extraUrl";

    /**
     * title改变监听
     **/
    private TitleChangeListener ontitleChangeListener;
    /**
     * load加载成功或失败的监听
     **/
    private LoadStateListener onLoadStateListener;
    /**
     * Only notified for pages whose URL starts with http; other URLs never reach it.
     */
    private LoadFinishListener onLoadFinishListener;

    public ToongineView(Context context) {
        super(context);
        init();
    }

    public ToongineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToongineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AEWebView getAeWebView() {
        return aeWebView;

    }

    private void init() {
        initView();


    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Passing this as root attaches the inflated layout to this view, so later findViewById
        // calls on this view find its children.
        View toongineView = LayoutInflater.from(getContext()).inflate(R.layout.toongine_layout_base, this);
        // Registers with the ToongineBrowser singleton, so the most recently constructed view
        // becomes the current one.
        ToongineBrowser.getInstance().setCurrentwebview(this);
        LinearLayout rootView = (LinearLayout) toongineView.findViewById(R.id.toongine_root);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        aeWebView = new AEWebView(getContext());
        // The hosting context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        aeWebView.setWebcontext((Activity) getContext());
        aeWebView.setLayoutParams(params);

        springView = new SpringView(getContext(), null);
        springView.setLayoutParams(params);
        springView.addView(aeWebView);
        // Pull-to-refresh stays off until enabled from outside, so onRefresh and onLoadmore do not
        // fire by default.
        springView.setEnable(false);
        springView.setListener(this);
        springView.setHeader(new RotationHeader(getContext()));
        springView.setFooter(new RotationFooter(getContext()));


        rootView.addView(springView);


        progressBar = (ProgressBar) toongineView.findViewById(R.id.toongine_nav_progress);

        int textSize = FontConvertUtil.getRealIntValue("DX1", 14);
        TextView text_web_drop = (TextView) findViewById(R.id.text_web_drop);
        text_web_drop.setTextSize(textSize);
    }

    /**
     * 注册wifi监听
     */
    public void registerWifiBroadcast() {
        // Listens for wifi state, network state and scan result broadcasts; the flag set
        // afterwards is what destroy checks.
        broadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        getContext().registerReceiver(broadcastReceiver, intentFilter);
        isRegestWifi = true;
    }

    public boolean isRegestWifi() {
        return isRegestWifi;
    }


    /**
     * 摧毁
     */
    public void destroy() {
        //注销监听
        if (broadcastReceiver != null && isRegestWifi) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // hence both checks above.
            getContext().unregisterReceiver(broadcastReceiver);
        }
        // Releases the web view; the view should not be used to load pages after this.
        aeWebView.releaseWebview();
    }


    public void dispatch(String handlerName, String data, ICallBackFunction callBack) {
        // Sends data to the page handler with status code 0 and the default success message;
        // callBack receives the page's reply.
        aeWebView.dispatch(handlerName, 0, "msg-default-success",
                data, callBack);
    }

    /**
     * Called from loadManifest on every load, so each call replaces the callbacks and inflates a
     * fresh error view.
     */
    private void setILoad() {
        aeWebView.setILoad(new ILoad() {
            @Override
            public void onLocationHref(String href) {

            }

            @Override
            public void onShowTitle(boolean show) {
                if (ontitleChangeListener != null) {
                    ontitleChangeListener.isShowTitle(show);
                }
            }


            @Override
            public void onProgressChanged(int newProgress) {
                progressBar.setProgress(newProgress);
                // Example: progress 40 keeps the bar visible; progress 100 hides it one second
                // later, and a new page below 100 shows it again.
                if (newProgress == 100) {
                    progressBar.postDelayed(() -> progressBar.setVisibility(View.GONE), 1000);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // For an http or https URL with no network, the error page is queued at start
                // instead of waiting for the load to fail; RequestHandler switches only on what,
                // so arg1 does not change its handling.
                if (url.startsWith("http")
                        && !NetworkUtils.isNetworkAvailable(getContext())) {
                    Message msg = new Message();
                    msg.what = 500;
                    msg.arg1 = 2;
                    webHandler.sendMessage(msg);
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // URLs not starting with http, such as local files, always count as success, and
                // the finish listener is not told.
                if (!url.startsWith("http")) {
                    webHandler.sendEmptyMessage(200);
                    if (onLoadStateListener != null) {
                        onLoadStateListener.onLoadSucsess();
                    }
                } else {
                    // For http pages: network up and no recorded error gives 200, which clears the
                    // error view; a recorded error or no network gives 500, which shows it.
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        if (isError) {
                            Message msg = new Message();
                            msg.what = 500;
                            msg.arg1 = 2;
                            webHandler.sendMessage(msg);
                        } else {
                            webHandler.sendEmptyMessage(200);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 500;
                        msg.arg1 = 1;
                        webHandler.sendMessage(msg);
                    }

                    // Success or failure is reported from network availability alone, not isError;
                    // the hide below is undone when the queued 500 message runs after this
                    // callback returns, because onLoadError makes the web view visible again.
                    if (onLoadStateListener != null) {
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            onLoadStateListener.onLoadSucsess();
                        } else {
                            onLoadStateListener.onLoadFailed();
                            view.setVisibility(View.GONE);

                        }
                    }
                    if (onLoadFinishListener != null) {
                        onLoadFinishListener.onLoadFinish();
                    }
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only records the failure; the error page appears when onPageFinished sees the
                // flag.
                isError = true;
            }

            @Override
            public void onTitleChange(String title) {
                if (ontitleChangeListener != null) {
                    ontitleChangeListener.onTitleChange(title);
                }
            }

        });
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because RequestHandler attaches it to the web view with its
        // own layout parameters.
        errorView = inflater.inflate(R.layout.toongine_error_page, null);

        TextView tryagain = (TextView) errorView.findViewById(R.id.toongine_base_data_two);
        int textSize = FontConvertUtil.getRealIntValue("DX1", 15);
        tryagain.setTextSize(textSize);
        tryagain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry goes through reload, which also clears isError so the next finished page
                // can count as success.
                reload();
            }
        });
        ImageView imgError = (ImageView) errorView.findViewById(R.id.toongine_base_notouch);
        imgError.setColorFilter(ThemeConfigUtil.getThemeColor());

        TextView tvError = (TextView) errorView.findViewById(R.id.toongine_base_data_one);
        tvError.setTextSize(textSize);
        tvError.setTextColor(ThemeConfigUtil.getThemeColor());

    }

    public boolean interceptBack() {
        // Clearing isError here means a page reached by going back is judged afresh; returns true
        // only when history existed, so the caller can fall through to its own back handling when
        // it is false.
        boolean wentBack = false;
        isError = false;
        if (aeWebView.canGoBack()) {
            // 有上一页，就返回上一页
            aeWebView.goBack();
            wentBack = true;
        }

        return wentBack;
    }


    /**
     * Static, so it holds no implicit reference to the outer view; the view is fetched from the
     * map on each message and the message is dropped when the lookup returns null.
     */
    private static class RequestHandler extends Handler {
        private static final String WEAK_KEY="WEAK_TOONGINEVIEW";
        private ToongineView toongineView;
         WeakHashMap<String,ToongineView> hashMap = new WeakHashMap<>();

        private RequestHandler(ToongineView toongineView) {
            hashMap.put(WEAK_KEY,toongineView);
        }

        @Override
        public void handleMessage(Message msg) {
            toongineView = hashMap.get(WEAK_KEY);
            if (toongineView!=null) {
                switch (msg.what) {
                    // Shows the error page and marks the error only while the current page is
                    // still below 100 percent progress.
                    case 408:
                        if (toongineView.aeWebView.getProgress() < 100) {
                            toongineView.isError = true;
                            onLoadError();
                        }
                        break;
                    case 200:
                        onLoadSuccess();
                        break;
                    case 500:
                        onLoadError();
                        break;
                    default:
                        break;
                }
            }

        }

        private void onLoadError() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Removes every child first so the error view is never attached twice; e.g. a second
            // 500 removes the already attached error view and adds it back once.
            while (toongineView.aeWebView.getChildCount() >= 1) {
                toongineView.aeWebView.removeViewAt(0);
            }
            toongineView.aeWebView.addView(toongineView.errorView, lp);
            // The WebView holds the error page, so it is shown even where a failed load hid it.
            toongineView.aeWebView.setVisibility(View.VISIBLE);
        }

        private void onLoadSuccess() {
            // Success removes all children, including the error view, leaving the page visible.
            while (toongineView.aeWebView.getChildCount() >= 1) {
                toongineView.aeWebView.removeViewAt(0);
            }
        }

    }

    /**
     * 根据manifest加载url.
     *
     * @param manifestBo
     */
    public void loadManifest(Activity activity, ManifestBo manifestBo) {
        // Work is posted to the main thread, so the Handler created inside is bound to that
        // thread's looper and the web view is touched only there.
        TaskDispatcher.postMain(() -> {
            if (activity != null && manifestBo != null) {
                webHandler = new RequestHandler(ToongineView.this);
                setILoad();
                // With no app ID the manifest's openUrl is loaded; otherwise the extra app info
                // decides: its own app ID leads to loadApp, and without one its url is loaded
                // directly.
                if (TextUtils.isEmpty(manifestBo.getAppID())) {
                    loadUrl(activity, manifestBo.getOpenUrl());
                } else {
                    ExtraOpenPhxAppInfo extraOpenPhxAppInfo = manifestBo.getExtraOpenPhxAppInfo();
                    if (extraOpenPhxAppInfo == null) {
                        Log.e(TAG, "applacation param is empty");
                    } else {
                        String appId = extraOpenPhxAppInfo.getOpenPhxAppInfo().getAppId();
                        if (!TextUtils.isEmpty(appId)) {
                            loadApp(manifestBo);
                        } else {
                            loadUrl(activity, extraOpenPhxAppInfo.getUrl());
                        }
                    }
                }

            } else {
                TLog.logE(TAG, "loadManifest params is null");
            }
        });


    }

    public void setOnLoadFinishListener(LoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public void setTitleChangeListener(TitleChangeListener titleChangeListener) {
        this.ontitleChangeListener = titleChangeListener;
    }

    public void setOnLoadStateListener(LoadStateListener onLoadStateListener) {
        this.onLoadStateListener = onLoadStateListener;
    }

    private void loadUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "load url is null");
        } else {

            // The cookie value is stringified and its first and last characters dropped, e.g.
            // "[a=1, b=2]" becomes "a=1, b=2" and splits to a=1 and b=2; the value therefore needs
            // at least two characters.
            if ((activity instanceof ToongineProvider) && ((ToongineProvider)
                    activity).getUserInfo().containsKey(USERINFO_COOKIE)) {
                String cookieInfo = String.valueOf(((ToongineProvider)
                        activity).getUserInfo().get(USERINFO_COOKIE));
                List<String> cookies = Arrays.asList(cookieInfo.substring
                        (1, cookieInfo.length() - 1).split("\\s*,\\s*"));
                aeWebView.syncCookie(url, cookies);
            }

            // When the provider supplies headers they are sent with the load; otherwise the URL
            // loads with none.
            if ((activity instanceof ToongineProvider) && ((ToongineProvider)
                    activity).getUserInfo().containsKey(USERINFO_HEADER)) {
                String headerInfo = String.valueOf(((ToongineProvider)
                        activity).getUserInfo().get(USERINFO_HEADER));
                HashMap<String, Object> header = ApiUtils.genParamsMap(headerInfo);
                aeWebView.loadUrl(url, header);
            } else {
                aeWebView.loadUrl(url);
            }
        }
    }

    /**
     * The reload runs asynchronously, so isError is already false by the time the reloaded page
     * finishes.
     */
    public void reload() {
        aeWebView.reload();
        isError = false;
    }

    /**
     * 本页面是否可以回退
     */
    public boolean canGoBack() {
        return aeWebView.canGoBack();
    }

    /**
     * Goes through interceptBack, so it also clears isError; whether a back step happened is
     * discarded.
     */
    public void goBack() {
        interceptBack();
    }

    public boolean canGoForward() {
        return aeWebView.canGoForward();
    }

    public void goForward() {
        aeWebView.goForward();
    }

    public void stopLoading() {
        aeWebView.stopLoading();
    }

    public String getTitle() {
        return aeWebView.getTitle();
    }

    /**
     * Does not change the web view's title; it only notifies the title listener.
     */
    public void setTitle(String title) {
        if (ontitleChangeListener != null) {
            ontitleChangeListener.onTitleChange(title);
        }
    }

    /**
     * 加载manifest中应用的url,无url时清空extraOpenInfoMap.
     *
     * @param manifestBo
     */

    private void loadApp(ManifestBo manifestBo) {
        // Uses getContext as the Activity for loadUrl; any exception, including a missing
        // ExtraOpenPhxAppInfo, is logged at debug level and swallowed.
        try {
            ExtraOpenPhxAppInfo extraOpenPhxAppInfo = manifestBo.getExtraOpenPhxAppInfo();
            String url = extraOpenPhxAppInfo.getUrl();

            if (!TextUtils.isEmpty(url)) {
                loadUrl((Activity) getContext(), url);
            } else {
                // With no URL the shared static extraOpenInfoMap is emptied, affecting every
                // reader of ExtraAppInfo.
                ExtraAppInfo.extraOpenInfoMap.clear();
            }
        } catch (Exception e) {
            TLog.logD(TAG, "load url is error!");
        }
    }


    /**
     * Matches when the appId appears among the map's values; on a match it reads the EXTRA_URL
     * entry, clears the whole map and returns that URL, otherwise null.
     */
    private String getOpenAppMapInfo(OpenAppInfo openAppInfo) {
        if (ExtraAppInfo.extraOpenInfoMap.containsValue(openAppInfo.appId)) {
            String url = String.valueOf(ExtraAppInfo.extraOpenInfoMap.get(EXTRA_URL));
            ExtraAppInfo.extraOpenInfoMap.clear();

            if (!TextUtils.isEmpty(url)) {
                return url;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    //开启wifi
    public void startWifi() {
        // Posts event 1101 at once when every permission is already granted; otherwise the answer
        // comes later through onRequestPermissionsResult.
        mHasPermission = checkPermission();
        if (!mHasPermission)
            requestPermission();
        else
            GlobalEventBus.post(new GlobalBean(1101, new Value(0, "msg-success", mHasPermission)));
    }

    private boolean checkPermission() {
        // Returns false at the first permission not granted.
        for (String permission : NEEDED_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions((Activity) getContext(), NEEDED_PERMISSIONS,
                PERMISSION_REQUEST_CODE);
    }

    /**
     * The host activity has to call this from its own onRequestPermissionsResult, since a view
     * does not receive the callback itself.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean hasAllPermission = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllPermission = false;
                    break;
                }
            }
            // Both branches post the same 1101 event with status 0 and msg-success, differing only
            // in the granted flag.
            if (hasAllPermission) {
                mHasPermission = true;
                GlobalEventBus.post(new GlobalBean(1101, new Value(0, "msg-success", mHasPermission)));
            } else {
                mHasPermission = false;
                GlobalEventBus.post(new GlobalBean(1101, new Value(0, "msg-success", mHasPermission)));
            }
        }
    }

    public SpringView getSpringView() {
        return springView;
    }

    @Override
    public void onRefresh() {
        // Tells the page a pull-to-refresh happened; a null callback means no reply is awaited.
        getAeWebView().dispatch("event_page_onRefreshListener",
                0,
                "msg-default-success",
                "data-default-success",
                null);
    }

    @Override
    public void onLoadmore() {

        // Tells the page a load-more pull happened, with the same default code, message and data
        // as onRefresh.
        getAeWebView().dispatch("event_page_onLoadMoreListener",
                0,
                "msg-default-success",
                "data-default-success",
                null);
    }


    /**
     * Passes the flag straight to the web view when it exists.
     */
    public void isCloseTaip(boolean isClose) {
        if (aeWebView != null) {
            aeWebView.isCloseTaip(isClose);
        }
    }


}
