package com.calrizo.ad.bidding;

/** What an ad loader loads. */
public interface BidAd {
}
