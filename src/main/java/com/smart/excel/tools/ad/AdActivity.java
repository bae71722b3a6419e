/*
 * Base screen that ties ads, login and VIP checks to EventBus events. onCreate registers for
 * events and tries a banner in bannerLayout. registerAdEvents finishes other screens, records this
 * class in showingAdClass and lets AdManager send the user to login or VIP, or post AdClosedEvent.
 * The static timestamps and showingAdClass are shared with AdFragment and reset by the launcher.
 */
package com.smart.excel.tools.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.smart.excel.tools.R;
import com.smart.excel.tools.account.UserSession;
import com.smart.excel.tools.base.BaseActivity;
import com.smart.excel.tools.dialog.ConfirmDialog;
import com.smart.excel.tools.entity.event.EventBusBean;
import com.smart.excel.tools.loginAndVip.model.UserEvent;
import com.smart.excel.tools.loginAndVip.ui.VipActivity;
import com.smart.excel.tools.util.ActivityUtils;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统一广告处理基类
 */
public abstract class AdActivity extends BaseActivity {
    // 广告间隔时间，默认2分钟
    public static long adIntervalMs = 2 * 60 * 1000;
    public static long lastLaunchTime = 0;
    /**
     * Compared with adIntervalMs in tryShowAd: with 0 the first check passes, and after a banner
     * at time t the next one waits until t plus two minutes.
     */
    public static long lastAdShowTime = 0;
    /**
     * 发起登录/会员检查的界面类名，广告关闭事件只回调给该界面
     */
    public static String showingAdClass = null;

    private Unit openVipPage(Integer integer) {
        VipActivity.start(context);
        return null;
    }

    protected void onAdClosed() {
    }

    protected void onVipStatusChanged() {
    }

    /**
     * 尝试在传入的父布局中显示Banner广告（仅在未关闭、广告模式不是5且距离上次显示已超过间隔时才会显示）。
     * 满足条件时先记录展示时间，确保不会在太短时间内重复展示广告。
     *
     * @param parentLayout 供广告控件插入的父布局容器
     */
    private void tryShowAd(ViewGroup parentLayout) {
        // 如果广告开启、未被关闭、且广告模式不是5，并且距离上次显示时间已经超过设定的间隔，才继续展示广告
        if (AdSettings.adEnabled && !AdSettings.adClosed
                && AdSettings.adMode != 5
                && System.currentTimeMillis() - lastAdShowTime >= adIntervalMs) {

            // 记录本次展示时间
            lastAdShowTime = System.currentTimeMillis();

            // 通过广告管理器绑定当前Activity，并展示Banner广告
            AdManager.getInstance()
                    .setActivity(this)
                    .showBannerAd(parentLayout);
        }
    }

    protected void registerAdEvents() {
        ActivityUtils.finishOtherActivities();
        // Set before checkAndShowAd because a VIP user gets AdClosedEvent posted right away, and
        // the main-thread subscriber may receive it before this method returns.
        showingAdClass = this.getClass().getName();
        AdManager.getInstance().checkAndShowAd(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdClosedEvent passdEvent) {
        // Only the screen that started the check reacts, and clearing the name keeps a later event
        // from running onAdClosed again.
        if (this.getClass().getName().equals(showingAdClass)) {
            showingAdClass = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doBaseEvent(EventBusBean event) {
        Log.d("testXX", "doEvent :" + event.getTag());
        // An event tagged 99999 opens the VIP confirm dialog on any screen that receives it.
        if (event.getTag() == 99999) {
            new ConfirmDialog(context, R.drawable.bg_vip_dialog, this::openVipPage).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent passdEvent) {
        if (UserSession.getInstance().isVip() && this.getClass().getName().equals(showingAdClass)) {
            onVipStatusChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        ViewGroup bannerLayout = findViewById(R.id.bannerLayout);
        if (bannerLayout != null) {
            tryShowAd(bannerLayout);
        }
    }
}
