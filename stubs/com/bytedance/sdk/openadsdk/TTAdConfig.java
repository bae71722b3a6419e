// Stand-in for the Pangle/CSJ ad SDK (not served): the SDK config, keeping every value the app
// sets so it can be read back.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    String data;
    int[] directDownloadNetworkType;
    boolean allowShowNotify;
    boolean debug;
    boolean supportMultiProcess;
    TTCustomController customController;

    public String getAppId() {
        return appId;
    }

    /** JSON array of {name, value}, e.g. personal_ads_type "1" (on) or "0" (off). */
    public String getData() {
        return data;
    }

    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public TTCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /** No types given: direct downloads on no network. */
        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            config.supportMultiProcess = support;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
