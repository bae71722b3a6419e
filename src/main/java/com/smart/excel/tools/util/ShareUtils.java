/*
 * Turns a file path into a content URI from the app's FileProvider and offers it to other apps
 * through the system chooser as an Excel-typed send.
 */
package com.smart.excel.tools.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a file to the system share sheet. The file must lie where the app's FileProvider may
 * serve it (xml/excel_file_paths).
 */
public class ShareUtils {

    public static void shareFile(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
