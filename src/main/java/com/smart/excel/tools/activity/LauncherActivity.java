/*
 * Startup screen that prepares ads and analytics, then hands off to MainActivity. init loads the
 * user, resets the shared ad timestamps and, when ads are enabled, posts to the ad-config
 * endpoint; the reply fills AdSettings and AppConfig. Every outcome of that request leads to
 * scheduleSplash, which initializes the ad SDK 500 ms later. Once the SDK reports, either a splash
 * ad is loaded or openMain runs directly, and a closed or failed splash also calls openMain, which
 * starts Umeng, opens MainActivity and finishes this screen.
 */
package com.smart.excel.tools.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.RxLife;
import com.smart.excel.tools.App;
import com.smart.excel.tools.R;
import com.smart.excel.tools.account.AppConfig;
import com.smart.excel.tools.account.UserSession;
import com.smart.excel.tools.ad.AdActivity;
import com.smart.excel.tools.ad.AdSdkHelper;
import com.smart.excel.tools.ad.AdSettings;
import com.smart.excel.tools.ad.ScreenUtils;
import com.smart.excel.tools.base.BaseActivity;
import com.smart.excel.tools.loginAndVip.model.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {
    /**
     * Counts request attempts from 1; onError refetches while it is 1 or 2, so after three
     * failures in a row it moves on without config: 1 becomes 2, 2 becomes 3, then 3 > 2 proceeds.
     */
    private int retryCount = 1;

    @BindView(R.id.mSplashContainer)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;

    private void openMain() {
        // Umeng starts here rather than in init so it uses AppConfig.appKey after fetchAdConfig
        // may have replaced it.
        initUmeng();
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private void initUmeng() {
        UMConfigure.init(this, AppConfig.appKey, getString(R.string.app_channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk(boolean showSplash) {
        Log.i("广告TAG", "开始初始化");
        AdSdkHelper.initAds(new TTAdSdk.Callback() {
            @Override
            public void fail(int i, String s) {
                Log.i("广告TAG", "初始化失败");
                // Marking ads closed on SDK failure also keeps the later banner checks in
                // AdActivity, AdFragment and AdManager from showing anything.
                AdSettings.adClosed = true;
                runOnUiThread(() -> continueToMain());
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> onInitSuccess(showSplash));
            }

            private void onInitSuccess(boolean showSplash) {
                // The splash loads only when the server left it enabled, the caller asked for it
                // and nothing closed ads; init passes false when ads are disabled, so then the SDK
                // is set up but the splash is skipped.
                if (AdSettings.splashEnabled && showSplash && !AdSettings.adClosed) {
                    loadSplashAd();
                } else {
                    continueToMain();
                }
            }

            private void continueToMain() {
                openMain();
            }
        });
    }

    private void loadSplashAd() {
        if (!AdSdkHelper.isSdkReady()) return;
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        // The express size is given in dp from the screen width plus a height derived by
        // ScreenUtils from the pixel height, while the image size uses raw pixels.
        float expressViewHeight = ScreenUtils.getExpressHeight(this, height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSettings.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();
        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(this);
        // The trailing 3000 is the load timeout in milliseconds handed to the SDK.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }
                // Visibility is switched on only after a successful render, so a failed load or
                // render leaves the container as the layout set it.
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Every close type goes to the main screen, just as a load or render
                        // failure does below.
                        openMain();
                    }
                });
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                openMain();
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                openMain();
            }
        }, 3000);
    }

    private void fetchAdConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryAdIdByPackage");
        // The package name is the fixed prefix plus the channel string, for example channel huawei
        // sends com.smart.excel.tools.huawei, so each channel gets its own ad ids.
        request.add("packageName", "com.smart.excel.tools." + App.getInstance().getString(R.string.app_channel));
        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        System.out.println(model);
                        // Ad ids and flags are taken only when code is 200 and status is 1;
                        // otherwise just the close flag is read.
                        if (model.getCode() == 200 && 1 == model.getStatus()) {
                            AdSettings.setAppId(model.getAdAppId());
                            AdSettings.setSplashCodeId(model.getSplashCodeId());
                            AdSettings.setVideoCodeId(model.getVideoCodeId());
                            AdSettings.setDialogCodeId(model.getDialogCodeId());
                            AdSettings.setBannerCodeId(model.getBannerCodeId());
                            String channel = App.getInstance().getString(R.string.app_channel);
                            // Each known channel compares its own model field with the string
                            // 1.7.1, ignoring case, and closes ads on a match; a channel not
                            // listed leaves adClosed as it was.
                            switch (channel) {
                                case "huawei":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getHuawei());
                                    break;
                                case "oppo":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getOppo());
                                    break;
                                case "vivo":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getVivo());
                                    break;
                                case "xiaomi":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getXiaomi());
                                    break;
                                case "baidu":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getBaidu());
                                    break;
                                case "three":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getThree());
                                    break;
                                case "honor":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getHonor());
                                    break;
                                case "tecent":
                                    AdSettings.adClosed = "1.7.1".equalsIgnoreCase(model.getTencent());
                                    break;
                            }
                            // Checked after the channel switch so a closeAd of 1 wins over a
                            // channel result of false.
                            if (model.getCloseAd() == 1) {
                                AdSettings.adClosed = true;
                            }
                            AdSettings.adMode = model.getVacationNormal();
                            // This second assignment overwrites the first, so adMode ends as the
                            // general-mode value; a 5 there suppresses banners in AdActivity and
                            // AdFragment.
                            AdSettings.adMode = model.getAdGeneralMode();
                            // The flag is inverted: an isShowSplashAd of 1 disables the splash,
                            // and any other value enables it.
                            AdSettings.splashEnabled = model.getIsShowSplashAd() != 1;
                            // A Umeng id is adopted only when it is longer than five characters,
                            // so a null, empty or short value keeps the current key.
                            if (model.getUmengId() != null && model.getUmengId().length() > 5) {
                                AppConfig.appKey = model.getUmengId();
                            }
                        } else {
                            AdSettings.adClosed = 1 == model.getCloseAd();
                        }
                        showSplashAfterConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            showSplashAfterConfig();
                        } else {
                            retryCount = retryCount + 1;
                            fetchAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showSplashAfterConfig() {
        scheduleSplash(true);
    }

    private void scheduleSplash(boolean showSplash) {
        // Without a splash code id, ads are marked closed, which makes onInitSuccess skip the
        // splash and also stops banners later.
        if (TextUtils.isEmpty(AdSettings.getSplashCodeId())) {
            AdSettings.adClosed = true;
        }
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(() -> initAdSdk(showSplash), 500L);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations switches to the next screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // When the launcher is brought to the front of an existing task, it just closes so the
        // running screens resume instead of starting over.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this.finish();
            return;
        }
        UserSession.getInstance().loadUser(false);
        // Zeroing the last-show time lets the first banner check pass at once, since now minus 0
        // exceeds the two-minute interval.
        AdActivity.lastLaunchTime = 0L;
        AdActivity.lastAdShowTime = 0L;
        if (AppConfig.enabled) {
            AppConfig.fetchSupportQq();
        }
        // With ads disabled, the config request is skipped and the SDK is still initialized, but
        // with showSplash false.
        if (AdSettings.adEnabled) fetchAdConfig();
        else scheduleSplash(false);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_layout;
    }
}
