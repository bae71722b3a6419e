/*
 * Provides the account-and-password login screen on top of LoginBaseActivity, which owns the
 * network requests and the Huawei and WeChat sign-in. loginBtnClick receives clicks for the
 * screen's views and dispatches on which view was clicked. The password path checks the fields and
 * the consent box, then hands off to registerAccount. That method tries to register first and
 * falls back to a plain login, and on success it saves the user and closes the screen.
 */
package com.smart.excel.tools.loginAndVip.ui

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.smart.excel.tools.R
import com.smart.excel.tools.activity.PrivacyActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity

class LoginActivity : LoginBaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?, isBuy: Boolean) {
            context?.startActivity<LoginActivity>("isBuy" to isBuy)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_login
    override fun isSwipeBackEnabled() = true

    override fun getTopBar(): QMUITopBarLayout = topBar

    override fun onLoginSuccess() {
        // Nothing more here: LoginBaseActivity saves the user and closes this screen.
    }

    override fun init() {
        // initView registers the activity-result launchers used by the Huawei and other logins, so
        // it has to run before any click can reach them.
        initView()
    }

    fun loginBtnClick(v: View) {
        if (v == passwordOp) {
            passwordOp.isSelected = !passwordOp.isSelected
            if (passwordOp.isSelected) {
                passwordOp.setImageResource(R.mipmap.ic_eyes_see)
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                passwordOp.setImageResource(R.mipmap.ic_eyes_close)
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Swapping the transformation method resets the caret, so it is moved back to the end
            // of the existing text.
            et_password.setSelection(et_password.length())
        } else if (v == login) {
            attemptLogin()
        } else if (v == agreeLayout) {
            // The selected state of agree is the consent flag read by attemptLogin and by the base
            // class's Huawei and WeChat checks.
            agree.isSelected = !agree.isSelected
            if (agree.isSelected) {
                agree.setImageResource(R.mipmap.ic_compress_checked)
            } else {
                agree.setImageResource(R.mipmap.ic_compress_check)
            }
        } else if (v == privateRule) {
            PrivacyActivity.start(this, 0)
        } else if (v == userRule) {
            PrivacyActivity.start(this, 1)
        } else if (v == privacyHuawei) {
            checkPrivacyAndHuaweiLogin()
        } else if (v == privacyWechat) {
            checkPrivacyAndWechatLogin()
        }
    }

    /**
     * Checks run in order (account, password, consent); the first failure shows a tip anchored at
     * agreeLayout and stops.
     */
    private fun attemptLogin() {
        val account = et_account.text.toString()
        if (account.isEmpty()) {
            showErrorTip(agreeLayout, "请输入账号")
            return
        }
        val password = et_password.text.toString()
        if (password.isEmpty()) {
            showErrorTip(agreeLayout, "请输入密码")
            return
        }
        if (!agree.isSelected) {
            showErrorTip(agreeLayout, "请阅读并勾选用户协议")
            return
        }

        login(account, password)
    }

    private fun login(account: String, password: String) {
        showLoading("正在登录")
        // The account is used as both nickname and username with login type "1"; an already
        // existing account is handled by the code-1 fallback in onRegisterResponse.
        registerAccount(account, account, password, "1")
    }
}
