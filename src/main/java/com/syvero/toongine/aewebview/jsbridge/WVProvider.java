package com.syvero.toongine.aewebview.jsbridge;

import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;

/**
 * Implemented by the activity that hosts a web app: what the app was opened with.
 */
public interface WVProvider {
    ExtraOpenPhxAppInfo getExtraOpenPhxAppInfo();

    OpenPhxAppInfo getOpenAppInfo();
}
