/*
 * Looks up this app's own PackageInfo on each call and reads its version fields.
 */
package com.velrimex.app.core.support.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/** The installed app's own version. */
public class AppUtils {

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static long getVersionCode(Context context) {
        // PackageInfoCompat returns the long version code, which also carries the major version in
        // its high bits where the platform supports it.
        return PackageInfoCompat.getLongVersionCode(packageInfo(context));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked so callers need no checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}
