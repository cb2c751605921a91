package com.braberen.yctridingsdk.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraUtil {

    /**
     * The system crop of inPath, written to outPath. Both go through the app's file provider, which
     * grants the crop app reading the one and writing the other.
     */
    public static Intent cropPicture(Context context, String inPath, String outPath, int aspectX, int aspectY,
                                     int outputX, int outputY, boolean circle) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        String authority = context.getPackageName() + ".fileProvider";
        Uri out = FileProvider.getUriForFile(context, authority, new File(outPath));
        intent.setDataAndType(FileProvider.getUriForFile(context, authority, new File(inPath)), "image/*");
        intent.setClipData(ClipData.newRawUri(null, out));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        if (circle) {
            intent.putExtra("circleCrop", "true");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        return intent;
    }
}
