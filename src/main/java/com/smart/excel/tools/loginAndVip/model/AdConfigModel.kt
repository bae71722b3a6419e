/*
 * A plain holder for the backend reply, read by field name. Its defaults of 0 and "" stay for any
 * field the reply omits.
 */
package com.smart.excel.tools.loginAndVip.model

/**
 * The backend's ad settings for this package. Each channel field holds the app version for which
 * that channel's ads are closed.
 */
class AdConfigModel {
    var code: Int = 0
    var status: Int = 0
    var closeAd: Int = 0
    var vacationNormal: Int = 0
    var adGeneralMode: Int = 0
    /**
     * Kotlin names the getter of an "is" property isShowSplashAd(); this annotation makes it
     * getIsShowSplashAd for Java callers.
     */
    @get:JvmName("getIsShowSplashAd")
    var isShowSplashAd: Int = 0
    var adAppId: String = ""
    var splashCodeId: String = ""
    var videoCodeId: String = ""
    var dialogCodeId: String = ""
    var bannerCodeId: String = ""
    var umengId: String = ""
    var huawei: String = ""
    var oppo: String = ""
    var vivo: String = ""
    var xiaomi: String = ""
    var baidu: String = ""
    var three: String = ""
    var honor: String = ""
    var tencent: String = ""
}
