/*
 * A singleton around one OkHttpClient that runs two asynchronous GETs. The first fetches the
 * start-up picture config as text, and the second saves a file to disk. Both report through
 * INetCallBack from OkHttp's callback thread, and each closes its response on every path.
 */
package com.syvero.launcher.uitls.net;

import com.syvero.tdns.HttpDns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher's HTTP calls: the start-up picture list and the download of its files.
 */
public class NetService {
    private static final NetService INSTANCE = new NetService();
    private final OkHttpClient client = new OkHttpClient();

    public static NetService getInstance() {
        return INSTANCE;
    }

    /** The base address of a service domain, without a trailing "/". */
    public static String getHostMain(String key) {
        String host = HttpDns.firstIp(key);
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** GETs the url with the params as its query; the body of a 2xx answer is the data. */
    public void getAppStartUpConfig(String url, HashMap<String, String> params, final INetCallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, synchronously and before
        // any callback.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter percent-encodes each key and value, so a value such as "a b" goes
            // out as "a%20b".
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        // enqueue returns at once. Network errors arrive in onFailure as the exception's text, and
        // HTTP errors arrive as "HTTP <code>".
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Binding the response in try-with-resources closes its body whether the call
                // succeeds or fails.
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callBack.onSuccess(r.body().string());
                    } else {
                        callBack.onFailure("HTTP " + r.code());
                    }
                }
            }
        });
    }

    /** Saves the file at url as dirPath/fileName; the data of success is its path. */
    public void downloadFile(String url, final String dirPath, final String fileName, final INetCallBack callBack) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        callBack.onFailure("HTTP " + r.code());
                        return;
                    }
                    File file = new File(dirPath, fileName);
                    // Creates the target folder and any missing parents before writing, so the
                    // first download into a new folder works.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Reads the whole body into memory, then writes it. FileOutputStream
                        // replaces an existing file of the same name.
                        out.write(r.body().bytes());
                    }
                    callBack.onSuccess(file.getPath());
                }
            }
        });
    }
}
