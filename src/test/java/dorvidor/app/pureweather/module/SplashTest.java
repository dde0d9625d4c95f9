/*
 * Covers the splash screen's three outcomes. Agreeing to the privacy dialog initialises the
 * analytics, ad and push SDKs and starts MainActivity. Declining closes the splash without
 * starting anything. With privacy already agreed by the base setup, a splash ad shows, a click on
 * it is recorded, and the main screen starts only after time passes. startFreshInstall clears the
 * agreement for the tests that need the dialog. After each click the main looper is idled, so
 * posted work finishes before the checks.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.mixpush.core.MixPushClient;
import com.umeng.commonsdk.UMConfigure;
import com.velrimex.app.core.common.util.PrefsHelper;

import cn.admobiletop.adsuyi.ADSuyiSdk;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.AppSettings;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class SplashTest extends AppTestBase {

    private ActivityController<SplashActivity> startFreshInstall() {
        // Clears the agreement the base setup wrote, before setup runs, so the dialog shows.
        PrefsHelper.getInstance(App.instance, "app_config").put("key_privacy_agreed", false);
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static Intent mainStarted(SplashActivity splash) {
        // Returns null when nothing was started. Each call consumes the intent it returns.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void agreeingToPrivacyStartsTheSdksAndGoesOnToTheMainScreen() {
        SplashActivity splash = startFreshInstall().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("隐私政策"));

        AppSettings.setAppFirstTipsShown(false);  // no splash ad before the first tips were seen
        dialog.findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AppSettings.isPrivacyAgreed());
        assertTrue(UMConfigure.initialized);
        assertNotNull(ADSuyiSdk.getInstance().getConfig());
        AtomicReference<String> regId = new AtomicReference<>();
        // The assertion that follows requires the callback to have run before getRegisterId
        // returns.
        MixPushClient.getInstance().getRegisterId(splash, platform -> regId.set(platform.getRegId()));
        assertNotNull(regId.get());
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), mainStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningPrivacyClosesTheSplash() {
        SplashActivity splash = startFreshInstall().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppSettings.isPrivacyAgreed());
        assertTrue(splash.isFinishing());
        assertNull(mainStarted(splash));
    }

    @Test
    public void splashAdShowsWhenAllowedAndItsCloseLeadsToTheMainScreen() {
        PrefsHelper.getInstance(App.instance, "app_config").put("key_client_ad_status", true);
        // Ads are turned on and the strategy is set before the activity is built.
        AdSettings.setSplashAdStrategy(0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup container = splash.findViewById(R.id.flContainer);
        assertEquals(1, container.getChildCount());
        assertTrue(texts(container).contains("开屏广告"));

        container.getChildAt(0).performClick();
        // The click time is stored as a positive value, and the click alone does not start the
        // main screen.
        assertTrue(AdSettings.getSplashAdClickTime() > 0);
        assertNull(mainStarted(splash));

        // Idling for three seconds runs the delayed tasks due within that time. MainActivity then
        // starts, which shows the main screen follows after a delay of no more than three seconds.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), mainStarted(splash).getComponent().getClassName());
    }
}
