/*
 * Gives every screen one creation order and shared helpers for a single loading dialog, coloured
 * snackbars and back handling.
 */
package com.smart.excel.tools.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Every screen's base: installSplash, the layout from getLayoutId, then init. Subclasses that
 * subscribe to events call registerEventBus; the registration ends with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The screen itself, assigned in onCreate before init runs, for code that needs an Activity
     * reference.
     */
    protected Activity context;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void init() {
    }

    /** Runs before super.onCreate, where a splash screen must be installed. */
    protected void installSplash() {
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The splash hook must run ahead of super.onCreate. The layout is set before ButterKnife
        // binds because binding looks views up in it, and init runs last so the bound views exist.
        installSplash();
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    protected void registerEventBus() {
        // EventBus throws when an already registered subscriber registers again, so this check
        // lets the call repeat. Only subclasses that declare @Subscribe methods should call it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, so its window is not left attached to a
        // destroyed screen.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showLoading(String message) {
        // Any earlier dialog is dismissed first, so at most one loading dialog exists and
        // hideLoading closes the one on screen.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showErrorTip(View view, String message) {
        showTip(view, message, Color.parseColor("#D9453C"));
    }

    public void showNormalTip(View view, String message) {
        showTip(view, message, Color.parseColor("#333333"));
    }

    /**
     * Static and package-visible so BaseFragment can show the same snackbar style.
     */
    static void showTip(View view, String message, int background) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(background);
        snackbar.show();
    }

    protected void goBack() {
        finish();
    }

    /** What back does; a screen holding unsaved work overrides it to ask first. */
    protected void confirmExit() {
        // Calls the AppCompatActivity behaviour directly, because calling this class's
        // onBackPressed here would loop back into confirmExit.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    protected void initStatusBar() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }
}
