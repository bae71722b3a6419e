/*
 * Wraps code, msg and a non-null AppUpdateModel that starts with its defaults.
 */
package com.smart.excel.tools.entity

class AppUpdateResp {
    var code = 0
    var msg = ""
    var obj = AppUpdateModel()
}
