/*
 * Drives the ad gates in AdSettings and AppSettings through the stored "app_config" preferences
 * and checks their effect on the home screen. With every gate open, launching MainActivity fills
 * both feed ad lists and raises an interstitial dialog. With the client switch off, the lists stay
 * empty and no dialog appears. A third test calls AdSettings.canShowAd directly, closing one gate
 * at a time from a state where all are open, so each assertion isolates a single rule.
 */
package dorvidor.app.pureweather.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.ad.AdPosition;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class HomeAdsTest extends AppTestBase {

    /**
     * Keys written here are read back by AdSettings and AppSettings, as the launch count of 1
     * stored below coming back as 2 after one start shows.
     */
    private final PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");

    /**
     * Gives the list 800 px of width and up to 4000 px of height and lays it out, because a
     * RecyclerView that has never been laid out holds no child views for text searches or clicks.
     */
    private static RecyclerView ads(MainActivity main, int id) {
        RecyclerView list = main.findViewById(id).findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        return list;
    }

    @Test
    public void openGatesShowFeedAndInterstitialAdsAndAClosedAdGoes() {
        prefs.put("key_client_ad_status", true);
        prefs.put("key_app_launch_times", 1);
        // A feed click time of zero leaves no recent click to hold the feed ads back.
        prefs.put("key_feed_ad_click_time", 0L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ads(main, R.id.ad_feed1).getAdapter().getItemCount() == 1 && ads(main, R.id.ad_feed2).getAdapter().getItemCount() == 1);
        // Starting the activity counts one launch, so the stored 1 becomes 2.
        assertEquals(2, AppSettings.getAppLaunchTimes());
        assertEquals(2, AdSettings.getFeed2AdStrategy());
        assertTrue(texts(ads(main, R.id.ad_feed1)).contains("查看详情"));
        assertTrue(texts(ads(main, R.id.ad_feed2)).contains("视频广告"));
        await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("插屏广告"));
        java.util.ArrayList<View> interstitial = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(interstitial, "插屏广告", View.FIND_VIEWS_WITH_TEXT);
        // Clicking the interstitial records its click time, so the stored value moves above zero.
        click(interstitial.get(0));
        assertTrue(AdSettings.getCpAdClickTime() > 0);
        ShadowDialog.getLatestDialog().dismiss();

        AdWidgetView feed1 = main.findViewById(R.id.ad_feed1);
        // A second load appends to the same list, taking it from one item to two, so closing one
        // can be seen to remove exactly one.
        feed1.loadAd(main, "YOUR_FEED1_AD_POS_ID");
        await(() -> ads(main, R.id.ad_feed1).getAdapter().getItemCount() == 2);
        RecyclerView list = ads(main, R.id.ad_feed1);
        java.util.ArrayList<View> close = new java.util.ArrayList<>();
        list.findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
        click(close.get(0));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void closedGatesShowNoAds() {
        prefs.put("key_client_ad_status", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The server flag turns on during startup, so the empty lists checked below are due to the
        // closed client switch alone.
        await(() -> AdSettings.isServerAdEnabled());
        assertEquals(0, ads(main, R.id.ad_feed1).getAdapter().getItemCount());
        assertEquals(0, ads(main, R.id.ad_feed2).getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void canShowAdGates() {
        // Baseline with the client and server on, the third launch and strategy 0 for CP and
        // FEED1, from which each gate is closed in turn.
        prefs.put("key_client_ad_status", true);
        prefs.put("key_app_launch_times", 3);
        AdSettings.setServerAdEnabled(true);
        AdSettings.setCpAdStrategy(0);
        AdSettings.setFeed1AdStrategy(0);
        assertTrue(AdSettings.canShowAd(AdPosition.CP));

        AdSettings.setServerAdEnabled(false);
        assertFalse(AdSettings.canShowAd(AdPosition.FEED1));
        AdSettings.setServerAdEnabled(true);
        AppSettings.setAppFirstTipsShown(false);
        assertFalse(AdSettings.canShowAd(AdPosition.FEED1));
        AppSettings.setAppFirstTipsShown(true);
        AdSettings.setClientAdEnabled(false);
        assertFalse(AdSettings.canShowAd(AdPosition.FEED1));
        AdSettings.setClientAdEnabled(true);

        // Launch count 1 blocks only the interstitial while the feed ad still passes, so the
        // launch rule differs by position.
        prefs.put("key_app_launch_times", 1);
        assertFalse("no interstitial on the first launch", AdSettings.canShowAd(AdPosition.CP));
        assertTrue(AdSettings.canShowAd(AdPosition.FEED1));
        prefs.put("key_app_launch_times", 2);

        AdSettings.setSplashAdStrategy(1);
        assertFalse(AdSettings.canShowAd(AdPosition.SPLASH));
        AdSettings.setSplashAdStrategy(2);
        // 86,400,000 ms is one day, so this click lies two days back and does not block strategy
        // 2.
        prefs.put("key_splash_ad_click_time", System.currentTimeMillis() - 86_400_000L * 2);
        assertTrue(AdSettings.canShowAd(AdPosition.SPLASH));
        // Recording a click now puts the last splash click within the current day, which strategy
        // 2 refuses.
        AdSettings.recordSplashAdClickTime();
        assertFalse("clicked today", AdSettings.canShowAd(AdPosition.SPLASH));

        AdSettings.setFeed2AdStrategy(2);
        // Feed2 under strategy 2 is likewise refused after a fresh feed click.
        AdSettings.recordFeedAdClickTime();
        assertFalse(AdSettings.canShowAd(AdPosition.FEED2));
        // CP strategy 1 closes the interstitial even on launch 2 with every switch on.
        AdSettings.setCpAdStrategy(1);
        assertFalse(AdSettings.canShowAd(AdPosition.CP));
    }
}
