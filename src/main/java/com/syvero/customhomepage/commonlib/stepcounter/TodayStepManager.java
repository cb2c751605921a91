package com.syvero.customhomepage.commonlib.stepcounter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's step count, worked out from the step counter sensor, which counts from the last boot.
 * The counter value at the start of the day is kept, so that today's steps are the difference.
 */
public class TodayStepManager {
    private static final String DATE = "date";
    private static final String BASE = "base";
    private static final String LAST = "last";
    private static SharedPreferences sPrefs;

    public static synchronized void init(Application application) {
        sPrefs = application.getSharedPreferences("hp_today_step", Context.MODE_PRIVATE);
    }

    /** A new reading of the step counter sensor. */
    static synchronized void onStepCounter(int counter) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int base = sPrefs.getInt(BASE, counter);
        int last = sPrefs.getInt(LAST, counter);
        if (!today.equals(sPrefs.getString(DATE, ""))) {
            // The first reading of a day starts its count.
            base = counter;
        } else if (counter < last) {
            // The counter restarted from 0 (a reboot): today's steps so far are kept.
            base = base - last;
        }
        sPrefs.edit().putString(DATE, today).putInt(BASE, base).putInt(LAST, counter).apply();
    }

    /** Today's steps. */
    static synchronized int getTodayStep() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (sPrefs == null || !today.equals(sPrefs.getString(DATE, ""))) {
            return 0;
        }
        return sPrefs.getInt(LAST, 0) - sPrefs.getInt(BASE, 0);
    }
}
