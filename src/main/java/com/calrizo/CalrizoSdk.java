/*
 * Holds one process-wide instance with the application, the overlay flag and a shared ImageLoader.
 * init must run before getContext is useful, and it also starts AppContext's foreground tracking.
 */
package com.calrizo;

import android.app.Application;
import android.content.Context;

import com.calrizo.biz.utils.AppContext;
import com.calrizo.core.image.ImageLoader;

/** The ad SDK's entry point: the application, the overlay switch and the image loader. */
public class CalrizoSdk {

    /**
     * Created eagerly, so getInstance never returns null, and calling getInstance through AdSdk
     * returns this same object.
     */
    private static final CalrizoSdk instance = new CalrizoSdk();
    private final ImageLoader imageLoader = new ImageLoader();
    private Context context;
    private boolean overlayEnabled;

    protected CalrizoSdk() {
    }

    public static CalrizoSdk getInstance() {
        return instance;
    }

    public void init(Application application, boolean overlayEnabled) {
        this.context = application;
        this.overlayEnabled = overlayEnabled;
        AppContext.getInstance().init(application);
    }

    /** Null until init. */
    public Context getContext() {
        return context;
    }

    public boolean isOverlayEnabled() {
        return overlayEnabled;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
