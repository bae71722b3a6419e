package com.smart.excel.tools.loginAndVip

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import backend.BackendServer
import com.smart.excel.tools.R
import com.smart.excel.tools.TestSupport
import com.smart.excel.tools.account.AppConfig
import com.smart.excel.tools.account.Hashes
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.activity.AboutUsActivity
import com.smart.excel.tools.activity.PrivacyActivity
import com.smart.excel.tools.loginAndVip.model.ApiModel
import com.smart.excel.tools.loginAndVip.ui.AliPayActivity
import com.smart.excel.tools.loginAndVip.ui.ChangePasswordActivity
import com.smart.excel.tools.loginAndVip.ui.LoginActivity
import com.smart.excel.tools.loginAndVip.ui.VipActivity
import com.smart.excel.tools.loginAndVip.ui.VipFeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import java.time.Duration
import android.os.Looper
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * The Robolectric application of the running test: activities are started from it and the
     * screenshots are written to its cache folder.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.backend()

    @After
    fun tearDown() = letTipsTimeOut()

    /**
     * Lets the shown tip time out, as it does while a user reads it: tips queue in one manager that
     * outlives the test, and the next tip shows only once the one before has gone.
     */
    private fun letTipsTimeOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    @Test
    fun loginSignsUpANewAccountThenLogsItInAndABuyerWhoIsNotVipGoesOnToTheVipScreen() {
        // The true given here travels in the intent, and the intent is taken back from the
        // application's shadow to build this first screen. The final assertion checks that only
        // this screen, once logged in, goes on to VipActivity.
        LoginActivity.start(app, true)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(View.GONE, login.findViewById<View>(R.id.privacyHuawei)!!.visibility)
        // The first pass is expected to create the account and the second, on a freshly built
        // screen, to log into it. Both passes must leave the name and Hashes.md5 of the password
        // in the session, never the typed text.
        for (screen in listOf(login, Robolectric.buildActivity(LoginActivity::class.java).setup().get())) {
            screen.findViewById<EditText>(R.id.et_account)!!.setText("bob")
            screen.findViewById<EditText>(R.id.et_password)!!.setText("123456")
            // Ticks the agreement first; without the tick the screen only shows a tip, as the next
            // test checks.
            screen.findViewById<View>(R.id.agreeLayout)!!.performClick()
            screen.findViewById<View>(R.id.login)!!.performClick()
            // The screen closes itself once the reply has been handled, so finishing is the sign
            // that the session has been filled.
            TestSupport.waitFor("login") { screen.isFinishing }
            assertEquals("bob", UserSession.getInstance().user.username)
            assertEquals(Hashes.md5("123456"), UserSession.getInstance().user.password)
        }
        assertEquals(VipActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun loginNeedsTheAgreementTickAndShowsTheBackendsMessageForAWrongPassword() {
        // The account exists before the screen opens, so the later refusal comes from the wrong
        // password and not from an unknown name.
        register("bob")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_account)!!.setText("bob")
        login.findViewById<EditText>(R.id.et_password)!!.setText("wrong!")
        // Clicked before the agreement is ticked, so the screen must stop with the agreement tip.
        login.findViewById<View>(R.id.login)!!.performClick()
        TestSupport.waitFor("agreement tip") { tips(login).contains("请阅读并勾选用户协议") }
        // The agreement tip has to go first, because the backend's message would otherwise queue
        // behind it and never show within the wait.
        letTipsTimeOut()
        login.findViewById<View>(R.id.agreeLayout)!!.performClick()
        login.findViewById<View>(R.id.login)!!.performClick()
        TestSupport.waitFor("backend message") { tips(login).contains("用户名或密码错误") }
        // A failed login leaves the session logged out and the screen open for another try.
        assertFalse(UserSession.getInstance().isLoggedIn)
        assertFalse(login.isFinishing)
    }

    @Test
    fun changePasswordSavesTheNewPassword() {
        // The test takes 123456 as the password signIn gives carol, as the old-password field
        // below and the next test's final check show.
        TestSupport.signIn("carol")
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        fillPasswords(screen, "123456", "654321", "654321")
        TestSupport.waitFor("password changed") { screen.isFinishing }
        // The session takes the hash of the new password, not the typed text.
        assertEquals(Hashes.md5("654321"), UserSession.getInstance().user.password)
    }

    @Test
    fun changePasswordRefusesAMismatchAndShowsTheBackendsMessageForAWrongOldPassword() {
        TestSupport.signIn("carol")
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        // The new and repeated passwords differ only in their last digit, so the screen must
        // refuse with the mismatch tip.
        fillPasswords(screen, "123456", "654321", "654322")
        TestSupport.waitFor("mismatch tip") { tips(screen).contains("密码不一致") }
        letTipsTimeOut()
        // The new passwords now match but the old one is not carol's, so this refusal is the
        // backend's message.
        fillPasswords(screen, "000000", "654321", "654321")
        TestSupport.waitFor("backend message") { tips(screen).contains("原密码错误") }
        // Neither attempt may change the stored hash.
        assertEquals(Hashes.md5("123456"), UserSession.getInstance().user.password)
    }

    @Test
    fun buyingVipPaysOnTheOrderPageAndTheUserStaysUnpaid() {
        TestSupport.signIn("dave")
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val plans = vip.findViewById<RadioGroup>(R.id.vipPlans)!!
        // The plans come from the backend; three radio buttons mean that all three have arrived,
        // and only then is buy clicked.
        TestSupport.waitFor("plans") { plans.childCount == 3 }
        vip.findViewById<View>(R.id.vipBuy)!!.performClick()
        // The order screen is started for a result only after the order reply comes back, so the
        // check is repeated until the intent appears.
        TestSupport.waitFor("order") { shadowOf(vip).peekNextStartedActivityForResult() != null }
        val order = shadowOf(vip).nextStartedActivityForResult.intent
        // The order url is on the backend's own address, under /pay/.
        assertTrue(order.getStringExtra("OrderUrl")!!.startsWith("http://127.0.0.1:18686/pay/"))

        // the order page: it hands the Alipay link to the Alipay app, then asks whether it was paid
        val payController = Robolectric.buildActivity(AliPayActivity::class.java, order).setup()
        val pay = payController.get()
        val webView = pay.findViewById<WebView>(R.id.webView)!!
        // The page must load exactly the url from the intent's OrderUrl extra.
        assertEquals(order.getStringExtra("OrderUrl"), shadowOf(webView).lastLoadedUrl)
        // Hands an alipays: link straight to the client the screen installed, as a navigation on
        // the page would.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request("alipays://platformapi/startapp?order=1"))
        // Pausing and resuming stands for the switch to the payment app and back; after the
        // resume, the latest dialog must hold the paid button.
        payController.pause()
        Thread.sleep(5)
        payController.resume()
        // Answering that it was paid closes the order screen with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qtv_paid)!!.performClick()
        assertTrue(pay.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)

        // Kept so the wait below can tell, by identity, when the session's user object has been
        // replaced.
        val before = UserSession.getInstance().user
        // The result is delivered to the VIP screen by hand, because Robolectric does not route
        // results between activities that were built separately.
        shadowOf(vip).receiveResult(order, Activity.RESULT_OK, null)
        TestSupport.waitFor("user refreshed") { UserSession.getInstance().user !== before }
        // BackendServer marks a user paid only through markPaid, which this test never calls, so
        // the refreshed user is still not VIP and the state text says so.
        assertFalse(UserSession.getInstance().isVip)
        assertEquals("您还未开通会员", vip.findViewById<TextView>(R.id.vipState)!!.text.toString())
    }

    @Test
    fun vipFeedbackNeedsALoginThenUploadsTwoScreenshotsAndPostsThem() {
        val screen = Robolectric.buildActivity(VipFeedbackActivity::class.java).setup().get()
        // Sending before anyone is signed in must be stopped with the login tip.
        screen.findViewById<View>(R.id.top_bar_right_image)!!.performClick()
        TestSupport.waitFor("login tip") { tips(screen).contains("您还未登录哦") }
        // Signs in while the screen is already open, so the later send must pick up the new
        // session without the screen being rebuilt.
        TestSupport.signIn("erin")

        screen.findViewById<View>(R.id.feedbackAddImage)!!.performClick()
        // Adding an image starts an ACTION_GET_CONTENT pick for a result, which the test answers
        // itself.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Both files go back as ClipData items, the way a picker with multiple selection returns
        // them.
        val clip = ClipData.newRawUri("", Uri.fromFile(screenshot("one.png")))
        clip.addItem(ClipData.Item(Uri.fromFile(screenshot("two.png"))))
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().apply { clipData = clip })
        // With two images the second slot shows and the third stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.feedbackImageLayout2)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.feedbackImageLayout3)!!.visibility)

        screen.findViewById<EditText>(R.id.feedbackContent)!!.setText("付款后没有开通")
        screen.findViewById<EditText>(R.id.feedbackContact)!!.setText("13800000000")
        screen.findViewById<View>(R.id.top_bar_right_image)!!.performClick()
        // BackendServer.feedbacks keeps every form it received, oldest first, so the first entry
        // is this screen's post.
        TestSupport.waitFor("feedback posted") { BackendServer.feedbacks().isNotEmpty() }
        val sent = BackendServer.feedbacks()[0]
        assertEquals("erin", sent["accountName"])
        assertEquals("付款后没有开通", sent["content"])
        // imgs holds the upload urls joined with commas, one for each picked file, each under the
        // backend's /files/ path.
        val urls = sent["imgs"]!!.split(",")
        assertEquals(2, urls.size)
        assertTrue(urls.all { it.startsWith("http://127.0.0.1:18686/files/") })
        // The screen closes only after the post has succeeded.
        TestSupport.waitFor("closed") { screen.isFinishing }
    }

    @Test
    fun aboutShowsTheVersionAndTheSupportQq() {
        // The support number is set on AppConfig by hand, and the about screen must show exactly
        // that value after its label.
        AppConfig.enabled = true
        AppConfig.supportQq = "800012345"
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("V1.7.1", about.findViewById<TextView>(R.id.tv_app_version)!!.text.toString())
        assertEquals("客服QQ: 800012345", about.findViewById<TextView>(R.id.tv_customer_service)!!.text.toString())
    }

    @Test
    fun privacyPolicyShowsTheBackendsPageAndTheBundledPageWhenTheBackendFails() {
        // With type 0 the screen loads the policy page whose name the backend returns, joined to
        // the backend's own address.
        val online = Robolectric.buildActivity(PrivacyActivity::class.java, Intent().putExtra("type", 0)).setup().get()
        val onlineView = online.findViewById<WebView>(R.id.webView)!!
        TestSupport.waitFor("backend page") { shadowOf(onlineView).lastLoadedUrl != null }
        assertEquals("http://127.0.0.1:18686/m/privacy_policy.html", shadowOf(onlineView).lastLoadedUrl)

        // Points RxHttp at an address where the call fails, so the screen has to fall back to its
        // bundled asset.
        RxHttp.setDomain("http://127.0.0.1:9/")
        val offline = Robolectric.buildActivity(PrivacyActivity::class.java, Intent().putExtra("type", 0)).setup().get()
        val offlineView = offline.findViewById<WebView>(R.id.webView)!!
        TestSupport.waitFor("bundled page") { shadowOf(offlineView).lastLoadedUrl != null }
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(offlineView).lastLoadedUrl)
        // the bundled page gets the app's texts once it has loaded
        shadowOf(offlineView).webViewClient.onPageFinished(offlineView, shadowOf(offlineView).lastLoadedUrl)
        // Only the start of the script is checked: the bundled page receives its texts through
        // calls to its set functions.
        assertTrue(shadowOf(offlineView).lastEvaluatedJavascript.startsWith("set"))
        // Puts back the app's own domain, which RxHttp holds in static state, for whatever runs
        // next.
        RxHttp.setDomain(app.getString(R.string.api_base_url))
    }

    /**
     * Registers through the API on the test thread, because blockingFirst waits for the reply. It
     * sends the same hashed password that the screens send, and fails the test unless the code is
     * 200.
     */
    private fun register(username: String) {
        val model = RxHttp.postForm("api/doRegisterOnNew").add("username", username)
            .add("pwd", Hashes.md5("123456")).add("loginType", "1")
            .asClass(ApiModel::class.java).blockingFirst()
        assertEquals(200, model.code)
    }

    /**
     * Called twice on the same screen within one test, which is why the click has to wait out the
     * guard.
     */
    private fun fillPasswords(screen: Activity, old: String, new: String, again: String) {
        screen.findViewById<EditText>(R.id.login_password)!!.setText(old)
        screen.findViewById<EditText>(R.id.login_password1)!!.setText(new)
        screen.findViewById<EditText>(R.id.login_password2)!!.setText(again)
        Thread.sleep(250) // the screen ignores a click within 200 ms of the one before
        screen.findViewById<View>(R.id.change)!!.performClick()
    }

    private fun screenshot(name: String): File {
        val file = File(app.cacheDir, name)
        // An 8x8 PNG, so that the picker's uris point at real files the screen can read and
        // upload.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * A minimal request for shouldOverrideUrlLoading; only getUrl carries test data, and the other
     * members give fixed main-frame GET values.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The texts of the tips (snackbars) on the screen. */
    private fun tips(activity: Activity): List<String> {
        val found = ArrayList<String>()
        fun walk(view: View) {
            // Matches Material's snackbar text id, so any snackbar in the window counts, not only
            // the ones this screen raised.
            if (view.id == com.google.android.material.R.id.snackbar_text) found.add((view as TextView).text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Starting from the decor view covers every view in the activity's window.
        walk(activity.window.decorView)
        return found
    }
}
