/*
 * Subclasses read the ad and info given at construction from the protected fields. onDestroy only
 * removes child views and keeps both references.
 */
package com.calrizo.core.base;

import android.content.Context;
import android.widget.FrameLayout;

/** A view that presents part of an ad (V names the part); it holds the ad and the delivered info. */
public abstract class BasePresenter<V, A, I> extends FrameLayout {

    protected A ad;
    protected I adInfo;

    public BasePresenter(Context context, A ad, I adInfo) {
        super(context);
        this.ad = ad;
        this.adInfo = adInfo;
    }

    public void onDestroy() {
        removeAllViews();
    }
}
