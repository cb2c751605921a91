/*
 * Builds the record button as a TextView whose touch listener drives a MediaRecorder. A press
 * starts the take, each move decides from the finger's position whether letting go will cancel,
 * and up or cancel ends the take. While recording, a Runnable on a main-thread Handler reports the
 * elapsed time every TICK ms and ends the take at maxDuration. obtainView must run before any
 * touch, since start and end write to the view it creates, and a non-null recorder marks a take in
 * progress.
 */
package com.syvero.toongine.nativeapi.common.media.audio.record.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.toongine.nativeapi.common.media.audio.record.OnVoiceButtonClickListener;

import java.io.File;

/**
 * The hold-to-record panel: pressing records into path, sliding up above the panel and letting
 * go cancels the take, letting go elsewhere finishes it; the take stops at the longest duration.
 */
public class PanelVoiceUpCancelView {
    /**
     * Milliseconds between progress reports and timeout checks.
     */
    private static final long TICK = 100;
    private final Context context;
    private final String path;
    private final OnVoiceButtonClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In seconds; tick compares it as maxDuration * 1000 ms.
     */
    private int maxDuration = 60;
    private MediaRecorder recorder;
    private long startTime;
    private boolean cancel;
    private TextView view;

    public PanelVoiceUpCancelView(Context context, String path, OnVoiceButtonClickListener listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;
    }

    /** The longest take in seconds. */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public View obtainView() {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(context.getResources().getColor(R.color.c2));
        view.setText(R.string.toongine_audio_hold);
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    start();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // getY is relative to this view, so a negative value means the finger is above
                    // its top edge; moving back down clears cancel again.
                    cancel = event.getY() < 0;
                    view.setText(cancel ? R.string.toongine_audio_up_cancel : R.string.toongine_audio_release);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // ACTION_CANCEL, sent for example when a parent takes over the touch, ends the
                    // take like a release, so it is kept unless cancel is set.
                    end(false);
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture, so the MOVE and UP events keep arriving.
            return true;
        });
        return view;
    }

    private void start() {
        // Reset so that a cancel from the previous take does not carry over.
        cancel = false;
        // getParentFile is null for a bare file name, which throws here.
        new File(path).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start; calls out of order throw IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // If any setup step throws, recorder stays null, so the press shows no change and the
            // following release is ignored by end.
            recorder.release();
            recorder = null;
            return;
        }
        // Taken only after start() succeeds, so the reported times leave out setup.
        startTime = SystemClock.uptimeMillis();
        view.setText(R.string.toongine_audio_release);
        listener.onVoiceRecordStart(0);
        handler.postDelayed(tick, TICK);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long time = SystemClock.uptimeMillis() - startTime;
            // Example: with maxDuration 60, the take ends at the first tick with time of at least
            // 60000 ms, so up to one TICK late.
            if (time >= maxDuration * 1000L) {
                end(true);
                return;
            }
            // cancel lets the listener show whether letting go now would discard the take.
            listener.onVoiceRecording(time, cancel);
            handler.postDelayed(this, TICK);
        }
    };

    private void end(boolean timeOut) {
        // No take in progress: a release after a failed start or after a timeout stops here.
        if (recorder == null) {
            return;
        }
        // Removing the tick first keeps a queued tick from reporting after the stop.
        handler.removeCallbacks(tick);
        long time = SystemClock.uptimeMillis() - startTime;
        try {
            // stop() throws when too little audio has been recorded; the time is then reported as
            // 0 and the take still ends.
            recorder.stop();
        } catch (RuntimeException e) {
            time = 0;
        }
        recorder.release();
        recorder = null;
        view.setText(R.string.toongine_audio_hold);
        // Cancel wins over timeout: if the finger is above the panel when time runs out, the file
        // is deleted and only onVoiceRecordCancel is called.
        if (cancel) {
            new File(path).delete();
            listener.onVoiceRecordCancel(time);
            return;
        }
        // A timed-out take reports onVoiceRecordTimeOut and then onVoiceRecordFinish, both with
        // the same time and path.
        if (timeOut) {
            listener.onVoiceRecordTimeOut(time, path);
        }
        listener.onVoiceRecordFinish(time, path);
    }
}
