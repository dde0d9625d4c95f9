/*
 * Adds a render-failure callback for info.AdInfo ads to the base ad callbacks.
 */
package com.calrizo.core.listener;

import com.calrizo.ad.error.AdError;
import com.calrizo.ad.info.AdInfo;
import com.calrizo.core.base.BaseAdListener;

public interface AdInfoListener extends BaseAdListener {
    void onRenderFailed(AdInfo adInfo, AdError error);
}
