/*
 * Runs SplashActivity against a backend server started fresh for each test, covering sign-in, the
 * start-page ad countdown and skip, a missing or failing ad, denied permissions and the start-up
 * picture. Tests set up state by posting JSON to the server and writing the user into
 * UserSharedPreferenceUtils, then build the splash with Robolectric and read the screens it starts
 * from the application's queue of started activities. waitFor ties this together: it alternates 20
 * ms of real sleep with idling the main looper until a condition returns non-null, or fails after
 * 15 s, so the splash's timers get both real time and looper turns. The static server field is
 * shared by every helper and replaced before each test.
 */
package com.syvero.launcher.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.customhomepage.commonlib.stepcounter.TodayStepService;
import com.syvero.launcher.basic.constants.MainConfig;
import com.syvero.launcher.uitls.SharedPreferencesSystemUtil;
import com.syvero.phoenix.R;
import com.welreren.tuser.common.provider.TUserStandInActivity;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.TestBackend;
import backend.Users;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Static because the static helpers use it; it is set in startBackend and stopped in
     * stopBackend.
     */
    private static BackendServer server;

    /** A backend of its own for each test, so that no test sees another's ads. */
    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start();
        // The main screen's home tab binds the step service, as the phone would hand it over.
        Application app = RuntimeEnvironment.getApplication();
        // Without this mapping, binding the step service would give the main screen's home tab no
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void signedOutUserSignsInAndReachesTheMainScreen() {
        SplashActivity splash = startSplash(true);
        // getNextStartedActivityForResult returns null until the splash calls
        // startActivityForResult, so waitFor polls until the sign-in request appears.
        ShadowActivity.IntentForResult login = waitFor(() -> shadowOf(splash).getNextStartedActivityForResult());
        assertEquals(10009, login.requestCode);
        // The sign-in screen is built with the splash's own intent, as if the system had started
        // it.
        Activity signIn = Robolectric.buildActivity(TUserStandInActivity.class, login.intent).setup().get();
        ((EditText) signIn.findViewById(android.R.id.edit)).setText("13800000042");
        signIn.findViewById(android.R.id.button1).performClick();
        // Boolean.FALSE is non-null and would end the wait, so a screen that is not finishing maps
        // to null.
        waitFor(() -> signIn.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        // Sign-in must create the user on the server and store that user's token and id locally.
        Users.User user = server.users.byToken(UserSharedPreferenceUtils.getInstance().getToken());
        assertEquals("13800000042", user.phone);
        assertEquals(user.userId, UserSharedPreferenceUtils.getInstance().getUserId());

        // receiveResult matches the request by this same intent, then delivers RESULT_OK to the
        // splash's onActivityResult.
        shadowOf(splash).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent main = waitForMain();
        assertNotNull(MainConfig.loginDataBean);
        assertTrue(splash.isFinishing());
        Activity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertNotNull(mainScreen.findViewById(R.id.main_tabs));
    }

    @Test
    public void startPageAdCountsDownThenLeadsToTheMainScreenOnce() throws Exception {
        signIn();
        putAd("appStartPage", 3);
        SplashActivity splash = startSplash(true);
        TextView skip = splash.findViewById(R.id.adverdising_text);
        // Waits until the skip label shows a one-digit seconds count, which means the ad countdown
        // has begun.
        waitFor(() -> skip.getText().toString().matches("跳过\\ds") ? true : null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_adverdising).getVisibility());
        assertNull(nextStarted());
        // With a stay time of 3, the label still reads 3 s after one second of looper time, and
        // nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过3s", skip.getText().toString());
        assertNull(nextStarted());

        // Three more seconds end the countdown, and waitForMain consumes the single main-screen
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForMain();
        // Two more seconds of looper time, plus real time for the splash's timer, give any second
        // start a chance to reach the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the main screen starts once", nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipLabelLeadsToTheMainScreenAtOnce() throws Exception {
        signIn();
        putAd("appStartPage", 5);
        SplashActivity splash = startSplash(true);
        TextView skip = splash.findViewById(R.id.adverdising_text);
        waitFor(() -> skip.getText().toString().startsWith("跳过") ? true : null);
        skip.performClick();
        waitForMain();
        // Six seconds outlasts the stay time of 5, so a countdown that was still running would
        // have started another screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the cancelled countdown starts nothing", nextStarted());
    }

    @Test
    public void withoutAnAdForTheStartPageTheMainScreenComesDirectly() throws Exception {
        signIn();
        // The only ad is for another position, so the start page has none; with storage not
        // granted, the splash asks for permissions first.
        putAd("homePagePopup", 3);
        SplashActivity splash = startSplash(false);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Every requested permission is answered as denied, and the splash must still go on to the
        // main screen.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        waitForMain();
        assertEquals(View.GONE, splash.findViewById(R.id.splash_adverdising).getVisibility());
    }

    @Test
    public void anAdRequestErrorLeadsToTheMainScreenDirectly() {
        signIn();
        // Points the ad request at an address where it cannot connect, so the request fails.
        System.setProperty("tdns.default_prod_dns", "http://localhost:1/");
        try {
            SplashActivity splash = startSplash(true);
            waitForMain();
            assertEquals(View.GONE, splash.findViewById(R.id.splash_adverdising).getVisibility());
        } finally {
            // System properties outlive the test, so the server's URL is put back even when an
            // assertion fails.
            System.setProperty("tdns.default_prod_dns", server.url());
        }
    }

    @Test
    public void aStartUpPictureShowsFromTheStartAfterItsFetchUntilItIsVoided() throws Exception {
        signIn();
        post("user/v2/putAppStartUpPic", startUpPic(1));
        SplashActivity first = startSplash(true);
        // Before any fetch there is no stored picture, so the default welcome layout shows.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_welcome_page_df).getVisibility());
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "welcome");
        // Returns the stored file only once the entry is saved in preferences and exactly one file
        // is in the welcome folder.
        File picture = waitFor(() -> !SharedPreferencesSystemUtil.getInstance().getWelcomePageData().isEmpty()
                && folder.listFiles() != null && folder.listFiles().length == 1 ? folder.listFiles()[0] : null);

        post("user/v2/putAppStartUpPic", startUpPic(2));
        SplashActivity second = startSplash(true);
        // The picture fetched by the first start shows from the start, before this start learns of
        // the void.
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_welcome_page_ad).getVisibility());
        // This start learns that the entry is voided: its picture goes, and the next start shows none.
        waitFor(() -> picture.exists() ? null : true);
        SplashActivity third = startSplash(true);
        assertEquals(View.GONE, third.findViewById(R.id.ll_welcome_page_ad).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.ll_welcome_page_df).getVisibility());
    }

    @Test
    public void anAnswerWithoutAListStillDropsAnExpiredStartUpPicture() throws Exception {
        // Nothing changed since the stored timestamp: the server's data carries no list.
        server.register("/user/v2/getAppStartUpPic", request -> "{\"code\":0,\"message\":\"\",\"data\":{\"timestamp\":\"5\"}}");
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "welcome/pic_1");
        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        // publishEndTime 1000 lies long in the past, so the entry is expired, and its timestamp
        // matches the server's "5".
        SharedPreferencesSystemUtil.getInstance().saveWelcomePageData("{\"timestamp\":\"5\",\"appStartUpPicOutList\":[{\"id\":7,"
                + "\"status\":1,\"publishStartTime\":0,\"publishEndTime\":1000,\"picType\":\"img\",\"picLocalPath\":\""
                + picture + "\",\"backLocalPath\":\"" + picture.getParent() + "/background_1\"}]}");
        startSplash(true);
        waitFor(() -> picture.exists() ? null : true);
        // Besides deleting the file, the entry with id 7 must be removed from the stored data.
        assertFalse(SharedPreferencesSystemUtil.getInstance().getWelcomePageData().contains("\"id\":7"));
    }

    @Test
    public void leavingTheSplashWhileItAsksForPermissionsFailsNothing() {
        // Destroyed right after setup while the permission request is still open; passing only
        // requires that nothing throws and that a request was made.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().destroy().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
    }

    /** Start-up picture 7, published (status 1) or voided (2), shown from a minute ago for an hour. */
    private static String startUpPic(int status) {
        long now = System.currentTimeMillis();
        return "{\"id\":7,\"status\":" + status + ",\"publishStartTime\":" + (now - 60000) + ",\"publishEndTime\":"
                + (now + 3600000) + ",\"picType\":\"img\",\"color\":\"#3A7BD5\"}";
    }

    private static SplashActivity startSplash(boolean storageGranted) {
        // Granted on the application, so the grant stays for later splash starts within the same
        // test.
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void signIn() {
        // The user is created on the server and copied into local preferences, so the splash
        // starts signed in.
        Users.User u = server.users.signIn("13800000001");
        UserSharedPreferenceUtils.getInstance().putUser(u.token, u.userId, u.phone, "86", u.personToken);
    }

    private static void putAd(String positionCode, int stayTime) throws Exception {
        // The ad's link and picture both point at the test server.
        post("ad/putAdInfo", "{\"positionCode\":\"" + positionCode + "\",\"positionName\":\"ad\",\"type\":\"1\",\"title\":\"t\","
                + "\"linkUrl\":\"" + server.url() + "ad\",\"picUrl\":[\"" + server.url() + "ad.png\"],\"adStayTime\":"
                + stayTime + "}");
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and reads the status; anything but 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }

    private static Intent nextStarted() {
        // Each call removes one intent from the queue, so repeated calls see successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitForMain() {
        // Passes over the other screens started on the way (the permission request, the sign-in).
        return waitFor(() -> {
            Intent started = nextStarted();
            return started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(MainActivity.class.getName()) ? started : null;
        });
    }

    /** Runs the main looper (and real time, for the splash's timer) until the supplier gives non-null. */
    private static <T> T waitFor(java.util.function.Supplier<T> supplier) {
        long end = System.currentTimeMillis() + 15000;
        T value;
        // The condition is checked before any idling, so a condition that already holds returns
        // without running the looper.
        while ((value = supplier.get()) == null) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // idle runs only tasks already due at the current looper time; the real sleep before
            // it lets the splash's real-time timer progress.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value;
    }
}
