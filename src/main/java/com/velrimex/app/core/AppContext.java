/*
 * Set by App2.init and shared process-wide; null until then.
 */
package com.velrimex.app.core;

import android.content.Context;

/** The application context that framework code without a context of its own (toasts) uses. */
public class AppContext {

    public static Context context;
}
