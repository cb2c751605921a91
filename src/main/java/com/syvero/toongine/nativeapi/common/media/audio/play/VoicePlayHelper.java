package com.syvero.toongine.nativeapi.common.media.audio.play;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one recorded voice file at a time.
 */
public class VoicePlayHelper {
    private final Context context;
    private MediaPlayer player;

    public VoicePlayHelper(Context context) {
        this.context = context;
    }

    /** Starts path; onDone runs when it ends by itself. Returns false if it cannot be played. */
    public boolean play(String path, Runnable onDone) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                stop();
                onDone.run();
            });
            player.prepare();
            player.start();
            return true;
        } catch (Exception e) {
            stop();
            return false;
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
