package com.smart.excel.tools.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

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
     * Shares AdActivity.showingAdClass, so only the last caller, activity or fragment, is waiting.
     */
    protected void registerAdEvents() {
        ActivityUtils.finishOtherActivities();
        AdActivity.showingAdClass = this.getClass().getName();
        AdManager.getInstance().checkAndShowAd(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdClosedEvent passdEvent) {
        // Matched by class name, so every live instance of this class reacts.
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
