package com.braberen.yctridingsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具: times travel as "yyyyMMddHHmmss" in the device's time zone.
 */
public class DateUtil {

    private static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    public static String getCurDateYYYYMMSSHHMMSS() {
        return formatDate(new Date(), YYYYMMDDHHMMSS);
    }

    public static String getCurDateYYYYMMSSHHMMSS_2() {
        return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * True when the target time is after the source time; false when either is not a time.
     */
    public static boolean timeCompareTargetAndSrc(String target, String src) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(YYYYMMDDHHMMSS);
            return format.parse(target).after(format.parse(src));
        } catch (Exception e) {
            return false;
        }
    }

    public static long getCurrnetTime() {
        return System.currentTimeMillis();
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date getCurrentServerDate(long adjustMs) {
        return new Date(System.currentTimeMillis() + adjustMs);
    }

    /**
     * "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss"; any other text is returned as it is.
     */
    public static String getString2StringFormatTime(String time) {
        try {
            return formatDate(new SimpleDateFormat(YYYYMMDDHHMMSS).parse(time), "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return time;
        }
    }
}
