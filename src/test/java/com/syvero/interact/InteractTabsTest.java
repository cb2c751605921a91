/*
 * Exercises two tab modules, the interaction tab and the headline tab, each reached through a
 * WindowPlugin's getWindow, against one local backend server shared by the class. Before each test
 * a user is signed in at auth level 1, and the router's mirror for the web-app route is replaced
 * so that each URL handed to it is recorded in opened rather than started. The class removes that
 * mirror once it ends. Tests open a tab in a bare activity and read its ViewPager pages and
 * RecyclerView rows through small helpers, with waitFor idling the main looper in 20 ms steps.
 * Other tests go offline, clear caches, hook RxJava schedulers or make the auth route fail, to
 * reach the error paths.
 */
package com.syvero.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.TestBackend;
import backend.Users;

import com.google.gson.Gson;
import com.legoboot.framework.WindowPlugin;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.interact.extra.ptr.CusPtrClassicFrameLayout;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.interact.interactive.view.InteractiveWebViewFragment;
import com.syvero.interact.interactive.view.RecommendFragment;
import com.syvero.toongine.nativeapi.NativeModulesTest;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The interaction tab (com.syvero.interact) and the headline tab (com.syvero.toutiao) against the
 * backend stand-in. Pages handed to toon://tnwebappui/openapp are recorded in {@link #opened}.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractTabsTest {
    /**
     * One server for the whole class, started in startServer and stopped in stopServer.
     */
    private static BackendServer server;
    /**
     * Filled by the mirror installed in signIn, one appUrl per call and in call order; signIn
     * clears it after installing that mirror.
     */
    private static final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
    private Users.User user;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        // The router's own mirror serves the later tests again.
        Field mirrors = VPromise.class.getDeclaredField("MIRRORS");
        mirrors.setAccessible(true);
        ((Map<String, IMirror>) mirrors.get(null)).remove("com.solbeto.router.module.Mirror_toon_tnwebappui");
    }

    @Before
    @SuppressWarnings("unchecked")
    public void signIn() throws Exception {
        // The same phone number is signed in before every test, and the user is stored at auth
        // level 1; tests that need level 0 lower it with putCertInfo(0, "").
        user = server.users.signIn("13800000001");
        UserSharedPreferenceUtils.getInstance().putUser(user.token, user.userId, user.phone, "86", user.personToken);
        UserSharedPreferenceUtils.getInstance().putCertInfo(1, "张三");
        // Swaps the router's static mirror for the web-app route by reflection. Each call records
        // the appUrl parameter and resolves the promise with null, so callers see success and no
        // web screen starts.
        Field mirrors = VPromise.class.getDeclaredField("MIRRORS");
        mirrors.setAccessible(true);
        ((Map<String, IMirror>) mirrors.get(null)).put("com.solbeto.router.module.Mirror_toon_tnwebappui", (path, pw) -> {
            opened.add(pw.get("appUrl").toString());
            ((VPromise) pw.get("promise")).resolve(null);
        });
        opened.clear();
    }

    private static <T> T waitFor(Callable<T> check) throws Exception {
        // Up to 300 rounds, each advancing the main looper by 20 ms of shadow time and then
        // sleeping 20 ms of real time.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = check.call();
            // Any value that is non-null and not Boolean.FALSE counts as done, so a check may
            // return either a Boolean or an object, which is handed back.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Shows the tab's window in an activity, as the main screen does, and waits for its tags. */
    private static Fragment openTab(WindowPlugin plugin, int tabs) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = (Fragment) plugin.getWindow(activity);
        // commitNow attaches the window synchronously so getView is set; the tab count is then
        // polled, because the tags arrive later.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TabLayout tabLayout = fragment.getView().findViewById(R.id.tabLayout);
        waitFor(() -> tabLayout.getTabCount() == tabs);
        return fragment;
    }

    private static Fragment page(Fragment tab, int index) {
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // The page is taken from the adapter by position, whatever page the pager shows at the
        // moment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static RecyclerView recommendList(Fragment tab) throws Exception {
        RecyclerView list = page(tab, 0).getView().findViewById(R.id.topline_rv);
        // Waits until the recommend list holds the six rows these tests expect.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        return list;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound outside the layout, so tests can click rows the
        // RecyclerView has not laid out; it is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String webUrl(Fragment page) {
        // The last URL the shadow WebView was asked to load, or null if none.
        return shadowOf((WebView) page.getView().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the rest of the test runs offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void tabLoadsItsTagsWithANativeAndAWebPage() throws Exception {
        Fragment tab = openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        TabLayout tabLayout = tab.getView().findViewById(R.id.tabLayout);
        assertEquals("推荐", tabLayout.getTabAt(0).getText());
        assertEquals("爆料", tabLayout.getTabAt(1).getText());
        assertTrue(page(tab, 0) instanceof RecommendFragment);
        assertTrue(page(tab, 1) instanceof InteractiveWebViewFragment);
        String url = webUrl(page(tab, 1));
        // The user reaches the web page in the interactuser query value.
        assertTrue(url, url.startsWith(server.url() + "interaction/tag/2?interactuser="));
        // That value is URL-safe Base64 of JSON; decoding it checks the user id and the auth level
        // 1 set in signIn.
        String userJson = new String(Base64.decode(url.substring(url.indexOf('=') + 1), Base64.URL_SAFE));
        assertTrue(userJson, userJson.contains("\"userId\":\"" + user.userId + "\"") && userJson.contains("\"authLevel\":\"1\""));
    }

    @Test
    public void aWebTabShowsItsPageAgainAfterThePagerDroppedIt() throws Exception {
        Fragment tab = openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // Page 2 is left for page 0 and then shown again; each idle runs the pager's pending
        // fragment work.
        for (int item : new int[] {2, 0, 2}) {
            pager.setCurrentItem(item, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = webUrl(page(tab, 2));
        // Page 2's web view must hold its tag URL again after being shown the second time.
        assertTrue(url, url != null && url.startsWith(server.url() + "interaction/tag/3?interactuser="));
    }

    @Test
    public void recommendListShowsEachRowTypeOpensItsDetailAndReloadsOnPull() throws Exception {
        Fragment tab = openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        RecyclerView list = recommendList(tab);
        // The expected view type for positions 0 to 5; positions 1, 3, 4 and 5 are then bound and
        // checked.
        int[] types = {20, 10, 11, 21, 22, 23};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], list.getAdapter().getItemViewType(i));
        }
        RecyclerView.ViewHolder news = row(list, 1);
        TextView title = news.itemView.findViewById(R.id.interact_showtype_news_lesspic_title);
        assertTrue(title.getText().toString().endsWith("地铁新线今日开通"));
        assertTrue(((TextView) news.itemView.findViewById(R.id.interact_showtype_news_lesspic_time)).getText().toString().endsWith("分钟前"));
        // Clicking the content must record item 1001's detail URL, and the title must then be
        // #868686.
        news.itemView.findViewById(R.id.rl_content).performClick();
        assertTrue(opened.toString(), opened.get(0).startsWith(server.url() + "interaction/detail/1001?interactuser="));
        assertEquals(Color.parseColor("#868686"), title.getCurrentTextColor());

        RecyclerView.ViewHolder ask = row(list, 5);
        assertEquals("小区路灯不亮", ((TextView) ask.itemView.findViewById(R.id.tv_title2)).getText().toString());
        // The ask row's click records the ask page URL as the second entry.
        ask.itemView.findViewById(R.id.activities).performClick();
        assertTrue(opened.get(1).startsWith(server.url() + "interaction/ask/7?interactuser="));

        assertEquals("夏5", ((TextView) row(list, 4).itemView.findViewById(R.id.toptitleright)).getText().toString());
        // Row 3's more button must move the pager to page 2.
        row(list, 3).itemView.findViewById(R.id.tv_more).performClick();
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        waitFor(() -> pager.getCurrentItem() == 2);

        // pull to refresh: the frame hands the pull to the fragment's handler, which reloads
        ((com.syvero.interact.interactive.adapter.RecommendPageAdapter) list.getAdapter()).update(null);
        CusPtrClassicFrameLayout ptr = page(tab, 0).getView().findViewById(R.id.topline_ptr);
        // Reads PtrFrameLayout's private mPtrHandler and calls onRefreshBegin directly, skipping
        // the touch gesture; after update(null) above, the wait needs the list back at six rows.
        Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((in.srain.cube.views.ptr.PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void offlineTheTabShowsTheCache() throws Exception {
        // The first two openings run online and fill the cache; the third runs offline and must
        // show six cached rows with the empty view hidden.
        openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        recommendList(openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3));
        goOffline();
        Fragment tab = openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        assertEquals(6, recommendList(tab).getAdapter().getItemCount());
        assertEquals(View.GONE, page(tab, 0).getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void recommendListFailureWithoutCacheShowsTheEmptyView() throws Exception {
        // Swaps the stored user id for 999999 and clears the cached list, after which the
        // recommend page's empty view must become visible.
        UserSharedPreferenceUtils.getInstance().putUser(user.token, "999999", user.phone, "86", user.personToken);
        com.syvero.toutiao.extra.utils.ToplinePreferencesUtil.getInstance().setRecommendList(null);
        Fragment tab = openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        View empty = page(tab, 0).getView().findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    private static AppCompatActivity search(Class<? extends AppCompatActivity> type, String key) throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(type).setup().get();
        EditText keyword = activity.findViewById(R.id.keyword);
        keyword.setText(key);
        // Fires the IME search action, as the keyboard's search key does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void searchShowsOneWebTabPerWebTagWithTheKey() throws Exception {
        openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        AppCompatActivity activity = search(com.syvero.interact.interactive.view.InteractiveSearchActivity.class, "路灯");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The search page must show two tabs, one for each web tag, once its adapter is set.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        waitFor(() -> webUrl(first) != null);
        assertTrue(webUrl(first), webUrl(first).startsWith(server.url() + "interaction/search/2?interactuser="));
        // The key is percent-encoded as UTF-8 in the keyWords parameter, which ends the URL.
        assertTrue(webUrl(first).endsWith("&keyWords=%E8%B7%AF%E7%81%AF"));
        assertEquals("问政", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void searchRefusesAnEmptyKeyAndShowsTheEmptyViewOffline() throws Exception {
        search(com.syvero.interact.interactive.view.InteractiveSearchActivity.class, "  ");
        // A key of only spaces is refused with a toast.
        waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
        goOffline();
        AppCompatActivity activity = search(com.syvero.interact.interactive.view.InteractiveSearchActivity.class, "路灯");
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, a real key must leave the empty view showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void publishAndMyOpenTheirPagesAtAuthLevelOneOnly() throws Exception {
        Fragment tab = openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        // At level 1, publish records the issue page, the myinteract route records the my page,
        // and the my button records the route URL itself, in that order.
        tab.getView().findViewById(R.id.tv_release).performClick();
        AndroidRouter.open("toon://interact/myinteract", Collections.singletonMap("activity", tab.getActivity())).call();
        tab.getView().findViewById(R.id.tv_my).performClick();
        assertEquals(3, opened.size());
        assertTrue(opened.get(0).startsWith(server.url() + "pages/interact/issue/?interactuser="));
        assertTrue(opened.get(1).startsWith(server.url() + "pages/interact/my/?interactuser="));
        // TestBackend.page fetches each recorded page so its title and user line can be checked.
        assertTrue(TestBackend.page(opened.get(0)).contains("<title>发布</title>"));
        String my = TestBackend.page(opened.get(1));
        assertTrue(my, my.contains("<title>我的发布</title>") && my.contains("用户 " + user.userId + " " + user.phone));
        assertEquals("toon://interact/myinteract", opened.get(2));

        // At level 0 both calls record nothing; the started activities are cleared first so that
        // only the two refusals are read below.
        UserSharedPreferenceUtils.getInstance().putCertInfo(0, "");
        shadowOf(tab.getActivity()).clearNextStartedActivities();
        tab.getView().findViewById(R.id.tv_release).performClick();
        AndroidRouter.open("toon://interact/myinteract", Collections.singletonMap("activity", tab.getActivity())).call();
        assertEquals(3, opened.size());
        // each refusal shows the auth module's level page
        for (int i = 0; i < 2; i++) {
            assertEquals("CSTAuthProvider", shadowOf(tab.getActivity()).getNextStartedActivity().getStringExtra("module"));
        }
    }

    private static boolean shown(View root, int id) {
        // Walks from the found view up to, but not including, root; the result is true only if
        // every view on that path is VISIBLE.
        for (View view = root.findViewById(id); view != root; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void recycledRowsRebindWithoutContentShowNoOldContentAndTheirOwnMoreTarget() throws Exception {
        Fragment tab = openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
        RecyclerView list = recommendList(tab);
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // Pairs of a row position and a view that must show after a normal bind.
        int[][] rows = {{1, R.id.interact_showtype_news_lesspic_title}, {2, R.id.interact_showtype_news_morepic_title},
                {3, R.id.toptitleleft}, {5, R.id.tv_title2}};
        for (int[] row : rows) {
            RecyclerView.ViewHolder holder = row(list, row[0]);
            assertTrue(shown(holder.itemView, row[1]));
            ((com.syvero.interact.interactive.holder.RecommendBaseHolder) holder).bindHolder(new Gson().fromJson("{showType:"
                    + holder.getItemViewType() + ",id:1,isShowTitle:true,interactList:[]}", RecommendOutput.class), row[0]);
            assertFalse(shown(holder.itemView, row[1]));
            // From page 2, each row's more button must move the pager to page 0.
            pager.setCurrentItem(2, false);
            holder.itemView.findViewById(R.id.tv_more).performClick();
            waitFor(() -> pager.getCurrentItem() == 0);
        }
        // a null row and an unknown show type get an empty row
        ((com.syvero.interact.interactive.adapter.RecommendPageAdapter) list.getAdapter())
                .update(Arrays.asList(null, new Gson().fromJson("{showType:99}", RecommendOutput.class)));
        // Neither the null item nor show type 99 may throw when bound.
        row(list, 0);
        row(list, 1);
    }

    @Test
    public void closingTheTabWhileItsCacheLoadsCrashesNothing() throws Exception {
        recommendList(openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3));
        goOffline();
        List<Throwable> crashes = new ArrayList<>();
        // A TestScheduler replaces the IO scheduler, so loads run only on triggerActions, and
        // errors are collected instead of thrown.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnError(crashes::add);
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            // each tab closed before its tags come, then before the recommend page's list comes
            for (int loads = 0; loads < 4; loads++) {
                // Loads 0 and 1 use the interaction tab, loads 2 and 3 the headline tab.
                WindowPlugin plugin = loads < 2 ? new com.syvero.interact.provider.InteractMainViewManager()
                        : new com.syvero.toutiao.provider.InteractMainViewManager();
                ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
                controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                        (Fragment) plugin.getWindow(controller.get())).commitNow();
                // Even loads destroy the activity before the first trigger, while the tags are
                // pending; odd loads trigger once and destroy before the second, while the list is
                // pending.
                for (int i = 0; i <= loads % 2; i++) {
                    if (i == loads % 2) {
                        controller.pause().stop().destroy();
                    }
                    io.triggerActions();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } finally {
            // Resetting in finally keeps the hooks from reaching later tests.
            RxJavaHooks.reset();
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void searchSendsTheKeyEncodedAndEndsWithTheEmptyViewWithoutCachedTags() throws Exception {
        for (Class<? extends AppCompatActivity> type : Arrays.asList(com.syvero.interact.interactive.view.InteractiveSearchActivity.class,
                com.syvero.toutiao.interactive.view.InteractiveSearchActivity.class)) {
            openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3);
            // Both search activities must return a key with a space, ampersand, equals sign and
            // hash whole as the keyWords parameter.
            AppCompatActivity activity = search(type, "a b&c=d#e");
            ViewPager pager = activity.findViewById(R.id.viewPager);
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
            Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
            waitFor(() -> webUrl(first) != null);
            assertEquals("a b&c=d#e", Uri.parse(webUrl(first)).getQueryParameter("keyWords"));

            // With the cached tag list cleared, a new search must end on the empty view.
            com.syvero.toutiao.extra.utils.ToplinePreferencesUtil.getInstance().setObject("tt_interactive_list", null);
            View empty = search(type, "路灯").findViewById(R.id.empty_view);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aWebTabPullsToRefreshAfterAPressAtTheTop() throws Exception {
        for (WindowPlugin plugin : new WindowPlugin[]{new com.syvero.interact.provider.InteractMainViewManager(),
                new com.syvero.toutiao.provider.InteractMainViewManager()}) {
            View page = page(openTab(plugin, 3), 1).getView();
            WebView web = page.findViewById(R.id.webview);
            // An ACTION_DOWN at (10, 10) on the web view, after which the frame's handler must
            // allow a refresh.
            web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            CusPtrClassicFrameLayout ptr = page.findViewById(R.id.topline_ptr);
            Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
            handler.setAccessible(true);
            assertTrue(((in.srain.cube.views.ptr.PtrHandler) handler.get(ptr)).checkCanDoRefresh(ptr, web, null));
        }
    }

    @Test
    public void aWebPageTheSystemRecreatesLoadsItsUrlAgain() throws Exception {
        String url = server.url() + "interaction/tag/2";
        for (Fragment page : new Fragment[]{new InteractiveWebViewFragment(url, 0),
                new com.syvero.toutiao.interactive.view.InteractiveWebViewFragment(url, 0)}) {
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "page").commitNow();
            // recreate destroys the activity and restores the fragment by its tag; the restored
            // page must load the same URL.
            controller.recreate();
            assertEquals(url, webUrl(controller.get().getSupportFragmentManager().findFragmentByTag("page")));
        }
    }

    @Test
    public void theLocationLookupWithGpsOffAsksTheNetworkForOneFixOnly() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off and the network provider on, once one network fix has been delivered no
        // network location request may remain.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        com.syvero.interact.interactive.util.LocationUtils.getLngAndLat(app);
        shadowOf(manager).simulateLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void theMicOfBothTabsSearchesTheSpokenWords() throws Exception {
        for (WindowPlugin plugin : new WindowPlugin[]{new com.syvero.interact.provider.InteractMainViewManager(),
                new com.syvero.toutiao.provider.InteractMainViewManager()}) {
            Fragment tab = openTab(plugin, 3);
            tab.getView().findViewById(R.id.voice_icon).performClick();
            // The NativeModulesTest helper answers the voice screen's intent with the words; the
            // next start must be the search activity.
            NativeModulesTest.typeIntoStandIn(shadowOf(tab.getActivity()).getNextStartedActivity(), "集市");
            Intent search = shadowOf(tab.getActivity()).getNextStartedActivity();
            // The expected class comes from the plugin's name;
            // com.syvero.interact.provider.InteractMainViewManager gives
            // com.syvero.interact.interactive.view.InteractiveSearchActivity.
            assertEquals(plugin.getClass().getName().replace("provider.InteractMainViewManager", "interactive.view.InteractiveSearchActivity"),
                    search.getComponent().getClassName());
            assertEquals("集市", search.getStringExtra("search_key_word"));
        }
    }

    @Test
    public void headlineTabLoadsSearchesAndGatesPublishTheSameWay() throws Exception {
        Fragment tab = openTab(new com.syvero.toutiao.provider.InteractMainViewManager(), 3);
        assertTrue(page(tab, 0) instanceof com.syvero.toutiao.interactive.view.RecommendFragment);
        assertTrue(webUrl(page(tab, 1)).startsWith(server.url() + "interaction/tag/2?interactuser="));
        // Row 5 has type 23, as in the interaction tab.
        assertEquals(23, recommendList(tab).getAdapter().getItemViewType(5));

        AppCompatActivity activity = search(com.syvero.toutiao.interactive.view.InteractiveSearchActivity.class, "集市");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        // At level 1 the route records the my page first and publish the issue page second; at
        // level 0 the same calls add nothing.
        AndroidRouter.open("toon://toutiao/myinteract", Collections.singletonMap("activity", tab.getActivity())).call();
        tab.getView().findViewById(R.id.tv_release).performClick();
        assertEquals(2, opened.size());
        assertTrue(opened.get(0).startsWith(server.url() + "pages/interact/my/?interactuser="));
        assertTrue(opened.get(1).startsWith(server.url() + "pages/interact/issue/?interactuser="));
        UserSharedPreferenceUtils.getInstance().putCertInfo(0, "");
        AndroidRouter.open("toon://toutiao/myinteract", Collections.singletonMap("activity", tab.getActivity())).call();
        tab.getView().findViewById(R.id.tv_release).performClick();
        assertEquals(2, opened.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishStaysShutWhenTheAuthModuleFails() throws Exception {
        Fragment[] tabs = {openTab(new com.syvero.interact.provider.InteractMainViewManager(), 3),
                openTab(new com.syvero.toutiao.provider.InteractMainViewManager(), 3)};
        Field field = VPromise.class.getDeclaredField("MIRRORS");
        field.setAccessible(true);
        Map<String, IMirror> mirrors = (Map<String, IMirror>) field.get(null);
        // The auth route's mirror is set to reject; publish on both tabs and both myinteract
        // routes must then record nothing.
        mirrors.put("com.solbeto.router.module.Mirror_toon_cstauthprovider", (path, pw) -> ((VPromise) pw.get("promise")).reject(new Exception("down")));
        try {
            for (Fragment tab : tabs) {
                tab.getView().findViewById(R.id.tv_release).performClick();
            }
            AndroidRouter.open("toon://interact/myinteract", Collections.singletonMap("activity", tabs[0].getActivity())).call();
            AndroidRouter.open("toon://toutiao/myinteract", Collections.singletonMap("activity", tabs[1].getActivity())).call();
        } finally {
            // Removing it in finally keeps the rejecting mirror from reaching later tests.
            mirrors.remove("com.solbeto.router.module.Mirror_toon_cstauthprovider");
        }
        assertEquals(Collections.emptyList(), opened);
    }

    @Test
    public void headlineListGivesRowsOfNoKnownTypeAnEmptyHolder() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // The headline adapter is built by hand on a bare RecyclerView; a null item and show type
        // 99 must both bind.
        com.syvero.toutiao.interactive.adapter.RecommendPageAdapter adapter = new com.syvero.toutiao.interactive.adapter.RecommendPageAdapter(activity);
        list.setAdapter(adapter);
        adapter.update(Arrays.asList(null, new Gson().fromJson("{\"showType\":99}", RecommendOutput.class)));
        row(list, 0);
        row(list, 1);
    }

    @Test
    public void headlineRowsReboundWithoutContentHideItAndSwitchToTheirOwnTab() throws Exception {
        Fragment tab = openTab(new com.syvero.toutiao.provider.InteractMainViewManager(), 3);
        RecyclerView list = recommendList(tab);
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // Triples of a row position, the id bound into it, and the content view that must become
        // GONE.
        for (int[] item : new int[][] {{1, 3, R.id.rl_content}, {2, 3, R.id.ll_content}, {5, 2, R.id.activities}}) {
            RecyclerView.ViewHolder holder = row(list, item[0]);
            ((com.syvero.toutiao.interactive.holder.RecommendBaseHolder) holder).bindHolder(new Gson().fromJson("{\"id\":" + item[1]
                    + ",\"isShowTitle\":true,\"interactList\":[]}", RecommendOutput.class), item[0]);
            assertEquals(View.GONE, holder.itemView.findViewById(item[2]).getVisibility());
            pager.setCurrentItem(0);
            holder.itemView.findViewById(R.id.tv_more).performClick();
            // From page 0, the more button must select page id - 1; for example, id 3 selects page
            // 2.
            waitFor(() -> pager.getCurrentItem() == item[1] - 1);
        }
    }

    @Test
    public void aTabWithoutTagsOfflineHidesItsSpinner() throws Exception {
        // The cached tags are cleared and the device goes offline before either tab opens.
        com.syvero.toutiao.extra.utils.ToplinePreferencesUtil.getInstance().setObject("tt_interactive_list", null);
        goOffline();
        for (WindowPlugin plugin : new WindowPlugin[]{new com.syvero.interact.provider.InteractMainViewManager(),
                new com.syvero.toutiao.provider.InteractMainViewManager()}) {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            Fragment tab = (Fragment) plugin.getWindow(activity);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            View empty = tab.getView().findViewById(R.id.empty_view);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            // The empty view must show and the loading layout must be GONE.
            assertEquals(View.GONE, tab.getView().findViewById(R.id.layout_loading).getVisibility());
        }
    }

    @Test
    public void aWebPageOfflineLoadsNothingBehindTheEmptyView() throws Exception {
        goOffline();
        String url = server.url() + "interaction/tag/2";
        for (Fragment page : new Fragment[]{new InteractiveWebViewFragment(url, 0),
                new com.syvero.toutiao.interactive.view.InteractiveWebViewFragment(url, 0)}) {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // Offline, the page shows its empty view and loads nothing, so its last loaded URL
            // stays null.
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.empty_view).getVisibility());
            assertEquals(null, webUrl(page));
        }
    }

    @Test
    public void headlineLocationLeavesNoNetworkUpdatesRunning() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The headline lookup runs once with GPS off and once with it on; after a network fix, no
        // update listener may remain registered.
        for (boolean gps : new boolean[] {false, true}) {
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
            com.syvero.toutiao.interactive.util.LocationUtils.getLngAndLat(app);
        }
        shadowOf(manager).simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), shadowOf(manager).getLocationUpdateListeners());
    }
}
