/*
 * Base of per-position ad loaders: a subclass names its position, ad count and timeout, starts
 * loads, and cancels its own timeout. onError logs a failure and forwards it only when this loader
 * is a BaseAdLoader with a listener. destroy cancels the timeout.
 */
package com.calrizo.ad.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrizo.ad.error.AdError;
import com.calrizo.core.base.BaseAdListener;

/** Loads ads of one position; answers and timeouts arrive on its handler (the main thread). */
public abstract class AdLoader<T extends BidAd> {

    private final Context context;
    /**
     * Built on the main looper, so anything posted to it runs on the main thread whichever thread
     * made the loader.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected AdLoader(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract String getAdPosition();

    public abstract int getAdCount();

    /** How long a load may take, in ms. */
    public abstract long getTimeout();

    public abstract void loadAds(BaseAdListener listener);

    public abstract void notifyAdParams();

    /** Hands a failed load to the loader's listener. */
    public void onError(AdError error) {
        Log.w("AdLoader", getAdPosition() + " " + error.getCode() + " " + error.getMsg());
        // Loaders of other kinds expose no listener here, so their errors are only logged.
        BaseAdListener listener = this instanceof BaseAdLoader ? ((BaseAdLoader<?, ?, ?>) this).listener : null;
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    public void destroy() {
        cancelTimeout();
    }

    protected abstract void cancelTimeout();
}
