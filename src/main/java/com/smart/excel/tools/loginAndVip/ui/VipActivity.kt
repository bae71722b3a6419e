/*
 * Drives the purchase loop. loadPlans turns the backend's plans into radio buttons, and
 * createOrder sends the checked plan and opens the payment screen with the returned order. When
 * the payment screen returns, UserSession.loadUser(true) signs in again, and its saveUser posts
 * UserEvent, which onUserEvent answers by redrawing the VIP line. RxLife ties both requests to the
 * screen, so replies arrive on the main thread and are dropped once it is destroyed.
 */
package com.smart.excel.tools.loginAndVip.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.gson.JsonObject
import com.rxjava.rxlife.RxLife
import com.smart.excel.tools.R
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.activity.PrivacyActivity
import com.smart.excel.tools.base.BaseActivity
import com.smart.excel.tools.loginAndVip.model.UserEvent
import com.smart.excel.tools.loginAndVip.model.VipConfigModel
import kotlinx.android.synthetic.main.activity_vip.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 会员开通：会员权益、套餐、下单后到支付页，回来后向后台刷新会员状态
 */
class VipActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context?) {
            context?.startActivity<VipActivity>()
        }
    }

    /**
     * Kept in the same order as the radio buttons, so a button's child index is its plan's index
     * here. It stays empty until the plans reply arrives or when that reply fails.
     */
    private var plans: List<VipConfigModel.VipPlan> = ArrayList()
    private lateinit var payLauncher: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun init() {
        topBar.setTitle("开通会员")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        registerEventBus()
        // 支付页返回后（无论已支付/未支付）以后台为准刷新用户
        payLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            UserSession.getInstance().loadUser(true)
        }
        showVipState()
        vipBuy.setOnClickListener { createOrder() }
        vipNotice.setOnClickListener { PrivacyActivity.start(this, 2) }
        vipFeedback.setOnClickListener { startActivity<VipFeedbackActivity>() }
        loadPlans()
    }

    private fun showVipState() {
        vipState.text = if (UserSession.getInstance().isVip) "您已开通会员" else "您还未开通会员"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        showVipState()
    }

    private fun loadPlans() {
        showLoading("加载中...")
        RxHttp.postForm("api/getVipPlans")
            .asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    plans = it.obj
                    for (plan in plans) {
                        val button = RadioButton(this)
                        // The group can check a button only by its id; generateViewId gives one
                        // that does not clash with layout ids.
                        button.id = View.generateViewId()
                        button.text = "${plan.name}  ¥${plan.price}"
                        vipPlans.addView(button)
                    }
                    if (plans.isNotEmpty()) {
                        // The first plan is checked by default, so a buy tap works without a
                        // choice.
                        vipPlans.check(vipPlans.getChildAt(0).id)
                    }
                } else {
                    showErrorTip(topBar, "套餐加载失败")
                }
            }, {
                hideLoading()
                showErrorTip(topBar, "网络异常，请重试！")
            })
    }

    private fun createOrder() {
        // With nothing checked the id is -1, findViewById returns null and indexOfChild gives -1,
        // which the check below catches. Checking the second of three plans gives index 1 and
        // sends plans[1].id.
        val index = vipPlans.indexOfChild(vipPlans.findViewById(vipPlans.checkedRadioButtonId))
        if (index < 0) {
            showErrorTip(topBar, "请选择会员套餐")
            return
        }
        showLoading("请稍后...")
        RxHttp.postForm("api/createOrder")
            .add("username", UserSession.getInstance().user?.username)
            .add("planId", plans[index].id)
            .asClass(JsonObject::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                // Only a 200 reply opens payment, with obj as the order data. Other codes show the
                // backend's msg text.
                if (it.get("code").asInt == 200) {
                    payLauncher.launch(AliPayActivity.createIntent(this, it.get("obj").asString))
                } else {
                    showErrorTip(topBar, it.get("msg").asString)
                }
            }, {
                hideLoading()
                showErrorTip(topBar, "网络异常，请重试！")
            })
    }
}
