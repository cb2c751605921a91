package com.braberen.yctridingsdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.braberen.yctridingsdk.util.rsa.MD5Util;

/**
 * 设备信息: an id for the device when no user is signed in.
 */
public class PhoneHareWareConfig {

    private final String mAndroidId;

    private PhoneHareWareConfig(Context context) {
        mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * MD5 of the Android id, maker and model.
     */
    public String getCombinedDeviceID() {
        return MD5Util.MD5Encode(mAndroidId + Build.MANUFACTURER + Build.MODEL, "UTF-8");
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public PhoneHareWareConfig create() {
            return new PhoneHareWareConfig(mContext);
        }
    }
}
