package com.braberen.yctridingsdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class CameraUtil {

    /**
     * The system crop of inPath, written to outPath.
     */
    public static Intent cropPicture(Context context, String inPath, String outPath, int aspectX, int aspectY,
                                     int outputX, int outputY, boolean circle) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(inPath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        if (circle) {
            intent.putExtra("circleCrop", "true");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        return intent;
    }
}
