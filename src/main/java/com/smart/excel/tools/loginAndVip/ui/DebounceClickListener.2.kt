package com.smart.excel.tools.loginAndVip.ui

import android.view.View
import android.widget.Checkable

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.smart.excel.tools.util.clickguard.ClickTagUtils

class DebounceClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val owner: LoginBaseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val time = System.currentTimeMillis()
        val lastTime = ClickTagUtils.getLastClickTime(target)
        if (time - lastTime > intervalMillis || target is Checkable) {
            ClickTagUtils.setLastClickTime(target, time)
            // the guarded view is the top bar's back button
            target as QMUIAlphaImageButton
            owner.finish()
        }
    }
}
