/*
 * Reads the current display metrics to give sizes for ad requests; a dp value is pixels divided by
 * density.
 */
package com.smart.excel.tools.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for ad requests: pixels, and dp for the express (template) ad sizes.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080 pixels at density 3.0 give 360 dp.
        return dm.widthPixels / dm.density;
    }

    /**
     * A height in pixels as the dp an express ad slot takes.
     */
    public static float getExpressHeight(Context context, int heightPx) {
        // The same conversion works for any height: 300 pixels at density 2.0 give 150 dp.
        return heightPx / context.getResources().getDisplayMetrics().density;
    }
}
