/*
 * Keeps the system splash screen up until a background coroutine clears a flag, then shows the
 * privacy dialog and either moves on to LauncherActivity or closes. The splash keep-condition
 * polls keepSplashVisible, which the coroutine sets to false before switching to the main thread
 * to show the dialog. installSplash must run before init, because init uses mSplashScreen.
 */
package com.smart.excel.tools.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

import com.smart.excel.tools.App
import com.smart.excel.tools.R
import com.smart.excel.tools.base.BaseActivity
import com.smart.excel.tools.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    /**
     * 协程是否执行完成
     */
    private var coroutineDone = false

    private lateinit var mSplashScreen: SplashScreen
    private lateinit var mCoroutineScope: CoroutineScope
    /**
     * This is atomic because it is written on an IO thread and read by the splash screen on the
     * main thread.
     */
    private val keepSplashVisible = AtomicBoolean(true)


    private fun showPrivacyDialog(splashScreenViewProvider: SplashScreenViewProvider? = null) {
        // When showPrivacy returns false, no dialog is shown and the app goes straight to the
        // launcher.
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                // remove() acts only when a provider was passed, and init calls this method
                // without one.
                splashScreenViewProvider?.remove()
                goToLauncher()
            }

            override fun onNegtiveClick() {
                splashScreenViewProvider?.remove()
                finish()
            }
        })) {
            splashScreenViewProvider?.remove()
            goToLauncher()
        }
    }

    private fun shouldKeepSplash(): Boolean {
        return keepSplashVisible.get()
    }

    private fun goToLauncher() {
        // Reports consent to the analytics SDK before the next screen starts.
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        startActivity<LauncherActivity>()
        finish()
        // Zero animations make the hand-off to LauncherActivity happen with no visible transition.
        overridePendingTransition(0, 0)
    }

    override fun installSplash() {
        super.installSplash()
        mSplashScreen = installSplashScreen()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun init() {
        mSplashScreen.setKeepOnScreenCondition { shouldKeepSplash() }


        // SupervisorJob keeps a failing child coroutine from cancelling the whole scope.
        mCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        mCoroutineScope.launch(Dispatchers.IO) {
            // 标记初始化完成，允许启动页消失
            coroutineDone = true
            keepSplashVisible.compareAndSet(true, false)
            // Shown once, as soon as the work is done, whether or not onResume has passed.
            withContext(Dispatchers.Main) { showPrivacyDialog() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coroutine if the activity is destroyed before it reaches the dialog.
        mCoroutineScope.cancel()
    }
}
