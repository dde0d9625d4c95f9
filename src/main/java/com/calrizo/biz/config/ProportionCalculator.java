/*
 * Splits an integer total between the first two keys in proportion to their prices. Prices 30 and
 * 10 with total 100 give 75 and 25. With fewer than two keys or entries, or on any exception
 * (including both prices 0), both shares stay 0.
 */
package com.calrizo.biz.config;

import com.calrizo.core.bid.BidInfo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ProportionCalculator {
    private int total;
    private int firstShare;
    private int secondShare;

    public ProportionCalculator(Map<String, ? extends BidInfo> wPriceMap, List<String> keys, int total) {
        this.total = total;
        if (keys.size() <= 1 || wPriceMap.size() <= 1) {
            return;
        }
        try {
            int p1 = wPriceMap.get(keys.get(0)).getPrice();
            int p2 = wPriceMap.get(keys.get(1)).getPrice();

            float ratio = p1 / (float) (p1 + p2);

            // intValue truncates, and secondShare takes the remainder from the clamped first
            // share, so the shares add up to total.
            firstShare = new BigDecimal(total).multiply(BigDecimal.valueOf(ratio)).intValue();
            secondShare = this.total - getFirstShare();
        } catch (Exception ignored) {
        }

    }

    public int getFirstShare() {
        // Negative values are clamped to 0 on read.
        if (firstShare <= 0) {
            firstShare = 0;
        }
        return firstShare;
    }

    public int getSecondShare() {
        if (secondShare <= 0) {
            secondShare = 0;
        }
        return secondShare;
    }
}
