/*
 * Checks each response's status after the request has run.
 */
package com.smart.excel.tools.base;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an HTTP error status into an IOException, so callers get onError rather than a body
 * their model can't read.
 */
public class ResultInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            // Closing releases the connection before the throw, since no caller will read this
            // response. isSuccessful covers 200–299, and a 404 on the plans call gives "HTTP 404
            // /api/getVipPlans".
            response.close();
            throw new IOException("HTTP " + response.code() + " " + chain.request().url().encodedPath());
        }
        return response;
    }
}
