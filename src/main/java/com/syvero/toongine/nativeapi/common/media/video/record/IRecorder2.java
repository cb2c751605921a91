/*
 * Records video or takes a still through a CameraWrapper, with the layout starting, checking and
 * ending each take.
 */
package com.syvero.toongine.nativeapi.common.media.video.record;

public interface IRecorder2 {
    boolean startRecord(CameraWrapper cameraWrapper, int width, int height, int orient);

    boolean isRecording();

    String endRecord(CameraWrapper cameraWrapper);

    void takePicture(CameraWrapper cameraWrapper, ITakePictureCallback callback, int orient);

    long getMaxDuration();
}
