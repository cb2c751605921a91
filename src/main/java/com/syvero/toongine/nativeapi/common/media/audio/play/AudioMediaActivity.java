/*
 * Hosts a single-track audio player screen. The launching intent carries a URL; onCreate builds an
 * AudioPlayer, prepares it, then wires the views to it. The play button toggles playback and the
 * center animation together, and the position bar seeks the player in milliseconds. The volume
 * slider, mute icon and hardware volume keys all go through setAudioVolume, which clamps the value
 * and writes the music stream volume. AudioPlayer writes to this class's protected views directly,
 * and destroying the screen stops and releases the player.
 */
package com.syvero.toongine.nativeapi.common.media.audio.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.tlog.TLog;
import com.syvero.toongine.utils.AudioHelper;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.StatusBarUtil;

public class AudioMediaActivity extends AppCompatActivity {

    private static final String TAG = AudioMediaActivity.class.getSimpleName();
    private static final int DEFAULT_MIN_VOLUME = 0;
    public static final String AUDIO_MEIDIA_URL = "AUDIO_MEIDIA_URL";
    protected ImageView imgMiddle;
    protected ImageView playAudio;
    protected ImageView volume;
    protected TextView currentTime;
    protected TextView durationTime;
    protected SeekBar audioProgress;
    protected SeekBar volumeProgress;
    protected AudioManager audioManager;
    protected AnimationDrawable animationDrawable;
    protected AudioPlayer audioPlayer;
    private RelativeLayout rvTitle;
    private Button backButton;
    /**
     * Last volume applied through setAudioVolume, kept within 0 and the stream maximum; the volume
     * keys step from it.
     */
    private int volumeValue = DEFAULT_MIN_VOLUME;
    /**
     * Stream volume saved when muting, restored by the next mute-icon click.
     */
    private int volumeFlag;
    /**
     * True when the next mute-icon click should mute rather than restore.
     */
    private boolean closeVolume = true;

    /**
     * Returns null when the activity is null or the URL is empty, so callers must check the result
     * before starting it.
     */
    public static Intent initializationIntent(Activity activity, String audioMediaUrl) {
        if (activity == null || TextUtils.isEmpty(audioMediaUrl)) {
            TLog.logE(TAG, "iniIntent params is null");
            return null;
        }
        Intent intent = new Intent(activity, AudioMediaActivity.class);
        intent.putExtra(AUDIO_MEIDIA_URL, audioMediaUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toongine_activity_audioplay);
        StatusBarUtil.setColorNoTranslucentWithSkin(this, ThemeConfigUtil.getColor("navBar_backgroundColor"));
        // The audio manager must exist before getIntentData, which passes it to the AudioPlayer
        // constructor.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The player is created before initView assigns the views it writes to. Its timer ticks
        // and prepare callbacks are handled on the main thread after onCreate returns, and by then
        // the views are set.
        getIntentData();
        initView();
        initListerner();
    }

    private void getIntentData() {
        audioPlayer = new AudioPlayer(this, audioManager);
        String audioMediaUrl = getIntent().getStringExtra(AUDIO_MEIDIA_URL);
        // With no URL the player stays unprepared, but the screen still opens.
        if (!TextUtils.isEmpty(audioMediaUrl)) {
            audioPlayer.prepare(audioMediaUrl);
        }
    }

    private void initView() {
        rvTitle = (RelativeLayout) findViewById(R.id.toongine_audio_title);
        rvTitle.setBackgroundColor(ThemeConfigUtil.getColor("navBar_backgroundColor"));
        backButton = (Button) rvTitle.findViewById(R.id.toongine_audio_backButton);
        backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.toongine_common_back_new));
        playAudio = (ImageView) findViewById(R.id.toongine_audio_btnPlayUrl);
        currentTime = (TextView) findViewById(R.id.toongine_audio_currenttime);
        durationTime = (TextView) findViewById(R.id.toongine_audio_durationtime);
        audioProgress = (SeekBar) findViewById(R.id.toongine_audio_progress);
        volumeProgress = (SeekBar) findViewById(R.id.toongine_audio_volprogress);
        // The slider and volumeValue both start from the current music stream volume.
        volumeProgress.setProgress(AudioHelper.getStreamVolume(audioManager));
        volumeProgress.setMax(AudioHelper.getStreamMaxVolume(audioManager));
        volumeValue = AudioHelper.getStreamVolume(audioManager);
        audioProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        imgMiddle = (ImageView) findViewById(R.id.toongine_audio_image);
        imgMiddle.setImageResource(R.drawable.voice_play_anim);
        animationDrawable = (AnimationDrawable) imgMiddle.getDrawable();
        volume = (ImageView) findViewById(R.id.toongine_audio_volume);
    }

    private void initListerner() {
        // Playback state decides the toggle, and the animation is started and stopped alongside it
        // so it runs only while playing.
        playAudio.setOnClickListener(v -> {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                animationDrawable.stop();
            } else {
                audioPlayer.play();
                animationDrawable.start();
            }
        });
        volumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress inside setAudioVolume also lands here. The re-entrant call carries
                // the same value, and the chain ends there because the bar no longer changes.
                setAudioVolume(progress, seekBar);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        volume.setOnClickListener(v -> {
            // Example: at stream volume 7, the first click stores 7 and mutes to 0. The second
            // click restores 7, even if the slider moved in between.
            if (closeVolume) {
                volumeFlag = AudioHelper.getStreamVolume(audioManager);
                setAudioVolume(DEFAULT_MIN_VOLUME, volumeProgress);
            } else {
                setAudioVolume(volumeFlag, volumeProgress);
            }
            closeVolume = !closeVolume;
        });

        backButton.setOnClickListener(v -> finish());
    }

    /**
     * 监听音量加减键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed, so the system does not change the volume itself. Each press
        // steps by one from the stream volume at start or the last value passed through
        // setAudioVolume.
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ++volumeValue;
            setAudioVolume(volumeValue, volumeProgress);
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            --volumeValue;
            setAudioVolume(volumeValue, volumeProgress);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Clamps value to 0..max and shows the muted icon only at 0. It then records the value as
     * volumeValue, sets the stream volume and moves the slider. Example with max 15: 16 becomes 15
     * and -1 becomes 0, so repeated key presses past either end do not accumulate.
     */
    private void setAudioVolume(int value, SeekBar volumeProgress) {
        int maxVaule = AudioHelper.getStreamMaxVolume(audioManager);
        if (value <= DEFAULT_MIN_VOLUME) {
            value = DEFAULT_MIN_VOLUME;
            volume.setImageResource(R.drawable.toongine_volume_close);
        } else if (value >= maxVaule) {
            value = maxVaule;
            volume.setImageResource(R.drawable.toongine_volume);
        } else {
            volume.setImageResource(R.drawable.toongine_volume);
        }
        volumeValue = value;
        AudioHelper.setVoiceVolume(audioManager, value);
        volumeProgress.setProgress(value);
    }

    /**
     * Maps the position bar to milliseconds and seeks only when a drag ends, so the player's own
     * once-a-second progress updates never trigger a seek.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: max 100, duration 200000 ms and progress 25 give 25 * 200000 / 100 = 50000
            // ms. Multiplying first keeps integer division from truncating the ratio to zero.
            this.progress = progress * audioPlayer.getDuration() / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            audioPlayer.seekTo(progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, cancels its timer and abandons audio focus; later player calls
        // guarded by its null check do nothing.
        audioPlayer.stop();
    }

}
