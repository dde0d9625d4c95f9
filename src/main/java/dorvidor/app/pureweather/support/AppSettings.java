/*
 * Keeps the weather app's user preferences in the shared "app_config" store, each as a setter and
 * getter pair over one key, and defines the fixed choice lists the settings screens offer.
 * Choice-backed settings store only the raw value, and their getters map it back to a list entry,
 * falling back to a fixed entry when the value is missing or unknown. Widget hotspot targets and
 * the last location are stored as JSON strings, where an empty string means unset. The launch
 * count and the first-tips flag also gate ads in AdSettings.
 */
package dorvidor.app.pureweather.support;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.velrimex.app.core.common.util.JsonUtils;
import com.velrimex.app.core.common.util.PrefsHelper;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.model.ChoiceMenuItem;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.LatestLocation;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    // 设置选项

    public static final List<ChoiceMenuItem<Integer>> updateIntervalOptions = new ArrayList<>();
    /**
     * The integer values 0 to 2 are what setNotificationSmallIcon stores; getNotificationSmallIcon
     * falls back to entry 0.
     */
    public static final List<ChoiceMenuItem<Integer>> notificationIconOptions;
    /**
     * getNotificationStyle falls back to entry 2, the detailed app style, rather than the first
     * entry.
     */
    public static final List<ChoiceMenuItem<Integer>> notificationStyleOptions;
    /**
     * Values are string codes whose d or n prefix matches the day or night label;
     * setWallpaperSpecType stores the code, not the label.
     */
    public static final List<ChoiceMenuItem<String>> wallpaperTypeOptions;
    public static final List<ChoiceMenuItem<Integer>> weatherLineTypeOptions;
    public static final List<ChoiceMenuItem<Integer>> forecastWeekTypeOptions;
    /**
     * Values are AppCompatDelegate night-mode constants, the form that
     * AppCompatDelegate.setDefaultNightMode accepts; the first entry, follow system, is the
     * fallback.
     */
    public static final List<ChoiceMenuItem<Integer>> uiModeOptions;

    static {
        updateIntervalOptions.add(new ChoiceMenuItem<>("30 分钟左右", 30));
        updateIntervalOptions.add(new ChoiceMenuItem<>("1 小时左右", 60));
        updateIntervalOptions.add(new ChoiceMenuItem<>("2 小时左右", 120));
        updateIntervalOptions.add(new ChoiceMenuItem<>("5 小时左右", 300));
    }

    static {
        notificationIconOptions = new ArrayList<>();
        notificationIconOptions.add(new ChoiceMenuItem<>("应用图标", 0));
        notificationIconOptions.add(new ChoiceMenuItem<>("天气类型", 1));
        notificationIconOptions.add(new ChoiceMenuItem<>("温度数字", 2));
    }

    static {
        notificationStyleOptions = new ArrayList<>();
        notificationStyleOptions.add(new ChoiceMenuItem<>("系统默认", 0));
        notificationStyleOptions.add(new ChoiceMenuItem<>("应用风格 ( 简略 )", 1));
        notificationStyleOptions.add(new ChoiceMenuItem<>("应用风格 ( 详细 )", 2));
    }

    static {
        wallpaperTypeOptions = new ArrayList<>();
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("晴 (昼)", "d00"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("晴 (夜)", "n00"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("多云 (昼)", "d01"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("多云 (夜)", "n01"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("阴 (昼)", "d02"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("阴 (夜)", "n02"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雾 (昼)", "d18"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雾 (夜)", "n18"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雨 (昼)", "d03"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雨 (夜)", "n03"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雨夹雪 (昼)", "d06"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雨夹雪 (夜)", "n06"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雪 (昼)", "d13"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("雪 (夜)", "n13"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("霾 (昼)", "d20"));
        wallpaperTypeOptions.add(new ChoiceMenuItem<>("霾 (夜)", "n20"));
    }

    static {
        weatherLineTypeOptions = new ArrayList<>();
        weatherLineTypeOptions.add(new ChoiceMenuItem<>("曲线", 0));
        weatherLineTypeOptions.add(new ChoiceMenuItem<>("折线", 1));
    }

    static {
        forecastWeekTypeOptions = new ArrayList<>();
        forecastWeekTypeOptions.add(new ChoiceMenuItem<>("星期", 0));
        forecastWeekTypeOptions.add(new ChoiceMenuItem<>("日期", 1));
    }

    static {
        uiModeOptions = new ArrayList<>();
        uiModeOptions.add(new ChoiceMenuItem<>("跟随系统", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        uiModeOptions.add(new ChoiceMenuItem<>("浅色模式", AppCompatDelegate.MODE_NIGHT_NO));
        uiModeOptions.add(new ChoiceMenuItem<>("深色模式", AppCompatDelegate.MODE_NIGHT_YES));
    }

    private static final String KEY_NOTIFICATION_WEATHER_SWITCH = "key_notification_weather_switch";
    private static final String KEY_AUTO_UPDATE_INTERVAL = "key_auto_update_interval";
    private static final String KEY_AUTO_UPDATE_SWITCH = "key_auto_update_switch";
    private static final String KEY_ALARM_SWITCH = "key_alarm_switch";
    private static final String KEY_MORNING_SWITCH = "key_morning_switch";
    private static final String KEY_EVENING_SWITCH = "key_evening_switch";
    private static final String KEY_LOCK_SCREEN_WEATHER_SWITCH = "key_lock_screen_weather_switch";
    private static final String KEY_NOTIFICATION_SMALL_ICON = "key_notification_small_icon";
    private static final String KEY_NOTIFICATION_STYLE = "key_notification_style";
    private static final String KEY_WALLPAPER_FOLLOW_CURRENT = "key_wallpaper_follow_current";
    private static final String KEY_WALLPAPER_SPEC_TYPE = "key_wallpaper_spec_type";
    private static final String KEY_WIDGET_TEXT_COLOR = "key_widget_text_color";
    private static final String KEY_WIDGET_BACKGROUND_COLOR = "key_widget_background_color";
    private static final String KEY_WIDGET_HOTSPOT_TIME = "key_widget_hotspot_time";
    private static final String KEY_WIDGET_HOTSPOT_DATE = "key_widget_hotspot_date";
    private static final String KEY_WIDGET_HOTSPOT_OTHER = "key_widget_hotspot_other";
    private static final String KEY_HOME_WALLPAPER_SWITCH = "key_home_wallpaper_switch";
    private static final String KEY_AUTO_CHECK_APP_UPDATE_SWITCH = "key_auto_check_app_update_switch";
    private static final String KEY_OPEN_APP_COUNT = "key_open_app_count";
    private static final String KEY_COLORFUL_ICON_SWITCH = "key_colorful_icon_switch";
    private static final String KEY_APP_FIRST_TIPS = "key_app_first_tips";
    private static final String KEY_WEATHER_LINE_TYPE = "key_weather_line_type";
    private static final String KEY_FORECAST_WEEK_TYPE = "key_forecast_week_type";
    private static final String KEY_UI_MODE = "key_ui_mode";
    private static final String KEY_HOME_WALLPAPER_COVER = "key_home_wallpaper_cover";
    private static final String KEY_HOME_WALLPAPER_BLUR = "key_home_wallpaper_blur";
    private static final String KEY_AUTO_LOCATE = "key_auto_locate";
    private static final String KEY_LATEST_LOCATION = "key_latest_location";
    private static final String KEY_PRIVACY_AGREED = "key_privacy_agreed";
    private static final String KEY_APP_LAUNCH_TIMES = "key_app_launch_times";

    /**
     * Uses the same store name as AdSettings, so both classes share one preference file; it is
     * built at class initialization from App.instance, which must already be set.
     */
    private static PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");

    public static void setNotificationWeatherEnabled(boolean isEnabled) {
        prefs.put(KEY_NOTIFICATION_WEATHER_SWITCH, isEnabled);
    }

    public static boolean isNotificationWeatherEnabled() {
        return prefs.get(KEY_NOTIFICATION_WEATHER_SWITCH, true);
    }

    public static void setAutoUpdateInterval(int minute) {
        prefs.put(KEY_AUTO_UPDATE_INTERVAL, minute);
    }

    /**
     * Reads the stored minutes, defaulting to 60 from entry 1, then finds the list entry equal to
     * a ChoiceMenuItem that wraps only that value. The match works only if ChoiceMenuItem equality
     * compares values alone. A stored value outside the list, for example 45, gives pos -1, and
     * the 60-minute entry is returned instead.
     */
    public static ChoiceMenuItem<Integer> getAutoUpdateInterval() {
        List<ChoiceMenuItem<Integer>> options = AppSettings.updateIntervalOptions;
        int pos = options.indexOf(new ChoiceMenuItem<>(PrefsHelper.getInstance(App.instance, "app_config").get(KEY_AUTO_UPDATE_INTERVAL, options.get(1).getValue())));
        return pos != -1 ? options.get(pos) : options.get(1);
    }

    public static void setAutoUpdateEnabled(boolean isEnabled) {
        prefs.put(KEY_AUTO_UPDATE_SWITCH, isEnabled);
    }

    public static boolean isAutoUpdateEnabled() {
        return prefs.get(KEY_AUTO_UPDATE_SWITCH, true);
    }

    public static void setAlarmEnabled(boolean isEnabled) {
        prefs.put(KEY_ALARM_SWITCH, isEnabled);
    }

    public static boolean isAlarmEnabled() {
        return prefs.get(KEY_ALARM_SWITCH, true);
    }

    public static void setMorningEnabled(boolean isEnabled) {
        prefs.put(KEY_MORNING_SWITCH, isEnabled);
    }

    public static boolean isMorningEnabled() {
        return prefs.get(KEY_MORNING_SWITCH, true);
    }

    public static void setEveningEnabled(boolean isEnabled) {
        prefs.put(KEY_EVENING_SWITCH, isEnabled);
    }

    public static boolean isEveningEnabled() {
        return prefs.get(KEY_EVENING_SWITCH, true);
    }

    public static void setLockScreenWeatherEnabled(boolean isEnabled) {
        prefs.put(KEY_LOCK_SCREEN_WEATHER_SWITCH, isEnabled);
    }

    public static boolean isLockScreenWeatherEnabled() {
        return prefs.get(KEY_LOCK_SCREEN_WEATHER_SWITCH, true);
    }

    public static void setNotificationSmallIcon(int type) {
        prefs.put(KEY_NOTIFICATION_SMALL_ICON, type);
    }

    /**
     * An unset or unknown icon type resolves to entry 0, the app-icon choice.
     */
    public static ChoiceMenuItem<Integer> getNotificationSmallIcon() {
        List<ChoiceMenuItem<Integer>> options = AppSettings.notificationIconOptions;
        int pos = options.indexOf(new ChoiceMenuItem<>(PrefsHelper.getInstance(App.instance, "app_config").get(KEY_NOTIFICATION_SMALL_ICON, options.get(0).getValue())));
        return pos != -1 ? options.get(pos) : options.get(0);
    }

    public static void setNotificationStyle(int type) {
        prefs.put(KEY_NOTIFICATION_STYLE, type);
    }

    /**
     * Here the fallback is entry 2, so an unset or unknown style such as 5 returns the detailed
     * app-style entry.
     */
    public static ChoiceMenuItem<Integer> getNotificationStyle() {
        List<ChoiceMenuItem<Integer>> options = AppSettings.notificationStyleOptions;
        int pos = options.indexOf(new ChoiceMenuItem<>(PrefsHelper.getInstance(App.instance, "app_config").get(KEY_NOTIFICATION_STYLE, options.get(2).getValue())));
        return pos != -1 ? options.get(pos) : options.get(2);
    }

    public static void setWallpaperFollowCurrent(boolean isEnabled) {
        prefs.put(KEY_WALLPAPER_FOLLOW_CURRENT, isEnabled);
    }

    public static boolean isWallpaperFollowCurrent() {
        return prefs.get(KEY_WALLPAPER_FOLLOW_CURRENT, true);
    }

    public static void setWallpaperSpecType(String type) {
        prefs.put(KEY_WALLPAPER_SPEC_TYPE, type);
    }

    /**
     * Matches the stored code string against the list; an unset or unknown code falls back to
     * entry 0, code "d00".
     */
    public static ChoiceMenuItem<String> getWallpaperSpecType() {
        List<ChoiceMenuItem<String>> options = AppSettings.wallpaperTypeOptions;
        int pos = options.indexOf(new ChoiceMenuItem<>(PrefsHelper.getInstance(App.instance, "app_config").get(KEY_WALLPAPER_SPEC_TYPE, options.get(0).getValue())));
        return pos != -1 ? options.get(pos) : options.get(0);
    }

    public static void setWidgetTextColor(int textColor) {
        prefs.put(KEY_WIDGET_TEXT_COLOR, textColor);
    }

    /**
     * Writes the same white that getWidgetTextColor returns for an unset key, so a reset reads the
     * same as never having chosen a color.
     */
    public static void resetWidgetTextColor() {
        prefs.put(KEY_WIDGET_TEXT_COLOR, Color.WHITE);
    }

    public static int getWidgetTextColor() {
        return prefs.get(KEY_WIDGET_TEXT_COLOR, Color.WHITE);
    }

    public static void setWidgetBackgroundColor(int textBackgroundColor) {
        prefs.put(KEY_WIDGET_BACKGROUND_COLOR, textBackgroundColor);
    }

    /**
     * Writes transparent, which is also the getter's default, so after a reset the widget
     * background reads as if never set.
     */
    public static void resetWidgetBackgroundColor() {
        prefs.put(KEY_WIDGET_BACKGROUND_COLOR, Color.TRANSPARENT);
    }

    public static int getWidgetBackgroundColor() {
        return prefs.get(KEY_WIDGET_BACKGROUND_COLOR, Color.TRANSPARENT);
    }

    public static AppInfo getDefaultAppInfo() {
        return new AppInfo(App.instance.getString(R.string.app_name), App.instance.getPackageName());
    }

    /**
     * Carries an empty package name, unlike getDefaultAppInfo, which carries this app's own
     * package.
     */
    public static AppInfo getClockAppInfo() {
        return new AppInfo("时钟", "");
    }

    /**
     * Stored as JSON text; the matching getter treats an empty stored string as unset.
     */
    public static void setWidgetHotspotTime(AppInfo appInfo) {
        String info = JsonUtils.toJson(appInfo);
        prefs.put(KEY_WIDGET_HOTSPOT_TIME, info);
    }

    /**
     * An unset key falls back to the clock entry, whereas the date and other hotspots fall back to
     * this app's own entry.
     */
    public static AppInfo getWidgetHotspotTime() {
        String info = prefs.get(KEY_WIDGET_HOTSPOT_TIME, "");
        return TextUtils.isEmpty(info) ? AppSettings.getClockAppInfo() : JsonUtils.fromJson(info, AppInfo.class);
    }

    public static void setWidgetHotspotDate(AppInfo appInfo) {
        String info = JsonUtils.toJson(appInfo);
        prefs.put(KEY_WIDGET_HOTSPOT_DATE, info);
    }

    public static AppInfo getWidgetHotspotDate() {
        String info = prefs.get(KEY_WIDGET_HOTSPOT_DATE, "");
        return TextUtils.isEmpty(info) ? AppSettings.getDefaultAppInfo() : JsonUtils.fromJson(info, AppInfo.class);
    }

    public static void setWidgetHotspotOther(AppInfo appInfo) {
        String info = JsonUtils.toJson(appInfo);
        prefs.put(KEY_WIDGET_HOTSPOT_OTHER, info);
    }

    public static AppInfo getWidgetHotspotOther() {
        String info = prefs.get(KEY_WIDGET_HOTSPOT_OTHER, "");
        return TextUtils.isEmpty(info) ? AppSettings.getDefaultAppInfo() : JsonUtils.fromJson(info, AppInfo.class);
    }

    public static void setHomeWallpaperEnabled(boolean isEnabled) {
        prefs.put(KEY_HOME_WALLPAPER_SWITCH, isEnabled);
    }

    /**
     * Defaults to false, while most boolean switches in this class default to true.
     */
    public static boolean isHomeWallpaperEnabled() {
        return prefs.get(KEY_HOME_WALLPAPER_SWITCH, false);
    }

    public static void setAutoCheckAppUpdate(boolean isEnabled) {
        prefs.put(KEY_AUTO_CHECK_APP_UPDATE_SWITCH, isEnabled);
    }

    public static boolean isAutoCheckAppUpdate() {
        return prefs.get(KEY_AUTO_CHECK_APP_UPDATE_SWITCH, true);
    }

    /**
     * Reads, adds one and writes back: from an unset count of 0, the first call stores and returns
     * 1. The long type matches the 0L default in getOpenAppCount.
     */
    public static long incrementOpenAppCount() {
        long openCount = getOpenAppCount();
        openCount++;
        prefs.put(KEY_OPEN_APP_COUNT, openCount);
        return openCount;
    }

    public static long getOpenAppCount() {
        return prefs.get(KEY_OPEN_APP_COUNT, 0L);
    }

    public static void setColorfulIconEnabled(boolean isEnabled) {
        prefs.put(KEY_COLORFUL_ICON_SWITCH, isEnabled);
    }

    public static boolean isColorfulIconEnabled() {
        return prefs.get(KEY_COLORFUL_ICON_SWITCH, true);
    }

    public static void setAppFirstTipsShown(boolean isShown) {
        prefs.put(KEY_APP_FIRST_TIPS, isShown);
    }

    /**
     * Defaults to false; AdSettings.canShowAd refuses every position until this is stored as true.
     */
    public static boolean isAppFirstTipsShown() {
        return prefs.get(KEY_APP_FIRST_TIPS, false);
    }

    public static void setWeatherLineType(int type) {
        prefs.put(KEY_WEATHER_LINE_TYPE, type);
    }

    /**
     * An unset or unknown type resolves to entry 0, the curve choice.
     */
    public static ChoiceMenuItem<Integer> getWeatherLineType() {
        List<ChoiceMenuItem<Integer>> options = AppSettings.weatherLineTypeOptions;
        int pos = options.indexOf(new ChoiceMenuItem<>(PrefsHelper.getInstance(App.instance, "app_config").get(KEY_WEATHER_LINE_TYPE, options.get(0).getValue())));
        return pos != -1 ? options.get(pos) : options.get(0);
    }

    public static void setForecastWeekType(int type) {
        prefs.put(KEY_FORECAST_WEEK_TYPE, type);
    }

    /**
     * An unset or unknown type resolves to entry 0, the weekday choice.
     */
    public static ChoiceMenuItem<Integer> getForecastWeekType() {
        List<ChoiceMenuItem<Integer>> options = AppSettings.forecastWeekTypeOptions;
        int pos = options.indexOf(new ChoiceMenuItem<>(PrefsHelper.getInstance(App.instance, "app_config").get(KEY_FORECAST_WEEK_TYPE, options.get(0).getValue())));
        return pos != -1 ? options.get(pos) : options.get(0);
    }

    public static void setUiMode(int mode) {
        prefs.put(KEY_UI_MODE, mode);
    }

    /**
     * An unset or unknown mode resolves to entry 0, MODE_NIGHT_FOLLOW_SYSTEM.
     */
    public static ChoiceMenuItem<Integer> getUiMode() {
        List<ChoiceMenuItem<Integer>> options = AppSettings.uiModeOptions;
        int pos = options.indexOf(new ChoiceMenuItem<>(PrefsHelper.getInstance(App.instance, "app_config").get(KEY_UI_MODE, options.get(0).getValue())));
        return pos != -1 ? options.get(pos) : options.get(0);
    }

    public static void setHomeWallpaperCover(int cover) {
        prefs.put(KEY_HOME_WALLPAPER_COVER, cover);
    }

    public static int getHomeWallpaperCover() {
        return prefs.get(KEY_HOME_WALLPAPER_COVER, 0);
    }

    public static void setHomeWallpaperBlur(int radius) {
        prefs.put(KEY_HOME_WALLPAPER_BLUR, radius);
    }

    /**
     * When unset, the blur radius reads as 14, while the cover setting above reads as 0.
     */
    public static int getHomeWallpaperBlur() {
        return prefs.get(KEY_HOME_WALLPAPER_BLUR, 14);
    }

    public static boolean isAutoLocate() {
        return prefs.get(KEY_AUTO_LOCATE, true);
    }

    public static void setAutoLocate(boolean isAutoLocate) {
        prefs.put(KEY_AUTO_LOCATE, isAutoLocate);
    }

    /**
     * Returns null when no location has been saved, so callers must handle null; otherwise it
     * parses the JSON written by setLatestLocation.
     */
    public static LatestLocation getLatestLocation() {
        String locationStr = prefs.get(KEY_LATEST_LOCATION, "");
        return TextUtils.isEmpty(locationStr) ? null : JsonUtils.fromJson(locationStr, LatestLocation.class);
    }

    public static void setLatestLocation(LatestLocation latestLocation) {
        prefs.put(KEY_LATEST_LOCATION, JsonUtils.toJson(latestLocation));
    }

    /**
     * Reads false until setPrivacyAgreed(true) has been stored.
     */
    public static boolean isPrivacyAgreed() {
        return prefs.get(KEY_PRIVACY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        prefs.put(KEY_PRIVACY_AGREED, agreed);
    }

    /**
     * Adds one to the stored int and returns nothing. AdSettings blocks CP while this count equals
     * exactly 1, so after the first increment from 0 that position stays off until the next
     * increment.
     */
    public static void incrementAppLaunchTimes() {
        prefs.put(KEY_APP_LAUNCH_TIMES, getAppLaunchTimes() + 1);
    }

    public static int getAppLaunchTimes() {
        return prefs.get(KEY_APP_LAUNCH_TIMES, 0);
    }
}
