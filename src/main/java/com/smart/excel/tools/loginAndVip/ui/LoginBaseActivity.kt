/*
 * Shared login flow for the login screens: subclasses supply the layout's top bar and an
 * onLoginSuccess hook, and call initView, registerAccount or the privacy-checked Huawei and WeChat
 * entry points. Every path ends in registerAccount, which posts to the register endpoint and, when
 * the server answers code 1, retries the same credentials through loginWithPassword. Both
 * responses converge on the same success handling: save the user with the hashed password,
 * optionally open VipActivity, set RESULT_OK and finish. Loading is shown when a request chain
 * starts and hidden by whichever handler ends it.
 */
package com.smart.excel.tools.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.smart.excel.tools.App
import com.smart.excel.tools.account.AppConfig
import com.smart.excel.tools.account.Hashes
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.account.WxAuthHelper
import com.smart.excel.tools.ad.AdSettings
import com.smart.excel.tools.base.BaseActivity
import com.smart.excel.tools.loginAndVip.model.ApiModel
import com.smart.excel.tools.loginAndVip.wechatpay.WechatLoginModel
import com.smart.excel.tools.loginAndVip.wechatpay.WechatUserInfo
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.smart.excel.tools.R

import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
abstract class LoginBaseActivity : BaseActivity() {
    /**
     * Set only from the "isBuy" extra in initView; when true and the saved user is not VIP,
     * success opens VipActivity before this screen closes.
     */
    protected var buyFlag = false
        private set

    /**
     * Both launchers are assigned in initView; using one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var huaweiLoginLauncher: ActivityResultLauncher<Intent>
    protected lateinit var otherLoginLauncher: ActivityResultLauncher<Intent>
    override fun isSwipeBackEnabled() = true
    protected abstract fun onLoginSuccess()
    protected abstract fun getTopBar(): QMUITopBarLayout

    protected fun initView() {
        val backButton = getTopBar().addLeftBackImageButton()
        backButton.setOnClickListener(DebounceClickListener(backButton, 200, this))
        getTopBar().setBackgroundAlpha(0)
        // The current value (false) is the default, so a missing extra leaves buyFlag off.
        buyFlag = intent.getBooleanExtra("isBuy", buyFlag)

        // The Huawei button is shown only when both AdSettings and the device report Huawei.
        findViewById<View>(com.smart.excel.tools.R.id.privacyHuawei)!!.visibility =
            if (AdSettings.isHuawei() && com.qmuiteam.qmui.util.QMUIDeviceHelper.isHuawei()) View.VISIBLE else View.GONE
        huaweiLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onHuaweiLoginResult(result)
            }


        // 微信 AppID 为空时隐藏微信登录，否则注册到微信
        if ("".isEmpty()) {
            findViewById<View>(com.smart.excel.tools.R.id.privacyWechat)!!.visibility = View.GONE
        } else {
            val api = WXAPIFactory.createWXAPI(
                this,
                "", false
            )
            api.registerApp("")
        }
        otherLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onOtherLoginResult(result)
            }
    }

    /**
     * Only RESULT_OK is passed on, closing this screen too; any other result leaves it open.
     */
    private fun onOtherLoginResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun onHuaweiLoginResult(result: ActivityResult) {
        // No data, such as when the sign-in page is closed without a result, ends here silently.
        if (result.data == null) {
            return
        }
        val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(result.data)
        if (authAccountTask.isSuccessful) {
            loginWithHuaweiAccount(authAccountTask.result)
        } else {
            val e = authAccountTask.exception as ApiException
            val statusCode = e.statusCode
            // The HMS status code is turned into readable text by AppConfig.getErrorMessage and
            // shown under a fixed prefix.
            showErrorTip(getTopBar(), "华为账号登录失败\n" + AppConfig.getErrorMessage(statusCode))
        }
    }

    private fun loginWithHuaweiAccount(authAccount: AuthAccount) {
        showLoading("正在登录")
        val displayName = authAccount.displayName
        val openId = authAccount.openId
        // The openId is the username and also the source of the password that registerAccount
        // hashes; the display name becomes the nickname, with login type "4".
        registerAccount(displayName, openId, authAccount.openId, "4")
    }

    protected fun loginWithPassword(name: String, password: String, loginType: String) {
        // The hash, not the raw password, goes to the server and is also handed to onLoginResponse
        // so the saved user carries it.
        val pwdMd5 = Hashes.md5(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", name)
            .add("pwd", pwdMd5)
            .add("loginType", loginType)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                onLoginResponse(
                    pwdMd5,
                    result
                )
            }, { e: Throwable? -> onLoginError(e) })
    }

    private fun onLoginError(e: Throwable?) {
        hideLoading()
        showErrorTip(getTopBar(), "登录失败")
    }

    /**
     * Loading is hidden first in both branches; any code other than 200 shows the server's msg, or
     * a generic network tip when msg is empty.
     */
    private fun onLoginResponse(pwdMd5: String, response: ApiModel) {
        hideLoading()
        if (response.code == 200) {
            // The subclass hook runs before the user is saved.
            onLoginSuccess()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user = response.obj
            user.password = pwdMd5
            UserSession.getInstance().saveUser(user)
            // isVip is read after saveUser, so it reflects the user who just logged in.
            if (buyFlag && !UserSession.getInstance().isVip) {
                VipActivity.start(context)
            }
            setResult(RESULT_OK)
            finish()
        } else {
            if (TextUtils.isEmpty(response.msg)) {
                showErrorTip(getTopBar(), "网络异常，请重试！")
            } else {
                showErrorTip(getTopBar(), response.msg)
            }
        }
    }

    /**
     * Silent sign-in is tried first; only an ApiException falls back to the interactive sign-in
     * page, whose result arrives in onHuaweiLoginResult.
     */
    protected fun checkPrivacyAndHuaweiLogin() {
        if (!findViewById<ImageView>(com.smart.excel.tools.R.id.agree)!!.isSelected) {
            showErrorTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }
        val authService = AccountAuthManager.getService(
            this,
            AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).createParams()
        )
        val task = authService.silentSignIn()
        // 监测静默登录是否成功
        task.addOnSuccessListener { authAccount -> loginWithHuaweiAccount(authAccount) }
        task.addOnFailureListener { e ->
            // 需要通过界面拉起授权
            if (e is ApiException) {
                val intent: Intent = authService.getSignInIntent()
                intent.putExtra("intent.extra.isfullscreen", true)
                huaweiLoginLauncher.launch(intent)
            } else {
                showErrorTip(getTopBar(), "华为账号登录失败")
            }
        }
    }

    /**
     * Chain: an auth code from WxAuthHelper, then the access token, then the user info, then
     * registerAccount with type "2"; each failure stage hides loading and shows a tip.
     */
    protected fun checkPrivacyAndWechatLogin() {
        if (!findViewById<ImageView>(com.smart.excel.tools.R.id.agree)!!.isSelected) {
            showErrorTip(getTopBar(), "请阅读并同意隐私政策和用户协议")
            return
        }
        WxAuthHelper.init(this, "")
        WxAuthHelper.getInstance().login(object : WxAuthHelper.AuthCallback {
            override fun onFailure() {
                showErrorTip(getTopBar(), "登录失败")
            }

            override fun onCancel() {
                showErrorTip(getTopBar(), "用户取消")
            }

            override fun onSuccess(code: String) {
                requestWechatToken(code)
            }
        })
    }

    private fun requestWechatToken(code: String) {
        // Loading starts only once an auth code exists, so a cancel or failure in WxAuthHelper
        // never leaves a spinner showing.
        showLoading("正在登录")
        // The placeholders are filled by position, so the format arguments must stay in the order
        // appid, secret, code.
        val url = ("https://api.weixin.qq.com/sns/oauth2/access_token" +
                "?appid=%s&secret=%s&code=%s&grant_type=authorization_code")
        val tokenUrl = String.format(url, "", "", code)
        RxHttp.get(tokenUrl)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result -> onWechatTokenSuccess(result) }) { e: Throwable? ->
                onWechatTokenError(
                    e
                )
            }
    }

    private fun onWechatTokenError(e: Throwable?) {
        hideLoading()
        showErrorTip(getTopBar(), "登录失败，请重试")
    }

    /**
     * Loading stays on here because the user-info request that follows is still part of the same
     * login.
     */
    private fun onWechatTokenSuccess(model: WechatLoginModel) {
        val openId: String = model.openid
        val accessToken: String = model.access_token
        requestWechatUserInfo(openId, accessToken)
    }

    private fun requestWechatUserInfo(openId: String, accessToken: String) {
        val userInfoUrl = ("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN")
        // The arguments are access token then openid, matching the order of the placeholders in
        // the URL.
        RxHttp.get(String.format(userInfoUrl, accessToken, openId))
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result -> onWechatUserInfo(result) }, { e: Throwable? ->
                onWechatUserInfoError(
                    e
                )
            })
    }

    private fun onWechatUserInfoError(e: Throwable?) {
        hideLoading()
        showErrorTip(getTopBar(), "登录失败，请重试")
    }

    private fun onWechatUserInfo(model: WechatUserInfo) {
        // A non-empty errcode in the body counts as failure even when the HTTP request succeeded.
        if (TextUtils.isEmpty(model.errcode)) {
            // The openid serves as both username and password source, with the WeChat nickname as
            // nickName.
            registerAccount(model.nickname, model.openid, model.openid, "2")
        } else {
            hideLoading()
            showErrorTip(getTopBar(), "登录失败，请重试")
        }
    }

    /**
     * Central entry for every login type. The raw password is passed on to onRegisterResponse so
     * that the code-1 fallback can hash it again in loginWithPassword. Example: ("user1", "user1",
     * "pw", "1") posts md5("pw"); if the server returns code 1, loginWithPassword("user1", "pw",
     * "1") posts the same md5("pw").
     */
    protected fun registerAccount(
        nickName: String,
        username: String,
        password: String,
        loginType: String
    ) {
        val pwdMd5 = Hashes.md5(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", username)
            .add("pwd", pwdMd5)
            .add("loginType", loginType)
            .add("nickName", nickName)
            .add("appname", getString(R.string.app_name))
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ result ->
                onRegisterResponse(
                    pwdMd5,
                    username,
                    password,
                    loginType,
                    result
                )
            }, { e: Throwable? -> onRegisterError(e) })
    }

    private fun onRegisterError(e: Throwable?) {
        hideLoading()
        showErrorTip(getTopBar(), "网络异常，请重试！")
    }

    private fun onRegisterResponse(
        pwdMd5: String,
        username: String,
        pwd: String,
        loginType: String,
        response: ApiModel
    ) {
        // Success matches onLoginResponse, but hideLoading sits inside each branch because the
        // code-1 path keeps the spinner up for the follow-up login.
        if (response.code == 200) {
            hideLoading()
            onLoginSuccess()
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            val user = response.obj
            user.password = pwdMd5
            UserSession.getInstance().saveUser(user)
            if (buyFlag && !UserSession.getInstance().isVip) {
                VipActivity.start(context)
            }
            setResult(RESULT_OK)
            finish()
        } else if (response.code == 1) {
            // The spinner stays until onLoginResponse or onLoginError hides it.
            loginWithPassword(username, pwd, loginType)
        } else {
            hideLoading()
            if (TextUtils.isEmpty(response.msg)) {
                showErrorTip(getTopBar(), "网络异常，请重试！")
            } else {
                showErrorTip(getTopBar(), response.msg)
            }
        }
    }
}
