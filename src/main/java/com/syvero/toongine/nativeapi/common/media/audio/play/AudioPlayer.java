/*
 * Wraps a MediaPlayer that streams one URL on the music stream and drives the views of the
 * AudioMediaActivity it was built for. A Timer fires every second on its own thread and posts to a
 * Handler. While playing, that Handler copies the position into the activity's progress bar and
 * time text. MediaPlayer callbacks fill in the duration, buffering and completion state, and play
 * and pause swap the button icon. stop releases and nulls the player, after which the null-guarded
 * methods and queued ticks do nothing, and then gives up audio focus.
 */
package com.syvero.toongine.nativeapi.common.media.audio.play;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.toongine.utils.DateHelper;
import com.syvero.toongine.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = AudioPlayer.class.getSimpleName();
    private static final int DEFALUT_MIN_VOLUME = 0;
    private static final int HANDLER_MESSAGE_TAG = 0;
    private static final int TIMER_DELAY = 0;
    private static final int TIMER_PERIOD = 1000;
    private Timer timer = new Timer();
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private AudioMediaActivity activity;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;

    /**
     * Runs on the timer thread, so it only posts a message; the view updates happen in
     * handleProgress.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            handleProgress.sendEmptyMessage(HANDLER_MESSAGE_TAG);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // the player may already be released when a queued tick arrives
            if (mediaPlayer == null) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                if (isPlaying()) {
                    // Within the last second the position snaps to the duration so the bar reaches
                    // its end. Example: with duration 30000 and max 100, position 29400 becomes
                    // 30000 and the bar is set to 100, while position 15000 maps to 50.
                    if (duration - position < 1000) {
                        position = duration;
                    }
                    int pos = activity.audioProgress.getMax() * position / duration;
                    activity.audioProgress.setProgress(pos);
                    activity.currentTime.setText(DateHelper.showTime(position));
                }
            }
        }

    };

    /**
     * If either argument is null, the constructor returns with mediaPlayer left null and no ticks
     * scheduled.
     */
    public AudioPlayer(AudioMediaActivity mediaActivity, AudioManager manager) {
        if (mediaActivity == null || manager == null) {
            return;
        }
        activity = mediaActivity;
        audioManager = manager;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        initFocusListener();
        // Ticks begin immediately and continue until stop cancels the timer.
        timer.schedule(timerTask, TIMER_DELAY, TIMER_PERIOD);
    }

    private void initFocusListener() {
        // Gain resumes playback when paused, and loss or transient loss pauses it. The listener is
        // registered only when play requests focus.
        mOnAudioFocusChangeListener = focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (mediaPlayer != null && !isPlaying()) {
                        play();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mediaPlayer.isPlaying()) {
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        pause();
                    }
                    break;
            }
        };
    }

    /**
     * Resets the player and starts asynchronous preparation; the duration is shown later by
     * onPrepared. Failures thrown here, such as a bad data source, show a toast, while
     * asynchronous failures arrive in onError.
     */
    public void prepare(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ToastUtils.makeText(activity, activity.getString(R.string.toongine_play_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == null) {
            return;
        }
        activity.durationTime.setText(DateHelper.showTime(mediaPlayer.getDuration()));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        if (mp == null) {
            return;
        }
        // The buffered percentage is written directly as the bar's secondary progress.
        activity.audioProgress.setSecondaryProgress(bufferingProgress);
    }

    /**
     * 播放
     */
    public void play() {
        // Focus is requested only when other music is active;
        // otherwise playback starts without requesting it.
        int isRequest = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        boolean isMusic = audioManager.isMusicActive();
        if (isMusic) {
            isRequest = audioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // If focus is denied, nothing starts and the icon stays on play.
        if (isRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && mediaPlayer != null) {
            mediaPlayer.start();
            activity.playAudio.setImageResource(R.drawable.toongine_richvoice_pause);
        }
    }

    /**
     * 是否播放
     */
    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mediaPlayer != null) {
            activity.playAudio.setImageResource(R.drawable.toongine_richvoice_play);
            mediaPlayer.pause();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // The null check makes a second call do nothing. Nulling mediaPlayer before cancelling the
        // timer makes any tick still in flight return early.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            handleProgress.removeCallbacks(timerTask);
            timer.cancel();
            timerTask.cancel();
            activity.animationDrawable.stop();
            startOthersMusic();
        }
    }

    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
            activity.currentTime.setText(DateHelper.showTime(progress));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            activity.playAudio.setImageResource(R.drawable.toongine_richvoice_play);
            activity.animationDrawable.stop();
        }
    }

    /**
     * 释放焦点
     */
    public void startOthersMusic(){
        if (audioManager != null) {
            // Abandons the focus request made in play, if one was made.
            audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    public int getDuration() {
        // Returns 0 once the player has been released.
        int duration = DEFALUT_MIN_VOLUME;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Only timeouts and server death show a toast. Returning true marks every error as
        // handled, so MediaPlayer does not follow it with onCompletion.
        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            ToastUtils.makeText(activity, activity.getString(R.string.toongine_play_failed),
                    Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
