/*
 * Drives the home tab fragment inside a Robolectric FragmentActivity against a local backend
 * server. It checks page data, app clicks, pull-to-refresh, the role and region choosers, pop-up
 * ads, the unread dot, the step count and the offline path. setUp signs a user in, stores that
 * user's tokens in shared preferences and binds a step service on a shadow step-counter sensor. A
 * test then calls startHomeTab, which sets the activity, fragment and root that the helpers read.
 * Asynchronous loads are waited out with waitFor, which pumps the main looper and advances the
 * shadow clock until a condition holds.
 */
package com.syvero.customhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.customhomepage.commonlib.stepcounter.TodayStepService;
import com.syvero.customhomepage.view.CustomHomePageFragment;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.TestBackend;
import backend.Users;

@RunWith(RobolectricTestRunner.class)
public class CustomHomePageFragmentTest {
    /**
     * Started in setUp and stopped in tearDown; its users registry issues the signed-in user, and
     * post() appends paths that have no leading slash to its url().
     */
    private BackendServer server;

    private Application app;
    private Users.User user;
    /**
     * These three are set only by startHomeTab, so opened, text, find on root and waitForText all
     * need that call first.
     */
    private FragmentActivity activity;
    private CustomHomePageFragment fragment;
    private View root;
    /**
     * The shadow step-counter sensor registered in setUp; tests feed it readings through
     * sensors.sendSensorEventToListeners.
     */
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    private ShadowSensorManager sensors;

    @Before
    public void setUp() throws Exception {
        // A server of its own for each test, so that each starts from the same state.
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The phone number selects the server-side user; its token is also the header that post()
        // sends.
        user = server.users.signIn("13800001000");
        // Stores the signed-in user's token, id, phone and person token, with country code "86",
        // before any tab starts.
        UserSharedPreferenceUtils.getInstance().putUser(user.token, user.userId, user.phone, "86", user.personToken);
        // The step service on the shadow step sensor, bound by the home tab.
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is registered before the service is set up, and the service's component is
        // mapped to its binder, so a later bindService for TodayStepService receives this
        // instance.
        sensors.addSensor(counter);
        TodayStepService service = Robolectric.setupService(TodayStepService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        // Stops the per-test server so the next setUp begins with a new one.
        server.stop();
    }

    /** The screen started last and the web app it opens. */
    private String opened() {
        // getNextStartedActivity consumes the intent, so each call sees the next start; it returns
        // null, and this throws, if nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The open info is a Serializable stored under EXTRA_OPEN_INFO inside a bundle extra of
        // the same name.
        ExtraOpenPhxAppInfo info = (ExtraOpenPhxAppInfo) intent.getBundleExtra("EXTRA_OPEN_INFO").getSerializable("EXTRA_OPEN_INFO");
        // Joins the target class name and URL with one space, giving values such as the one
        // checked in anAppItemOpensItsPage.
        return intent.getComponent().getShortClassName() + " " + info.getUrl();
    }

    private void startHomeTab() {
        // setup() takes the bare activity through create, start and resume before the fragment is
        // added.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CustomHomePageFragment();
        // commitNow attaches the fragment synchronously, so getView on the next line is already
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    /**
     * Runs the main looper frame by frame, the clock moving 16 ms a frame (the pull frame's
     * scroller reposts itself until its time is up), until the condition holds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The 10 s limit is wall-clock time, while the shadow clock moves separately below, so a
        // condition that never holds ends in "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // At most 100 tasks a frame, so a task that reposts itself at once cannot hold the
            // loop; the clock step after it then releases delayed posts such as the scroller's
            // next frame.
            for (int i = 0; i < 100 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // The real sleep gives background work, such as requests to the server, time to
            // progress between frames.
            Thread.sleep(5);
        }
    }

    /** The visible view showing exactly this text, or null. */
    private static TextView find(View view, String text) {
        // Compares text only, whatever the view's visibility, searching depth-first in child order
        // and returning the first match; hints are not compared.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void waitForText(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Walks the whole tree on every frame, so text added by a later bind is found.
                return find(root, text) != null;
            }
        });
    }

    private TextView text(int id) {
        // Returns null if root holds no view with this id.
        return root.findViewById(id);
    }

    private void post(String path, String body) throws Exception {
        // Changes server state directly, such as the region or role, as the signed-in user via the
        // token header.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("token", user.token);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body is written even when it is empty, as with the query-only calls.
            out.write(body.getBytes("UTF-8"));
        }
        // Fails the test at once unless the server answers 200.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void showsThePageDataFromTheBackend() throws Exception {
        startHomeTab();
        // Each label is awaited in turn, so the test passes once all of them have appeared, in any
        // order.
        for (String shown : new String[]{"我的服务", "出行", "广州地铁", "热门活动", "城市活动", "广州 晴 26℃"}) {
            waitForText(shown);
        }
        assertEquals("广州 晴 26℃", text(R.id.hp_tv_weather).getText().toString());
        assertEquals("搜索广州政务服务", text(R.id.hp_tv_search).getHint().toString());
        assertEquals("广州", text(R.id.hp_tv_city).getText().toString());
        // The user has no role yet: only the apps for every role show.
        assertNull(find(root, "社保查询"));
    }

    @Test
    public void anAppItemOpensItsPage() throws Exception {
        startHomeTab();
        // The click below goes to the label's parent, the whole app item, not to the TextView
        // itself.
        waitForText("广州地铁");
        ((View) find(root, "广州地铁").getParent()).performClick();
        assertEquals("com.syvero.toongine.adapter.ToongineActivity http://h5.example/metro", opened());
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        startHomeTab();
        waitForText("广州 晴 26℃");
        waitForText("广州地铁");
        // The region is changed on the server before the pull, so only a real reload can show the
        // new region's weather and apps.
        post("homepage/changeRegion?regionCode=440300", "");
        final HomepageCusPtrClassicFrameLayout ptr = root.findViewById(R.id.rotate_header_web_view_frame);
        // autoRefresh(true) runs the pull animation itself; the clock steps in waitFor let its
        // scroller finish.
        ptr.autoRefresh(true);
        waitForText("深圳 多云 24℃");
        // The refresh is allowed to end before the old region's metro item is checked for, so the
        // check sees the finished list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ptr.isRefreshing();
            }
        });
        waitForText("深圳通");
        assertNull(find(root, "广州地铁"));
    }

    @Test
    public void choosingARoleAndARegionChangesThePage() throws Exception {
        startHomeTab();
        // No role yet: the role chooser asks at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // Item 1 is checked by its label; item 0 is then picked as the role, after which the
        // role-only apps and the to-do count must appear.
        AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游客", shadowOf(roles).getItems()[1].toString());
        shadowOf(roles).clickOnItem(0);
        waitForText("社保查询");
        assertEquals("市民", text(R.id.hp_tv_role).getText().toString());
        waitForText("2 条待办");
        // The user has no riding wallet: the riding item shows no balance.
        assertEquals("", ((TextView) ((View) find(root, "乘车码").getParent()).findViewById(R.id.hp_tv_app_data)).getText().toString());

        // The city label opens the region chooser; item 1 switches region, and that region's apps
        // replace the old ones.
        text(R.id.hp_tv_city).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForText("深圳通");
        assertEquals("深圳", text(R.id.hp_tv_city).getText().toString());
        assertNull(find(root, "广州地铁"));
    }

    @Test
    public void thePopUpAdShowsOpensItsLinkAndCloses() throws Exception {
        // The picture URL points at this same server, so the ad image can be fetched.
        post("ad/putAdInfo", "{\"positionCode\":\"homePagePopup\",\"title\":\"活动\",\"linkUrl\":\"http://h5.example/ad\","
                + "\"picUrl\":[\"" + server.url() + "ad.png\"]}");
        // A user with a role: the role chooser does not ask.
        post("homepage/changeRole?roleCode=citizen", "");
        startHomeTab();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // The user already has a role, so the role chooser stays closed and the latest dialog is
        // the ad.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the image must open the ad's link in ToongineActivity, and the close button
        // must dismiss the dialog.
        dialog.findViewById(R.id.adImage).performClick();
        assertEquals("com.syvero.toongine.adapter.ToongineActivity http://h5.example/ad", opened());
        dialog.findViewById(R.id.closeBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAdWithoutAPictureShowsNothingAndFailsNothing() throws Exception {
        // Same ad position but with an empty picture list; the to-do count below is the sign that
        // the page has loaded.
        post("ad/putAdInfo", "{\"positionCode\":\"homePagePopup\",\"linkUrl\":\"http://h5.example/ad\",\"picUrl\":[]}");
        post("homepage/changeRole?roleCode=citizen", "");
        startHomeTab();
        waitForText("2 条待办");
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing at all may be logged under the presenter's tag.
        assertTrue(ShadowLog.getLogsForTag("CustomHomePagePresenter").isEmpty());
    }

    @Test
    public void theUnreadBroadcastsShowAndHideTheRedDot() throws Exception {
        startHomeTab();
        View dot = root.findViewById(R.id.hp_red_dot);
        // LocalBroadcastManager delivers through a main-looper post, so the looper is idled before
        // each check.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("custom.notice.action.HAS_UNREAD_MSG"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dot.getVisibility());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("custom.notice.action.auth.NONE_UNREAD_MSG"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void theStepCountReachesTheLifeArea() throws Exception {
        // Two readings, 1000 then 1030, are sent before the tab exists; the tab must show their
        // difference, 30.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1030}).build());
        startHomeTab();
        ShadowLooper.idleMainLooper();
        assertEquals("今日步数 30", text(R.id.hp_tv_step).getText().toString());
        // A reboot restarts the sensor's count; today's steps go on from 30.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{12}).build());
        // Idling 200 ms of looper time lets the tab's polling pick up the new total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("今日步数 42", text(R.id.hp_tv_step).getText().toString());
        // Once the tab is gone, the service is let go and the polling stops.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Exactly one service connection must be unbound once the fragment is removed.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // root stays reachable after removal; a reading of 20 and 400 ms later, its label must
        // still read 42.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{20}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("今日步数 42", text(R.id.hp_tv_step).getText().toString());
    }

    @Test
    public void withoutNetworkItSaysSoAndEndsTheRefresh() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline from the fragment's first load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startHomeTab();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.hp_empty_open_net), ShadowToast.getTextOfLatestToast());
        final HomepageCusPtrClassicFrameLayout ptr = root.findViewById(R.id.rotate_header_web_view_frame);
        // Even offline, a pull must end; the page sections must still be missing afterwards.
        ptr.autoRefresh(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ptr.isRefreshing();
            }
        });
        assertNull(find(root, "我的服务"));
    }
}
