/*
 * Reports whether the current network type allows ads: true for unknown, 4g, 5g and wifi, false
 * for any other type or when the SDK has no context.
 */
package com.calrizo.biz.config;

import android.content.Context;

import com.calrizo.CalrizoSdk;
import com.calrizo.biz.utils.NetworkUtils;

/**
 * 网络检测
 */
public class NetworkChecker {

    public static int allowedNetwork = 1;

    public static int networkRetries;

    public static boolean isNetworkAllowed() {

        Context context = CalrizoSdk.getInstance().getContext();
        if (context == null) {
            return false;
        }
        String networkType = NetworkUtils.getNetworkType(context);

        boolean ret = false;
        // A switch on a null String throws NullPointerException, so getNetworkType must return
        // non-null.
        switch (networkType) {
            case "unknown":
            case "4g":
            case "5g":
            case "wifi":
                ret = true;
                break;
            default:
        }
        return ret;
    }
}
