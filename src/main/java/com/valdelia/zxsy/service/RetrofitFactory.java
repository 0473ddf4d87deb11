/*
 * Builds one Retrofit client for the server API, created on the first getInstance call and reused
 * afterwards. Its OkHttp client first adds the saved token as a header, then logs full requests
 * and responses through LogUtil after maskCredentials hides token and password values. Responses
 * are parsed by a default Gson and returned as RxJava2 Observables, and getServer makes the
 * RetrofitService proxy from the shared Retrofit.
 */
package com.valdelia.zxsy.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdelia.zxsy.utils.LogUtil;
import com.valdelia.zxsy.utils.SharedPreUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description 网络框架配置
 */

public class RetrofitFactory {

    /**
     * A set system property overrides the default host; Retrofit requires the base URL to end with
     * a slash for the relative paths in RetrofitService.
     */
    public static final String BASE_URL = System.getProperty("zxsy.baseUrl", "https://shop.example/");
    private static RetrofitFactory instance = null;
    private static final long TIMEOUT = 30;
    private Retrofit mRetrofit;

    public static RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    /**
     * @description 请求头添加拦截器，将token作为header参数添加到请求header中
     */
    private RetrofitFactory() {

        // The token interceptor is added before the logging one, so logged requests already carry
        // the header and need the masking below.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read on every request, so a token saved after login takes effect without
                    // rebuilding the client; an empty value sends the request unchanged, and
                    // header replaces any token header present.
                    String token = SharedPreUtils.getString("token", "");
                    if (TextUtils.isEmpty(token)) {
                        Request originalRequest = chain.request();
                        return chain.proceed(originalRequest);
                    } else {
                        Request originalRequest = chain.request();
                        Request updateRequest = originalRequest.newBuilder()
                                .header("token", token)
                                .build();
                        return chain.proceed(updateRequest);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor(message -> LogUtil.d("RetrofitFactory", maskCredentials(message))).setLevel(HttpLoggingInterceptor.Level.BODY))
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();


        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    private Gson buildGson() {
        return new GsonBuilder()
                .create();
    }

    private static String maskCredentials(String message) {
        if (message == null) {
            return null;
        }
        // A header line starting with token:, in any case, is replaced whole; otherwise password
        // query values end at & or whitespace, and JSON token strings end at the closing quote.
        // Example: login?accountName=a&password=xyz logs as login?accountName=a&password=****.
        if (message.regionMatches(true, 0, "token:", 0, 6)) {
            return "token: ****";
        }
        return message
                .replaceAll("([?&]password=)[^&\\s]*", "$1****")
                .replaceAll("(\"token\"\\s*:\\s*\")[^\"]*", "$1****");
    }

    /**
     * Creates a new proxy on each call; all proxies share the one OkHttp client and its
     * interceptors.
     */
    public RetrofitService getServer() {
        return mRetrofit.create(RetrofitService.class);
    }

}
