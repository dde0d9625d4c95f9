/* Stand-in for Umeng analytics, which no registry serves: keeps its set-up and logs the events it gets. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey, channel;
    public static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    /**
     * This only sets a flag, whereas Umeng's SDK starts its collection here.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }
}
