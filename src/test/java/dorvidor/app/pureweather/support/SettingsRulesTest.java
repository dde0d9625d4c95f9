/*
 * Checks that each AppSettings getter maps a stored preference to a known choice and falls back to
 * a default when the stored value matches none. It also checks some small lookups: donation status
 * codes, wind level parsing, alarm card backgrounds, and how CityWeather marks located cities and
 * picks a display name.
 */
package dorvidor.app.pureweather.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.appcompat.app.AppCompatDelegate;

import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.support.ad.DonateApplyStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @Test
    public void unknownStoredChoicesFallBackToTheirDefaults() {
        PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
        // All five keys go to the "app_config" file that AppSettings reads, each with a value that
        // no choice uses. Every getter below must therefore return its default instead of throwing
        // or returning null.
        prefs.put("key_auto_update_interval", 999);
        prefs.put("key_notification_style", 7);
        prefs.put("key_notification_small_icon", -1);
        prefs.put("key_wallpaper_spec_type", "x99");
        prefs.put("key_ui_mode", 77);
        assertEquals(60, (int) AppSettings.getAutoUpdateInterval().getValue());
        assertEquals(2, (int) AppSettings.getNotificationStyle().getValue());
        assertEquals(0, (int) AppSettings.getNotificationSmallIcon().getValue());
        assertEquals("d00", AppSettings.getWallpaperSpecType().getValue());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, (int) AppSettings.getUiMode().getValue());

        // 300 is a known interval and its name reads as about five hours, so the interval is
        // counted in minutes and the default of 60 is one hour.
        prefs.put("key_auto_update_interval", 300);
        assertEquals("5 小时左右", AppSettings.getAutoUpdateInterval().getName());
    }

    @Test
    public void donationStatusesWindLevelsAlarmCardsAndCityNames() {
        assertEquals(DonateApplyStatus.WAIT_AUDIT, DonateApplyStatus.fromValue(100));
        assertEquals(DonateApplyStatus.PASS, DonateApplyStatus.fromValue(200));
        assertEquals(DonateApplyStatus.REJECT, DonateApplyStatus.fromValue(300));
        // Only the three listed codes map to a status; a code between them gives null, not the
        // nearest status.
        assertNull(DonateApplyStatus.fromValue(150));

        assertEquals(3, WeatherUtils.parseWindLevel("3级"));
        // Spaces and ranges are tolerated and the first number is taken: " 3 - 4 级" gives 3 and
        // "5到6级" gives 5. Text with no digit gives 1 only for the breeze word and 0 otherwise, and
        // null gives 0.
        assertEquals(3, WeatherUtils.parseWindLevel(" 3 - 4 级"));
        assertEquals(5, WeatherUtils.parseWindLevel("5到6级"));
        assertEquals(1, WeatherUtils.parseWindLevel("微风"));
        assertEquals(0, WeatherUtils.parseWindLevel(null));
        assertEquals(0, WeatherUtils.parseWindLevel("大级"));

        assertEquals(R.drawable.bg_alarm_card_red, WeatherUtils.getAlarmCardBackground("红色"));
        assertEquals(R.drawable.bg_alarm_card_orange, WeatherUtils.getAlarmCardBackground("橙色"));
        assertEquals(R.drawable.bg_alarm_card_yellow, WeatherUtils.getAlarmCardBackground("黄色"));
        assertEquals(R.drawable.bg_alarm_card_blue, WeatherUtils.getAlarmCardBackground("蓝色"));

        CityWeather located = CityWeather.newInstance("101010100", true);
        // A located city gets the PL_ prefix on its id, which extractRealId strips; an id without
        // the prefix comes back unchanged.
        assertEquals("PL_101010100", located.cityId);
        assertEquals("101010100", CityWeather.extractRealId(located.cityId));
        assertEquals("101020100", CityWeather.extractRealId("101020100"));
        located.name = "北京";
        // getShowName() prefers a non-empty alias over the name, and getShowName(false) ignores
        // the alias. An empty alias falls back to the name even when the alias is asked for.
        assertEquals("北京", located.getShowName());
        located.alias = "家";
        assertEquals("家", located.getShowName());
        assertEquals("北京", located.getShowName(false));
        located.alias = "";
        assertEquals("北京", located.getShowName(true));
    }
}
