/*
 * Gives splash presenters the ad's context, skip view, duration, orientation and item settings,
 * and lets them report ticks, skips and the next ad back to it.
 */
package com.calrizo.ad;

import android.content.Context;
import android.view.View;

import com.calrizo.ad.info.AdInfo;

/** A splash ad as its presenters see it. */
public interface Ad {

    Context getContext();

    /** Null when the ad has no item settings. */
    AdItem getAdItem();

    /** The host's own skip view, or null for the default one. */
    View getSkipView();

    /** How long the ad shows, in ms. */
    long getDuration();

    SplashListener getAdListener();

    void showNext(AdInfo adInfo);

    boolean isPortrait();

    void onAdSkip(AdInfo adInfo);

    interface AdItem {
        /** 0 or 1 picks the skip button's look; 2 picks one of them at random. */
        int getShowType();
    }

    interface SplashListener {
        void onAdTick(long second);
    }
}
