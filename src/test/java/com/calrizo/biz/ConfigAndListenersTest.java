/*
 * Checks the ad budget split, the network and show-mode gates and the click debouncer, plus the
 * default values of the ad view styles, under Robolectric so the Application and the activity
 * lifecycle are real. The first test runs in a fixed order: the network check is asked before and
 * after CalrizoSdk.init, and canShowAd is asked while one activity goes from setup to pause and
 * stop. The debounce test depends on real time, so it sleeps past the half-second window.
 */
package com.calrizo.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.calrizo.CalrizoSdk;
import com.calrizo.ad.view.style.DescriptionStyle;
import com.calrizo.ad.view.style.Insets;
import com.calrizo.ad.view.style.LayoutSize;
import com.calrizo.ad.view.style.SubTextStyle;
import com.calrizo.ad.view.style.TitleStyle;
import com.calrizo.biz.config.AppStateChecker;
import com.calrizo.biz.config.NetworkChecker;
import com.calrizo.biz.config.ProportionCalculator;
import com.calrizo.biz.listener.DebouncedClickListener;
import com.calrizo.core.config.ConfigManager;
import com.calrizo.core.model.Analytics;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndListenersTest {

    /**
     * Builds a bid whose price is the second Analytics argument; the key "k" plus the price keeps
     * bids with different prices apart.
     */
    private static Analytics bid(int price) {
        return new Analytics("k" + price, price, 0, null, null);
    }

    @Test
    public void priceSplitShowModesAndNetworks() {
        // Worked example: with prices 300 and 100 and a total of 201, the expected first share 150
        // is the floor of 201 × 300 / 400 = 150.75, and the second share 51 is the remainder, so
        // the two shares always add up to 201.
        ProportionCalculator split = new ProportionCalculator(Map.of("a", bid(300), "b", bid(100)), List.of("a", "b"), 201);
        assertEquals(150, split.getFirstShare());
        assertEquals(51, split.getSecondShare());
        // Both degenerate cases, all prices zero and a single bidder, are expected to hand out
        // nothing at all.
        ProportionCalculator zero = new ProportionCalculator(Map.of("a", bid(0), "b", bid(0)), List.of("a", "b"), 200);
        assertEquals(0, zero.getFirstShare() + zero.getSecondShare());
        ProportionCalculator single = new ProportionCalculator(Map.of("a", bid(300)), List.of("a"), 200);
        assertEquals(0, single.getFirstShare() + single.getSecondShare());

        // This must run before init: until the SDK holds a context, the checker reports that the
        // network is not allowed.
        assertFalse("no SDK context", NetworkChecker.isNetworkAllowed());
        Application app = RuntimeEnvironment.getApplication();
        CalrizoSdk.getInstance().init(app, false);
        assertTrue(NetworkChecker.isNetworkAllowed());

        // Mode 2 allows ads whatever the app state, mode 1 only while an activity is in the
        // foreground, and mode 0 blocks them even though nothing is in the foreground here.
        ConfigManager.getInstance().setAdShowMode(2);
        assertTrue(AppStateChecker.canShowAd());
        ConfigManager.getInstance().setAdShowMode(1);
        assertFalse("in the background", AppStateChecker.canShowAd());
        // setup() drives create, start and resume, which makes the app count as being in the
        // foreground.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue("in the foreground", AppStateChecker.canShowAd());
        activity.pause().stop();
        assertFalse(AppStateChecker.canShowAd());
        ConfigManager.getInstance().setAdShowMode(0);
        assertFalse(AppStateChecker.canShowAd());
    }

    @Test
    public void clicksOfOneViewCountOncePerHalfSecondAndStylesHaveTheirDefaults() throws Exception {
        // A one-element array lets the anonymous listener change a count that is captured through
        // a final reference.
        int[] clicks = new int[1];
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override public void onDebouncedClick(View v) { clicks[0]++; }
        };
        View a = new View(RuntimeEnvironment.getApplication());
        a.setId(1);
        View b = new View(RuntimeEnvironment.getApplication());
        b.setId(2);
        // The second click on a falls inside the window and is dropped; the later click on a,
        // which comes right after b, still counts, so only back-to-back clicks on the same view
        // are suppressed.
        listener.onClick(a);
        listener.onClick(a);
        assertEquals(1, clicks[0]);
        listener.onClick(b);
        listener.onClick(a);
        assertEquals("another view fires at once", 3, clicks[0]);
        // 510 ms is just past the half-second window, so the next click on a counts again.
        Thread.sleep(510);
        listener.onClick(a);
        assertEquals(4, clicks[0]);

        // The expected width of -2 is the platform's WRAP_CONTENT value, and the single-argument
        // Insets constructor is expected to give its bottom edge that value.
        assertEquals(12, new TitleStyle().getTextSize());
        assertEquals("#ff999999", new SubTextStyle().getTextColor().toLowerCase());
        assertEquals(2, new DescriptionStyle().getMaxLines());
        assertEquals(-2, new LayoutSize().getWidth());
        assertEquals(5, new Insets(5).getBottom());
    }
}
