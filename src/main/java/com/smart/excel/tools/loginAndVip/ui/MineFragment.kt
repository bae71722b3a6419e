/*
 * The "mine" page shows who is signed in and a list of setting rows that open the account, VIP,
 * feedback, about and policy screens. initViews registers for UserEvent, draws the name once,
 * wires the clicks and fills the list. After that, every UserEvent posted by UserSession.saveUser
 * redraws the name. Views are looked up through getCachedView, which needs the fragment's view to
 * exist.
 */
package com.smart.excel.tools.loginAndVip.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.smart.excel.tools.R
import com.smart.excel.tools.activity.AboutUsActivity
import com.smart.excel.tools.activity.FeedbackActivity
import com.smart.excel.tools.activity.PrivacyActivity
import com.smart.excel.tools.base.BaseFragment
import com.smart.excel.tools.adapter.LoginMineAdapter
import com.smart.excel.tools.ad.AdSdkHelper
import com.smart.excel.tools.account.UserSession
import com.smart.excel.tools.loginAndVip.model.UserEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment: BaseFragment() {


    /**
     * Maps view ids to views found in this fragment's layout, so repeated lookups skip
     * findViewById. The map is never cleared, so its entries belong to the first view created.
     */
    val viewCache = mutableMapOf<Int,View>()

    override fun getLayoutId(): Int {
        return R.layout.login_mine
    }

    override fun initViews() {
        // Registered here rather than earlier because the handler writes to views, which exist
        // only from this point.
        registerEventBus()
        updateUserName()
        (getCachedView(R.id.userName) as TextView).setOnClickListener {
            openUserPage()
        }
        (getCachedView(R.id.vipIcon) as ImageView).setOnClickListener {
            openVipPage()
        }
        // Five rows appear on every channel, at indexes 0 to 4, and the click handler below maps
        // each index to its screen.
        val dataList = arrayListOf(R.mipmap.login_mine_personal,R.mipmap.icon_set_feedback,R.mipmap.icon_set_about_us,R.mipmap.icon_set_privacy_policy,R.mipmap.icon_set_user_agreement)
        // The toggle icon is chosen from the current setting, so the row opens showing the saved
        // state.
        if ("vivo" == getString(R.string.app_channel)){
            // vivo 渠道增加个性化推荐开关
            dataList.add(if (AdSdkHelper.isPersonalAdsOpen()) R.mipmap.icon_set_notice_open else R.mipmap.icon_set_notice_close)
        }

        val mineAdapter = LoginMineAdapter(dataList)
        // Positions follow the order of dataList, so reordering or inserting an icon means
        // renumbering these branches.
        mineAdapter.setOnItemClickListener { adapter, view, position ->
            when(position){
                // Row 0 and the name text both call openUserPage, so they choose between the
                // account page and sign-in the same way.
                0 -> {
                    openUserPage()
                }
                1 -> {
                    startActivity(Intent(mActivity, FeedbackActivity::class.java))

                }
                2 -> {
                    startActivity(Intent(mActivity, AboutUsActivity::class.java))
                }
                3 -> {
                    // Row 3 carries the privacy-policy icon and passes 0, and row 4 carries the
                    // user-agreement icon and passes 1. VipActivity passes 2.
                    PrivacyActivity.start(mActivity, 0)
                }
                4 -> {
                    PrivacyActivity.start(mActivity, 1)
                }
                // Index 5 exists only on the vivo channel, where the toggle is appended last. The
                // icon is swapped to the new state before the setting is saved, so row and stored
                // value stay matched.
                5 -> {
                    val tips: String
                    // The choice comes from the stored setting, not the row's icon. With personal
                    // ads on, a tap shows the close icon, saves false and shows a toast; the next
                    // tap reverses it.
                    if (AdSdkHelper.isPersonalAdsOpen()){
                        mineAdapter.setData(position,R.mipmap.icon_set_notice_close)
                        AdSdkHelper.setPersonalAdsOpen(false)
                        tips = "个性化推荐已关闭"
                    } else {
                        mineAdapter.setData(position, R.mipmap.icon_set_notice_open)
                        AdSdkHelper.setPersonalAdsOpen(true)
                        tips = "个性化推荐已开启"
                    }
                    Toast.makeText(mActivity, tips, Toast.LENGTH_SHORT).show()
                }
            }
        }
        (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(mActivity)
        // 关闭 item 变动动画
        ((getCachedView(R.id.recyclerView) as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        (getCachedView(R.id.recyclerView) as RecyclerView).adapter = mineAdapter
    }

    /**
     * Logged-out users go to registration with true here, while the user page passes false.
     */
    private fun openVipPage(){
        // The session is read at click time. A signed-in user goes straight to VipActivity; anyone
        // else signs in first.
        if (UserSession.getInstance().isLoggedIn()){
            startActivity(Intent(mActivity, VipActivity::class.java))
        } else {
            LoginActivity.start(mActivity, true)
        }
    }

    private fun openUserPage(){
        // UserActivity reads the session user without a null check, so this test keeps that screen
        // from opening while signed out.
        if (UserSession.getInstance().isLoggedIn()){
            startActivity(Intent(mActivity, UserActivity::class.java))
        } else {
            LoginActivity.start(mActivity, false)
        }
    }

    private fun updateUserName(){
        // Runs once at setup and again on every UserEvent. When nobody is signed in it shows
        // "登录/注册".
        if (UserSession.getInstance().isLoggedIn()){
            val user = UserSession.getInstance().getUser()
            // A loginType of "1" shows the username; any other type shows the nickname.
            if ("1" == user.loginType){
                (getCachedView(R.id.userName) as TextView).text = user.username
            } else {
                (getCachedView(R.id.userName) as TextView).text = user.nickName
            }
        } else {
            (getCachedView(R.id.userName) as TextView).text = "登录/注册"
        }
    }

    /**
     * Only found views are cached. A missing id returns null and is searched again on the next
     * call; casting that null with `as` in the callers throws.
     */
    fun getCachedView(viewId: Int): View?{
        // The first call for R.id.userName finds the TextView and stores it, and later calls
        // return the stored view without a search. requireView throws if the fragment has no view
        // at that moment.
        return viewCache[viewId] ?: kotlin.run {
           val view = requireView().findViewById<View>(viewId)
           if (view == null){
               null
           } else {
               viewCache[viewId] = view
               view
           }
        }
    }

    /**
     * Runs on the main thread because it writes to the name TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(message: UserEvent) =
            updateUserName()
}
