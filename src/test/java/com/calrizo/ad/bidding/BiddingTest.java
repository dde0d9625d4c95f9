/*
 * Tests BiddingAd against a MockWebServer that catches its win and loss notice requests. Host
 * records every listener call as a string, so each test can check both which calls happened and
 * their order. The tests cover price checks, win and loss reporting, whether an ad may show,
 * ten-minute expiry, walking the ad list, per-ad state flags, render notification and release. The
 * server is started before each test and shut down after it.
 */
package com.calrizo.ad.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrizo.ad.error.AdError;
import com.calrizo.core.base.BaseAdListener;
import com.calrizo.core.manager.AdCacheManager;
import com.calrizo.core.model.AdResponse;
import com.calrizo.core.model.Analytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest {

    /** A host listener that records what the ad tells it. */
    static class Host implements BaseAdListener {
        final List<String> calls = new ArrayList<>();
        boolean bidding;

        @Override public void onBidSuccess() { calls.add("win"); }
        @Override public void onBidFail(int code, int price) { calls.add("loss " + code + " " + price); }
        @Override public boolean isBidding() { return bidding; }
        @Override public void onAdFailed(AdError error) { calls.add(String.valueOf(error.getCode())); }
    }

    private final MockWebServer server = new MockWebServer();
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Each ad's notice URLs point at the mock server with the __PRICE__ and __LOSS_CODE__
     * placeholders left in, so the recorded request paths show what BiddingAd put in their place.
     * The third constructor value is half the price, for example 150 for 300.
     */
    private Analytics ad(String key, int price) {
        return new Analytics(key, price, price / 2, server.url("/win/" + key + "?p=__PRICE__").toString(),
                server.url("/loss/" + key + "?c=__LOSS_CODE__&p=__PRICE__").toString());
    }

    private BiddingAd loaded(Analytics... ads) {
        BiddingAd bidding = new BiddingAd(host);
        bidding.applyAdList(new AdResponse(List.of(ads), 300));
        return bidding;
    }

    /**
     * Paths go into a set so the test does not depend on the order in which the notices arrive. If
     * no request comes within 5 seconds, takeRequest returns null.
     */
    private Set<String> requested(int count) throws InterruptedException {
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < count; i++) {
            paths.add(server.takeRequest(5, TimeUnit.SECONDS).getPath());
        }
        return paths;
    }

    @Test
    public void aWinIsCheckedSplitOverTheFirstTwoAdsAndReported() throws Exception {
        // One queued response for each win notice the test expects.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        BiddingAd bidding = loaded(ad("a", 300), ad("b", 100));
        assertEquals(300, bidding.getFirstPrice());

        // Both 301, which is above the first price of 300, and -1 are rejected, and each rejection
        // is reported as -3010.
        bidding.reportBidPrice(301);
        bidding.reportBidPrice(-1);
        assertEquals(List.of("-3010", "-3010"), host.calls);

        bidding.reportBidPrice(200);
        // Reporting 200 sends a win notice for both ads, with p filled as 150 and 50, and ad a's
        // bid price then reads 150.
        assertEquals(Set.of("/win/a?p=150", "/win/b?p=50"), requested(2));
        assertEquals(150, bidding.getAdMap().get("a").getBidPrice());
        bidding.reportBidPrice(200);
        bidding.reportWinNotice(1, 100);
        // A second price report after the win gives -3008, and a win notice after a win gives
        // -3007.
        assertEquals(List.of("-3010", "-3010", "win", "-3008", "-3007"), host.calls);
    }

    @Test
    public void aLossIsReportedOnceAndForbidsTheRest() throws Exception {
        server.enqueue(new MockResponse());
        BiddingAd bidding = loaded(ad("a", 300));
        // The loss notice fills c and p from the arguments 2 and 80.
        bidding.reportWinNotice(2, 80);
        assertEquals("/loss/a?c=2&p=80", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        bidding.reportWinNotice(2, 80);
        bidding.reportBidPrice(100);
        assertFalse(bidding.checkCanShow());
        // After the loss, a repeated loss gives -3009, a price report gives -3006 and the show
        // check gives -3005. setForceShow(true) then overrides the refusal.
        assertEquals(List.of("loss 2 80", "-3009", "-3006", "-3005"), host.calls);
        bidding.setForceShow(true);
        assertTrue(bidding.checkCanShow());
    }

    @Test
    public void showingNeedsAWinWhenBiddingAndExpiresAfterTenMinutes() throws Exception {
        // While the host says it is bidding, showing without a win fails with -3004. Turning
        // bidding off lets the same ad show.
        host.bidding = true;
        BiddingAd bidding = loaded(ad("a", 300), ad("b", 100));
        assertFalse(bidding.checkCanShow());
        assertEquals(List.of("-3004"), host.calls);
        host.bidding = false;
        assertTrue(bidding.checkCanShow());

        Field created = BiddingAd.class.getDeclaredField("createTime");
        created.setAccessible(true);
        // Reflection backdates createTime by 11 minutes, past the ten-minute limit, so expiry can
        // be tested without waiting.
        created.set(bidding, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11));
        assertTrue(bidding.isExpired());
        assertFalse(bidding.checkCanShow());
        assertEquals("-3003", host.calls.get(host.calls.size() - 1));
    }

    @Test
    public void adsAreWalkedJudgedByTheirStateAndReleased() {
        Analytics a = ad("a", 300);
        Analytics b = ad("b", 100);
        BiddingAd bidding = loaded(a, b);
        assertEquals("a", bidding.getCurrentAdId());
        // nextAdId moves on to the next ad and returns null after the last. resetIndex goes back
        // to the first, and peekCurrentAdId reads it.
        assertEquals("b", bidding.nextAdId());
        assertNull(bidding.nextAdId());
        bidding.resetIndex();
        assertEquals("a", bidding.peekCurrentAdId());

        // A fresh ad and an unknown id are both not showable. Flag 'c' alone makes a showable, and
        // b needs 'b' and 'd' together.
        assertFalse(bidding.isAdShowable("a"));
        assertFalse(bidding.isAdShowable("unknown"));
        bidding.findAdState("a").set('c', true);
        assertTrue(bidding.isAdShowable("a"));
        bidding.findAdState("b").set('b', true);
        bidding.findAdState("b").set('d', true);
        assertTrue(bidding.isAdShowable("b"));

        List<Analytics> rendered = new ArrayList<>();
        a.setRenderListener(rendered::add);
        b.setRenderListener(rendered::add);
        // The second call renders nothing again, so each ad reaches its render listener once, in
        // list order.
        bidding.notifyAllRendered();
        bidding.notifyAllRendered();
        assertEquals(List.of(a, b), rendered);

        // AdCacheManager is a process-wide singleton. releaseAds removes the cached entry and also
        // marks every ad as released.
        AdCacheManager.getInstance().put("a", a);
        bidding.releaseAds();
        assertNull(AdCacheManager.getInstance().get("a"));
        assertTrue(a.isReleased() && b.isReleased());
    }
}
