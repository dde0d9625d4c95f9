/*
 * Posts a call to BaseAdView.checkSize on the main-thread handler 500 ms after start. When repeat
 * is set, the call reposts itself after every run until cancel removes it.
 */
package com.calrizo.core.timer;

import android.os.Handler;
import android.os.Looper;

import com.calrizo.ad.bidding.BaseAdView;

/** Checks an ad view's size once started: once, or every half second while repeating. */
public class AdTimer {

    private static final long PERIOD = 500;
    private final boolean repeat;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable check;

    public AdTimer(boolean repeat, BaseAdView<?, ?> view) {
        this.repeat = repeat;
    }

    public AdTimer(BaseAdView<?, ?> view) {
        this(true, view);
    }

    public void start(BaseAdView<?, ?> view) {
        // Drops any pending check first, so a second start replaces the earlier check instead of
        // adding another.
        cancel();
        check = () -> {
            view.checkSize();
            if (repeat) {
                // Reposting from inside the run keeps exactly one check pending at a time.
                handler.postDelayed(check, PERIOD);
            }
        };
        handler.postDelayed(check, PERIOD);
    }

    public void cancel() {
        handler.removeCallbacks(check);
        check = null;
    }
}
