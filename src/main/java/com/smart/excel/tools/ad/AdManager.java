/*
 * Gates features behind login and VIP status and loads banner ads from the ad SDK. getInstance
 * returns a weakly held instance, rebuilding it if it was collected and creating the ad loader
 * once the SDK is ready. checkAndShowAd sends the user to login or the VIP page, or posts
 * AdClosedEvent when there is no context or the user is already VIP. showBannerAd, called after
 * setActivity, requests one express banner, renders it and swaps it into the given container.
 */
package com.smart.excel.tools.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.smart.excel.tools.App;
import com.smart.excel.tools.account.UserSession;
import com.smart.excel.tools.loginAndVip.ui.LoginActivity;
import com.smart.excel.tools.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告管理类，负责广告的展示、回调等逻辑
 * 该类为单例模式
 */
public class AdManager {
    /**
     * Held weakly, so once no caller keeps the object it can be collected, and the next
     * getInstance makes a new one whose activity is null; callers therefore chain setActivity each
     * time.
     */
    private static WeakReference<AdManager> instance = new WeakReference<>(null);
    private Activity activity = null;
    private TTAdNative adNative = null;

    private AdManager() {
        if (AdSdkHelper.isSdkReady()) {
            this.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
    }

    private void postAdClosedEvent() {
        EventBus.getDefault().post(new AdClosedEvent());
    }

    public static AdManager getInstance() {
        AdManager ad = AdManager.instance.get();
        if (ad == null) {
            ad = new AdManager();
            AdManager.instance = new WeakReference<>(ad);
        }
        // Covers an instance created before the SDK finished starting, when the constructor left
        // adNative null.
        if (ad.adNative == null && AdSdkHelper.isSdkReady()) {
            ad.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
        return ad;
    }

    public void checkAndShowAd(Context context) {
        // A null context posts AdClosedEvent so the waiting screen proceeds; a guest goes to login
        // and a logged-in non-VIP user to the VIP page, and those two paths post nothing here.
        if (context == null) {
            postAdClosedEvent();
        } else if (!UserSession.getInstance().isLoggedIn()) {
            LoginActivity.start(context, false);
        } else {
            if (UserSession.getInstance().isVip()) {
                postAdClosedEvent();
            } else {
                VipActivity.start(context);
            }
        }
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void showBannerAd(ViewGroup container) {
        // 如果广告功能已经关闭 或 adNative未初始化 或 Activity为空或正在结束，直接返回
        if (!AdSettings.adEnabled || AdSettings.adClosed || adNative == null
                || activity == null || activity.isFinishing()) {
            // Every failed guard returns silently, leaving the container as it was.
            return;
        }
        // 计算广告宽度（屏幕宽度），高度用0表示自适应
        float expressWidth = ScreenUtils.getScreenWidthDp(activity);

        // 创建广告槽位
        AdSlot adSlot = new AdSlot.Builder()
                // 从AdSettings中获取对应广告位的codeId
                .setCodeId(AdSettings.getBannerCodeId())
                // 是否支持深度链接
                .setSupportDeepLink(true)
                // 请求广告数量
                .setAdCount(1)
                // 设置广告期望宽高（单位：dp）
                .setExpressViewAcceptedSize(expressWidth, 0)
                .build();

        // 请求广告
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // 首个广告为空时不处理
                if (ads.get(0) == null) {
                    return;
                }
                // Only the first ad is used, matching the request for a single ad.
                TTNativeExpressAd ad = ads.get(0);
                // The banner carousel rotates every 15 seconds, given as 15 * 1000 ms.
                ad.setSlideIntervalTime(15 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 获取广告视图
                        View adView = ad.getExpressAdView();
                        // 确保 container 和 adView 均不为空后再添加到容器
                        if (adView != null && container != null) {
                            // Removing old children first keeps repeated loads into one container
                            // from stacking banners.
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    }
                });

                // 设置不喜欢回调
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // 用户选择不喜欢后清空广告容器
                        container.removeAllViews();
                    }
                });

                // 渲染广告
                ad.render();
            }
        });
    }
}
