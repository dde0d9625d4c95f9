/*
 * A bidding ad built from its listener alone, with no click record of its own.
 */
package com.calrizo.ad.info;

import com.calrizo.ad.bidding.BiddingAd;
import com.calrizo.core.base.BaseAdListener;

/** A delivered ad that the SDK renders itself. */
public class RenderAdInfo extends BiddingAd {

    public RenderAdInfo(BaseAdListener listener) {
        super(listener);
    }
}
