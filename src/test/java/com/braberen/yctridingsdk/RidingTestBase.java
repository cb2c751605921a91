/*
 * Base for the riding SDK's Robolectric tests. One backend server is started before each test
 * class and stopped after it. Before each test, the SDK's static singletons are cleared, the base
 * URLs are set up again, and a user is signed in with a new phone number. Tests push backend state
 * through post, channel, wxState, ride and sdk, host the riding tab with startTab, and pump the
 * main looper with waitFor until the view reaches the expected state. Activities started through
 * start are torn down after each test.
 */
package com.braberen.yctridingsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.braberen.yctridingsdk.util.LocationUtils;
import com.braberen.yctridingsdk.util.http.BaseUrl;
import com.braberen.yctridingsdk.view.QRCodeFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.TestBackend;
import backend.Users;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend, signs a user in to the app, and hosts the riding tab in an activity.
 */
public abstract class RidingTestBase {

    /**
     * Shared by every test of the class; its url() prefixes every path the helpers below post to.
     */
    protected static BackendServer server;
    /**
     * Counter behind unique phone numbers: the first sign-in uses 13800000001, the next
     * 13800000002.
     */
    private static int sPhone;

    protected Users.User user;
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestBackend.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws Exception {
        // The SDK keeps its storage and location in statics; each test has a new application.
        for (String[] f : new String[][]{{"AccountManger", "amanger"}, {"BaseConfigHelper", "securityStorage"}}) {
            // Each pair names a class in the SDK package and one of its static fields. Nulling the
            // field keeps an instance tied to an earlier test's application from being reused.
            Field field = Class.forName("com.braberen.yctridingsdk." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field location = LocationUtils.class.getDeclaredField("sInstance");
        location.setAccessible(true);
        location.set(null, null);
        // Sets up the SDK's base URLs against this test's application before the user signs in.
        BaseUrl.initBaseUrls(RuntimeEnvironment.getApplication(), false);
        user = server.users.signIn("1380000" + String.format("%04d", ++sPhone));
    }

    @After
    public void closeScreens() {
        // Each controller is taken through pause, stop and destroy. Clearing the list lets tests
        // call closeScreens midway without the @After call tearing the same activities down again.
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        controllers.clear();
    }

    /** The pay channel's notice: signs a channel ("1") or sets WeChat's state. */
    protected void channel(String code, String status) throws Exception {
        // The JSON is built by concatenation, so code, status and the user id must not contain
        // quotes.
        post("yctpay/withhold/notify", "{\"user_id\":\"" + user.userId + "\",\"pay_channel_code\":\"" + code + "\",\"status\":\"" + status + "\"}");
    }

    protected void wxState(String state) throws Exception {
        post("yctpay/withhold/notify", "{\"user_id\":\"" + user.userId + "\",\"wx_state\":\"" + state + "\"}");
    }

    /** The gate reader reports a ride paid with the code. */
    protected String ride(String code, int totalFee, int ticketFee) throws Exception {
        // Fees go in as bare JSON numbers and tran_type is fixed at "01". The server's reply is
        // returned as text for the test to inspect.
        return post("yctpay/qrcode/ride", "{\"qrcode\":\"" + code + "\",\"tran_type\":\"01\",\"total_fee\":" + totalFee + ",\"ticket_fee\":" + ticketFee + "}");
    }

    /** A request of the SDK's own form (Base64 JSON, session in a header). */
    protected static String sdk(String path, String session, String json) throws Exception {
        // The JSON is Base64-encoded without line breaks, so "{}" becomes "e30=". The session goes
        // in the sessionId header.
        return post(path, Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), session);
    }

    protected static String post(String path, String body) throws Exception {
        return post(path, body, null);
    }

    /**
     * HttpURLConnection throws IOException on a 4xx or 5xx reply, and Scanner.next throws
     * NoSuchElementException on an empty body, so either one fails the test.
     */
    private static String post(String path, String body, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (session != null) {
            c.setRequestProperty("sessionId", session);
        }
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * The controller is registered before setup() runs create, start and resume, so closeScreens
     * destroys the activity even if a later step fails.
     */
    protected <T extends AppCompatActivity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    /** The riding tab of the signed-in user, added to a screen. */
    protected QRCodeFragment startTab(boolean online) {
        // The network must be cleared before the activity and tab are created, so both are built
        // with no active network.
        if (!online) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        AppCompatActivity activity = start(Robolectric.buildActivity(AppCompatActivity.class));
        QRCodeFragment tab = QRCodeFragment.newInstance(user.token, "android", "15", "1.0", "toon", "device-1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View content = activity.findViewById(android.R.id.content);
        // Lays the content out at exactly 480×1600 so the tab's views have real sizes before tests
        // read or click them.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 1600);
        return tab;
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before any idling, so one that already holds returns at once.
        // Otherwise each round sleeps 20 ms and then runs whatever background work posted to the
        // main looper.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The next screen the activity starts of the given class (skipping permission requests). */
    protected static Intent waitForStart(Activity activity, Class<?> screen) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so starts with no component, or
        // of another class, are dropped while polling. The one-slot array lets the lambda hand the
        // match back.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(screen.getName()));
        return started[0];
    }

    protected static boolean shown(QRCodeFragment tab, int id) {
        return tab.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the QR code the tab shows, or null while it shows none. */
    protected static String qrText(QRCodeFragment tab) {
        ImageView image = (ImageView) tab.getView().findViewById(R.id.qr_imageview);
        if (!(image.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) image.getDrawable()).getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // Any decode failure, such as a half-drawn or blank image, is reported as null, which
            // waitFor loops treat as "not yet".
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
