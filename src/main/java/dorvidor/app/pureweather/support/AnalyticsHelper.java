/*
 * Forwards Umeng analytics events and page resume and pause calls only while a static flag is on;
 * the flag starts off, so nothing reaches MobclickAgent until setEnabled(true).
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        AnalyticsHelper.enabled = enabled;
    }

    public static void onEvent(Context context, String eventId) {
        if (enabled)
            MobclickAgent.onEvent(context, eventId);
    }

    public static void onResume(Context context) {
        if (enabled)
            MobclickAgent.onResume(context);

    }

    public static void onPause(Context context) {
        if (enabled)
            MobclickAgent.onPause(context);
    }
}
