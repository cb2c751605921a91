package com.syvero.customhomepage.util;

import com.syvero.tdatacollection.SensorsDataUtils;

/**
 * Home page analytics events.
 */
public class HSensorsUtils {

    /** The home page was shown. */
    public static void sendHomepageSensorsData() {
        SensorsDataUtils.track("HomePageView");
    }
}
