/*
 * Reads the system display metrics on every call. dp2px rounds, so 10 dp at density 2.75 gives
 * 27.5, which becomes 28 px.
 */
package com.calrizo.util;

import android.content.res.Resources;

/** Screen sizes and dp to px, from the system's display metrics. */
public class DensityUtils {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
