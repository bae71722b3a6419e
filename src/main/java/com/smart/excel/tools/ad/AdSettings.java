/*
 * Process-wide ad state held in static fields: LauncherActivity fills the ids and flags from the
 * server config, and the banner, splash and SDK code read them.
 */
package com.smart.excel.tools.ad;

import com.smart.excel.tools.App;
import com.smart.excel.tools.R;

/**
 * 广告设置类，控制广告的开启、关闭、各个广告位ID等
 */
public class AdSettings {
    /**
     * adEnabled decides whether ad config is fetched at all, while adClosed is set at runtime by
     * server flags or failures; banners need adEnabled true and adClosed false.
     */
    public static boolean adEnabled = true;
    public static boolean adClosed = false;
    // 广告模式
    public static int adMode = 1;
    public static boolean splashEnabled = true;
    // 广告appId
    private static String appId = "YOUR_AD_APP_ID";
    // 广告Code
    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";

    public static String getAppId() {
        return appId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdSettings.bannerCodeId = bannerCodeId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setAppId(String id) {
        AdSettings.appId = id;
    }

    public static void setSplashCodeId(String codeId) {
        AdSettings.splashCodeId = codeId;
    }

    public static void setVideoCodeId(String codeId) {
    }

    public static void setDialogCodeId(String codeId) {
    }

    public static boolean isHuawei() {
        return "huawei".equals(App.getInstance().getString(R.string.app_channel));
    }
}
