/*
 * Click listener that finishes the given activity at most once per interval, timed per target view
 * through ClickTagUtils.
 */
package com.smart.excel.tools.loginAndVip.ui

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.smart.excel.tools.util.clickguard.ClickTagUtils

/**
 * 防抖点击
 */
class DebounceClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click passes when more than intervalMillis has elapsed since the stored time, or
        // always when the target is Checkable. For example, with an interval of 200 and a stored
        // time of 1000, a click at 1150 is ignored and one at 1201 passes.
        val lastClickTimeStamp = ClickTagUtils.getLastClickTime(target)
        // 本次点击时间 - 最后一次点击时间 > 点击间隔
        if (currentTimeMillis - lastClickTimeStamp > intervalMillis || target is Checkable) {
            // 给View添加一个唯一标识
            ClickTagUtils.setLastClickTime(target, currentTimeMillis)
            activity.finish()
        }
    }
}
