/*
 * A process-wide map from ad key to bid record, backed by ConcurrentHashMap so different threads
 * can put, get and remove at the same time. A second put under a key replaces the first ad.
 */
package com.calrizo.core.manager;

import com.calrizo.core.model.Analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Ads kept for a later show, by their key. */
public class AdCacheManager {

    private static final AdCacheManager instance = new AdCacheManager();
    private final Map<String, Analytics> ads = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return instance;
    }

    /**
     * ConcurrentHashMap rejects null, so a null key or ad throws NullPointerException.
     */
    public void put(String adKey, Analytics ad) {
        ads.put(adKey, ad);
    }

    public Analytics get(String adKey) {
        return ads.get(adKey);
    }

    public void remove(String adKey) {
        ads.remove(adKey);
    }
}
