/*
 * Opens the settings screen and works its rows as a person would. After each click it checks what
 * AppSettings stores and what the row caused: the notification service stopped or started, the
 * unique auto-update work enqueued or finished, the push registration uploaded to BackendServer,
 * EventBus events, the night mode, dialogs, and the activities started. Rows are found by id, or
 * by title text through row, and menu choices go through clickInDialog. Each getNext call on the
 * shadow consumes one recorded service or activity, so the checks follow the order of the clicks.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.mixpush.core.MixPushClient;
import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

public class SettingsActivityTest extends AppTestBase {

    private final PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
    /**
     * Records which services were started and stopped, and grants permissions.
     */
    private final ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());

    public static class Events {
        /**
         * One list holds both kinds of event: the week-type event itself, and the auto-locate flag
         * as a Boolean.
         */
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(ForecastWeekTypeChangedEvent event) { received.add(event); }

        @Subscribe
        public void on(AutoLocateSwitchChangedEvent event) { received.add(event.enabled); }
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String desc(SettingsActivity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.tv_desc)).getText().toString();
    }

    private WorkInfo.State autoUpdateState() throws Exception {
        // Looks up the unique work by name, and get blocks until the answer is ready. The last
        // entry is taken as the current state, and null is returned when there is no work.
        List<WorkInfo> work = WorkManager.getInstance(App.instance).getWorkInfosForUniqueWork("work_auto_update").get();
        return work.isEmpty() ? null : work.get(work.size() - 1).getState();
    }

    @Test
    public void notificationRowsStartStopAndRestartTheService() {
        prefs.put("key_notification_weather_switch", true);
        prefs.put("key_lock_screen_weather_switch", true);
        SettingsActivity settings = open();
        // The style row is enabled only while the notification switch is on.
        assertTrue(settings.findViewById(R.id.select_notification_style).isEnabled());

        click(settings.findViewById(R.id.switch_notification_weather));
        assertFalse(AppSettings.isNotificationWeatherEnabled());
        // getNext removes the entry it returns, so later checks see only newer stops.
        assertEquals(NotificationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertFalse(settings.findViewById(R.id.select_notification_style).isEnabled());

        click(settings.findViewById(R.id.switch_notification_weather));
        assertEquals(NotificationService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        click(settings.findViewById(R.id.switch_lock_screen_weather));
        assertFalse(AppSettings.isLockScreenWeatherEnabled());
        // Toggling the lock-screen switch restarts the service: a stop followed by a start.
        assertNotNull(app.getNextStoppedService());
        assertNotNull(app.getNextStartedService());

        click(settings.findViewById(R.id.select_notification_style));
        clickInDialog(R.id.rv_menu, 1);
        // Row 1 stores the value 1 and updates the row's description. Changing the style starts
        // the service again.
        assertEquals(1, (int) AppSettings.getNotificationStyle().getValue());
        assertEquals("应用风格 ( 简略 )", desc(settings, R.id.select_notification_style));
        assertNotNull(app.getNextStartedService());

        click(settings.findViewById(R.id.select_notification_small_icon));
        clickInDialog(R.id.rv_menu, 2);
        assertEquals(2, (int) AppSettings.getNotificationSmallIcon().getValue());
    }

    @Test
    public void autoUpdateAndPushRowsScheduleAndUpload() throws Exception {
        prefs.put("key_auto_update_switch", false);
        prefs.put("key_morning_switch", false);
        saveCity("101010100", "北京", true);
        // Registers the push client before the screen opens, so a registration exists when the
        // morning switch uploads.
        MixPushClient.getInstance().register(App.instance);
        SettingsActivity settings = open();

        click(settings.findViewById(R.id.switch_auto_update));
        assertTrue(AppSettings.isAutoUpdateEnabled());
        // Turning the switch on enqueues the unique work. Choosing interval row 2 stores 120 and
        // leaves the work enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, autoUpdateState());
        click(settings.findViewById(R.id.select_auto_update_interval));
        clickInDialog(R.id.rv_menu, 2);
        assertEquals(120, (int) AppSettings.getAutoUpdateInterval().getValue());
        assertEquals(WorkInfo.State.ENQUEUED, autoUpdateState());
        click(settings.findViewById(R.id.switch_auto_update));
        // Turning the switch off leaves the latest work in a finished state.
        assertTrue(autoUpdateState().isFinished());

        // Clears what the server last received, so the wait below passes only on a new upload that
        // carries morningPush true.
        BackendServer.pushRegistration = null;
        click(settings.findViewById(R.id.switch_morning));
        assertTrue(AppSettings.isMorningEnabled());
        await(() -> BackendServer.pushRegistration != null && BackendServer.pushRegistration.contains("\"morningPush\":true"));
    }

    @Test
    public void appearanceRowsStoreTheirChoiceAndTellTheApp() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        SettingsActivity settings = open();

        click(settings.findViewById(R.id.select_forecast_week_type));
        clickInDialog(R.id.rv_menu, 1);
        assertEquals(1, (int) AppSettings.getForecastWeekType().getValue());
        // Picking a week type posts exactly one event.
        assertEquals(1, events.received.size());

        click(settings.findViewById(R.id.select_ui_mode));
        clickInDialog(R.id.rv_menu, 2);
        // Row 2 sets MODE_NIGHT_YES both in AppCompat and in storage.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, (int) AppSettings.getUiMode().getValue());

        click(settings.findViewById(R.id.select_weather_line_type));
        clickInDialog(R.id.rv_menu, 1);
        assertEquals(1, (int) AppSettings.getWeatherLineType().getValue());

        // Set to on first, so the click turns it off. A dialog with no negative button is then
        // shown.
        prefs.put("key_colorful_icon_switch", true);
        click(settings.findViewById(R.id.switch_colorful_icon));
        assertFalse(AppSettings.isColorfulIconEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).getVisibility());

        click(settings.findViewById(R.id.switch_auto_check_app_update));
        assertTrue(AppSettings.isAutoCheckAppUpdate());

        // With the permission granted and GPS enabled, turning auto-locate on succeeds. The event
        // carries true, and the settings screen finishes.
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) settings.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(settings.findViewById(R.id.switch_auto_locate));
        assertTrue(AppSettings.isAutoLocate());
        assertTrue(events.received.contains(true));
        assertTrue(settings.isFinishing());
        EventBus.getDefault().unregister(events);
    }

    /** The settings row whose title is the given text. */
    private static View row(SettingsActivity settings, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Throws IndexOutOfBoundsException when no view has the title. Otherwise the parent of the
        // first match is taken as the row.
        settings.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    private String nextStarted(SettingsActivity settings) {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void widgetColoursWallpaperAndEntries() {
        prefs.put("key_client_ad_status", false);
        SettingsActivity settings = open();
        // With ads off, the ad row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.select_ad).getVisibility());

        // Set to red first, so that the neutral button's reset to white can be seen.
        AppSettings.setWidgetTextColor(Color.RED);
        click(row(settings, "小部件文字颜色"));
        clickInDialog(R.id.btn_neutral, 0);
        assertEquals(Color.WHITE, AppSettings.getWidgetTextColor());
        click(row(settings, "小部件背景颜色"));
        clickInDialog(R.id.btn_positive, 0);
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0)
                instanceof com.jaredrummler.android.colorpicker.ColorPickerDialog);
        // Called directly in place of a pick in the picker dialog, it stores blue as the
        // background colour.
        settings.onColorSelected(828, Color.BLUE);
        assertEquals(Color.BLUE, AppSettings.getWidgetBackgroundColor());

        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(row(settings, "首页壁纸"));
        // With read permission, the wallpaper row starts a content picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());

        click(row(settings, "动态壁纸"));
        assertEquals(WallpaperSettingsActivity.class.getName(), nextStarted(settings));
        click(row(settings, "小部件点击事件"));
        assertEquals(WidgetEventSettingsActivity.class.getName(), nextStarted(settings));
        click(settings.findViewById(R.id.tv_right));
        assertEquals(InfoActivity.class.getName(), nextStarted(settings));

        prefs.put("key_client_ad_status", true);
        // A second screen is opened after ads are turned on, and there the ad row leads to
        // ActivationActivity.
        SettingsActivity withAds = open();
        click(withAds.findViewById(R.id.select_ad));
        assertEquals(ActivationActivity.class.getName(), nextStarted(withAds));
    }
}
