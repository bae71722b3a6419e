/*
 * Fragment counterpart of AdActivity that uses AdActivity's static timestamps, interval and
 * showingAdClass, so banner spacing and close routing hold across activities and fragments alike.
 * It registers for events in onCreate but shows no banner by itself. Subclasses call loadAd once
 * the view exists, since requireView throws before that.
 */
package com.smart.excel.tools.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.smart.excel.tools.R;
import com.smart.excel.tools.base.BaseFragment;
import com.smart.excel.tools.util.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统一广告处理基类
 */
public abstract class AdFragment extends BaseFragment {

    protected void onAdClosed() {
    }

    /**
     * Shows the banner in this page's bannerLayout, on the same terms as a screen's banner.
     */
    protected void loadAd() {
        ViewGroup bannerLayout = requireView().findViewById(R.id.bannerLayout);
        if (bannerLayout != null && AdSettings.adEnabled && !AdSettings.adClosed && AdSettings.adMode != 5
                && System.currentTimeMillis() - AdActivity.lastAdShowTime >= AdActivity.adIntervalMs) {
            AdActivity.lastAdShowTime = System.currentTimeMillis();
            AdManager.getInstance().setActivity(mActivity).showBannerAd(bannerLayout);
        }
    }

    protected void registerAdEvents() {
        ActivityUtils.finishOtherActivities();
        // Shares the same static slot as activities, so whichever page called last is the one
        // whose adClose handler runs.
        AdActivity.showingAdClass = this.getClass().getName();
        AdManager.getInstance().checkAndShowAd(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdClosedEvent passdEvent) {
        if (this.getClass().getName().equals(AdActivity.showingAdClass)) {
            AdActivity.showingAdClass = null;
            onAdClosed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
}
