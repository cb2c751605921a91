/*
 * Drives WorkBenchHomeFragment inside a bare FragmentActivity against a test backend started once
 * for the whole class. It checks the tab's header, points, daily sign-in, auth row and function
 * list. Each test signs in a different phone number, stores the token and real-name level in
 * UserSharedPreferenceUtils, then adds the fragment with commitNow. Backend answers arrive
 * asynchronously, so waitFor, started and the sign-in retry loop poll by idling the main looper
 * and sleeping. The page a click opens is read back as the application's next started activity.
 */
package com.welreren.tuser.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toongine.adapter.ToongineActivity;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.welreren.tuser.R;
import com.welreren.tuser.common.provider.TUserStandInActivity;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;
import com.welreren.tuser.workbench.receiver.WorkBenchReceiver;
import com.welreren.tuser.workbench.view.WorkBenchHomeFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendServer;
import backend.TestBackend;
import backend.FudouPart;
import backend.Users;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchHomeFragmentTest {
    /**
     * Static and shared by all tests; each test uses its own phone number so users stay separate.
     */
    private static BackendServer server;
    private FragmentActivity activity;
    private View root;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs a user in with the given real-name level and opens the tab. */
    private Users.User openTab(String phone, int certLevel, String certName) {
        // Stores the user and level before the fragment exists, so it finds them when it loads.
        Users.User u = server.users.signIn(phone);
        UserSharedPreferenceUtils.getInstance().putUser(u.token, u.userId, u.phone, "86", u.personToken);
        UserSharedPreferenceUtils.getInstance().putCertInfo(certLevel, certName);
        activity = Robolectric.setupActivity(FragmentActivity.class);
        WorkBenchHomeFragment fragment = new WorkBenchHomeFragment();
        // commitNow makes the view available at once for the lookups below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        return u;
    }

    /**
     * Returns null when the id isn't in the tab's view tree, so waitFor keeps polling.
     */
    private String text(int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Up to 500 rounds of idling plus a 10 ms sleep, about five seconds. The final assert reports
     * the last text seen if it never matched.
     */
    private void waitFor(int id, String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !expected.equals(text(id)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(expected, text(id));
    }

    @Test
    public void showsNameLevelAndPointsFromTheBackends() throws Exception {
        openTab("13800000001", 2, "张三丰收");
        // The 600 credit points come from the backend, so this wait marks the first load as
        // finished.
        waitFor(R.id.credit, "600分");
        // A four-character name shows its first three characters, then an ellipsis and a space.
        assertTrue(text(R.id.my_title).startsWith("张三丰... "));
        assertEquals("实名认证等级L2", text(R.id.my_level));
        assertEquals("0分", text(R.id.integral));
        assertEquals("签到领红棉分", text(R.id.btn_sign));
        root.findViewById(R.id.my_title).performClick();
        assertEquals("bjrealname", startedPage());
    }

    @Test
    public void signInAddsTheDaysPointsOnceAndASecondTryIsRefused() throws Exception {
        openTab("13800000002", 1, "李四");
        waitFor(R.id.credit, "600分");
        // Signing in raises the points from 0 to 5 and relabels the button.
        root.findViewById(R.id.btn_sign).performClick();
        waitFor(R.id.btn_sign, "红棉分已领取");
        assertEquals("5分", text(R.id.integral));
        assertEquals("红棉分领取成功", ShadowToast.getTextOfLatestToast());

        // A second try the same day is refused: the failure toast appears and the points stay at
        // 5.
        root.findViewById(R.id.btn_sign).performClick();
        for (int i = 0; i < 500 && !"签到失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
        assertEquals("5分", text(R.id.integral));
    }

    @Test
    public void theRedCottonRowOpensThePointsPageOfTheUser() throws Exception {
        Users.User u = openTab("13800000006", 1, "孙八");
        waitFor(R.id.credit, "600分");
        root.findViewById(R.id.rl_red).performClick();
        String url = startedUrl();
        // The URL is the backend base plus pages/redcotton with from=app and the user's
        // personToken. Fetching it shows that user's id and phone, so the token selects the
        // signed-in user.
        assertEquals(server.url() + "pages/redcotton?from=app&personToken=" + u.personToken, url);
        String page = TestBackend.page(url);
        assertTrue(page, page.contains("<title>红棉分</title>") && page.contains("用户 " + u.userId + " 13800000006"));
    }

    /** The page that was started last: the user module's title or the other stand-ins' module. */
    private static String startedPage() throws InterruptedException {
        Intent intent = started();
        return intent.getComponent().getClassName().equals(TUserStandInActivity.class.getName())
                ? intent.getStringExtra("title") : intent.hasExtra("module") ? intent.getStringExtra("module")
                : intent.getComponent().getClassName();
    }

    /** The address of the web page that the engine was started with last. */
    private static String startedUrl() throws InterruptedException {
        Intent intent = started();
        assertEquals(ToongineActivity.class.getName(), intent.getComponent().getClassName());
        // The URL sits inside an ExtraOpenPhxAppInfo stored under "EXTRA_OPEN_INFO" in a bundle
        // that is itself under that key.
        return ((ExtraOpenPhxAppInfo) intent.getBundleExtra("EXTRA_OPEN_INFO").getSerializable("EXTRA_OPEN_INFO")).getUrl();
    }

    private static Intent started() throws InterruptedException {
        Intent intent = null;
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order. Polls up to 300 rounds of 10 ms.
        for (int i = 0; i < 300 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void anUnauthenticatedUserSeesTheAuthRowWhichOpensTheAuthPageAndTheHeaderFollowsTheAuthState() throws Exception {
        // Level 0 with an empty name is the unauthenticated case, which shows the auth row and
        // hides the title.
        openTab("13800000003", 0, "");
        waitFor(R.id.credit, "600分");
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_unauth).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.my_title).getVisibility());
        root.findViewById(R.id.rl_unauth).performClick();
        assertEquals("CSTAuthProvider", startedPage());

        // Certified there, the auth module tells the tab, which shows the name and level.
        UserSharedPreferenceUtils.getInstance().putCertInfo(1, "钱七");
        // Local broadcasts are delivered through the main looper, so the one idle below lets the
        // tab's receiver handle it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cst.auth.action.auth.info"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, root.findViewById(R.id.rl_unauth).getVisibility());
        assertEquals("实名认证等级L1", text(R.id.my_level));
    }

    @Test
    public void aClosedTabNoLongerListensForTheAuthState() throws Exception {
        openTab("13800000007", 1, "周九");
        waitFor(R.id.credit, "600分");
        // Counted before removal, so the check shows that closing the tab unregisters exactly one
        // receiver.
        long listening = authReceivers();
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        assertEquals(listening - 1, authReceivers());
    }

    /** The tabs' receivers registered for the auth-state broadcast. */
    private static long authReceivers() {
        // Reads LocalBroadcastManager's private map by reflection; its keys are the registered
        // receivers.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        return receivers.keySet().stream().filter(r -> r instanceof WorkBenchReceiver).count();
    }

    @Test
    public void theConfigCenterItemsOpenTheirPages() throws Exception {
        openTab("13800000004", 1, "王五");
        waitFor(R.id.credit, "600分");
        ListView list = root.findViewById(R.id.lv_root);
        // With the config present there are four rows. Row 2 opens a web page in the engine, and
        // rows 1 and 3 open user-module pages.
        assertEquals(4, list.getCount());
        assertEquals("服务市场", ((WorkBenchUserFunctionItem) list.getItemAtPosition(2)).getTitle());
        // Takes no view, then the position and the row id, here given equal values.
        list.performItemClick(null, 1, 1);
        assertEquals("用户模块 账号设置", startedPage());
        list.performItemClick(null, 2, 2);
        assertTrue(TestBackend.page(startedUrl()).contains("<title>服务市场</title>"));
        list.performItemClick(null, 3, 3);
        assertEquals("用户模块 系统设置", startedPage());
    }

    @Test
    public void withNoConfigTheLocalItemsOpenTheAccountAndSettingPages() throws Exception {
        // Removes the key from the backend's shared config and puts it back in finally, so later
        // tests still get the configured list even if loading fails.
        String config = FudouPart.CONFIG.remove("UCENTER_HOME_CONFIG");
        try {
            openTab("13800000005", 1, "赵六");
            waitFor(R.id.credit, "600分");
        } finally {
            FudouPart.CONFIG.put("UCENTER_HOME_CONFIG", config);
        }
        ListView list = root.findViewById(R.id.lv_root);
        // Without the config only three local rows appear: rows 1 and 2 open the account and
        // system settings pages.
        assertEquals(3, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("用户模块 账号设置", startedPage());
        list.performItemClick(null, 2, 2);
        assertEquals("用户模块 系统设置", startedPage());
    }
}
