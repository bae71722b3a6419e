/*
 * An OkHttp interceptor that adds identifying headers to every request before passing it on.
 */
package com.smart.excel.tools.base;

import androidx.annotation.NonNull;

import com.smart.excel.tools.App;
import com.smart.excel.tools.account.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the backend which app, and which signed-in user, a request comes from.
 */
public class AuthInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("packageName", App.getInstance().getPackageName());
        // The session is read for each request, so signing in or out affects the next request
        // without rebuilding the client. header() replaces any value already set under the same
        // name.
        UserSession session = UserSession.getInstance();
        if (session.isLoggedIn()) {
            builder.header("username", session.getUser().getUsername());
        }
        return chain.proceed(builder.build());
    }
}
