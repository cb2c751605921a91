/*
 * Opens one camera by id and keeps its CameraInfo, which holds the facing and mount angle. Preview
 * and capture calls are passed straight to the android.hardware.Camera.
 */
package com.syvero.toongine.nativeapi.common.media.video.record;

import android.hardware.Camera;

/**
 * An open camera with its facing and mount angle.
 */
public class CameraWrapper {
    public Camera camera;
    public Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    public CameraWrapper(int cameraId) {
        // The info is read before open. Camera.open throws a RuntimeException when the camera
        // cannot be opened, so the constructor fails in that case.
        Camera.getCameraInfo(cameraId, cameraInfo);
        camera = Camera.open(cameraId);
    }

    public boolean isBackCamera() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void takePicture(Camera.PictureCallback callback) {
        camera.takePicture(null, null, callback);
    }
}
