/*
 * The field names are the JSON keys read from the token exchange reply.
 */
package com.smart.excel.tools.loginAndVip.wechatpay

/** WeChat's answer to the code-for-token exchange. */
class WechatLoginModel {
    var openid: String = ""
    var access_token: String = ""
}
