/*
 * Registers one channel per call with the system notification manager. NotificationChannel needs
 * API 26, so callers must check the version first.
 */
package com.velrimex.app.core.util.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** Notification channels (Android 8 and later). */
public class NotificationChannelHelper {

    public static void createChannel(Context context, String id, String name, String description, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        // Registering an existing id again does not add a second channel.
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
