/*
 * Shows a recorded voice clip as its length in whole seconds next to a play or pause icon, and
 * plays or stops it through a VoicePlayHelper on each tap. setVoice must come first, since it
 * supplies the path that a tap plays. stop is also handed to the helper's play call, so the helper
 * can reset the icon.
 */
package com.syvero.toongine.nativeapi.common.media.audio.record.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.syvero.adapter.R;
import com.syvero.toongine.nativeapi.common.media.audio.play.VoicePlayHelper;

/**
 * One recorded take: shows its length and plays or stops it on a tap.
 */
public class VoicePlayView extends TextView {
    private final VoicePlayHelper helper;
    private String path;

    public VoicePlayView(Context context) {
        super(context);
        helper = new VoicePlayHelper(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.DKGRAY);
        setCompoundDrawablePadding(16);
        setOnClickListener(v -> {
            if (helper.isPlaying()) {
                stop();
            } else if (helper.play(path, this::stop)) {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.toongine_richvoice_pause, 0, 0, 0);
            }
        });
    }

    /** duration in milliseconds. */
    public void setVoice(String path, int duration) {
        this.path = path;
        // Milliseconds are rounded to whole seconds, with a floor of 1: 1499 ms shows 1", 2500 ms
        // shows 3", and 300 ms shows 1" rather than 0".
        setText(Math.max(1, Math.round(duration / 1000f)) + "\"");
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.toongine_richvoice_play, 0, 0, 0);
    }

    public void stop() {
        helper.stop();
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.toongine_richvoice_play, 0, 0, 0);
    }
}
