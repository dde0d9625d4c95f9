/*
 * Tests the countdown presenters with a real Activity as host. SplashAd records the presenter's
 * ticks, skips and moves to the next ad in events. SkipPresenter counts onSkipped calls and
 * exposes onAdFinished as timeUp. The main looper is advanced by hand to drive the timers, and the
 * lifecycle of this or new activities decides when an ad ends. Overlay records the error codes
 * from BaseOverlayAdView's size check.
 */
package com.calrizo.ad.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrizo.CalrizoSdk;
import com.calrizo.ad.Ad;
import com.calrizo.ad.activity.AdDetailActivity;
import com.calrizo.ad.info.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /** A three-second splash ad that records what its presenters tell it. */
    static class SplashAd implements Ad {
        final Context context;
        final List<String> events = new ArrayList<>();
        int showType;
        View skipView;

        SplashAd(Context context) { this.context = context; }

        @Override public Context getContext() { return context; }
        /**
         * AdItem is implemented as a lambda, so its single method returns the current showType
         * whenever it is called.
         */
        @Override public AdItem getAdItem() { return () -> showType; }
        @Override public View getSkipView() { return skipView; }
        @Override public long getDuration() { return 3000; }
        @Override public SplashListener getAdListener() { return second -> events.add("tick " + second); }
        @Override public void showNext(AdInfo adInfo) { events.add("next"); }
        @Override public boolean isPortrait() { return true; }
        @Override public void onAdSkip(AdInfo adInfo) { events.add("skip"); }
    }

    static class SkipPresenter extends BaseSkipAdPresenter {
        int skipped;

        SkipPresenter(Ad ad, AdInfo adInfo) { super(ad, adInfo); }

        @Override protected void onSkipped() { skipped++; }

        void timeUp() { onAdFinished(); }
    }

    /**
     * setup takes the activity through create, start and resume. Its pause and resume later drive
     * the presenter's lifecycle checks.
     */
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    private final SplashAd ad = new SplashAd(host.get());
    private final AdInfo adInfo = new AdInfo(null);

    @Test
    public void skipButtonCountsDownAndItsClickSkipsToTheNextAd() {
        SkipPresenter presenter = new SkipPresenter(ad, adInfo);
        presenter.addSkipButton();
        TextView skip = (TextView) presenter.getChildAt(0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // After 200 ms the button shows 3. After another 1000 ms it shows 2, and the listener has
        // ticked 3 then 2.
        assertEquals("3 | 跳过", skip.getText().toString());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2 | 跳过", skip.getText().toString());
        assertEquals(List.of("tick 3", "tick 2"), ad.events);

        // A click marks the ad record as clicked, calls onSkipped once, and sends the ad skip
        // followed by next.
        skip.performClick();
        assertTrue(adInfo.getRecord().isClicked());
        assertEquals(1, presenter.skipped);
        assertEquals(List.of("tick 3", "tick 2", "skip", "next"), ad.events);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three more seconds add no ticks, so the skip also stopped the countdown.
        assertEquals("the timer stopped", 4, ad.events.size());
        presenter.onDestroy();
    }

    @Test
    public void theAdEndsWhenItsHostResumesOrAnotherScreenOpens() {
        SkipPresenter presenter = new SkipPresenter(ad, adInfo);
        presenter.addSkipButton();
        presenter.markVisible();
        // Once markVisible has been called, pausing and then resuming the host ends the ad with
        // next.
        host.pause().resume();
        assertEquals("next", ad.events.get(ad.events.size() - 1));

        SplashAd other = new SplashAd(host.get());
        SkipPresenter second = new SkipPresenter(other, new AdInfo(null));
        second.addSkipButton();
        second.markVisible();
        // Opening AdDetailActivity leaves the second ad running, while opening any other Activity
        // ends it.
        Robolectric.buildActivity(AdDetailActivity.class).setup();
        assertFalse("a detail screen leaves the ad running", other.events.contains("next"));
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(other.events.contains("next"));
        presenter.onDestroy();
        second.onDestroy();
    }

    @Test
    public void afterTimeUpTheCountdownRestartsFromWhatWasLeft() {
        SkipPresenter presenter = new SkipPresenter(ad, adInfo);
        presenter.addSkipButton();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // timeUp comes 1200 ms into the three-second countdown, and nothing happens for 3 s
        // afterwards.
        presenter.timeUp();
        int before = ad.events.size();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(before, ad.events.size());
        // A new activity starting resumes the countdown, which reaches next within 3 s.
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("next", ad.events.get(ad.events.size() - 1));
        presenter.onDestroy();
    }

    @Test
    public void showTypeIsResolvedOnceAndACustomSkipViewGivesZero() {
        ad.showType = 2;
        SkipPresenter presenter = new SkipPresenter(ad, adInfo);
        // Whatever the first call returns, later calls on the same presenter return the same
        // value.
        int first = presenter.resolveShowType();
        for (int i = 0; i < 20; i++) {
            assertEquals(first, presenter.resolveShowType());
        }
        ad.showType = 1;
        assertEquals(1, new SkipPresenter(ad, adInfo).resolveShowType());
        ad.skipView = new View(host.get());
        // A custom skip view makes the show type 0 even though showType is 1.
        assertEquals(0, new SkipPresenter(ad, adInfo).resolveShowType());
    }

    static class Overlay extends BaseOverlayAdView {
        final List<Integer> errors = new ArrayList<>();

        Overlay(Ad ad) { super(ad, new AdInfo(null)); }

        @Override public void onError(int code, String msg) { errors.add(code); }
    }

    @Test
    public void overlayChecksItsContainerWithOneTimer() {
        // The SDK singleton is initialised first, with the test application.
        CalrizoSdk.getInstance().init(RuntimeEnvironment.getApplication(), false);
        FrameLayout small = new FrameLayout(host.get());
        Overlay overlay = new Overlay(ad);
        small.addView(overlay);
        // The overlay sits in a 100 by 100 container.
        small.layout(0, 0, 100, 100);
        overlay.startTimer();
        overlay.startTimer();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // startTimer was called twice. Over 1200 ms the check reports -3002 twice, and onDestroy
        // stops any further reports.
        assertEquals(List.of(-3002, -3002), overlay.errors);
        overlay.onDestroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, overlay.errors.size());

        FrameLayout full = new FrameLayout(host.get());
        Overlay fits = new Overlay(ad);
        full.addView(fits);
        int screen = com.calrizo.util.DensityUtils.getScreenHeight();
        // The container is made as tall as the screen.
        full.layout(0, 0, 100, screen);
        fits.startTimer();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // After 600 ms the size check has passed without errors, and the overlay is its own click
        // view.
        assertTrue(fits.errors.isEmpty() && fits.isSizeChecked());
        assertEquals(fits, fits.getClickView());
        fits.onDestroy();
        // onDestroy removes every child view from the overlay.
        assertEquals(0, ((ViewGroup) fits).getChildCount());
    }
}
