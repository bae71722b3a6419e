/*
 * Payload of the mobile login check, holding only the phone number.
 */
package com.smart.excel.tools.loginAndVip.model

class MobileLoginCheckDataModel {
    var phone: String = ""//手机号
}
