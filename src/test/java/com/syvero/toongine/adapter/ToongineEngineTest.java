/*
 * Drives the page engine end to end under Robolectric against a local backend that starts once per
 * class. Pages open through AppModuleRouter, and the ToongineActivity is built from the Intent the
 * host captured. The WebView's shadow is used to fire finished, title and error callbacks and to
 * read what was loaded. A page's bridge calls are simulated by invoking the bridge's private
 * setJsCall with a fetch-queue URL, and each reply is read back as the last loaded javascript:
 * URL. Other tests reach the provider routes, reset RouterToongine's static protocol table through
 * reflection, and open a page with headers and cookies.
 */
package com.syvero.toongine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.solbeto.router.AndroidRouter;
import com.syvero.adapter.R;
import com.syvero.toongine.adapter.toonprotocol.RouterToongine;
import com.syvero.toongine.adapter.toonprotocol.bean.Module;
import com.syvero.toongine.adapter.view.lister.LoadStateListener;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.nativeapi.NativeModulesTest;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.TestBackend;
import backend.Users;

@RunWith(RobolectricTestRunner.class)
public class ToongineEngineTest {
    private static BackendServer server;
    /**
     * Rebuilt before each test, so getNextStartedActivity only sees the activities that test
     * started.
     */
    private Activity host;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void setUp() {
        // TAppManager is initialised before the host activity is built, and again for every test.
        TAppManager.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the URL as the app's parts do, through toon://tnwebappui/openapp. */
    private void openAppDisplay(String url) {
        new com.syvero.interact.router.AppModuleRouter().openAppDisplay(host, url);
    }

    /**
     * Asserts that the started Intent targets ToongineActivity and builds the activity from that
     * same Intent, so the URL in its extras reaches the page. It then idles the main looper so
     * posted load work has run before the activity is returned.
     */
    private ToongineActivity openPage(String url) {
        openAppDisplay(url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ToongineActivity.class.getName(), intent.getComponent().getClassName());
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void jsCall(WebView webView, String messages) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("toonJSBridge");
        Method setJsCall = bridge.getClass().getDeclaredMethod("setJsCall", String.class);
        setJsCall.setAccessible(true);
        setJsCall.invoke(bridge, "yy://return/_fetchQueue/" + URLEncoder.encode(messages, "UTF-8"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void httpPageShowsInEngineWithItsTitle() {
        String url = server.url() + "bus/lines.html";
        ToongineActivity activity = openPage(url);
        WebView webView = activity.getToongineView().getAeWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());

        // Robolectric's WebView loads nothing, so finished and title callbacks are fired by hand.
        // The test expects the activity title to follow the received title.
        shadow.getWebViewClient().onPageFinished(webView, url);
        shadow.getWebChromeClient().onReceivedTitle(webView, "Bus lines");
        assertEquals("Bus lines", activity.getTitle().toString());
    }

    @Test
    public void userInfoIsAnsweredThroughTheBridgeOnceThePageHasLoaded() throws Exception {
        Users.User u = server.users.signIn("13800000001");
        UserSharedPreferenceUtils.getInstance().putUser(u.token, u.userId, u.phone, "86", u.personToken);
        String url = server.url() + "app.html";
        WebView webView = openPage(url).getToongineView().getAeWebView();
        ShadowWebView shadow = shadowOf(webView);

        // Right after the call, the last loaded URL is still the page itself: no javascript: reply
        // is loaded before onPageFinished.
        jsCall(webView, "[{\"handlerName\":\"user.getUserInfo\",\"callbackId\":\"cb_1\",\"data\":\"{}\"}]");
        // The answer waits until the page can take it.
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(webView, url);
        // The reply is a javascript: URL calling AEJSBridge._handleMessageFromNative, and it
        // carries callback id cb_1 together with the signed-in user's id and token.
        String reply = shadow.getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:AEJSBridge._handleMessageFromNative("));
        assertTrue(reply, reply.contains("cb_1"));
        assertTrue(reply, reply.contains(u.userId));
        assertTrue(reply, reply.contains(u.token));

        // user.getUserAge is expected to be answered with msg-default-failure, and the quote in
        // the callback id cb_'2 should arrive as \'.
        jsCall(webView, "[{\"handlerName\":\"user.getUserAge\",\"callbackId\":\"cb_'2\"}]");
        reply = shadow.getLastLoadedUrl();
        // a quote in the answer is escaped, so the page's '...' string holds it
        assertTrue(reply, reply.contains("cb_\\'2") && reply.contains("msg-default-failure"));
    }

    /**
     * A first page issues card.chooseCard and is destroyed before the call is answered. A second
     * page then issues the same call. The answer must reach only the second page's WebView.
     */
    @Test
    public void aClosedPageTakesNoMoreModuleAnswers() throws Exception {
        String url = server.url() + "app.html";
        openAppDisplay(url);
        ActivityController<ToongineActivity> closed = Robolectric.buildActivity(ToongineActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        WebView closedView = closed.get().getToongineView().getAeWebView();
        shadowOf(closedView).getWebViewClient().onPageFinished(closedView, url);
        jsCall(closedView, "[{\"handlerName\":\"card.chooseCard\",\"callbackId\":\"cb_1\",\"data\":\"{}\"}]");
        // pause, stop and destroy take the first page through its teardown while its chooseCard
        // call is still pending.
        closed.pause().stop().destroy();

        ToongineActivity page = openPage(url);
        WebView webView = page.getToongineView().getAeWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        jsCall(webView, "[{\"handlerName\":\"card.chooseCard\",\"callbackId\":\"cb_2\",\"data\":\"{}\"}]");
        // Reads the next started-for-result Intent from this page's activity and sends "My card"
        // back as that screen's result.
        NativeModulesTest.answerStandIn(page, "My card");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("My card"));
        assertFalse(shadowOf(closedView).getLastLoadedUrl().contains("My card"));
    }

    @Test
    public void errorPageShowsWhenThePageFailsAndRetryReloads() {
        String url = server.url() + "broken.html";
        ToongineActivity activity = openPage(url);
        WebView webView = activity.getToongineView().getAeWebView();
        ShadowWebView shadow = shadowOf(webView);

        // Error code -2 followed by a finished load is expected to add the retry view
        // toongine_base_data_two inside the WebView.
        shadow.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        shadow.getWebViewClient().onPageFinished(webView, url);
        ShadowLooper.idleMainLooper();
        View retry = webView.findViewById(R.id.toongine_base_data_two);
        assertNotNull(retry);

        // The click must trigger exactly one reload. The next finished load, this time with no
        // error, is expected to remove the retry view.
        retry.performClick();
        assertEquals(1, shadow.getReloadInvocations());
        shadow.getWebViewClient().onPageFinished(webView, url);
        ShadowLooper.idleMainLooper();
        assertNull(webView.findViewById(R.id.toongine_base_data_two));

        // offline, with a load-state listener set: the error page shows too
        activity.getToongineView().setOnLoadStateListener(new LoadStateListener() {
            @Override
            public void onLoadSucsess() {
            }

            @Override
            public void onLoadFailed() {
            }
        });
        // With a load-state listener now set, a null active network makes the device look offline.
        // A finished load without any onReceivedError is then expected to bring the retry view
        // back while the WebView stays visible.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadow.getWebViewClient().onPageFinished(webView, url);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertNotNull(webView.findViewById(R.id.toongine_base_data_two));
    }

    @Test
    public void engineVersionAndBuildRoutesAnswer() {
        // Both routes sit on the "toon" scheme under toongineProvider: one answers the version
        // string and the other the build number as an Integer.
        assertEquals("1.0.9", AndroidRouter.open("toon", "toongineProvider", "/getToongineVer").getValue());
        assertEquals(9, (int) (Integer) AndroidRouter.open("toon", "toongineProvider", "/getToongineBuild").getValue());
    }

    @Test
    public void toonLinkGoesThroughTheProtocolTableToItsRoute() {
        UserSharedPreferenceUtils.getInstance().putCertInfo(1, "Li Lei");
        openAppDisplay("toon://interact/myinteract");
        Intent next = shadowOf(host).getNextStartedActivity();
        if (next == null) {
            // Mirror_toon_interact is not built: the route the table names is tried and rejected.
            boolean routed = false;
            // ShadowLog keeps every log line. The |= keeps routed true once any "mwap" entry names
            // the toon/interact//myinteract route.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mwap")) {
                routed |= item.msg.contains("scheme==toon==host==interact==path==/myinteract");
            }
            assertTrue(routed);
        } else {
            // The interaction provider answers by opening its page (http) in the engine.
            ExtraOpenPhxAppInfo info = (ExtraOpenPhxAppInfo) next.getBundleExtra("EXTRA_OPEN_INFO")
                    .getSerializable("EXTRA_OPEN_INFO");
            assertTrue(info.getUrl(), info.getUrl().startsWith("http"));
        }
    }

    /**
     * Empties RouterToongine's static engine and module table through reflection, so the table
     * must be read again. The test shows that a plain getInstance() followed by getInstance(host)
     * still loads the table and routes by its paths.
     */
    @Test
    public void protocolTableIsReadAfterAPlainGetInstanceAndRoutesByItsPaths() throws Exception {
        Field engine = RouterToongine.class.getDeclaredField("sEngine");
        engine.setAccessible(true);
        engine.set(null, null);
        Field table = RouterToongine.class.getDeclaredField("moduleHashMap");
        table.setAccessible(true);
        Map<String, Module> modules = (Map<String, Module>) table.get(null);
        modules.clear();
        RouterToongine.getInstance(); // as JumpHelper does, before any link was checked
        RouterToongine router = RouterToongine.getInstance(host);
        // openUri answers 1 when the table routes the link. "toon:/myinteract" parses with no
        // host, which yields -1.
        assertEquals(1, router.openUri(host, "toon://interact/myinteract", false));
        // a link without a host is refused
        assertEquals(-1, router.openUri(host, "toon:/myinteract", false));

        // of the paths that match, the one with the fewest params is taken, also when it has none
        Module module = new Module("t");
        Module.Path none = module.new Path("/p", "toon", "t", "/none");
        Module.Path two = module.new Path("/p", "toon", "t", "/two");
        two.putParams(two.new Params("a", null, -2, null, false));
        two.putParams(two.new Params("b", null, -2, null, false));
        module.addPath(none);
        module.addPath(two);
        modules.put("t", module);
        router.openUri(host, "toon://t/p", true);
        String routed = "";
        // All "mwap" lines are joined into one string, so a failed assertion prints every route
        // that was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mwap")) {
            routed += item.msg;
        }
        assertTrue(routed, routed.contains("==path==/none"));
        assertFalse(routed, routed.contains("==path==/two"));
    }

    @Test
    public void openwebLoadsWithTheCallersHeadersAndCookies() {
        // userInfo holds "cookies" as a bracketed, comma-separated string and "headers" as a JSON
        // object. The test expects the X-App header on the load and both cookies in CookieManager
        // for the page URL.
        String url = server.url() + "card.html";
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("url", url);
        params.put("userInfo", "{\"cookies\":\"[sid=42, lang=zh]\",\"headers\":{\"X-App\":\"bus\"}}");
        // call() runs the route, and the route starts ToongineActivity from the host, which
        // getNextStartedActivity then returns.
        AndroidRouter.open("toon", "toongineProvider", "/openweb", params).call();
        Intent intent = shadowOf(host).getNextStartedActivity();
        ToongineActivity activity = Robolectric.buildActivity(ToongineActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowWebView shadow = shadowOf(activity.getToongineView().getAeWebView());
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("bus", shadow.getLastAdditionalHttpHeaders().get("X-App"));
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("sid=42") && cookies.contains("lang=zh"));
    }
}
