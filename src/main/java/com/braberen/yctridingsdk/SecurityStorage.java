/*
 * Stores, reads and removes string values by key in the app's default SharedPreferences. It keeps
 * the application context rather than the one passed in, and writes with commit() so each change
 * is on disk before the call returns.
 */
package com.braberen.yctridingsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SecurityStorage {
    public Context mContext;
    public SharedPreferences mSp;
    public SecurityStorage(Context context){
        if(context!=null) {
            this.mContext = context.getApplicationContext();
            mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
    }

    public void removeString(String key) {
        if(mSp==null){
            mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
        mSp.edit().remove(key).commit();
    }

    public  String getString(String key) {
        if(mSp==null){
            mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
        // A key that was never stored comes back as "" rather than null.
        return mSp.getString(key, "");
    }

    public  boolean putString(String key, String value) {
        if(mSp==null){
            mSp = PreferenceManager.getDefaultSharedPreferences(mContext);
        }
        // Returns commit()'s result, which is false when the write did not reach storage.
        return mSp.edit().putString(key, value).commit();
    }
}
