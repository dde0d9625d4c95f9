/*
 * Same as AdInfoListener, but its render failure carries a RenderAdInfo.
 */
package com.calrizo.core.listener;

import com.calrizo.ad.error.AdError;
import com.calrizo.ad.info.RenderAdInfo;
import com.calrizo.core.base.BaseAdListener;

public interface RenderAdInfoListener extends BaseAdListener {
    void onRenderFailed(RenderAdInfo adInfo, AdError error);
}
