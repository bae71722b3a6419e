/*
 * Gives pages one setup order. onAttach keeps the host activity, onCreateView inflates the layout,
 * and onViewCreated calls initViews, so subclass setup can use requireView and mActivity. EventBus
 * registration is opt-in, as in BaseActivity, and ends in onDestroy.
 */
package com.smart.excel.tools.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A page's base: inflates getLayoutId, then initViews once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set before onCreateView, so it is ready for initViews and click handlers. The cast
        // requires the host to be an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showTip(View view, String message) {
        BaseActivity.showTip(view, message, Color.parseColor("#333333"));
    }

    /** Back pressed on this page: by default it closes its screen. */
    public void onBackPressed() {
        // This is not a Fragment callback, so it runs only when a host screen calls it. By default
        // it closes the whole screen.
        mActivity.finish();
    }
}
