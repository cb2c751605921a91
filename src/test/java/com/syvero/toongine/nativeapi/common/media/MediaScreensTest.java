/*
 * Robolectric tests that drive three media screens: an audio player, an audio recorder and a video
 * recorder. Each screen is built from its own initializationIntent, with a plain Activity from
 * setUp as the caller. The tests check what each screen shows, what it changes in the audio
 * stream, and what it posts on GlobalEventBus. The recorder tests register this object under code
 * 900 or 901 and read the first collected bean's data as a JSON string. Idling the main looper for
 * fixed spans lets the screens' timers and posted steps run.
 */
package com.syvero.toongine.nativeapi.common.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.toongine.nativeapi.common.media.audio.play.AudioMediaActivity;
import com.syvero.toongine.nativeapi.common.media.audio.record.AudioRecordActivity;
import com.syvero.toongine.nativeapi.common.media.video.record.VideoRecorderActivity;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.tutils.TAppManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * Filled by the bus listener registered in the recorder tests; only the first entry is read.
     */
    private final List<GlobalBean> events = new ArrayList<>();
    private Activity caller;

    @Before
    public void setUp() {
        // Runs before any screen is built, in every test, since Robolectric gives each test a
        // fresh application.
        TAppManager.init(RuntimeEnvironment.getApplication());
        caller = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void audioMediaPlaysTheUrlAndClampsTheVolume() {
        String url = "http://localhost/voice.mp3";
        // The shadow player learns a 65000 ms length for this URL. That is 65 s, which is shown as
        // "01:05" below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 0));
        AudioManager audio = (AudioManager) caller.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting two below the maximum means one press lands on max - 1 and still leaves room to
        // test the upper bound.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 2, 0);
        AudioMediaActivity activity = Robolectric.buildActivity(AudioMediaActivity.class,
                AudioMediaActivity.initializationIntent(caller, url)).setup().get();
        // Lets the posted preparation finish so the duration text is filled in.
        ShadowLooper.idleMainLooper();
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.toongine_audio_durationtime)).getText().toString());

        activity.findViewById(R.id.toongine_audio_btnPlayUrl).performClick();
        // Two seconds of idling let playback start, so the button's image switches to the pause
        // drawable.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(R.drawable.toongine_richvoice_pause, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.toongine_audio_btnPlayUrl)).getDrawable()).getCreatedFromResId());

        android.widget.SeekBar volume = activity.findViewById(R.id.toongine_audio_volprogress);
        // one press steps up from the stream's volume
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(max - 1, volume.getProgress());
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Presses well past the bar's maximum; each is still reported as handled, yet progress
        // stops at getMax().
        for (int i = 0; i < volume.getMax() + 3; i++) {
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        }
        assertEquals(volume.getMax(), volume.getProgress());

        // The back button finishes the screen.
        activity.findViewById(R.id.toongine_audio_backButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioRecordSavesTheHeldTakeOnEvent900() throws Exception {
        GlobalEventBus.register(this, 900, events::add);
        String dir = caller.getFilesDir().getPath();
        AudioRecordActivity activity = Robolectric.buildActivity(AudioRecordActivity.class,
                AudioRecordActivity.initializationIntent(caller, dir, "take.m4a", 60)).setup().get();
        // Touches go to the first child of the start container, which hold() drives.
        View panel = ((ViewGroup) activity.findViewById(R.id.toogine_audiorecoder_start)).getChildAt(0);
        TextView save = activity.findViewById(R.id.toongine_audiorecoder_save);
        assertFalse(save.isClickable()); // nothing recorded yet

        hold(panel, -50); // slid up: the take is cancelled
        assertFalse(save.isClickable());
        // A cancelled take adds no voice item and leaves save disabled.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.toongine_audiorecoder_voiceitem)).getChildCount());

        // Releasing at y 10, the same height as the press, keeps the take.
        hold(panel, 10);
        assertTrue(save.isClickable());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.toongine_audiorecoder_voiceitem)).getChildCount());
        save.performClick();

        // The path is only the file name from the intent, without the directory. The 3000 ms
        // duration matches the three seconds hold() waits between press and release.
        JSONObject answer = new JSONObject((String) events.get(0).getValue().getData());
        assertEquals("take.m4a", answer.getString("path"));
        assertEquals(3000, answer.getLong("duration"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Presses at (10, 10), idles three seconds so the recorder's clock advances, then moves to and
     * releases at upY. All three events share timestamp t.
     */
    private void hold(View panel, float upY) {
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, upY, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, upY, 0));
    }

    @Test
    public void videoRecorderRecordsAndAnswersEvent901() throws Exception {
        GlobalEventBus.register(this, 901, events::add);
        // Registered as camera 0, so the screen has a back camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // Ends with a slash so that dir + "clip.mp4" is the full path under which the shadow
        // retriever serves the frame.
        String dir = caller.getFilesDir().getPath() + "/";
        // the first frame: the shadow answers getFrameAtTime() with the frame at time 1
        ShadowMediaMetadataRetriever.addFrame(dir + "clip.mp4", 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        VideoRecorderActivity activity = Robolectric.buildActivity(VideoRecorderActivity.class,
                VideoRecorderActivity.initializationIntent(caller, dir, "clip.mp4", 10000)).setup().get();

        // Found by its label, since the button is looked up among the layout's direct children.
        Button record = findButton(activity.findViewById(R.id.sv_recorder_layout), activity.getString(R.string.toongine_video_record));
        record.performClick();
        // Four seconds between start and stop give the "00:04" duration checked below.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        record.performClick();
        // the screen closes in a step posted after the event
        for (int i = 0; i < 200 && (events.isEmpty() || !activity.isFinishing()); i++) {
            // Stops once an event has arrived and the screen is finishing, or after 200 rounds of
            // 25 ms. The real sleep lets time pass between looper idles.
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        JSONObject answer = new JSONObject((String) events.get(0).getValue().getData());
        assertEquals("clip.mp4", answer.getString("videoPath"));
        assertEquals("00:04", answer.getString("videoDuration"));
        // Only checks that some base64 text was sent.
        assertFalse(answer.getString("base64").isEmpty());
        assertTrue(activity.isFinishing());
    }

    /**
     * Searches direct children only, not nested groups, and returns the first Button whose text
     * matches. A miss throws AssertionError so the test fails.
     */
    private static Button findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
