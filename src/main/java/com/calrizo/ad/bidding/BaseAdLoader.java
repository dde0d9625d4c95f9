/*
 * Fans out one ad request per slot given by getAdCount, passes each usable reply to the subclass's
 * handleAdList to fill adList, and hands adList to the listener once every request has answered or
 * a timeout fires. The success and fail counters are shared by the request callbacks;
 * isAllAdsLoaded and notifyError both compare their sum with getAdCount to decide when to finish.
 * The loading flag blocks a second loadAds until the running load delivers ads or ends in error.
 * Delivered ads are kept in receivedAds so releaseResources can free them when the loader is
 * destroyed.
 */
package com.calrizo.ad.bidding;

import android.content.Context;

import com.calrizo.ad.error.AdError;
import com.calrizo.biz.config.NetworkChecker;
import com.calrizo.core.base.AdLoadListener;
import com.calrizo.core.base.BaseAdListener;
import com.calrizo.core.model.AdParams;
import com.calrizo.core.model.AdResponse;
import com.calrizo.core.model.Analytics;
import com.calrizo.core.net.callback.AdRequestCallback;
import com.calrizo.core.request.AdRequester;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdLoader<T extends BidAd, E extends BiddingAd, F extends AdLoadListener> extends AdLoader<T> {

    protected F listener;
    protected AdParams adParams;
    protected List<E> adList;
    /**
     * Accumulates every batch ever delivered, across loads, while resetState replaces adList;
     * releaseResources walks this list.
     */
    protected List<E> receivedAds;

    protected int adType = NetworkChecker.allowedNetwork;
    protected int successCount;
    protected int failCount;
    protected boolean cacheEnabled = true;
    protected boolean loading;
    /**
     * Delivers whatever adList holds when it fires, even if some requests have not answered; with
     * nothing collected it ends in the empty-data error.
     */
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dispatchAds();
        }
    };

    protected BaseAdLoader(Context context) {
        super(context);
        adList = new ArrayList<>();
        receivedAds = new ArrayList<>();
    }


    /**
     * Synchronized on the loader, the same monitor as isAllAdsLoaded, notifyError and dispatchAds,
     * so their reads of the counters stay consistent.
     */
    private synchronized void incrementSuccess() {
        ++successCount;
    }

    private synchronized void incrementFail() {
        ++failCount;
    }

    private void requestAds() {
        AdRequester.request(getContext(), getAdPosition(), new AdRequestCallback(getContext(), getAdPosition(), handler) {
            @Override
            protected void onSuccess(AdResponse result) {
                if (result == null || result.getAdList() == null || result.getAdList().size() == 0) {
                    // An empty answer counts as this request's failure.
                    incrementFail();
                    notifyError(-2110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                // Only the first ad of a reply is kept, so each request adds at most one ad; a
                // reply with three ads is cut to its element 0.
                if (result.getAdList().size() > 1) {
                    Analytics ad = (Analytics) result.getAdList().get(0);
                    result.getAdList().clear();
                    result.getAdList().add(ad);
                }
                incrementSuccess();
                handleAdList(result);
                // Only the success that completes the count dispatches: with getAdCount 3 and one
                // failure in, the second success makes 2 + 1 >= 3.
                if (isAllAdsLoaded()) {
                    dispatchAds();
                }
            }

            @Override
            protected void onFailure(int code, String msg) {
                incrementFail();
                notifyError(code, msg);
            }
        });
    }

    private void scheduleTimeout() {
        if (handler != null && timeoutTask != null) {
            // Fires 100 ms before getTimeout: a 3000 ms timeout posts the task at 2900 ms. Without
            // a handler no timeout runs and only replies end the load.
            handler.postDelayed(timeoutTask, getTimeout() - 100L);
        }
    }


    /**
     * @param response 请求返回的广告数据
     */
    protected abstract void handleAdList(AdResponse response);

    @Override
    public void onError(AdError error) {
        // Clearing loading and the timeout here lets the next loadAds start.
        loading = false;
        cancelTimeout();
        super.onError(error);
    }

    @Override
    public void loadAds(final BaseAdListener listener) {
        // loading is cleared only by a dispatch that has ads or by an error. The rejection goes
        // straight to the listener, so the running load keeps its state and its timeout.
        if (loading) {
            super.onError(new AdError(-2124,
                    "\u5e7f\u544a\u6b63\u5728\u83b7\u53d6\u4e2d\uff0c\u8bf7\u52ff\u91cd\u590d\u8bf7\u6c42\u5e7f\u544a"));
            return;
        }

        resetState(); // 重置状态
        // Each iteration issues an independent request whose callback counts toward successCount
        // or failCount.
        for (int i = 0; i < getAdCount(); i++) {
            requestAds();
        }
    }

    public void setCacheEnabled(boolean enable) {
        this.cacheEnabled = enable;
    }

    protected void resetState() {
        scheduleTimeout();
        successCount = 0;
        failCount = 0;
        loading = true;
        // adList is replaced rather than cleared, so a list handed to the listener earlier is not
        // emptied by this reset.
        adList = new ArrayList<>();
    }

    @Override
    public void notifyAdParams() {
        if (listener != null) {
            listener.onAdParams(adParams, getAdCount());
        }
    }

    protected synchronized void dispatchAds() {
        // Cancelled first so a dispatch from the last reply is not repeated later by the timeout.
        cancelTimeout();
        if (adList != null && adList.size() > 0) {
            loading = false;
            if (receivedAds != null) {
                receivedAds.addAll(adList);
            }
            listener.onAdReceive(adList);
        } else {
            // Routed through this class's onError, which also clears loading and the timeout.
            onError(new AdError(-2110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a"));
        }
    }

    protected synchronized boolean isAllAdsLoaded() {
        if (listener == null) {
            // Without a listener successes never trigger a dispatch; only the timeout can deliver.
            return false;
        }
        return successCount + failCount >= getAdCount();
    }

    @Override
    public void destroy() {
        super.destroy();
        cancelTimeout();
        releaseResources();
    }

    public void releaseResources() {
        if (handler != null) {
            // Drops every pending message, the timeout included; with handler nulled,
            // scheduleTimeout and cancelTimeout do nothing afterwards.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Each delivered ad frees its own resources; afterwards receivedAds is null, so a later
        // dispatch skips recording.
        if (receivedAds != null && receivedAds.size() > 0) {
            for (int i = 0; i < receivedAds.size(); i++) {
                E baseAd = receivedAds.get(i);
                if (baseAd != null) {
                    baseAd.releaseAds();
                }
            }
            receivedAds.clear();
            receivedAds = null;
        }
        if (adList != null && adList.size() > 0) {
            adList.clear();
            adList = null;
        }
    }

    /**
     * 错误
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    protected synchronized void notifyError(int code, String msg) {
        if (listener == null) {
            return;
        }
        // Nothing is reported until every request has answered, and an error is raised only if all
        // of them failed. With mixed results, the ads that arrived are delivered.
        if (successCount + failCount < getAdCount()) {
            return;
        }
        // With getAdCount 2, two failures give onError with the last failure's code and message;
        // one success and one failure dispatch the ad that arrived.
        if (failCount == getAdCount()) {
            onError(new AdError(code, msg));
        } else {
            dispatchAds();
        }
    }

    @Override
    protected void cancelTimeout() {
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }
}
