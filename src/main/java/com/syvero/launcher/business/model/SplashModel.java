/*
 * Wraps two JSON POSTs to the launcher domain as lazy Observables. Each one serialises a request
 * with Gson, sends it through the shared post helper, and parses the reply. Nothing goes out until
 * subscription, and the work runs on the subscribing thread.
 */
package com.syvero.launcher.business.model;

import com.google.gson.Gson;
import com.syvero.customhomepage.bean.AdverdisingRequestHomeBean;
import com.syvero.customhomepage.bean.AdvertisingHomeBean;
import com.syvero.launcher.business.bean.NetResultBeanNew;
import com.syvero.tdns.HttpDns;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * The splash's server calls: the ads of an ad space and the token login.
 */
public class SplashModel {
    private static final String DOMAIN = "api.launcher.syvero.com";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The ads of the requested ad space (POST ad/getAdInfo). */
    public Observable<AdvertisingHomeBean> getAdvertising(final AdverdisingRequestHomeBean requestBean) {
        // fromCallable defers the request until subscription and passes any thrown exception to
        // onError. Because post blocks, the subscriber has to pick a background scheduler.
        return Observable.fromCallable(new Callable<AdvertisingHomeBean>() {
            @Override
            public AdvertisingHomeBean call() throws Exception {
                // The request bean is written to JSON and the reply is read straight into
                // AdvertisingHomeBean, with no envelope check.
                return new Gson().fromJson(post("ad/getAdInfo", new Gson().toJson(requestBean)), AdvertisingHomeBean.class);
            }
        });
    }

    /** Checks the stored token with the server (POST user/tokenLogin); a refused token is an error. */
    public Observable<Object> tokenLogin() {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                String body = post("user/tokenLogin", new Gson().toJson(Collections.singletonMap("token",
                        UserSharedPreferenceUtils.getInstance().getToken())));
                // The raw class is parsed, so data comes back as Gson's generic form, such as a
                // map for a JSON object.
                NetResultBeanNew<Object> result = new Gson().fromJson(body, NetResultBeanNew.class);
                // Any code other than 0 becomes an IOException carrying the result's text, for
                // example "NetResultBeanNew{code=1, message=..., data=null}", so the Observable
                // ends in onError.
                if (result.getCode() != 0) {
                    throw new IOException(result.toString());
                }
                return result.getData();
            }
        });
    }

    private static String post(String path, String json) throws IOException {
        // The path is appended directly to the address from HttpDns, so that address must end with
        // "/" for the URL to be valid.
        Request request = new Request.Builder().url(HttpDns.firstIp(DOMAIN) + path)
                .post(RequestBody.create(JSON, json)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // A non-2xx status throws IOException, for example "HTTP 500 ad/getAdInfo".
            // try-with-resources closes the response on both paths.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + path);
            }
            return response.body().string();
        }
    }
}
