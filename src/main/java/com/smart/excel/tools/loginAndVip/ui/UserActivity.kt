/*
 * Shows the signed-in account and links to the password change screen. It reads the session user
 * without a null check, so it opens only while signed in, as MineFragment ensures. The name
 * follows the same loginType "1" rule as that page.
 */
package com.smart.excel.tools.loginAndVip.ui

import com.smart.excel.tools.R
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user.*
import org.jetbrains.anko.startActivity

/**
 * 账号信息：显示当前登录的账号，可进入修改密码
 */
class UserActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_user

    override fun init() {
        topBar.setTitle("账号信息")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val user = UserSession.getInstance().user
        userAccount.text = if (user.loginType == "1") user.username else user.nickName
        userChangePassword.setOnClickListener { startActivity<ChangePasswordActivity>() }
    }
}
