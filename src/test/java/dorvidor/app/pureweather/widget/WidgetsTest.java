/*
 * Checks the home-screen widgets through their rendered views. Widgets are placed, a city is
 * saved, and the test waits until the updaters draw its weather. It then changes colour and
 * hotspot settings, calls refreshWidgets, and reads colours and click targets from the views.
 * Finally it checks that tapping the city name broadcasts a switch to the next saved city.
 */
package dorvidor.app.pureweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.velrimex.app.core.common.util.PrefsHelper;
import com.velrimex.app.core.utils.date.LunarUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.widget.provider.ClockSimpleWidgetProvider;
import dorvidor.app.pureweather.widget.provider.ClockWeekWidgetProvider;
import dorvidor.app.pureweather.widget.provider.CmStyleWidgetProvider;
import dorvidor.app.pureweather.widget.updater.ClockSimpleWidgetUpdater;

import com.velrimex.widget.model.AppInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Config(shadows = WidgetsTest.ProviderUpdates.class)
public class WidgetsTest extends AppTestBase {

    /** Robolectric's AppWidgetManager updates by widget id only; this adds the update by provider. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds gives every id created for that provider, so one provider-wide
            // update redraws each placed widget of that class.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** The widget manager of the context that the updaters keep (the first application of the run). */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ClockSimpleWidgetUpdater.getInstance().getContext()));

    /**
     * Returns the next activity that the click started on the application, so it suits one click
     * at a time. A click that starts nothing gives null.
     */
    private static Intent clicked(View view) {
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private boolean selectedIs(String cityId) {
        CityWeather selected = DatabaseHelper.getInstance().getSelectedCityWeather();
        // The null check covers the time before any city is selected, when await may already be
        // polling.
        return selected != null && selected.cityId.equals(cityId);
    }

    @Test
    public void placedWidgetsFillFromTheSelectedCityAndTheirSettings() {
        PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
        // Sets known starting values: white text, a transparent background, and empty hotspots,
        // which the later clicks show to mean the default targets.
        prefs.put("key_colorful_icon_switch", true);
        prefs.put("key_widget_text_color", Color.WHITE);
        prefs.put("key_widget_background_color", Color.TRANSPARENT);
        prefs.put("key_widget_hotspot_time", "");
        prefs.put("key_widget_hotspot_date", "");
        int simple = widgets.createWidget(ClockSimpleWidgetProvider.class, R.layout.app_widget_clock_simple);
        int week = widgets.createWidget(ClockWeekWidgetProvider.class, R.layout.app_widget_clock_week);
        int cm = widgets.createWidget(CmStyleWidgetProvider.class, R.layout.app_widget_cm_style);
        saveCity("101010100", "北京", true);
        await(() -> selectedIs("101010100"));
        await(() -> texts(widgets.getViewFor(simple)).contains("北京  |  晴  3°"));

        String weekTexts = texts(widgets.getViewFor(week));
        assertTrue(weekTexts, weekTexts.contains(LunarUtils.getLunarDate()));
        assertTrue(weekTexts, weekTexts.contains("今天\n-6°/4°\n"));
        // Counts "°/" separators, one per day's low/high pair. split returns one piece more than
        // there are separators: "a°/b°/c" gives 3 pieces for 2 separators, so 5 days make 6
        // pieces. This holds only while the text does not end in "°/", because split drops a
        // trailing empty piece.
        assertEquals(5, weekTexts.split("°/").length - 1);
        String cmTexts = texts(widgets.getViewFor(cm));
        assertTrue(cmTexts, cmTexts.contains("3°\n北京\n晴\n空气质量优"));
        ImageView icon = widgets.getViewFor(simple).findViewById(R.id.iv_weather);
        // Colourful icons still get a SRC_ATOP filter, but with colour 0. A fully transparent
        // source leaves the icon's own pixels unchanged.
        assertEquals(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());

        // settings: text colour, tinted icons, a background colour
        AppSettings.setWidgetTextColor(Color.RED);
        prefs.put("key_colorful_icon_switch", false);
        AppSettings.setWidgetBackgroundColor(Color.BLUE);
        // The views are asserted right after this call, so the test relies on refreshWidgets
        // redrawing them before it returns.
        DatabaseHelper.getInstance().refreshWidgets();
        View simpleView = widgets.getViewFor(simple);
        assertEquals(Color.RED, ((TextView) simpleView.findViewById(R.id.tv_city_weather)).getCurrentTextColor());
        // With colourful icons off, the weather icon takes the text colour (red) and the
        // background image takes the background colour (blue).
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), ((ImageView) simpleView.findViewById(R.id.iv_weather)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), ((ImageView) simpleView.findViewById(R.id.iv_background)).getColorFilter());

        // hotspots: the alarm list by default for the time, this app for the date, a chosen app
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, clicked(simpleView.findViewById(R.id.tc_time)).getAction());
        assertEquals(SplashActivity.class.getName(), clicked(simpleView.findViewById(R.id.tc_date)).getComponent().getClassName());
        // Any chosen app replaces the alarm list for the time hotspot. Giving this app's own
        // package makes the tap land on SplashActivity, the same target as the date.
        AppSettings.setWidgetHotspotTime(new AppInfo("纯净天气", "dorvidor.app.pureweather"));
        DatabaseHelper.getInstance().refreshWidgets();
        assertEquals(SplashActivity.class.getName(), clicked(widgets.getViewFor(simple).findViewById(R.id.tc_time)).getComponent().getClassName());
    }

    @Test
    public void tappingTheCitySwitchesToTheNextSavedCity() {
        int simple = widgets.createWidget(ClockSimpleWidgetProvider.class, R.layout.app_widget_clock_simple);
        saveCity("101010100", "北京", true);
        saveCity("101020100", "上海", false);
        await(() -> texts(widgets.getViewFor(simple)).contains("北京"));

        widgets.getViewFor(simple).findViewById(R.id.tv_city_weather).performClick();
        // The tap sends a broadcast rather than starting an activity; the intent is kept so it can
        // be sent again below.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("dorvidor.app.pureweather.SWITCH_CITY", broadcast.getAction());
        await(() -> selectedIs("101020100") && texts(widgets.getViewFor(simple)).contains("上海"));

        // With two saved cities, switching again from the second selects the first, so switching
        // wraps around the saved list.
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        await(() -> selectedIs("101010100"));
        assertNotEquals(0, simple);
    }
}
