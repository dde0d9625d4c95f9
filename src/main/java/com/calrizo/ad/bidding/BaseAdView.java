/*
 * A FrameLayout for one ad, built with the ad's context. It keeps the ad and the info set later,
 * records whether checkSize ran, and by default counts taps on itself as clicks. onDestroy drops
 * the child views, and subclasses decide what onResume does.
 */
package com.calrizo.ad.bidding;

import android.view.View;
import android.widget.FrameLayout;

import com.calrizo.ad.Ad;

/** The view of one ad of a loaded position: its ad, the delivered info, and a size check. */
public abstract class BaseAdView<A extends Ad, I> extends FrameLayout {

    protected final A ad;
    protected I adInfo;
    /**
     * Starts false; only checkSize sets it, and nothing resets it.
     */
    private boolean sizeChecked;

    public BaseAdView(A ad) {
        super(ad.getContext());
        this.ad = ad;
    }

    public void setAdInfo(I adInfo) {
        this.adInfo = adInfo;
    }

    public void onDestroy() {
        removeAllViews();
    }

    public abstract void onResume();

    /** The container passed the size check. */
    public void checkSize() {
        sizeChecked = true;
    }

    public boolean isSizeChecked() {
        return sizeChecked;
    }

    /** The view whose taps count as clicks on the ad. */
    public View getClickView() {
        return this;
    }
}
