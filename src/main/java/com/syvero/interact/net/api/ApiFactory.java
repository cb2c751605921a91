package com.syvero.interact.net.api;

import com.syvero.toutiao.net.provider.INetProvider;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the interaction server: JSON through Gson, one Retrofit per base
 * URL.
 */
public class ApiFactory {
    private static final ApiFactory INSTANCE = new ApiFactory();
    private final Map<String, Retrofit> mRetrofits = new HashMap<>();
    private final OkHttpClient mClient = new OkHttpClient.Builder().build();

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param useRx true for services whose calls return rx.Observable
     */
    public synchronized <S> S getService(String baseUrl, Class<S> service, boolean useRx) {
        String key = baseUrl + useRx;
        Retrofit retrofit = mRetrofits.get(key);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            }
            retrofit = builder.build();
            mRetrofits.put(key, retrofit);
        }
        return retrofit.create(service);
    }

    /** The error handler shared by all requests; none is set in this app. */
    public INetProvider getCommonProvider() {
        return null;
    }
}
