package com.smart.excel.tools.loginAndVip.ui

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.smart.excel.tools.R
import com.smart.excel.tools.activity.PrivacyActivity
import com.smart.excel.tools.base.BaseActivity
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_login
    override fun isSwipeBackEnabled() = true

    override fun init() {
        topBar.k(R.mipmap.ic_close_white_24dp, R.id.qmui_topbar_item_left_back)
            .setOnClickListener { finish() }
        topBar.e(0)
        intent.getBooleanExtra("isBuy", false)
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
            et_password.setSelection(et_password.length())
        } else if (v == login) {
            attemptLogin()
        } else if (v == agreeLayout) {
            agree.isSelected = !agree.isSelected
            if (agree.isSelected) {
                agree.setImageResource(R.mipmap.ic_compress_checked)
            } else {
                agree.setImageResource(R.mipmap.ic_compress_check)
            }
        } else if (v == privateRule) {
            PrivacyActivity.show(this, 0)
        } else if (v == userRule) {
            PrivacyActivity.show(this, 1)
        }
    }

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
    }
}
