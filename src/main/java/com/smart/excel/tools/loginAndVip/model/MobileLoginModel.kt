/*
 * Mobile login result: prefetch flag, message, token and mobile number.
 */
package com.smart.excel.tools.loginAndVip.model

class MobileLoginModel {
    var isPrefetchResult: Boolean = false
    var msg: String = ""
    var token: String = ""
    var mobile: String = ""
}
