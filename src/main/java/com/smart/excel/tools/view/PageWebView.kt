/*
 * A WebView that turns on JavaScript and reports the URL of each finished page load to one
 * callback.
 */
package com.smart.excel.tools.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 带页面加载完成回调的 WebView；页面加载完后可调用页面里的 JS 函数
 */
class PageWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    @SuppressLint("SetJavaScriptEnabled")
    fun setOnPageFinishedListener(listener: (String?) -> Unit) {
        settings.javaScriptEnabled = true
        // Assigning a new client replaces any earlier one, so only the last listener set is
        // called.
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                listener(url)
            }
        }
    }
}
