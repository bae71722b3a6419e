// Stand-in for the Pangle/CSJ ad SDK (not served): the SDK config. It keeps the app id and the
// data (the personalised-ads setting); the other settings have nothing to act on here.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    String data;

    /** JSON array of {name, value}, e.g. personal_ads_type "1" (on) or "0" (off). */
    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
