/*
 * Mobile login check response whose data starts as an empty payload object.
 */
package com.smart.excel.tools.loginAndVip.model

class MobileLoginCheckModel {
    var code: Int = 0
    var msg: String = ""
    var data: MobileLoginCheckDataModel = MobileLoginCheckDataModel()
}
