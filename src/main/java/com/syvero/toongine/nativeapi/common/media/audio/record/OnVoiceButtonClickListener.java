/*
 * PanelVoiceUpCancelView calls onVoiceRecordStart with 0, then onVoiceRecording each tick, then
 * either cancel, or finish preceded by timeout once the longest take is reached.
 */
package com.syvero.toongine.nativeapi.common.media.audio.record;

/**
 * What the hold-to-record panel reports; times are in milliseconds.
 */
public interface OnVoiceButtonClickListener {
    void onVoiceRecordStart(long currentRecordTime);

    void onVoiceRecording(long currentRecordTime, boolean isCancel);

    void onVoiceRecordCancel(long currentRecordTime);

    void onVoiceRecordFinish(long currentRecordTime, String voicePath);

    void onVoiceRecordTimeOut(long currentRecordTime, String voicePath);
}
