/*
 * Turns the active connection into a short label. No capabilities gives none, Wi-Fi or Ethernet
 * counts as wifi, and any other connection is graded by the telephony data network type.
 */
package com.calrizo.biz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /** "wifi", "5g", "4g", "3g", "2g", "none", or "unknown" for a mobile network of another kind. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no usable active network, the capabilities come back null, and the check
        // below reports none.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "none";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "wifi";
        }
        try {
            // getDataNetworkType requires phone-state permission. Without it, the
            // SecurityException is caught and reported as unknown instead of being thrown.
            switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDataNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_NR: return "5g";
                case TelephonyManager.NETWORK_TYPE_LTE: return "4g";
                case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_HSPA: case TelephonyManager.NETWORK_TYPE_HSPAP: return "3g";
                case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE: return "2g";
                // Cellular types not listed above, such as HSDPA, also end up here.
                default: return "unknown";
            }
        } catch (SecurityException e) {
            return "unknown";
        }
    }
}
