/*
 * Reads and writes the signed-in user's fields in the "tuser" preferences file, which is opened
 * again through the app context on each call. The string getters return "" when nothing is stored,
 * and the points and credit getters return -1, so callers can tell a value that was never cached
 * from zero. clear removes every key, including the cached points state. Writes use apply, so they
 * are saved in the background.
 */
package com.welreren.tuser.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tutils.TAppManager;

/**
 * The signed-in user's preferences: token, ids, phone and the cached points state.
 */
public final class UserSharedPreferenceUtils {
    private static final UserSharedPreferenceUtils INSTANCE = new UserSharedPreferenceUtils();

    private UserSharedPreferenceUtils() {
    }

    public static UserSharedPreferenceUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return TAppManager.getContext().getSharedPreferences("tuser", Context.MODE_PRIVATE);
    }

    public String getToken() {
        return sp().getString("token", "");
    }

    public String getUserId() {
        return sp().getString("userId", "");
    }

    public String getMobile() {
        return sp().getString("mobile", "");
    }

    public String getCountryCode() {
        return sp().getString("countryCode", "");
    }

    public String getPersonToken() {
        return sp().getString("personToken", "");
    }

    /** Stores the user that signed in. */
    public void putUser(String token, String userId, String mobile, String countryCode, String personToken) {
        // All five fields are written in a single edit and applied together.
        sp().edit().putString("token", token).putString("userId", userId).putString("mobile", mobile)
                .putString("countryCode", countryCode).putString("personToken", personToken).apply();
    }

    /** The user's real-name level (0 none) and certified name. */
    public int getCertLevel() {
        return sp().getInt("certLevel", 0);
    }

    public String getCertName() {
        return sp().getString("certName", "");
    }

    public void putCertInfo(int certLevel, String certName) {
        sp().edit().putInt("certLevel", certLevel).putString("certName", certName).apply();
    }

    /** Forgets the signed-in user. */
    public void clear() {
        sp().edit().clear().apply();
    }

    public long getUserFudouNum() {
        // Returns -1 when no count has been stored since sign-in or since clear.
        return sp().getLong("userFudouNum", -1);
    }

    public void putUserFudouNum(long num) {
        sp().edit().putLong("userFudouNum", num).apply();
    }

    public boolean getUserFudouSign() {
        // Returns false until putUserFudouSign(true) has been stored.
        return sp().getBoolean("userFudouSign", false);
    }

    public void putUserFudouSign(boolean signed) {
        sp().edit().putBoolean("userFudouSign", signed).apply();
    }

    public long getUserCredit() {
        // Returns -1 in the same way for a credit that has not been stored yet.
        return sp().getLong("userCredit", -1);
    }

    public void putUserCredit(long credit) {
        sp().edit().putLong("userCredit", credit).apply();
    }
}
