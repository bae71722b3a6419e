/*
 * Runs action with 1 only when more than delayMillis has passed since the last accepted click
 * recorded for target, or on every click when target is Checkable.
 */
package com.smart.excel.tools.dialog

import android.view.View
import android.widget.Checkable
import com.smart.excel.tools.util.clickguard.ClickTagUtils.getLastClickTime
import com.smart.excel.tools.util.clickguard.ClickTagUtils.setLastClickTime

class DebounceClickListener(private val target:View,private val delayMillis: Long,private val action: (Int) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Checkable views are never debounced
        if (currentTimeMillis - getLastClickTime(target) > delayMillis || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            action.invoke(1)
        }
    }
}
