/*
 * Receives the Bitmap a recorder produces for a picture.
 */
package com.syvero.toongine.nativeapi.common.media.video.record;

import android.graphics.Bitmap;

public interface ITakePictureCallback {
    void onPicture(Bitmap bitmap);
}
