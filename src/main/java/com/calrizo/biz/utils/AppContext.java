/*
 * Keeps the application and counts activities that are started and not yet stopped, using
 * lifecycle callbacks registered in init. AppUtils reads that count to tell foreground from
 * background. Before init nothing is counted, so the app reads as being in the background.
 */
package com.calrizo.biz.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The application, and whether any of its activities is started (foreground). */
public class AppContext {

    private static final AppContext instance = new AppContext();
    private Application application;
    private int startedActivities;

    public static AppContext getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        // Calling init again with the same application does nothing, so the callbacks are not
        // registered twice and each start is not counted twice. A different application registers
        // another set of callbacks.
        if (this.application == application) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            // Lifecycle callbacks arrive on the main thread, so the counter is only changed there
            // and needs no lock.
            @Override public void onActivityStarted(Activity activity) { startedActivities++; }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { startedActivities--; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Package-private: code outside this package asks AppUtils.isBackground instead.
     */
    boolean isForeground() {
        return startedActivities > 0;
    }
}
