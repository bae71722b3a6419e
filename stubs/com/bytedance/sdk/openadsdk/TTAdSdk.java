// Stand-in for the Pangle/CSJ ad SDK (not served): init keeps the config the app gives it and
// always succeeds; start makes the SDK ready. getAdConfig() hands back the config in force.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager manager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** Takes the new data (e.g. the personalised-ads setting) into the config in force. */
    public static void updateAdConfig(TTAdConfig update) {
        if (config == null) {
            config = update;
        } else {
            config.data = update.data;
        }
    }

    public static TTAdConfig getAdConfig() {
        return config;
    }
}
