/*
 * ORs the light-status-bar flag into the decor view's current flags, so flags that are already set
 * stay in place.
 */
package com.velrimex.app.core.common.util.bar;

import android.app.Activity;
import android.view.View;

/** Status bar appearance. */
public class StatusBarUtils {

    /** Dark status bar icons, for light backgrounds. */
    public static void setLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
