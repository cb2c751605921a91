package com.braberen.yctridingsdk.util;

import android.os.Environment;

public class StorageUtil {

    public static String getInternalSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
