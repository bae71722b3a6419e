/*
 * Sets up RxHttp for the app. An OkHttp client with a file cookie store in the external cache
 * directory, 10 second timeouts and two interceptors is registered with debug logging on. A global
 * cache then tries the network first and falls back to cached responses on failure.
 */
package com.smart.excel.tools.util;

import android.app.Application;

import com.smart.excel.tools.base.AuthInterceptor;
import com.smart.excel.tools.base.ResultInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class HttpInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    public static void initHttp(Application context) {
        File cookieDir = new File(context.getExternalCacheDir(), "RxHttpCookie");

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        // Add interceptors to the client builder.
        clientBuilder.addInterceptor(new AuthInterceptor());
        // OkHttp runs application interceptors in the order they were added, so AuthInterceptor
        // handles each request before ResultInterceptor.
        clientBuilder.addInterceptor(new ResultInterceptor());

        // Build the client with the interceptors.
        OkHttpClient client = clientBuilder.build();
        RxHttp.init(client);
        RxHttp.setDebug(true, true);

        //配置缓存策略
        File cacheDir = new File(context.getExternalCacheDir(), "RxHttpCache"); //设置缓存路径
        long maxSize = 100000; //设置缓存大小
        //全局设置缓存策略，此处为先进行请求，请求失败则读取缓存
        RxHttpPlugins.setCache(cacheDir, maxSize, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // A request parameter named time is left out of cache keys, so requests differing only in
        // it share an entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
