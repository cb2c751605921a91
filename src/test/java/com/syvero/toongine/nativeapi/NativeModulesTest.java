/*
 * Exercises the native modules that the page bridge dispatches to, by passing Message objects
 * straight to ManageMessage with HostActivity as host and collecting every CallbackObj in answers.
 * Answers given at once are read right after the call, and later ones are awaited with waitFor,
 * which polls and idles the main looper. A module that opens a screen for a result is answered by
 * building StandInActivity from the started Intent, typing text, pressing OK and feeding the
 * result back to the host. Permissions are granted through the application's Robolectric shadow.
 */
package com.syvero.toongine.nativeapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.Message;
import com.syvero.toongine.nativeapi.factory.ManageMessage;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;
import com.syvero.tutils.TAppManager;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {
    /**
     * Answers in arrival order. Because call returns the last entry, an earlier answer comes back
     * if the handler has not answered yet, and null only when nothing has arrived at all.
     */
    private final List<CallbackObj> answers = new ArrayList<>();
    private final ManageMessage manage = new ManageMessage();
    private Activity activity;
    private File download;

    @Before
    public void setUp() {
        TAppManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(HostActivity.class);
        // "app1" matches HostActivity's app id. The file module tests expect the app's files under
        // filesDir/app1/download.
        download = new File(activity.getFilesDir(), "app1/download");
        download.mkdirs();
    }

    private CallbackObj call(String handler, String json) {
        Message message = new Message();
        message.setHandlerName(handler);
        message.setData(json);
        manage.handler(activity, null, message, answers::add);
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s in all, idling the main looper each round so
     * answers posted there are delivered. On timeout it returns quietly, and the assertion that
     * follows is what fails.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void fileModuleReadsListsAndDeletesTheAppsFiles() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Files.write(new File(download, "a.txt").toPath(), "hello".getBytes());
        Files.write(new File(download, "b.pdf").toPath(), "%PDF".getBytes());

        // A size of 5 is the byte length of "hello", and the type is taken from the .txt
        // extension.
        JSONObject info = new JSONObject(call("file.getFileInfo", "{\"filename\":\"a.txt\"}").getData());
        assertEquals("txt", info.getString("type"));
        assertEquals(5, info.getInt("size"));

        JSONArray list = new JSONArray(call("file.getFileList", "{}").getData());
        assertEquals(2, list.length());

        answers.clear();
        assertEquals(0, call("file.openDocument", "{\"filePath\":\"b.pdf\",\"pathType\":0}").getCode());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        // The expected content URI joins the fileProvider authority with the file's path under
        // filesDir, files/app1/download/b.pdf.
        assertEquals("content://com.syvero.phoenix.fileProvider/files/app1/download/b.pdf", open.getData().toString());

        assertEquals(0, call("file.deleteFile", "{\"filename\":\"a.txt\"}").getCode());
        assertFalse(new File(download, "a.txt").exists());
        // gone, and names that leave the app's folder are refused
        assertEquals(-1, call("file.getFileInfo", "{\"filename\":\"a.txt\"}").getCode());
        // Three ".." steps from the app's download folder would leave it, so this deletion is
        // expected to be refused with -1.
        assertEquals(-1, call("file.deleteFile", "{\"filename\":\"../../../shared_prefs\"}").getCode());
    }

    @Test
    public void decompressFileUnpacksALocalOrDownloadedZipWithItsPassword() throws Exception {
        // The zip is encrypted with zip4j's standard ZIP encryption and the password "pw", so
        // unpacking needs that password.
        File zip = new File(activity.getFilesDir(), "in.zip");
        File doc = new File(activity.getFilesDir(), "doc.txt");
        Files.write(doc.toPath(), "inside".getBytes());
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        new ZipFile(zip, "pw".toCharArray()).addFile(doc, params);

        // The expected result is the archive unpacked into filesDir/zip/d1, with "path" naming
        // that folder.
        CallbackObj answer = call("file.decompressFile", "{\"filePath\":\"" + zip + "\",\"password\":\"pw\",\"dirName\":\"d1\"}");
        String path = new JSONObject(answer.getData()).getString("path");
        assertEquals(new File(activity.getFilesDir(), "zip/d1").getPath(), path);
        assertEquals("inside", new String(Files.readAllBytes(new File(path, "doc.txt").toPath())));
        // The wrong password "no" is expected to give -1.
        assertEquals(-1, call("file.decompressFile", "{\"filePath\":\"" + zip + "\",\"password\":\"no\",\"dirName\":\"d2\"}").getCode());
        // a folder name that leaves the zip folder is refused
        assertEquals(-1, call("file.decompressFile", "{\"filePath\":\"" + zip + "\",\"password\":\"pw\",\"dirName\":\"../out\"}").getCode());
        // The refusal must happen before anything is written outside the zip folder.
        assertFalse(new File(activity.getFilesDir(), "out").exists());

        // JDK HttpServer on an ephemeral port (0) serves the zip's bytes at /z/pack.zip. Any other
        // path, such as /none.zip, gets the server's 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = Files.readAllBytes(zip.toPath());
        server.createContext("/z/pack.zip", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            // Earlier calls already filled answers, and downloads answer later, so each wait is
            // for one more answer than before.
            int before = answers.size();
            call("file.decompressFile", "{\"filePath\":\"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/z/pack.zip\",\"password\":\"pw\",\"dirName\":\"d3\"}");
            waitFor(before + 1);
            call("file.decompressFile", "{\"filePath\":\"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/none.zip\",\"dirName\":\"d4\"}");
            waitFor(before + 2);
            assertEquals(-1, last().getCode()); // a failed download answers too
        } finally {
            server.stop(0);
        }
        // The download is expected in filesDir/download under its URL file name, and the unpacked
        // file in zip/d3.
        assertTrue(new File(activity.getFilesDir(), "download/pack.zip").exists());
        assertTrue(new File(activity.getFilesDir(), "zip/d3/doc.txt").exists());
    }

    @Test
    public void phoneContactsReadsTheContactsWithTheirData() throws Exception {
        // Registers the provider for ContactsContract.AUTHORITY, so the module's resolver queries
        // reach ROWS. The static ROWS is cleared so rows from other tests do not leak in.
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        FakeContactsProvider.ROWS.clear();
        // Contact 7 gets a name, a phone and an email, and contact 9 only a phone. Two contacts
        // are expected, in that order.
        add("7", CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.GIVEN_NAME, "Lei", CommonDataKinds.StructuredName.FAMILY_NAME, "Wang");
        add("7", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, "13800000001");
        add("7", CommonDataKinds.Email.CONTENT_ITEM_TYPE, CommonDataKinds.Email.ADDRESS, "w@l.cn");
        add("9", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.NUMBER, "13900000002");

        call("contact.phoneContacts", "{}");
        // No permission has been granted yet, so the call must stay unanswered.
        assertEquals(0, answers.size()); // waits for the permission
        grant(Manifest.permission.READ_CONTACTS);
        // A grant result of 0, PackageManager.PERMISSION_GRANTED, resumes the waiting call
        // synchronously, so answers.get(0) can be read without waiting.
        com.syvero.tutils.permissions.PermissionsMgr.getInstance().notifyPermissionsChange(
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{0});
        JSONArray contacts = new JSONArray(answers.get(0).getData());
        assertEquals(2, contacts.length());
        JSONObject wang = contacts.getJSONObject(0);
        assertEquals("Lei", wang.getString("firstName"));
        assertEquals("Wang", wang.getString("lastName"));
        assertEquals("13800000001", wang.getJSONArray("phoneNumbers").getString(0));
        assertEquals("w@l.cn", wang.getJSONArray("emails").getString(0));
        assertEquals("13900000002", contacts.getJSONObject(1).getJSONArray("phoneNumbers").getString(0));
    }

    /**
     * columnValues alternates column name and value. An odd count would read one past the end and
     * throw.
     */
    private void add(String contactId, String mimeType, String... columnValues) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.CONTACT_ID, contactId);
        row.put(ContactsContract.Data.MIMETYPE, mimeType);
        for (int i = 0; i < columnValues.length; i += 2) {
            row.put(columnValues[i], columnValues[i + 1]);
        }
        // Goes through the resolver, so the row lands in FakeContactsProvider.ROWS.
        activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }

    @Test
    public void locationAnswersTheFixesAndTheChosenPlace() throws Exception {
        // location.onLocationChange is expected to answer once for each fix it receives.
        grant(Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        call("location.onLocationChange", "{}");
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        for (double lat : new double[]{39.9, 40.1}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(116.4);
            fix.setAccuracy(8f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the client asks for a fix every 2 s
        }
        // Two fixes give two answers, and the second carries the latitude 40.1 of the later fix.
        assertEquals(2, answers.size());
        JSONObject last = new JSONObject(answers.get(1).getData());
        assertEquals(40.1, last.getDouble("latitude"), 1e-9);
        assertEquals(116.4, last.getDouble("longitude"), 1e-9);
        assertEquals(8.0, last.getDouble("accuracy"), 1e-9);

        // getLocation answers at once with the most recent fix.
        assertEquals(40.1, new JSONObject(call("location.getLocation", "{}").getData()).getDouble("latitude"), 1e-9);
        call("location.chooseLocation", "{}");
        // The test expects the place's name "Home" and its longitude 121.5 to come from the typed
        // text.
        answerStandIn("31.2,121.5,Home");
        JSONObject place = new JSONObject(last().getData());
        assertEquals("Home", place.getString("name"));
        assertEquals(121.5, place.getDouble("longitude"), 1e-9);
    }

    @Test
    public void userModuleAnswersTheUserInfoAndToken() {
        // EXTRA is static, so values set here stay until a later test changes them.
        HostActivity.EXTRA.setUserInfo("{\"myTmail\":\"me@t.cn\"}");
        HostActivity.EXTRA.setToken("tok-1");
        assertEquals("{\"myTmail\":\"me@t.cn\"}", call("user.getUserInfo", "{}").getData());
        assertEquals("tok-1", call("user.getUserToken", "{}").getData());
        HostActivity.EXTRA.setToken(null);
        // A null token is expected to be answered as an empty string.
        assertEquals("", call("user.getUserToken", "{}").getData());
    }

    @Test
    public void modulesAnswerWithWhatTheirRoutesReturn() throws Exception {
        call("card.chooseCard", "{}");
        answerStandIn("My card");
        // The answer's data is JSON whose "result" is itself a JSON string holding the card's
        // "name".
        assertEquals("My card", new JSONObject(new JSONObject(last().getData()).getString("result")).getString("name"));

        // the detail page (10030, on event 102), the editor, the reader and the friends answer the typed text
        for (String handler : new String[]{"trends.openDetail", "trends.openEditor", "frame.openFrame", "contact.openFriends"}) {
            // Each handler in turn must answer exactly once, and its answer must contain the text
            // typed for it.
            answers.clear();
            call(handler, "{\"feedId\":\"f1\",\"cardNo\":\"c1\"}");
            answerStandIn("typed " + handler);
            assertEquals(handler, 1, answers.size());
            assertTrue(answers.get(0).getData(), answers.get(0).getData().contains("typed " + handler));
        }
        answers.clear();
        call("groupChat.create", "{\"myFeedId\":\"me\"}");
        answerStandIn("g9");
        assertEquals("g9", new JSONObject(answers.get(0).getData()).getString("result"));

        call("chat.chooseFile", "{}");
        answerStandIn("a.txt");
        assertEquals(new File(activity.getFilesDir(), "a.txt").getPath(), new JSONArray(last().getData()).getJSONObject(0).getString("path"));
        // answered once: a later choice made elsewhere does not reach it again
        int chosen = answers.size();
        // A choice event with code 30000 is posted after the answer. The answer count must stay
        // the same.
        GlobalEventBus.post(new GlobalBean(30000, new Value(0, "msg-success", "{\"values\":[]}")));
        assertEquals(chosen, answers.size());

        HostActivity.EXTRA.setUserInfo("{\"myTmail\":\"me@t.cn\",\"talkerTmail\":\"you@t.cn\"}");
        // The message is expected to go to talkerTmail from the page's user info.
        JSONObject sent = new JSONObject(call("chat.request", "{\"contentType\":1,\"content\":\"hi\"}").getData());
        assertEquals("you@t.cn", sent.getString("to"));
        assertEquals("hi", sent.getString("content"));

        // these answer at once and leave the module's screen open
        for (String handler : new String[]{"group.create", "group.setGroup", "group.openQrCode", "group.discovery",
                "groupChat.openGroupChat", "groupChat.joinGroupChat", "card.openQrCode", "contact.openColleagues", "contact.openCard"}) {
            // Each handler is expected to answer code 0 at once and to start an activity.
            answers.clear();
            assertEquals(handler, 0, call(handler, "{\"cardFeedId\":\"c1\",\"groupNo\":\"g1\"}").getCode());
            assertTrue(handler, shadowOf(activity).getNextStartedActivity() != null);
        }
    }

    @Test
    public void aRejectedRouteAnswersTheFailureOnly() {
        // the modules' screen is not there, so their routes are rejected
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, StandInActivity.class));
        // checkActivities(true) makes Robolectric refuse to start activities that are not
        // registered, so with StandInActivity removed each route's start fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String handler : new String[]{"contact.openColleagues", "contact.openFriends", "contact.openCard",
                "group.create", "group.setGroup", "group.openQrCode", "group.discovery",
                "groupChat.openGroupChat", "groupChat.joinGroupChat", "card.openQrCode", "chat.chooseFile", "chat.chooseContact"}) {
            answers.clear();
            call(handler, "{\"cardNo\":\"c1\",\"feedId\":\"f1\"}");
            // Exactly one answer must arrive, and it must carry -1.
            assertEquals(handler, 1, answers.size());
            assertEquals(handler, -1, answers.get(0).getCode());
        }
    }

    @Test
    public void chatModuleReachesTheTmailModules() throws Exception {
        HostActivity.EXTRA.setUserInfo("{\"myTmail\":\"me@t.cn\"}");
        File file = new File(activity.getFilesDir(), "up.txt");
        Files.write(file.toPath(), "data".getBytes());
        // temail comes from myTmail in the user info, and the size of 4 is the byte length of
        // "data".
        JSONObject uploaded = new JSONObject(call("chat.uploadFile", "{\"path\":\"" + file + "\"}").getData());
        assertEquals("me@t.cn", uploaded.getString("temail"));
        assertEquals(4, uploaded.getLong("size"));
        answers.clear();
        assertEquals(-1, call("chat.uploadFile", "{\"path\":\"" + new File(activity.getFilesDir(), "none.txt") + "\"}").getCode());
        // a page opened without user info is answered too
        HostActivity.EXTRA.setUserInfo(null);
        assertEquals(-1, call("chat.request", "{\"contentType\":1,\"content\":\"hi\"}").getCode());
        assertEquals(-1, call("chat.uploadFile", "{\"path\":\"" + file + "\"}").getCode());
        // Since the clear, three answers have come: the missing file, the request and the upload
        // without user info.
        assertEquals(3, answers.size());

        answers.clear();
        // Two addresses are typed but maxCount is 1, so only one contact is expected, named by the
        // part before "@".
        call("chat.chooseContact", "{\"maxCount\":1}");
        answerStandIn("ann@t.cn,bob@t.cn");
        // This answer comes later, so the test waits for it before reading.
        waitFor(1);
        JSONArray chosen = new JSONArray(last().getData());
        assertEquals(1, chosen.length());
        assertEquals("ann", chosen.getJSONObject(0).getString("name"));
    }

    private CallbackObj last() {
        // Throws IndexOutOfBoundsException when nothing has been answered yet.
        return answers.get(answers.size() - 1);
    }

    /** Types the answer into the module's stand-in screen, confirms, and hands its result back. */
    private void answerStandIn(String typed) {
        answerStandIn(activity, typed);
    }

    /** The same for a module of a page in the given activity. */
    public static void answerStandIn(Activity activity, String typed) {
        // Takes the next Intent this activity started for a result, and throws if none is pending.
        // The method is public static so ToongineEngineTest can answer a page's module.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity screen = typeIntoStandIn(started, typed);
        // The screen's result code and Intent go back to the activity that started it.
        // HostActivity passes them on to ToonResultManager.
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Types the answer into the stand-in screen that the Intent opens, and confirms. */
    public static Activity typeIntoStandIn(Intent started, String typed) {
        // Walks only the direct children of the content view's first child. The text goes into
        // each EditText met before the first Button labelled "OK", that button is clicked, and the
        // loop stops there.
        Activity screen = Robolectric.buildActivity(StandInActivity.class, started).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EditText) {
                ((EditText) root.getChildAt(i)).setText(typed);
            } else if (root.getChildAt(i) instanceof Button && "OK".contentEquals(((Button) root.getChildAt(i)).getText())) {
                root.getChildAt(i).performClick();
                break;
            }
        }
        return screen;
    }
}
