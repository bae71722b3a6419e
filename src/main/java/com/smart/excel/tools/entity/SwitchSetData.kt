/*
 * Two mutable settings: the if_need_vip flag defaults to false, and payReferer defaults to empty.
 */
package com.smart.excel.tools.entity

class SwitchSetData {
    var if_need_vip  = false
    var payReferer = ""
}
