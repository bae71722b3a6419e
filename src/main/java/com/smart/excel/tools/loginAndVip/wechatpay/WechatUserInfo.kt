/*
 * Check errcode before using nickname or openid, which default to empty.
 */
package com.smart.excel.tools.loginAndVip.wechatpay

/** WeChat's user info; errcode is set only on failure. */
class WechatUserInfo {
    var errcode: String? = null
    var nickname: String = ""
    var openid: String = ""
}
