/*
 * Tests BaseAdLoader through FeedLoader, which asks for count answers for the "feed" position and
 * waits at most 1000 ms. AdRequester.place queues canned answers per position, which the loader
 * takes in order. handleAdList wraps each answer in one BiddingAd, which loadAds later hands to
 * onAdReceive. The main looper is idled by hand so the tests control when answers and timeouts
 * arrive. Host extends BiddingTest.Host, so error codes and received ads are recorded side by
 * side.
 */
package com.calrizo.ad.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calrizo.core.base.AdLoadListener;
import com.calrizo.core.model.AdParams;
import com.calrizo.core.model.AdResponse;
import com.calrizo.core.model.Analytics;
import com.calrizo.core.request.AdRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    /** A loader as the SDK's caller writes one: two ads of a feed position, one second at most. */
    static class FeedLoader extends BaseAdLoader<BidAd, BiddingAd, AdLoadListener> {
        int count = 2;

        FeedLoader(Context context, AdLoadListener listener) {
            super(context);
            // listener is a field of BaseAdLoader, and the BiddingAds created in handleAdList
            // report to it.
            this.listener = listener;
        }

        @Override public String getAdPosition() { return "feed"; }
        @Override public int getAdCount() { return count; }
        @Override public long getTimeout() { return 1000; }

        @Override
        protected void handleAdList(AdResponse response) {
            BiddingAd ad = new BiddingAd(listener);
            ad.applyAdList(response);
            adList.add(ad);
        }
    }

    static class Host extends BiddingTest.Host implements AdLoadListener {
        final List<BiddingAd> received = new ArrayList<>();

        @Override public void onAdParams(AdParams params, int adCount) { }
        @Override public void onAdReceive(List<? extends BiddingAd> ads) { received.addAll(ads); }
    }

    /**
     * Every ad gets price 100 and null notice URLs, because these tests never send notices.
     */
    private static AdResponse answer(String... keys) {
        List<Analytics> ads = new ArrayList<>();
        for (String key : keys) {
            ads.add(new Analytics(key, 100, 50, null, null));
        }
        return new AdResponse(ads, 100);
    }

    @Test
    public void loadsTheFirstAdOfEachAnswerAndReleasesThemOnDestroy() {
        Host host = new Host();
        FeedLoader loader = new FeedLoader(RuntimeEnvironment.getApplication(), host);
        AdRequester.place("feed", answer("a1", "a2"));
        AdRequester.place("feed", answer("b1"));
        loader.loadAds(host);
        loader.loadAds(host);
        loader.loadAds(host);
        // While the first load is still running, each extra loadAds call fails at once with -2124
        // and starts nothing.
        assertEquals("each further load while loading fails", List.of("-2124", "-2124"), host.calls);
        ShadowLooper.idleMainLooper();
        assertEquals(2, host.received.size());
        // Two answers give two BiddingAds, and the first of them holds only a1 from its answer of
        // a1 and a2.
        assertEquals(List.of("a1"), host.received.get(0).getAdIds());

        Analytics kept = host.received.get(0).getAdMap().get("a1");
        // destroy releases ads that were already delivered to the listener.
        loader.destroy();
        assertTrue(kept.isReleased());
    }

    @Test
    public void answersAreAwaitedUntilTheTimeoutAndFailuresAreRaised() {
        Host host = new Host();
        FeedLoader loader = new FeedLoader(RuntimeEnvironment.getApplication(), host);
        AdRequester.place("feed", answer("only"));
        loader.loadAds(host);
        ShadowLooper.idleMainLooper();
        // count is 2 but only one answer was placed, and the single answer is still delivered.
        assertEquals("one answered, one failed: the answer is delivered", 1, host.received.size());

        FeedLoader awaiting = new FeedLoader(RuntimeEnvironment.getApplication(), host);
        AdRequester.place("feed", answer("late"));
        awaiting.loadAds(host);
        // count is raised after loadAds but before the looper runs, so the loader waits for a
        // third answer that never comes.
        awaiting.count = 3;
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(899, TimeUnit.MILLISECONDS);
        // host.received already holds the ad from the first loader. After 899 ms plus 1 ms, "late"
        // arrives at 900 ms, 100 ms before getTimeout's 1000.
        assertEquals("a third answer is awaited until the timeout, 100 ms early", 1, host.received.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, host.received.size());
        assertTrue(host.calls.isEmpty());

        FeedLoader failing = new FeedLoader(RuntimeEnvironment.getApplication(), host);
        failing.loadAds(host);
        ShadowLooper.idleMainLooper();
        // With nothing placed, the listener gets AdRequester.NO_AD once.
        assertEquals("nothing placed: the listener hears the failure", List.of(String.valueOf(AdRequester.NO_AD)), host.calls);

        FeedLoader empty = new FeedLoader(RuntimeEnvironment.getApplication(), host);
        AdRequester.place("feed", answer());
        AdRequester.place("feed", answer());
        empty.loadAds(host);
        ShadowLooper.idleMainLooper();
        // NO_AD here is left over from the failing loader. Two empty answers add only a single
        // -2110.
        assertEquals("empty answers fail", List.of(String.valueOf(AdRequester.NO_AD), "-2110"), host.calls);

        FeedLoader mixed = new FeedLoader(RuntimeEnvironment.getApplication(), host);
        AdRequester.place("feed", answer());
        AdRequester.place("feed", answer("kept"));
        mixed.loadAds(host);
        ShadowLooper.idleMainLooper();
        assertEquals("an empty answer beside an ad fails nothing", 2, host.calls.size());
        // Index 2 because the received list is shared with the earlier loaders, and the empty
        // answer beside "kept" adds no code.
        assertEquals(List.of("kept"), host.received.get(2).getAdIds());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
