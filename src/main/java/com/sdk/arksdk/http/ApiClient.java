/*
 * Builds one shared Retrofit instance whose OkHttp client logs nothing, switches requests to the
 * cache when the device is offline, and gives up after five seconds to connect, read or write.
 * Responses are parsed by CustomConverterFactory and returned as RxJava Observables, with relative
 * paths resolved against Config.serverUrl. subscribe runs a request on the io scheduler and
 * delivers its results on the Android main thread, so subscriber callbacks such as
 * HttpSubscriber's run there.
 */
package com.sdk.arksdk.http;

import com.blankj.utilcode.util.NetworkUtils;
import com.sdk.arksdk.config.Config;
import com.sdk.arksdk.http.convert.CustomConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 网络请求客户端
 */
public class ApiClient {

    private static class InstanceHolder {
        private static final ApiClient instance = new ApiClient();
    }

    /**
     * Construction happens on the first call, which is also the only time Config.serverUrl is
     * read.
     */
    public static ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    private Retrofit retrofit;

    private ApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level.NONE keeps the interceptor in the chain but logs nothing; raising the level turns
        // request logging on.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor);
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Offline, the request is rewritten to FORCE_CACHE so OkHttp answers only from its
                // cache; online, it is rebuilt unchanged.
                if (!NetworkUtils.isConnected()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                } else {
                    request = request.newBuilder().build();
                }
                Response response = chain.proceed(request);

                // Online, max-age=0 makes any stored copy stale at once. Offline, stale copies up
                // to 60*60*24*28 = 2,419,200 seconds old are accepted.
                if (NetworkUtils.isConnected()) {
                    int maxAge = 0;
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };

        // The interceptor is added twice. As a network interceptor it rewrites real server
        // responses. As an application interceptor it applies the offline FORCE_CACHE rewrite
        // before OkHttp's cache lookup.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(cacheInterceptor);

        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);

        // Retrofit throws here if the base URL is invalid or does not end in a slash, which would
        // make getInstance fail.
        retrofit = new Retrofit
                .Builder()
                .addConverterFactory(CustomConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .baseUrl(Config.serverUrl)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // unsubscribeOn(io) keeps unsubscription work, such as that triggered from
        // HttpSubscriber.onCancel, off the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }
}
