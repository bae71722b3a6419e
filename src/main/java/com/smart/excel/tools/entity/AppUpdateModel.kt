/*
 * Mutable app update details: the strings default to empty, and isRenew defaults to 1.
 */
package com.smart.excel.tools.entity

class AppUpdateModel {
    var appName = ""
    var versionName = ""
    var apkUrl = ""
    var renewContent = ""
    var isRenew = 1
}
