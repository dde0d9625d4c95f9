/*
 * Holds the ads of one bid response, keyed by ad key in adMap with an AdState per key and an
 * ordered id list whose currentIndex selects the ad in use. The host reports the auction outcome
 * once through reportBidPrice or reportWinNotice; each refuses to run after the other. A win
 * either prices a single ad directly or prices the first two ads with shares from a
 * ProportionCalculator. Win and loss notice URLs get their macros replaced and are sent through
 * ReportManager. checkCanShow gates display on force-show, the reported outcome and an age limit
 * counted from construction, and every refusal goes to the listener through reportError.
 */
package com.calrizo.ad.bidding;

import android.text.TextUtils;

import com.calrizo.ad.error.AdError;
import com.calrizo.ad.info.AdInfo;
import com.calrizo.ad.info.RenderAdInfo;
import com.calrizo.ad.settings.AdSettings;
import com.calrizo.biz.config.NetworkChecker;
import com.calrizo.biz.config.ProportionCalculator;
import com.calrizo.biz.listener.AdActionListener;
import com.calrizo.biz.utils.BidPriceUtils;
import com.calrizo.biz.utils.MacroUtils;
import com.calrizo.core.base.AdState;
import com.calrizo.core.base.BaseAdListener;
import com.calrizo.core.listener.AdInfoListener;
import com.calrizo.core.listener.RenderAdInfoListener;
import com.calrizo.core.manager.AdCacheManager;
import com.calrizo.core.manager.ReportManager;
import com.calrizo.core.model.AdResponse;
import com.calrizo.core.model.Analytics;
import com.calrizo.view.render.base.AdRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingAd implements BidCallback {
    protected boolean enableCache;
    protected int adMode = NetworkChecker.networkRetries;
    protected AdSettings adSettings;
    protected BaseAdListener adListener;
    protected AdRenderer renderer;
    /**
     * adMap, adStateMap and adIds are filled together by addAd; adIds keeps insertion order, and
     * its entries 0 and 1 are the pair used for multi-ad pricing and render notices.
     */
    protected Map<String, Analytics> adMap;
    private Map<String, AdState> adStateMap;
    private List<String> adIds;
    /**
     * Index into adIds; only nextAdId advances it and resetIndex returns it to 0.
     */
    private int currentIndex = 0;
    private int firstPrice;
    private int secondPrice;
    private boolean bidReported; // 是否调用过竞价成功
    private boolean winNoticeSent; // 是否调用过竞价失败
    private boolean forceShow; // 是否强制展示
    private long createTime;
    /**
     * Starts at 1 and grows with each nextAdId advance; isFirstShow and the -3014 branch of
     * reportError read it.
     */
    private int showCount = 1;
    private boolean notified;
    private ProportionCalculator bidResult;
    private AdActionListener callback;

    public BiddingAd(BaseAdListener listener) {
        adListener = listener;
        // Reference time for isExpired, so the age limit runs from construction, not from load or
        // show.
        createTime = System.currentTimeMillis();
        adMap = new HashMap<>();
        adStateMap = new HashMap<>();
        adIds = new ArrayList<>();
    }

    private void applySingleAd(Analytics ad) {
        addAd(ad);
        // A single ad carries its own prices; a multi-ad response takes them from the response and
        // BidPriceUtils instead.
        firstPrice = ad.getFirstPrice();
        secondPrice = ad.getSecondPrice();
    }

    private void notifyRender(Analytics ad) {
        if (ad == null) {
            return;
        }
        if (ad.getRenderListener() == null) {
            return;
        }
        ad.getRenderListener().onRender(ad);
    }

    public AdState findAdState(String id) {
        // Returns null for an unknown id, including when getCurrentAdId has no id to give.
        if (adStateMap != null && adStateMap.containsKey(id)) {
            return adStateMap.get(id);
        }
        return null;
    }

    /**
     * 上报竞价成功.
     */
    @Override
    public void reportBidPrice(int price) {
        // Checks run in order: duplicate win, earlier loss, price range, expiry. The first failing
        // one reports its code and returns.
        if (getBidReported()) {
            reportError(-3008, "\u8bf7\u52ff\u91cd\u590d\u4e0a\u62a5\u7ade\u4ef7\u6210\u529f");
            return;
        }
        if (getWinNoticeSent()) {
            reportError(-3006, "\u5e7f\u544a\u5df2\u4e0a\u62a5\u7ade\u4ef7\u5931\u8d25\uff0c\u8bf7\u52ff\u4e0a\u62a5\u7ade\u4ef7\u6210\u529f");
            return;
        }
        // Accepts 0 to firstPrice inclusive: with firstPrice 500, 500 passes and 501 or -1 is
        // refused. Skipped when there is no current ad.
        if (getCurrentAd() != null && (price < 0 || price > getFirstPrice())) {
            reportError(-3010, "\u5e7f\u544a\u7ade\u4ef7\u6210\u529f\u4e0a\u62a5\u4ef7\u683c\u5f02\u5e38\uff0c\u7981\u6b62\u4e0a\u62a5");
            return;
        }
        if (isExpired()) {
            reportError(-3003, "\u5e7f\u544a\u8d85\u65f6\u5c55\u793a\uff0c\u8bf7\u572810\u5206\u949f\u5185\u5c55\u793a\u5e7f\u544a");
            return;
        }
        // Set only after every check passes, so a rejected report can be made again.
        bidReported = true;
        if (hasMultipleAds()) {
            bidResult = new ProportionCalculator(adMap, adIds, price);
            applyBidResults();
        } else {
            applyPrice(getCurrentAd(), price);
        }
        if (adListener != null) {
            adListener.onBidSuccess();
        }
    }

    /**
     * 竞价失败上报.
     */
    @Override
    public void reportWinNotice(int code, int price) {
        if (getWinNoticeSent()) {
            reportError(-3009, "\u8bf7\u52ff\u91cd\u590d\u4e0a\u62a5\u7ade\u4ef7\u5931\u8d25");
            return;
        }
        if (getBidReported()) {
            reportError(-3007, "\u5e7f\u544a\u5df2\u4e0a\u62a5\u7ade\u4ef7\u6210\u529f\uff0c\u8bf7\u52ff\u4e0a\u62a5\u7ade\u4ef7\u5931\u8d25");
            return;
        }
        // The loss URL goes out only when the current ad has one, but winNoticeSent is set either
        // way.
        if (getCurrentAd() != null && !TextUtils.isEmpty(getCurrentAd().getLossNoticeUrl())) {
            String url = MacroUtils.replaceLossMacros(getCurrentAd().getLossNoticeUrl(), code, price);
            ReportManager.getInstance().report(Arrays.asList(url), false);
        }
        winNoticeSent = true;
        if (adListener != null) {
            adListener.onBidFail(code, price);
        }
    }

    public void setCallback(AdActionListener callback) {
        this.callback = callback;
    }

    protected void applyAdList(AdResponse adList) {
        if (adList == null || adList.getAdList() == null || adList.getAdList().isEmpty()) {
            return;
        }
        if (adList.getAdList().size() == 1) {
            applySingleAd(adList.getAdList().get(0));
        } else {
            for (Analytics ad : adList.getAdList()) {
                addAd(ad);
            }
            firstPrice = adList.getPrice();
            // Computed after all ads are added, since it reads adMap and adIds.
            secondPrice = BidPriceUtils.calculateSecondPrice(adMap, adIds, firstPrice);
        }
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    /**
     * Returns false whenever the current ad has no state, whatever adId is passed, and for an id
     * that has no state.
     */
    public boolean isAdShowable(String adId) {
        if (getCurrentAdState() != null) {
            AdState state = findAdState(adId);
            return state != null && ((state.a() && state.b()) ||
                    state.c() ||
                    (state.e() && state.a()) ||
                    (state.b() && state.d()));
        }
        return false;
    }

    public boolean getEnableCache() {
        return enableCache;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getFirstPrice() {
        return firstPrice;
    }

    public boolean checkCanShow() {
        if (adListener == null) {
            return false;
        }
        // Force-show skips every later check, expiry included.
        if (getForceShow()) {
            return true;
        }
        if (getWinNoticeSent()) {
            reportError(-3005, "\u5e7f\u544a\u5df2\u4e0a\u62a5\u7ade\u4ef7\u5931\u8d25\uff0c\u7981\u6b62\u5c55\u793a");
            return false;
        }
        // A reported win is required only when the listener says the ad is bidding.
        if (adListener.isBidding() && !getBidReported()) {
            reportError(-3004, "\u5e7f\u544a\u672a\u8c03\u7528\u7ade\u4ef7\u6210\u529f\u4e0a\u62a5\uff0c\u4e0d\u4e88\u4ee5\u5c55\u793a\u8bf7\u5148\u8c03\u7528sendWinNotice\u65b9\u6cd5\u901a\u77e5\u670d\u52a1\u7aef\u7ade\u4ef7\u6210\u529f\uff0c\u518d\u8fdb\u884c\u5e7f\u544a\u7684\u6e32\u67d3\u6216\u5c55\u793a");
            return false;
        }
        if (isExpired()) {
            reportError(-3003, "\u5e7f\u544a\u8d85\u65f6\u5c55\u793a\uff0c\u8bf7\u572810\u5206\u949f\u5185\u5c55\u793a\u5e7f\u544a");
            return false;
        }
        return true;
    }

    public boolean isExpired() {
        final long now = System.currentTimeMillis();
        // Whole seconds from integer division: an age of 600.9 s gives 600 and is not expired; 601
        // s is.
        return (now - createTime) / 1000 > 10 * 60;
    }

    public boolean getBidReported() {
        return bidReported;
    }

    public boolean getWinNoticeSent() {
        return winNoticeSent;
    }

    public boolean getForceShow() {
        return forceShow;
    }


    public void releaseAds() {
        // Each key is removed from AdCacheManager and its ad released; the maps themselves are not
        // cleared.
        for (String id : adMap.keySet()) {
            Analytics analytics = adMap.get(id);
            if (!TextUtils.isEmpty(id)) {
                AdCacheManager.getInstance().remove(id);
            }
            analytics.release();
        }
    }

    public Map<String, Analytics> getAdMap() {
        return adMap;
    }

    public String getCurrentAdId() {
        // Returns null once currentIndex is past the end or the list is empty.
        if (adIds.size() > 0 && adIds.size() > currentIndex) {
            return adIds.get(currentIndex);
        }
        return null;
    }

    public String peekCurrentAdId() {
        if (adIds.size() > 0 && adIds.size() > currentIndex) {
            return adIds.get(currentIndex);
        }
        return null;
    }

    public void resetIndex() {
        currentIndex = 0;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public String nextAdId() {
        // With two ids at index 0 this moves to index 1, raises showCount to 2 and returns the
        // second id; at the last id it returns null and changes nothing.
        final int nextIndex = currentIndex + 1;
        if (nextIndex < adIds.size()) {
            currentIndex = nextIndex;
            showCount += 1;
            return getCurrentAdId();
        }
        return null;
    }

    public void applyBidResults() {
        if (!hasMultipleAds()) {
            //just a single ad
            return;
        }
        // bidResult exists only after a successful reportBidPrice on a multi-ad holder.
        if (bidResult == null) {
            return;
        }
        final Analytics first = adMap.get(adIds.get(0));
        final Analytics second = adMap.get(adIds.get(1));
        applyPrice(first, bidResult.getFirstShare());
        applyPrice(second, bidResult.getSecondShare());
    }

    public void notifyAllRendered() {
        // Latched before the multi-ad check, so a call on a single ad also uses up the one notice.
        if (notified) {
            return;
        }
        notified = true;
        if (!hasMultipleAds()) {
            //just a single ad
            return;
        }
        final Analytics first = adMap.get(adIds.get(0));
        final Analytics second = adMap.get(adIds.get(1));
        notifyRender(first);
        notifyRender(second);
    }

    public AdRenderer getRenderer() {
        return renderer;
    }

    public Analytics getCurrentAd() {
        // Returns null when no current id exists or it has no entry.
        if (adMap != null && adMap.containsKey(getCurrentAdId())) {
            return adMap.get(getCurrentAdId());
        }
        return null;
    }

    public AdState getCurrentAdState() {
        if (adStateMap != null && adStateMap.containsKey(getCurrentAdId())) {
            return adStateMap.get(getCurrentAdId());
        }
        return null;
    }

    protected boolean hasMultipleAds() {
        // Both the map and the id list must hold two entries, since a repeated key grows only
        // adIds.
        if (adMap != null && adMap.size() >= 2 && adIds != null && adIds.size() >= 2) {
            return true;
        }
        return false;
    }

    private boolean isFirstShow() {
        return showCount < 2;
    }

    protected void addAd(Analytics analytics) {
        if (analytics == null) {
            return;
        }
        adMap.put(analytics.getAdKey(), analytics);
        // Every add creates a fresh AdState, replacing any held under the same key.
        adStateMap.put(analytics.getAdKey(), new AdState());
        adIds.add(analytics.getAdKey());
    }

    protected AdSettings getAdSettings() {
        return adSettings;
    }

    protected void reportError(int code, String msg) {
        // -3014 且有多个广告时交给回调处理
        if (code == -3014) {
            // With a callback and more than one ad, the first show calls onAction and the second
            // calls onExposed; later shows fall through to the listener.
            if (callback != null && adMap.size() > 1) {
                if (isFirstShow()) {
                    callback.onAction();
                    return;
                } else if (showCount == 2) {
                    callback.onExposed();
                    return;
                }
            }
        }
        if (adListener != null) {
            // The listener is picked by type: AdInfo or RenderAdInfo holders get onRenderFailed
            // with this holder, any other pairing gets onAdFailed.
            if (adListener instanceof AdInfoListener && this instanceof AdInfo) {
                AdInfoListener infoListener = (AdInfoListener) adListener;
                infoListener.onRenderFailed((AdInfo) this, new AdError(code, msg));
            } else if (adListener instanceof RenderAdInfoListener && this instanceof RenderAdInfo) {
                RenderAdInfoListener renderListener = (RenderAdInfoListener) adListener;
                renderListener.onRenderFailed((RenderAdInfo) this, new AdError(code, msg));
            } else {
                adListener.onAdFailed(new AdError(code, msg));
            }
        }
    }

    private void applyPrice(Analytics ad, int price) {
        if (ad == null) {
            return;
        }
        // The price is stored even when no win URL exists.
        ad.setBidPrice(price);
        if (!TextUtils.isEmpty(ad.getWinNoticeUrl())) { // 如果win_nurl为空，则不上报竞价结果.
            String url = MacroUtils.replaceWinMacro(ad.getWinNoticeUrl(), price);
            ReportManager.getInstance().report(Arrays.asList(url), false);
        }
    }
}
