/*
 * Policy info response wrapping a PolicyInfoObjModel; toString prints code, message and the nested
 * object.
 */
package com.smart.excel.tools.loginAndVip.model

class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
