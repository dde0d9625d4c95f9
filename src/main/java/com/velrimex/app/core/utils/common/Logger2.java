/*
 * Writes debug lines to logcat while enabled, and enabled starts as true. printElapsed goes
 * through log, so it is silent when logging is disabled too.
 */
package com.velrimex.app.core.utils.common;

import android.os.SystemClock;
import android.util.Log;

/** The app's log: lines go to logcat under one tag while enabled, plus a start-up timer. */
public class Logger2 {

    private static final String TAG = "Logger2";
    private static boolean enabled = true;
    /**
     * Stays zero until startTiming runs, so printElapsed would then report the time since boot.
     */
    private static long startTime;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void startTiming() {
        // elapsedRealtime keeps counting in deep sleep and is unaffected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
    }

    /** Logs the milliseconds since startTiming with the given label. */
    public static void printElapsed(String label) {
        log(label + ": " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
