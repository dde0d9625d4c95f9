/*
 * Callbacks a host implements: bid won, bid lost with a code and price, whether it bids at all,
 * and load failures passed on by AdLoader.onError.
 */
package com.calrizo.core.base;

import com.calrizo.ad.error.AdError;

/** What an ad tells its host about its bids and failures. */
public interface BaseAdListener {

    void onBidSuccess();

    void onBidFail(int code, int price);

    /** Whether the host bids: then an ad shows only after a reported win. */
    boolean isBidding();

    void onAdFailed(AdError error);
}
