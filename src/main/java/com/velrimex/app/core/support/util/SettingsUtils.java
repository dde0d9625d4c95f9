/*
 * Wraps each settings Intent in start, which adds NEW_TASK and turns any failure to launch into
 * false instead of an exception.
 */
package com.velrimex.app.core.support.util;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;

/** Opens system settings pages; each returns whether a page could be opened. */
public class SettingsUtils {

    public static boolean openLocationSettings(Context context) {
        return start(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean openAppDetailSettings(Context context) {
        // Builds the URI package:<this app's package> so the details page opens for this app.
        return start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /** The system chooser with the given live wallpaper preselected. */
    public static boolean startLiveWallpaperChooser(Context context, Class<? extends WallpaperService> service) {
        // The component names the given wallpaper service inside this app.
        return start(context, new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service)));
    }

    private static boolean start(Context context, Intent intent) {
        try {
            // NEW_TASK is required when the context is not an activity, such as the application
            // context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
