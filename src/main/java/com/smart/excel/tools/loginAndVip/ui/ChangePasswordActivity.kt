/*
 * Lets the signed-in user change their password. init adds a top-bar back button guarded by
 * DebounceClickListener. changePasswordBtnClick first drops rapid repeats through RapidClickGuard,
 * then either toggles the visibility of one of the three password fields or starts a submission.
 * submitPasswordChange validates the input and, only if every check passes, calls
 * requestPasswordChange. That method sends hashed passwords and, on code 200, saves the returned
 * user with the new hash as its password and closes the screen.
 */
package com.smart.excel.tools.loginAndVip.ui

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import com.rxjava.rxlife.RxLife
import com.smart.excel.tools.R
import com.smart.excel.tools.account.Hashes
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.base.BaseActivity
import com.smart.excel.tools.loginAndVip.model.ApiModel
import com.smart.excel.tools.util.clickguard.RapidClickGuard
import kotlinx.android.synthetic.main.activity_change_password.*
import rxhttp.wrapper.param.RxHttp

class ChangePasswordActivity : BaseActivity() {
    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    /**
     * 初始化
     */
    override fun init() {
        val backButton = topBar.addLeftImageButton(R.drawable.defaulttitle_qmui_icon_tips, R.id.qmui_topbar_item_left_back)
        // DebounceClickListener finishes this activity when a click comes more than 200 ms after
        // the last recorded one.
        backButton.setOnClickListener(DebounceClickListener(backButton, 200L, this))
        // Alpha 0 makes the top bar background fully transparent.
        topBar.setBackgroundAlpha(0)
    }

    /**
     * 点击事件
     */
    fun changePasswordBtnClick(v: View) {
        // 快速点击 会执行多次点击方法 需要加一个判断方法 返回true 即多次点击
        if (RapidClickGuard.isRapidClick()) return
        // v is compared by identity with the synthetic view references, so only these four views
        // do anything; any other view falls through.
        when (v) {
            login_password_op -> {
                // The selected state doubles as the visibility flag: selected shows plain text
                // with the open-eye icon, and unselected masks the text with the closed-eye icon.
                login_password_op.setSelected(!login_password_op.isSelected)
                if (login_password_op.isSelected) {
                    login_password_op.setImageResource(R.drawable.ic_eye)
                    login_password.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op.setImageResource(R.drawable.ic_eye_close)
                    login_password.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // Moves the cursor back to the end of the text after switching the transformation.
                login_password.setSelection(login_password.length())
            }
            login_password_op1 -> {
                // Same toggle, applied to the new-password field.
                login_password_op1.setSelected(!login_password_op1.isSelected)
                if (login_password_op1.isSelected) {
                    login_password_op1.setImageResource(R.drawable.ic_eye)
                    login_password1.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op1.setImageResource(R.drawable.ic_eye_close)
                    login_password1.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                login_password1.setSelection(login_password1.length())
            }
            login_password_op2 -> {
                // Same toggle, applied to the confirmation field.
                login_password_op2.setSelected(!login_password_op2.isSelected)
                if (login_password_op2.isSelected) {
                    login_password_op2.setImageResource(R.drawable.ic_eye)
                    login_password2.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    login_password_op2.setImageResource(R.drawable.ic_eye_close)
                    login_password2.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                login_password2.setSelection(login_password2.length())
            }
            change -> {
                submitPasswordChange()
            }
        }
    }

    /**
     * 提交密码
     */
    private fun submitPasswordChange() {
        // Checks run in this order and stop at the first failure, each with its own tip: empty
        // current password, empty new password, new password under 6 characters, then a
        // confirmation mismatch.
        val oldPassword = login_password.text.toString()
        if (oldPassword.isEmpty()) {
            showErrorTip(topBar, "请输入当前密码")
            return
        }
        val newPassword = login_password1.text.toString()
        if (newPassword.isEmpty()) {
            showErrorTip(topBar, "请输入新密码")
            return
        }
        // Exactly 6 characters passes; for example "12345" fails here even when the confirmation
        // matches.
        if (newPassword.length < 6) {
            showErrorTip(topBar, "新密码的长度不能少于6个字符")
            return
        }
        // The confirmation is compared as plain text, before any hashing.
        if (login_password2.text.toString() != newPassword) {
            showErrorTip(topBar, "密码不一致")
            return
        }
        requestPasswordChange(oldPassword, newPassword)
    }

    /**
     * 密码修改网络请求
     * @param oldPassword 旧密码
     * @param newPassword  新的密码
     */
    private fun requestPasswordChange(oldPassword: String, newPassword: String) {
        // This loader is hidden in both the success and the error callbacks.
        showLoading("请稍后...")
        // The hash is kept in a local variable so the value sent is also the value stored in the
        // session on success.
        val md5NewPassword = Hashes.md5(newPassword)
        // Both passwords are sent only as Hashes.md5 output, with the username taken from the
        // current session; RxLife.toMain delivers results on the main thread and ties the request
        // to this activity's lifecycle.
        RxHttp.postForm("api/updatePswOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", UserSession.getInstance().user.username)
            .add("oldPsw", Hashes.md5(oldPassword))
            .add("newPsw", md5NewPassword)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                // Only code 200 counts as success; any other code shows the server message
                // instead.
                if (it.code == 200) {
                    val toast = Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT)
                    toast.show()
                    val model = it.obj
                    // The returned user gets the new hash as its password before saving, so later
                    // session reads hold the changed password.
                    model.password = md5NewPassword
                    UserSession.getInstance().saveUser(model)
                    finish()
                } else {
                    // An empty server message falls back to a generic network tip.
                    if (TextUtils.isEmpty(it.msg)) {
                        showErrorTip(topBar, "网络异常，请重试！")
                        return@subscribe
                    }
                    showErrorTip(topBar, it.msg)
                }
            }, {
                // Request or parse errors arrive here: the loader is hidden and a generic failure
                // tip is shown.
                hideLoading()
                showErrorTip(topBar, "密码修改失败")
            })
    }
}
