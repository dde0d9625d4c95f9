/*
 * Anything that can be priced in an auction; Analytics answers with its first price.
 */
package com.calrizo.core.bid;

/** A bid: its price in cents. */
public interface BidInfo {
    int getPrice();
}
