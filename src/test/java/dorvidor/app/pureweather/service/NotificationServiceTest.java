/*
 * Checks the foreground notification that NotificationService builds from the selected city and
 * the notification preferences. The show helper stores the style, small icon choice and
 * lock-screen switch, then creates the service, keeps its last foreground notification and
 * destroys it, so each call reflects the current preferences. Custom layouts are inflated from
 * their RemoteViews to read their text. A running service is also checked to follow a
 * SelectedChangedEvent.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

public class NotificationServiceTest extends AppTestBase {

    private final PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");

    /**
     * Saves the city as selected and returns only once DatabaseHelper reports it as the selected
     * one, so the service reads that city on create.
     */
    private CityWeather selected(String cityId, String name) {
        CityWeather city = saveCity(cityId, name, true);
        await(() -> DatabaseHelper.getInstance().getSelectedCityWeather() != null
                && DatabaseHelper.getInstance().getSelectedCityWeather().cityId.equals(cityId));
        return city;
    }

    private Notification show(int style, int icon, boolean lockScreen) {
        prefs.put("key_notification_style", style);
        prefs.put("key_notification_small_icon", icon);
        prefs.put("key_lock_screen_weather_switch", lockScreen);
        // Creating the service is enough for it to have a foreground notification to read.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        controller.destroy();
        return notification;
    }

    private static String texts(android.widget.RemoteViews views) {
        // Applies the RemoteViews into a throwaway FrameLayout parent to get real views whose text
        // can be collected.
        View view = views.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        return AppTestBase.texts(view);
    }

    @Test
    public void showsTheSelectedCityInEachStyleAndFollowsSelection() {
        prefs.put("key_forecast_week_type", 0);
        selected("101010100", "北京");

        // Style 0 with icon 0 fills the standard title and text extras and uses the white status
        // icon; the lock-screen switch makes it public.
        Notification system = show(0, 0, true);
        assertEquals("北京", system.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("晴 3°  优", system.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_status_white, system.getSmallIcon().getResId());
        assertEquals(Notification.VISIBILITY_PUBLIC, system.visibility);

        // Style 2 with icon 1 shows the weather icon, and with the lock-screen switch off the
        // notification is secret.
        Notification detailed = show(2, 1, false);
        assertEquals(R.drawable.ic_stat_w_d_qingtian, detailed.getSmallIcon().getResId());
        assertEquals(Notification.VISIBILITY_SECRET, detailed.visibility);
        String big = texts(detailed.bigContentView);
        assertTrue(big, big.startsWith("北京\n晴 3°  优\n"));
        assertTrue(big, big.contains("今天\n-6°/4°\n"));
        // Counting the "°/" separators finds six low/high pairs in the expanded view.
        assertEquals(6, big.split("°/").length - 1);

        // Kept running so it can react to the selection event posted next.
        ServiceController<NotificationService> running = Robolectric.buildService(NotificationService.class).create();
        CityWeather shanghai = saveCity("101020100", "上海", false);
        EventBus.getDefault().post(new SelectedChangedEvent(shanghai));
        ShadowLooper.idleMainLooper();
        assertTrue(texts(shadowOf(running.get()).getLastForegroundNotification().contentView).startsWith("上海"));
        running.destroy();
    }

    @Test
    public void temperatureIconsFollowTheSignAndNoCityShowsThePlaceholder() {
        // With no city stored, the notification asks for one, and tapping it opens
        // CityListActivity.
        Notification placeholder = show(0, 2, true);
        assertEquals("请先添加城市", placeholder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(placeholder.contentIntent).getSavedIntent();
        assertEquals(CityListActivity.class.getName(), open.getComponent().getClassName());

        selected("101010100", "北京");
        // Icon choice 2 picks a drawable named after the temperature: Beijing's 3° maps to
        // ic_stat_temp_3, looked up by name in the app package.
        assertEquals(App.instance.getResources().getIdentifier("ic_stat_temp_3", "drawable", "dorvidor.app.pureweather"),
                show(0, 2, true).getSmallIcon().getResId());
        // A second city gives a differently formed name, ic_stat_temp_bz18.
        selected("101050101", "哈尔滨");
        assertEquals(App.instance.getResources().getIdentifier("ic_stat_temp_bz18", "drawable", "dorvidor.app.pureweather"),
                show(0, 2, true).getSmallIcon().getResId());
    }

    @Test
    public void theHomeScreenStartsItWhenTheSettingIsOn() {
        prefs.put("key_notification_weather_switch", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the home screen with the notification switch on starts NotificationService as
        // the next service the application records.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }
}
