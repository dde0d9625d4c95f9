package com.calrizo.ad.bidding;

/**
 * Implementations accept only one of these two reports per ad.
 */
public interface BidCallback {
    /**
     * 上报竞价成功.
     *
     * @param price 竞价成功出价
     */
    void reportBidPrice(int price);

    /**
     * 广告竞价失败上报.
     *
     * @param reason 失败原因code
     * @param price  价格
     */
    void reportWinNotice(int reason, int price);
}
