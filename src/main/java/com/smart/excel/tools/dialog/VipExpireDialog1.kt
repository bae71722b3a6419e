/*
 * Singleton (Int) -> Unit that prints its argument to standard output.
 */
package com.smart.excel.tools.dialog

object VipExpireDialog1: (Int)->Unit{

    override fun invoke(p1: Int) {
        println(p1)
    }
}
