/*
 * Sets up app-wide state when the process starts and offers helpers that other code reaches
 * through the static instance. onCreate stores the instance first, so getInstance and getContext
 * return null before it runs and the running Application after it. It then creates the two storage
 * folders and prepares the local database, the HTTP client and analytics. The clipboard helpers
 * use the system clipboard, so text copied here is visible to other apps.
 */
package com.smart.excel.tools;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.smart.excel.tools.account.AppConfig;
import com.smart.excel.tools.util.HttpInitializer;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

public class App extends Application {
    public static App instance;
    private String excelPath;
    private String downloadPath;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** The folder the spreadsheets are kept in. */
    public String getExcelPath() {
        return excelPath;
    }

    /** The folder files are exported to for sharing. */
    public String getDownloadPath() {
        return downloadPath;
    }

    public void copyToClipboard(String text) {
        // The "excel" label is only a description attached to the clip; getClipboardText reads
        // just the text.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("excel", text));
    }

    /** The clipboard's text, or "" when it holds none. */
    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Each absent step gives "": no clip, a clip with no items, or a first item that carries
        // no text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        excelPath = folder("excel");
        downloadPath = folder("download");
        LitePal.initialize(this);
        // Set before any request is built, so relative paths used elsewhere, such as
        // "api/checkVersion", resolve against this base URL.
        RxHttp.setDomain(getString(R.string.api_base_url));
        HttpInitializer.initHttp(this);
        // Umeng starts for real only after the privacy consent (StartActivity, LauncherActivity).
        UMConfigure.preInit(this, AppConfig.appKey, getString(R.string.app_channel));
    }

    private String folder(String name) {
        // getExternalFilesDir(null) is the app's own external directory, so the folders need no
        // storage permission. mkdirs returning false when the folder already exists is ignored,
        // and the path is returned either way.
        File dir = new File(getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
