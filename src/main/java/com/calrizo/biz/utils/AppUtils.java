/*
 * The inverse of AppContext's foreground check, so it is true before AppContext.init has run.
 */
package com.calrizo.biz.utils;

public class AppUtils {

    /** True while no activity of the app is started. */
    public static boolean isBackground() {
        return !AppContext.getInstance().isForeground();
    }
}
