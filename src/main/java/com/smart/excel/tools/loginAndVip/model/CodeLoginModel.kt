/*
 * Holds a code-login response: status code, message, description and obj string.
 */
package com.smart.excel.tools.loginAndVip.model

class CodeLoginModel {
    var code: Int = 0
    var msg: String = ""
    var desc: String = ""
    var obj: String = ""
}
