package com.syvero.toongine.adapter.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra infos set through toon://toongineProvider/setOpenExtraAppInfo for the next web app.
 */
public class ExtraAppInfo {
    public static Map<String, Object> extraOpenInfoMap = new HashMap<>();
}
