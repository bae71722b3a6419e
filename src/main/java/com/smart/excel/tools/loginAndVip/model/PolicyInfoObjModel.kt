/*
 * Policy entry with an id and a page URL; toString leaves the id out.
 */
package com.smart.excel.tools.loginAndVip.model

class PolicyInfoObjModel {
    var id: Int = 0
    var pageUrl: String = ""
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }

}
