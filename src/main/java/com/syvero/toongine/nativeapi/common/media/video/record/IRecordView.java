package com.syvero.toongine.nativeapi.common.media.video.record;

/**
 * The screen around the recorder: told of turns, of closing and of a finished take (duration in
 * seconds).
 */
public interface IRecordView {
    void orientChanged(int originOrient, int orient);

    void onCloseRecord();

    void onFinished(int type, String path, int width, int height, int duration);
}
