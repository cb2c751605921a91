/*
 * Builds one process-wide OkHttp client and Retrofit builder and hands out Retrofit service
 * proxies. It also offers helpers that run RxJava observables off the main thread. The private
 * constructor assembles the client from a header-adding network interceptor, a logging
 * interceptor, the platform hostname verifier and a TLS socket factory backed by the system trust
 * store. It then stores a Retrofit builder that getApi reuses for every service. The subscriber
 * helpers subscribe on the io scheduler and deliver to a BaseSubscriber on the Android main
 * thread, and unsubscriber stops one and hides its loading state.
 */
package com.braberen.yctridingsdk.util.http.retrofit;

import android.text.TextUtils;

import com.braberen.yctridingsdk.util.DebugLog;
import com.braberen.yctridingsdk.util.http.BaseUrl;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpHelper {


    /**
     * Seconds, applied to the connect, read and write timeouts; it is read only when the singleton
     * is built, so later changes do not reach the client.
     */
    public static int CONNECTION_TIME = 15;
    public static int RETRY_COUNT = 3;
    public static int RETRY_DELAY = 200;


    /**
     * Shared by every getApi call, and each call sets its base URL on it before building.
     */
    private Retrofit.Builder mBuilder;




    /**
     * The instance is created on the first call, when the JVM initializes SingletonHolder, and
     * class initialization guarantees there is only one.
     */
    public static HttpHelper getInstance() {
        return HttpHelper.SingletonHolder.INSTANCE;
    }

    private static Interceptor addNetworkInterceptor() {
        Interceptor networkInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                RequestBody body = chain.request().body();

                // Only bodies built as ConvertRequestBody carry the signing and session data;
                // other requests go out with their headers unchanged.
                if (body instanceof ConvertRequestBody) {
                    ConvertRequestBody convertReuqestBody = (ConvertRequestBody) body;
                    builder.header("codesign", convertReuqestBody.getCodesign());
                    builder.header("statuscode", convertReuqestBody.getStatusCode());

                    if (!TextUtils.isEmpty(convertReuqestBody.getSessionId())) {
                        String value = convertReuqestBody.getSessionId();
                        // Cookie is appended with the raw value, while sessionId gets a stripped
                        // copy: "SESSION=abc;" becomes "abc". A value such as "SESSION=;" strips
                        // to nothing, so no sessionId header is set.
                        builder.addHeader("Cookie", value);
                        value = value.replace("SESSION=", "");
                        value = value.replace(";", "");
                        if (!TextUtils.isEmpty(value)) {
                            builder.header("sessionId", value);
                        }
                    }

                }

                return chain.proceed(builder.build());
            }
        };
        return networkInterceptor;
    }

    private static HostnameVerifier getHostNameVerifier() {
        HostnameVerifier hostNameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates to the platform default verifier, so host names are still checked
                // against the server certificate.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        return hostNameVerifier;
    }

    /**
     * The platform's default trust manager. OkHttp needs it given with the socket factory, since
     * it cannot read it out of the factory on Java 9+.
     */
    private static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates,
            // and the first manager it returns is cast to X509TrustManager.
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sslContext = null;
        try {
            // Uses the same system trust manager that the constructor also passes to OkHttp
            // alongside this factory.
            sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书信任管理器
            sslContext.init(null, new TrustManager[]{getTrustManager()}, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext.getSocketFactory();
    }


    private HttpHelper() {


        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // JSON lines are written under a second tag as well, so they appear twice in the
                // log.
                if (message.trim().startsWith("{")) {
                    DebugLog.log("http-->", message);
                }
                DebugLog.log("HttpHelper", message);
            }
        });
        // At level NONE the interceptor logs nothing, so the logger above is only reached if this
        // level is raised.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The network interceptor runs after OkHttp's own request processing, so the headers it
        // adds are not seen by the application-level logging interceptor.
        clientBuilder
                .addNetworkInterceptor(addNetworkInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .hostnameVerifier(getHostNameVerifier())
                .sslSocketFactory(getSSLSocketFactory(), getTrustManager())
                .connectTimeout(CONNECTION_TIME, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIME, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIME, TimeUnit.SECONDS);

        // Retrofit tries converters in the order they are added, so EntityConverters is asked
        // first and Gson handles the types it declines.
        mBuilder = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(new EntityConverters())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    public void resetRootUrl(){

    }



    /**
     * 获取对应的Service
     *
     * @param api Service 的 class
     */

    public <T> T getApi(Class<T> api) {
        // Reads the base URL from BaseUrl at call time, so a changed base URL affects only
        // services created afterwards.
        Retrofit build = mBuilder.baseUrl(BaseUrl.getmBaseUrl()).build();
        return build.create(api);
    }

    public <T> T getApi(String baseUrl, Class<T> api) {
        Retrofit build = mBuilder.baseUrl(baseUrl).build();
        return build.create(api);
    }


    /**
     * 解除绑定
     */
    public static void unsubscriber(BaseSubscriber s) {
        // A null subscriber is ignored, and the isUnsubscribed check makes a repeated call do
        // nothing.
        if (s != null && !s.isUnsubscribed()) {
            s.dismissLoading();
            s.unsubscribe();
        }
    }


    /**
     * 设置订阅 和 解除绑定
     */
    public static <T> BaseSubscriber<T> subscriber(Observable<T> o, BaseSubscriber<T> s) {
        // Work and unsubscription run on the io scheduler, results arrive on the main thread, and
        // items the subscriber cannot keep up with are dropped. The subscriber is returned so the
        // caller can later pass it to unsubscriber.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
        return s;
    }


    /**
     * 设置订阅 和 解除绑定 重试
     */
    public static <T> BaseSubscriber<T> subscriber(Observable<T> o, BaseSubscriber<T> s, int count) {
        // retry(count) resubscribes to the whole chain after an error, so with count 3 the source
        // may run four times, and the subscriber sees onError only after the last attempt fails.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .retry(count)
                .subscribe(s);
        return s;
    }


    private static class SingletonHolder {
        private static final HttpHelper INSTANCE = new HttpHelper();
    }
}
