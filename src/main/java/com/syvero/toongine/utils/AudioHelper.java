/*
 * Reads the current and maximum volume of the music stream, and sets its volume.
 */
package com.syvero.toongine.utils;

import android.media.AudioManager;

/**
 * Reads and sets the music stream volume.
 */
public class AudioHelper {

    public static int getStreamVolume(AudioManager audioManager) {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getStreamMaxVolume(AudioManager audioManager) {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVoiceVolume(AudioManager audioManager, int volume) {
        // Flags 0 changes the volume without showing any volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
