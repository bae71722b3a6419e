/*
 * Non-cancellable dialog whose positive button gets the given background and calls event with 1,
 * ignoring clicks at most 200 ms after the last accepted one.
 */
package com.smart.excel.tools.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.DrawableRes
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.smart.excel.tools.R

class ConfirmDialog(context: Context, @DrawableRes backgroundRes:Int, event: (Int) -> Unit) : Dialog(context, R.style.MyDialog) {

    init {

        setContentView(R.layout.dialog_confirm)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // If the layout has no tvPositive, no background or listener is attached.
        findViewById<QMUIAlphaTextView>(R.id.tvPositive)?.apply {
            setBackgroundResource(backgroundRes)
            setOnClickListener(DebounceClickListener(this, 200L, event))
        }

    }
}
