/*
 * Shows one of three documents in a web view, chosen by the "type" extra. Type 0 asks the server
 * for the privacy policy page address, type 2 loads the bundled purchase notes, and any other
 * value loads the bundled user agreement. If the server call fails or answers with a code other
 * than 200, a bundled privacy policy is loaded instead and pageLoadFailed records that. When a
 * page finishes loading, updatePageText calls JavaScript functions in the page to fill in the
 * company name, app name, VIP content and optional notices. For type 0 this happens only for the
 * bundled fallback.
 */
package com.smart.excel.tools.activity

import android.content.Context

import com.rxjava.rxlife.RxLife
import com.smart.excel.tools.R
import com.smart.excel.tools.ad.AdSdkHelper
import com.smart.excel.tools.base.BaseActivity
import com.smart.excel.tools.loginAndVip.model.ChannelIdConfig
import com.smart.excel.tools.loginAndVip.model.PolicyInfoModel

import kotlinx.android.synthetic.main.activity_privacy.*

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class PrivacyActivity : BaseActivity() {

    /**
     * 页面类型
     */
    private var pageType = 0

    /**
     * 是否加载失败
     */
    private var pageLoadFailed = false

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A missing extra defaults to 0, the privacy policy.
        pageType = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // Runs after each page load. The remote policy page is left as served, while bundled pages
        // get their text filled in.
        webView.setOnPageFinishedListener {
            if (pageType == 0) {
                if (pageLoadFailed) {
                    //　只有本地加载的隐私政策才需要手动修改界面上的文字
                    updatePageText()
                }
            } else {
                updatePageText()
            }

        }
        when (pageType) {
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicyInfo()
            }
            2 -> {
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    private fun updatePageText() {
        // Each call expects a matching function in the loaded HTML. Values are placed inside
        // single quotes, so they must not contain a single quote. Return values are ignored.
        webView.evaluateJavascript("setCompany('${getString(R.string.company)}')") {
            // do nothing
        }
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") {
            // do nothing
        }
        webView.evaluateJavascript("setVipContent('表格制作、图表制作、思维导图、无广告打扰')") {
            // do nothing
        }
        // The personalized-ads notice is added only while that setting is on.
        if (AdSdkHelper.isPersonalAdsOpen()) {
            webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") {
                // do nothing
            }
        }
        // The extra contact line is added only for the "xiaomi" build channel.
        if ("xiaomi" == getString(R.string.app_channel)) {
            webView.evaluateJavascript("setQQ('或者添加QQ：123456789与我们取得联系。')") {
                // do nothing
            }
        }
    }

    private fun loadPolicyInfo() {
        showLoading("加载中...")
        // The form carries the package id and the channel id.
        RxHttp.postForm("api/getPolicyInfo").let {
            it.add("umengid", "com.smart.excel.tools")
            it.add("channelId", ChannelIdConfig.getValue())
        }.asParser(PolicyInfoParser()).to(RxLife.toMain(this))
            .subscribe({
                hideLoading()

                println("onNext: $it")
                if (it.code == 200) {
                    // On success the page address is the base URL plus "m/" plus pageUrl; for
                    // example, pageUrl "p.html" gives base + "m/p.html".
                    webView.loadUrl(getString(R.string.api_base_url) + "m/${it.obj.pageUrl}")
                } else {
                    // The flag is set before loadUrl so the page-finished listener sees it when
                    // the fallback page loads.
                    pageLoadFailed = true
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            }, { e: Throwable ->
                hideLoading()

                pageLoadFailed = true
                // 这里还得加载本地我们自己的隐私政策

                println("onError: ${e.printStackTrace()}")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            })
    }

    /**
     * Subclassing fixes the generic type, so the parser can build a PolicyInfoModel from the
     * response.
     */
    class PolicyInfoParser : SimpleParser<PolicyInfoModel>()

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context is ignored without error.
            if (context == null) {
                return
            }
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
