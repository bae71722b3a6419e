/*
 * A shared, view-keyed record of click times; a view that was never recorded reads as 0.
 */
package com.smart.excel.tools.util.clickguard

import android.view.View
import java.util.WeakHashMap

/**
 * The last accepted click time of each view, for the debounce listeners.
 */
object ClickTagUtils {
    /**
     * Weak keys let a discarded view be garbage-collected without an explicit removal.
     */
    private val lastClickTimes = WeakHashMap<View, Long>()

    fun getLastClickTime(view: View): Long = lastClickTimes[view] ?: 0L

    fun setLastClickTime(view: View, time: Long) {
        lastClickTimes[view] = time
    }
}
