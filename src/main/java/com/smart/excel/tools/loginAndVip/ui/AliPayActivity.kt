/*
 * Shows an order page in a WebView, hands payment links to an outside app, then asks the user to
 * confirm. createIntent passes the order URL as the OrderUrl extra, and init loads it behind a
 * loading indicator that hides at full progress. Links with the payment keyword go to
 * openPaymentUrl, which starts an ACTION_VIEW intent and sets waitingForPay, while other http
 * links load in the same WebView. When the activity resumes with that flag set, it clears the flag
 * and shows a non-cancelable dialog whose two buttons both finish with RESULT_OK.
 */
package com.smart.excel.tools.loginAndVip.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.smart.excel.tools.R
import com.smart.excel.tools.base.BaseActivity
import kotlinx.android.synthetic.main.activity_alipay.*
import kotlinx.android.synthetic.main.dialog_pay_confirm.*

@SuppressLint("all")
class AliPayActivity : BaseActivity() {
    companion object IntentLauncher {
        /**
         * 创建跳转意图
         * @param ctx  Context
         * @param orderUrl 订单网址
         */
        fun createIntent(ctx: Context?, orderUrl: String): Intent {
            val intent = Intent(ctx, AliPayActivity::class.java)
            // init reads this same OrderUrl key, and if the value is absent or empty the activity
            // closes at once.
            intent.putExtra("OrderUrl", orderUrl)
            return intent
        }
    }

    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_alipay
    }

    /**
     * 初始化
     */
    override fun init() {
        val orderUrl = intent.getStringExtra("OrderUrl")
        if (orderUrl.isNullOrEmpty()) {
            finish()
            return
        }
        topBar.setTitle("确认订单")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Only the final progress event hides the loader started before loadUrl, so a page
                // that never reaches 100 keeps it shown.
                if (newProgress == 100) {
                    hideLoading()
                }
            }
        })
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?, handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the load instead of letting it proceed.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // URLs containing the payment keyword go to an outside app instead of loading
                // here.
                if (url.contains("alipays:") || url.contains("alipay")) {
                    openPaymentUrl(url)
                } else {
                    if (url.contains("http") || url.contains("https")) {
                        webView.loadUrl(url)
                    }
                }
                // Returning true for every URL stops the WebView's own navigation, so URLs that
                // are neither payment links nor http links are dropped.
                return true
            }
        }
        showLoading("")
        println("orderUrl=$orderUrl")
        webView.loadUrl(orderUrl)
    }

    // 上一次暂停的时间
    private var lastPauseTime = 0L

    override fun onPause() {
        super.onPause()
        println("onPause")
        //记录上次暂停的时间
        lastPauseTime = System.currentTimeMillis()
    }

    // 是否要弹出支付确认弹框（标志）
    private var waitingForPay = false

    override fun onResume() {
        super.onResume()
        println("onResume")
        if (System.currentTimeMillis() - lastPauseTime < 1) {
            return
        }
        // The flag is set only after a payment app was started, so any other resume shows no
        // dialog.
        if (!waitingForPay) {
            return
        }
        //只要弹出支付确认窗口后设置为false
        waitingForPay = false
        showPayConfirmDialog()
    }

    private fun openPaymentUrl(url: String) {
        // startActivity throws when no app handles the URL; the catch then shows an install tip
        // and leaves waitingForPay false, so no confirm dialog follows.
        try {
            //以下固定写法
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
            //只要打开支付窗口后设置onResume中弹出支付确认窗口为true
            waitingForPay = true
        } catch (e: Exception) {
            e.printStackTrace()
            showNormalTip(topBar, "请先安装支付宝，再发起支付")
        }
    }

    // 确认/取消付款按钮点击事件
    private fun onPayConfirmClick(dialog: Dialog, v: View) {
        // Both dialog buttons lead here, so the caller receives RESULT_OK whichever one is tapped;
        // v is not read.
        dialog.dismiss()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * 弹出支付确认对话框
     */
    private fun showPayConfirmDialog() {
        val dialog = Dialog(context, R.style.Site_Dialog_SharedElement)
        // Back presses and outside touches are ignored, so the user must press one of the two
        // buttons to leave.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_pay_confirm)
        val onClick: (View) -> Unit = { onPayConfirmClick(dialog, it) }
        dialog.qtv_unpaid.setOnClickListener(onClick)
        dialog.qtv_paid.setOnClickListener(onClick)
        //显示弹出窗口
        dialog.show()
    }
}
