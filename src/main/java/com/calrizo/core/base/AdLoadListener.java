/*
 * Adds the two steps of a load to the bid callbacks: first the parameters asked for with the ad
 * count, then the list of ads received.
 */
package com.calrizo.core.base;

import com.calrizo.ad.bidding.BiddingAd;
import com.calrizo.core.model.AdParams;

import java.util.List;

/** What a loader tells its host. */
public interface AdLoadListener extends BaseAdListener {

    void onAdParams(AdParams params, int adCount);

    void onAdReceive(List<? extends BiddingAd> ads);
}
