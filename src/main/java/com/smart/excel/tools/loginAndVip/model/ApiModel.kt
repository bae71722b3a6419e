/*
 * Sign-in reply: code 200 means obj carries the signed-in user.
 */
package com.smart.excel.tools.loginAndVip.model

class ApiModel {
    var code: Int = 0
    var msg: String = ""
    var obj: User = User()
}
