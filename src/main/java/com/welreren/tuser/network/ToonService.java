/*
 * Wraps a POST of a JSON string to domain + path in an Observable that runs the blocking OkHttp
 * call on the subscribing thread. The response body is parsed as a JSON object: its meta part is
 * mapped to MetaBean, and its data part is passed on unparsed, with a missing data field becoming
 * JsonNull. Network and parse failures arrive as onError.
 */
package com.welreren.tuser.network;

import android.support.v4.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welreren.tuser.network.response.MetaBean;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * The user module's requests. A server answers {meta:{code, message}, data}; the data is handed
 * on as JSON.
 */
public final class ToonService {
    private static final ToonService INSTANCE = new ToonService();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();

    public static ToonService getInstance() {
        return INSTANCE;
    }

    public Observable<Pair<MetaBean, Object>> addPostJsonRequest(final String domain, final String path, final String json) {
        // fromCallable delays the request until subscription, and each new subscription sends the
        // request again.
        return Observable.fromCallable(new Callable<Pair<MetaBean, Object>>() {
            @Override
            public Pair<MetaBean, Object> call() throws Exception {
                Request request = new Request.Builder().url(domain + path).post(RequestBody.create(JSON, json)).build();
                // try-with-resources closes the response, releasing the connection even when
                // parsing throws.
                try (Response response = client.newCall(request).execute()) {
                    JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    MetaBean meta = new Gson().fromJson(body.get("meta"), MetaBean.class);
                    JsonElement data = body.has("data") ? body.get("data") : JsonNull.INSTANCE;
                    return new Pair<MetaBean, Object>(meta, data);
                }
            }
        });
    }
}
