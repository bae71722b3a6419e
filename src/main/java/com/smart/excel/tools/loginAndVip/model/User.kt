/*
 * Serializable so a User can travel in an Intent or Bundle. UserSession stores it as Gson JSON.
 */
package com.smart.excel.tools.loginAndVip.model

import java.io.Serializable

/**
 * The account the backend returns. loginType: "1" account and password, "2" WeChat, "4" Huawei.
 * vip is 1 for a paid user. password holds the md5 the user signed in with.
 */
class User : Serializable {
    var id: String = ""
    var username: String = ""
    var nickName: String = ""
    var loginType: String = ""
    var password: String = ""
    var vip: Int = 0
}
