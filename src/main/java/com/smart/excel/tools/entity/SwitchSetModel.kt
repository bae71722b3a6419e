/*
 * Wraps code, msg and a non-null SwitchSetData that starts with its defaults.
 */
package com.smart.excel.tools.entity

class SwitchSetModel {
    var code = 0
    var msg = ""
    var data = SwitchSetData()
}
