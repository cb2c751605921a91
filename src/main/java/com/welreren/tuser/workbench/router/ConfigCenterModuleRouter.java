package com.welreren.tuser.workbench.router;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.tdns.HttpDns;
import com.welreren.tuser.network.ToonService;
import com.welreren.tuser.network.response.MetaBean;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

/**
 * Reads the config center's values (POST api/config/getControlConfigValue {key}). The caller
 * waits for the answer; the request itself runs on a worker thread.
 */
public class ConfigCenterModuleRouter {
    private static final String CONFIG_DOMAIN = HttpDns.firstIp("api.config.syvero.com");

    /** The value of the key, or null when the key is unset or the server cannot be reached. */
    public String getControlConfigValue(String key) {
        try {
            Pair<MetaBean, Object> pair = ToonService.getInstance()
                    .addPostJsonRequest(CONFIG_DOMAIN, "api/config/getControlConfigValue",
                            new Gson().toJson(Collections.singletonMap("key", key)))
                    .subscribeOn(Schedulers.io())
                    .timeout(10, TimeUnit.SECONDS)
                    .toBlocking().first();
            if (pair.first != null && TextUtils.equals(pair.first.getCode(), "0")) {
                return new Gson().fromJson(pair.second.toString(), String.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
