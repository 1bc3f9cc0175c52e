// Stand-in for com.fuzz.android.DeviceInfo (an outside Android library, served by no registry here),
// written from the app's callers: screen density and size, set by CustomApplication.onCreate.
package com.fuzz.android;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {
    /** Whole-number density (display density rounded, at least 1); callers multiply pixels by it. */
    public static int DENSITY = 1;
    private static float density = 1f;
    private static int width;
    private static int height;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        DENSITY = Math.max(1, Math.round(metrics.density));
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /** dp to px, rounded. */
    public static int dip(int dp) {
        return Math.round(dp * density);
    }

    public static int deviceWidth() {
        return width;
    }

    public static int deviceHeight() {
        return height;
    }
}
