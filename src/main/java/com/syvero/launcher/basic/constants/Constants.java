package com.syvero.launcher.basic.constants;

import com.syvero.tutils.TAppManager;

import java.io.File;

/**
 * The launcher's settings: the domain of the start-up picture service and where its pictures
 * are kept.
 */
public class Constants {
    /** The HttpDns domain of the start-up picture service. */
    public static final String OCM_CONFIG_PATH_KEY = "api.ocm.syvero.com";

    /** The folder of the start-up pictures, ending with a separator. */
    public static String getWelcomePageDataPath() {
        return TAppManager.getContext().getFilesDir() + File.separator + "welcome" + File.separator;
    }

    /** A new file name for a start-up file of the given kind ("background" or "pic"). */
    public static String getWelcomePageDataFileName(String kind) {
        return kind + "_" + System.nanoTime();
    }
}
