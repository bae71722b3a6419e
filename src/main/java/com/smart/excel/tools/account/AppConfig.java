/*
 * Holds static settings read across the app and fills supportQq from the backend. App.onCreate
 * reads appKey when it pre-initialises Umeng, so a value assigned after that does not reach that
 * call.
 */
package com.smart.excel.tools.account;

import com.google.gson.JsonObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * App-wide settings: the Umeng key (the backend may replace it), and the support QQ that the
 * About page shows when enabled.
 */
public class AppConfig {
    public static String appKey = "YOUR_UMENG_APP_KEY";
    public static boolean enabled = true;
    public static String supportQq = "";

    public static void fetchSupportQq() {
        RxHttp.postForm("api/getSupportQq")
                .asClass(JsonObject.class)
                .subscribe(json -> {
                    // Only a 200 reply replaces supportQq. Any other code or a network error keeps
                    // the previous value, which is "" until a fetch succeeds.
                    if (json.get("code").getAsInt() == 200) {
                        supportQq = json.get("obj").getAsString();
                    }
                }, Throwable::printStackTrace);
    }

    /** Text for a Huawei account sign-in status code. */
    public static String getErrorMessage(int code) {
        switch (code) {
            case 2001:
            case 2002:
                return "帐号未登录";
            case 2005:
                return "网络异常";
            case 2012:
                return "用户取消了授权";
            case 2015:
                return "当前应用未通过华为帐号认证";
            default:
                return "错误码：" + code;
        }
    }
}
