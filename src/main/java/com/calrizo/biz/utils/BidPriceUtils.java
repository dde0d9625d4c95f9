/*
 * Finds the price a winning ad pays by tracking the top two first prices in one pass over the ids.
 */
package com.calrizo.biz.utils;

import com.calrizo.core.model.Analytics;

import java.util.List;
import java.util.Map;

public class BidPriceUtils {

    /** The second-highest bid of the ads, capped at the auction price; the price itself with fewer than two. */
    public static int calculateSecondPrice(Map<String, Analytics> ads, List<String> ids, int price) {
        int first = Integer.MIN_VALUE, second = Integer.MIN_VALUE;
        for (String id : ids) {
            int bid = ads.get(id).getFirstPrice();
            // A tie with the top bid moves into second place. For bids 5, 9, 9 at price 8: first
            // becomes 5, then 9 with second 5, then second 9, and the result is min(9, 8) = 8.
            if (bid > first) {
                second = first;
                first = bid;
            } else if (bid > second) {
                second = bid;
            }
        }
        // MIN_VALUE works as "unset": with no id or only one id, second never changes and the
        // auction price is returned as it is.
        return second == Integer.MIN_VALUE ? price : Math.min(second, price);
    }
}
