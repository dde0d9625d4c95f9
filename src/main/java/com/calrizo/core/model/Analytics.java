/*
 * A bid record whose key, prices and notice URLs are fixed, plus a render listener and a bid price
 * that can change. As a BidInfo it prices itself at its first price. release marks the record and
 * drops the listener; nothing here unsets released.
 */
package com.calrizo.core.model;

import com.calrizo.core.bid.BidInfo;

/** One ad's bid record: its key, prices, notice URLs, render listener and the price it won at. */
public class Analytics implements BidInfo {

    private final String adKey;
    private final int firstPrice;
    private final int secondPrice;
    private final String winNoticeUrl;
    private final String lossNoticeUrl;
    private RenderListener renderListener;
    /**
     * Zero until setBidPrice is called, and never derived from firstPrice or secondPrice here.
     */
    private int bidPrice;
    private boolean released;

    public Analytics(String adKey, int firstPrice, int secondPrice, String winNoticeUrl, String lossNoticeUrl) {
        this.adKey = adKey;
        this.firstPrice = firstPrice;
        this.secondPrice = secondPrice;
        this.winNoticeUrl = winNoticeUrl;
        this.lossNoticeUrl = lossNoticeUrl;
    }

    public String getAdKey() { return adKey; }
    public int getFirstPrice() { return firstPrice; }
    public int getSecondPrice() { return secondPrice; }
    public String getWinNoticeUrl() { return winNoticeUrl; }
    public String getLossNoticeUrl() { return lossNoticeUrl; }
    public RenderListener getRenderListener() { return renderListener; }
    public void setRenderListener(RenderListener renderListener) { this.renderListener = renderListener; }
    public int getBidPrice() { return bidPrice; }
    public void setBidPrice(int bidPrice) { this.bidPrice = bidPrice; }
    public boolean isReleased() { return released; }

    /** The bid price that splits a won auction: the ad's first price. */
    @Override
    public int getPrice() {
        return firstPrice;
    }

    public void release() {
        released = true;
        // Dropping the listener lets whatever it references be collected even while the record
        // stays in AdCacheManager. After release, getRenderListener returns null, so callers must
        // check for it.
        renderListener = null;
    }

    public interface RenderListener {
        void onRender(Analytics ad);
    }
}
