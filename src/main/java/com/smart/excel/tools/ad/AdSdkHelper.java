/*
 * Starts the ad SDK and holds the personal-ads preference. initAds builds a config the first time
 * from AdSettings' app id and the saved preference, so the app id must be set before the first
 * call. The callback gets success at once if the SDK is ready, or otherwise after TTAdSdk.start.
 * isSdkReady needs both the local init flag and the SDK's own state.
 */
package com.smart.excel.tools.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.smart.excel.tools.App;
import com.smart.excel.tools.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {
    private static boolean sdkInitialized = false;

    /**
     * The custom controller answers false for phone state, external storage writes, alist and
     * Android ID.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdSettings.getAppId())
                .directDownloadNetworkType()
                .data(buildDataJson(isPersonalAdsOpen()))
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .build();
    }

    private static void initSdk(TTAdSdk.Callback callback) {
        if (!sdkInitialized) {
            // If init returns false, the flag stays false and the next call tries again; startSdk
            // runs in either case.
            sdkInitialized = TTAdSdk.init(App.getInstance(), buildConfig());
        }
        startSdk(callback);
    }

    private static void startSdk(TTAdSdk.Callback callback) {
        if (TTAdSdk.isSdkReady()) {
            if (null != callback) {
                callback.success();
            }
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void fail(int i, String s) {
                if (callback != null) {
                    callback.fail(i, s);
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * For true this returns [{"name":"personal_ads_type","value":"1"}], and for false the value is
     * "0"; a JSON error yields an empty string.
     */
    private static String buildDataJson(boolean isOpen) {
        try {
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("name", "personal_ads_type");
            obj.put("value", isOpen ? "1" : "0");
            array.put(obj);

            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isPersonalAdsOpen() {
        // Reads isOpen from the ADNotice preferences, defaulting to true when it was never saved.
        return App.getInstance()
                .getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .getBoolean("isOpen", true);
    }

    public static void initAds(TTAdSdk.Callback callback) {
        initSdk(callback);
    }

    public static boolean isSdkReady() {
        return sdkInitialized && TTAdSdk.isSdkReady();
    }

    public static Boolean isSpecialChannel() {
        String channel = App.getInstance().getString(R.string.app_channel);
        // True only for the vivo, xiaomi and baidu channels.
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }

    public static void setPersonalAdsOpen(boolean isOpen) {
        App.getInstance()
                .getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("isOpen", isOpen)
                .apply();
        // Besides saving the choice for the next buildConfig, this pushes the new data to the SDK
        // through updateAdConfig.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildDataJson(isOpen))
                .build());
    }
}
