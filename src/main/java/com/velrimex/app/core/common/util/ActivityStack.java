/*
 * Keeps one process-wide list that callers add to and remove from. Adding the same activity twice
 * keeps two entries, and remove drops only the first equal one.
 */
package com.velrimex.app.core.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The activities that are alive, in the order they were created. */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
