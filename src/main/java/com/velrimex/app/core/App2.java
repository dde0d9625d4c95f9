/*
 * Stores the application in AppContext.context; code that reads that field before init gets null.
 */
package com.velrimex.app.core;

import android.app.Application;

/** Entry point of the framework: the application hands itself over once at start. */
public class App2 {

    public static void init(Application application) {
        AppContext.context = application;
    }
}
