package com.syvero.tutils;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaScannerConnection;

import java.util.List;

/**
 * Camera settings for recording, and telling the media store about a new file.
 */
public class CameraUtils {

    public static void refreshingMediaScanner(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void setVideoStabilization(Camera.Parameters parameters) {
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
    }

    /** The supported size whose proportions are closest to width x height, the larger on a tie. */
    public static Camera.Size getOptimalVideoSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float wanted = (float) Math.max(width, height) / Math.max(1, Math.min(width, height));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - wanted);
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
