/*
 * A bidding ad carrying a click Record. The Record is created along with the ad and the same
 * object is returned on every call, so click state set through it persists.
 */
package com.calrizo.ad.info;

import com.calrizo.ad.bidding.BiddingAd;
import com.calrizo.core.base.BaseAdListener;

/** A delivered ad: its bids, and the record of what the user did with it. */
public class AdInfo extends BiddingAd {

    private final Record record = new Record();

    public AdInfo(BaseAdListener listener) {
        super(listener);
    }

    public Record getRecord() {
        return record;
    }

    public static class Record {
        private boolean clicked;

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }

        public boolean isClicked() {
            return clicked;
        }
    }
}
