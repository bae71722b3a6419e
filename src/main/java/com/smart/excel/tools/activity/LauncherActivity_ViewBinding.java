/*
 * Butter Knife binding for LauncherActivity: the constructor looks up the required FrameLayout and
 * assigns it to mSplashContainer, and unbind clears it; a second unbind throws because target is
 * already null.
 */
package com.smart.excel.tools.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.excel.tools.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.mSplashContainer, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSplashContainer = null;
        target = null;
    }
}
