/*
 * One reply shape for VIP calls. VipActivity sends a plan's id as planId and shows its name and
 * price.
 */
package com.smart.excel.tools.loginAndVip.model

/**
 * The backend's answer for VIP calls: the plans (obj) or just a code for a feedback.
 */
class VipConfigModel {
    var code: Int = 0
    var msg: String = ""
    var obj: List<VipPlan> = ArrayList()

    class VipPlan {
        var id: Int = 0
        var name: String = ""
        var price: String = ""
    }
}
