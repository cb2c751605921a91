/*
 * Hosts a full-size SurfaceView preview, a record/stop button and a close button, and drives an
 * IRecorder2 through one take. The camera opens when the surface is created, or when recording
 * starts, and is released when the surface is destroyed. Starting a take schedules autoStop after
 * the duration limit. Stopping cancels that timer, measures the elapsed whole seconds, ends the
 * recorder and reports the path to the IRecordView. setRecorder and setRecordView must be called
 * before any button is pressed, because the click handlers use both without null checks.
 */
package com.syvero.toongine.nativeapi.common.media.video.record;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.syvero.adapter.R;

import java.io.IOException;

/**
 * The recording screen: camera preview, a record/stop button and a close button. A take ends on
 * stop or at the longest duration and is handed to the IRecordView.
 */
public class VideoRecorderLayout extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView preview;
    private final Button recordButton;
    private IRecordView recordView;
    private IRecorder2 recorder;
    private CameraWrapper cameraWrapper;
    private SurfaceHolder holder;
    private int recordDuration;
    /**
     * The last orientation given to requestOrient, passed to the recorder when a take starts.
     */
    private int orient = 1;
    /**
     * Uptime in milliseconds when the current take started, used to compute its length in seconds.
     */
    private long startTime;
    /**
     * A single Runnable instance, so that removeCallbacks can cancel the exact callback that
     * postDelayed scheduled.
     */
    private final Runnable autoStop = this::stopRecord;

    public VideoRecorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recordButton = button(R.string.toongine_video_record, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Color.RED);
        recordButton.setOnClickListener(v -> {
            if (recorder.isRecording()) {
                stopRecord();
            } else {
                startRecord();
            }
        });
        button(R.string.toongine_video_close, Gravity.TOP | Gravity.START, Color.DKGRAY)
                .setOnClickListener(v -> {
                    if (recorder.isRecording()) {
                        // Closing ends a running take without calling onFinished, so that take is
                        // never reported.
                        recorder.endRecord(cameraWrapper);
                    }
                    recordView.onCloseRecord();
                });
    }

    private Button button(int text, int gravity, int color) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(32, 32, 32, 32);
        addView(button, params);
        return button;
    }

    public void setRecordView(IRecordView recordView) {
        this.recordView = recordView;
    }

    /** The longest take in milliseconds; 0 takes the recorder's own limit. */
    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public void setRecorder(IRecorder2 recorder) {
        this.recorder = recorder;
    }

    public void requestOrient(int originOrient, int orient) {
        this.orient = orient;
    }

    /**
     * Opens camera id 0 once. Later calls return early while a camera is held. With no surface
     * holder yet, the preview starts without a display set.
     */
    private void openCamera() {
        if (cameraWrapper != null) {
            return;
        }
        cameraWrapper = new CameraWrapper(0);
        try {
            if (holder != null) {
                cameraWrapper.camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraWrapper.camera.startPreview();
    }

    private void startRecord() {
        openCamera();
        // The recorder gets this layout's own pixel size and the last requested orientation.
        if (recorder.startRecord(cameraWrapper, getWidth(), getHeight(), orient)) {
            startTime = SystemClock.uptimeMillis();
            recordButton.setText(R.string.toongine_video_stop);
            // With recordDuration 15000, the take stops itself after 15 s. With 0, the recorder's
            // getMaxDuration is used as the delay instead.
            postDelayed(autoStop, recordDuration > 0 ? recordDuration : recorder.getMaxDuration());
        }
    }

    private void stopRecord() {
        if (!recorder.isRecording()) {
            return;
        }
        // Cancels the pending automatic stop, so it cannot fire during a later take and end that
        // one early.
        removeCallbacks(autoStop);
        // Integer division truncates, so a take of 14,900 ms reports 14 seconds.
        int seconds = (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
        String path = recorder.endRecord(cameraWrapper);
        recordButton.setText(R.string.toongine_video_record);
        // A null path from endRecord means there is no take to report, so the IRecordView is not
        // told.
        if (path != null) {
            recordView.onFinished(VideoRecorderActivity.RECODER_VIDEO, path, getWidth(), getHeight(), seconds);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        // Releasing the camera and clearing the field lets the next surfaceCreated open a fresh
        // camera through openCamera.
        if (cameraWrapper != null) {
            cameraWrapper.camera.release();
            cameraWrapper = null;
        }
    }
}
