/*
 * Contract for creating an ad view, choosing its style from app settings, and releasing it through
 * destroy.
 */
package com.calrizo.biz.provider;

import android.view.View;

import com.calrizo.ad.bidding.AppSettings;

public interface AdViewProvider {
    View createAdView(String innerId, String eventUrl, String dealUrl, View container, boolean isVideo);

    int getAdStyle(AppSettings appSettings);

    /**
     * 销毁广告
     */
    void destroy();
}
