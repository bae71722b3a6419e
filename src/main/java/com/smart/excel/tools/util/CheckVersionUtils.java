/*
 * Sends this build's version name to the backend. On a 200 reply whose version isNewer than this
 * one, it shows an update dialog on the screen in front. The reply is handled on the main thread.
 * The front screen comes from ActivityUtils when the reply arrives, not when the request starts.
 * With no screen, or one that is finishing, nothing is shown, and errors are only printed.
 */
package com.smart.excel.tools.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.smart.excel.tools.App;
import com.smart.excel.tools.R;
import com.smart.excel.tools.entity.AppUpdateModel;
import com.smart.excel.tools.entity.AppUpdateResp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.wrapper.param.RxHttp;

/**
 * Asks the backend for the latest version and offers the update when it is newer than this one.
 */
public class CheckVersionUtils {

    public static void checkVersion() {
        App app = App.getInstance();
        String current = versionName();
        RxHttp.postForm("api/checkVersion")
                .add("appName", app.getString(R.string.app_name))
                .add("versionName", current)
                .asClass(AppUpdateResp.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    Activity activity = ActivityUtils.getTopActivity();
                    if (resp.getCode() == 200 && isNewer(resp.getObj().getVersionName(), current)
                            && activity != null && !activity.isFinishing()) {
                        showUpdateDialog(activity, resp.getObj());
                    }
                }, Throwable::printStackTrace);
    }

    private static void showUpdateDialog(Activity activity, AppUpdateModel update) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("发现新版本 V" + update.getVersionName())
                .setMessage(update.getRenewContent())
                .addAction("以后再说", (dialog, index) -> dialog.dismiss())
                .addAction("立即更新", (dialog, index) -> {
                    dialog.dismiss();
                    // Hands the apk address to whichever app handles a view intent, such as a
                    // browser, and that app does the download.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getApkUrl())));
                })
                .show();
    }

    private static String versionName() {
        try {
            App app = App.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name compares as 0, so any backend version with a non-zero part is offered.
            return "";
        }
    }

    /** Compares dotted versions part by part as numbers: "1.10.0" is newer than "1.9.2". */
    static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "1.2" and "1.2.0" are equal and the result is false.
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // A part that is not a plain integer, such as "2-beta", counts as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
