/*
 * Maps weather condition codes and raw weather strings to display resources, levels and animation
 * scenes, all as static helpers with no shared state. Codes carry an optional "d" or "n" prefix,
 * and both getWeatherIconRes and createWeatherAnimation strip every "d" and "n" before matching
 * the numeric part, so the prefix changes only a few icons and the isDay flag of a scene. Unknown
 * codes are handled differently in the two lookups: the icon lookup reports an analytics event and
 * falls back to the "32"/"53" icons, while the scene lookup falls back to ClearSkyScene without
 * reporting. parseWindLevel and getAlarmCardBackground interpret Chinese text values, and
 * findTodayForecastIndex locates today's entry in a forecast list.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import com.velrimex.app.core.util.common.TimeFormatter;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.WeatherIconRes;
import dorvidor.app.pureweather.support.ad.AqiLevel;
import dorvidor.app.pureweather.widget.dynamic.ClearSkyScene;
import dorvidor.app.pureweather.widget.dynamic.CloudyWeatherAnimation;
import dorvidor.app.pureweather.widget.dynamic.FogScene;
import dorvidor.app.pureweather.widget.dynamic.HazeScene;
import dorvidor.app.pureweather.widget.dynamic.OvercastScene;
import dorvidor.app.pureweather.widget.dynamic.RainWeatherAnimation;
import dorvidor.app.pureweather.widget.dynamic.SnowScene;
import dorvidor.app.pureweather.widget.dynamic.SnowWeatherAnimation;
import dorvidor.app.pureweather.widget.dynamic.WeatherScene;

import java.util.Date;

public class WeatherUtils {

    /**
     * Resolves a code to three drawables in two passes. Exact prefixed codes are matched first,
     * because only "00", "01" and "03" have separate day and night art; every other code is
     * matched on its stripped number. A bare "00", "01" or "03" with no prefix matches neither
     * switch and ends at the fallback.
     */
    public static WeatherIconRes getWeatherIconRes(String weatherCode) {
        // A null code gets the same resources as "d00" and is not reported.
        if (weatherCode == null) {
            return new WeatherIconRes(
                    R.drawable.w_d_qingtian,
                    R.drawable.ww_d_qingtian,
                    R.drawable.ic_stat_w_d_qingtian
            );
        }

        switch (weatherCode) {
            case "d00":
                return new WeatherIconRes(
                        R.drawable.w_d_qingtian,
                        R.drawable.ww_d_qingtian,
                        R.drawable.ic_stat_w_d_qingtian
                );
            case "d01":
                return new WeatherIconRes(
                        R.drawable.w_d_duoyun,
                        R.drawable.ww_d_duoyun,
                        R.drawable.ic_stat_w_d_duoyun
                );
            case "n00":
                return new WeatherIconRes(
                        R.drawable.w_n_qingtian,
                        R.drawable.ww_n_qingtian,
                        R.drawable.ic_stat_w_n_qingtian
                );
            case "n01":
                return new WeatherIconRes(
                        R.drawable.w_n_duoyun,
                        R.drawable.ww_n_duoyun,
                        R.drawable.ic_stat_w_n_duoyun
                );
            case "n03":
                return new WeatherIconRes(
                        R.drawable.w_n_zhenyu,
                        R.drawable.ww_zhenyu,
                        R.drawable.ic_stat_w_n_zhenyu
                );
            case "d03":
                return new WeatherIconRes(
                        R.drawable.w_d_zhenyu,
                        R.drawable.ww_zhenyu,
                        R.drawable.ic_stat_w_d_zhenyu
                );
        }

        // replace removes every "d" and "n", not only the first character, so "n02" becomes "02"
        // and "d301" becomes "301". The prefix is lost here, which is why day/night variants must
        // be caught by the switch above.
        String code = weatherCode.replace("d", "").replace("n", "");
        switch (code) {
            case "02":
                return new WeatherIconRes(
                        R.drawable.w_yintian,
                        R.drawable.ww_overcast,
                        R.drawable.ic_stat_w_yintian
                );
            case "04":
            case "05":
                return new WeatherIconRes(
                        R.drawable.w_leizhenyu,
                        R.drawable.ww_leizhenyu,
                        R.drawable.ic_stat_w_leizhenyu
                );
            case "06":
                return new WeatherIconRes(
                        R.drawable.w_yujiaxue,
                        R.drawable.ww_yujiaxue,
                        R.drawable.ic_stat_w_yujiaxue
                );
            case "07":
            case "21":
            case "301":
                return new WeatherIconRes(
                        R.drawable.w_xiaoyu,
                        R.drawable.ww_xiaoyu,
                        R.drawable.ic_stat_w_xiaoyu
                );
            case "08":
            case "22":
                return new WeatherIconRes(
                        R.drawable.w_zhongyu,
                        R.drawable.ww_zhongyu,
                        R.drawable.ic_stat_w_zhongyu
                );
            case "09":
            case "23":
                return new WeatherIconRes(
                        R.drawable.w_dayu,
                        R.drawable.ww_dayu,
                        R.drawable.ic_stat_w_dayu
                );
            case "10":
            case "11":
            case "12":
            case "24":
            case "25":
                return new WeatherIconRes(
                        R.drawable.w_baoyu,
                        R.drawable.ww_baoyu,
                        R.drawable.ic_stat_w_baoyu
                );
            case "13":
            case "14":
            case "26":
            case "302":
                return new WeatherIconRes(
                        R.drawable.w_xiaoxue,
                        R.drawable.ww_xiaoxue,
                        R.drawable.ic_stat_w_xiaoxue
                );
            case "15":
            case "27":
                return new WeatherIconRes(
                        R.drawable.w_zhongxue,
                        R.drawable.ww_zhongxue,
                        R.drawable.ic_stat_w_zhongxue
                );
            case "16":
            case "28":
                return new WeatherIconRes(
                        R.drawable.w_daxue,
                        R.drawable.ww_daxue,
                        R.drawable.ic_stat_w_daxue
                );
            case "17":
                return new WeatherIconRes(
                        R.drawable.w_baoxue,
                        R.drawable.ww_baoxue,
                        R.drawable.ic_stat_w_baoxue
                );
            case "18":
                return new WeatherIconRes(
                        R.drawable.w_wu,
                        R.drawable.ww_wu,
                        R.drawable.ic_stat_w_wu
                );
            // "19" shares its middle resource with the "07"/"21"/"301" group but has its own first
            // and third resources.
            case "19":
                return new WeatherIconRes(
                        R.drawable.w_dongyu,
                        R.drawable.ww_xiaoyu,
                        R.drawable.ic_stat_w_dongyu
                );
            case "20":
            case "31":
                return new WeatherIconRes(
                        R.drawable.w_shachen,
                        R.drawable.ww_shachen,
                        R.drawable.ic_stat_w_shachen
                );
            case "29":
            case "30":
                return new WeatherIconRes(
                        R.drawable.w_yangchen,
                        R.drawable.ww_yangchen,
                        R.drawable.ic_stat_w_yangchen
                );
            case "32":
            case "53":
                return new WeatherIconRes(
                        R.drawable.w_wumai,
                        R.drawable.ww_wumai,
                        R.drawable.ic_stat_w_wumai
                );
        }

        // 未知天气代码：上报后使用默认图标
        AnalyticsHelper.onEvent(App.instance, "code_" + code);
        // Example: "d99" strips to "99", is reported as the event "code_99" through App.instance,
        // and gets the same resources as "32" and "53".
        return new WeatherIconRes(
                R.drawable.w_wumai,
                R.drawable.ww_wumai,
                R.drawable.ic_stat_w_wumai
        );
    }

    /**
     * 获取显示用的天气图标，根据用户偏好而定
     */
    public static int getDisplayIconRes(String code) {
        // getWeatherIconRes accepts null, so a null code yields the "d00" resources here as well.
        WeatherIconRes weatherIconRes = WeatherUtils.getWeatherIconRes(code);
        boolean showColorfulIcon = AppSettings.isColorfulIconEnabled();
        // The setting is read on every call, so a changed preference applies to the next icon
        // requested.
        return showColorfulIcon ? weatherIconRes.iconRes : weatherIconRes.whiteIconRes;
    }

    /**
     * Buckets an AQI value with inclusive upper bounds: 0 or any negative value is EXCELLENT, 1 to
     * 50 GOOD, 51 to 100 MODERATE, and so on up to 300. For example, 150 gives
     * UNHEALTHY_FOR_SENSITIVE, 151 gives UNHEALTHY and 301 gives HAZARDOUS.
     */
    public static AqiLevel getAqiLevel(int aqi) {
        if (aqi <= 0) {
            return AqiLevel.EXCELLENT;
        } else if (aqi <= 50) {
            return AqiLevel.GOOD;
        } else if (aqi <= 100) {
            return AqiLevel.MODERATE;
        } else if (aqi <= 150) {
            return AqiLevel.UNHEALTHY_FOR_SENSITIVE;
        } else if (aqi <= 200) {
            return AqiLevel.UNHEALTHY;
        } else if (aqi <= 300) {
            return AqiLevel.VERY_UNHEALTHY;
        } else {
            return AqiLevel.HAZARDOUS;
        }
    }

    /**
     * Extracts the first integer from wind-level text that ends in 级. There are three outcomes:
     * the parsed number, 1 when the text lacks the 级 suffix, and 0 when anything throws, such as a
     * null argument or a non-numeric remainder.
     */
    public static int parseWindLevel(String windLevelStr) {
        try {
            windLevelStr = windLevelStr.trim();
            // Inner spaces are dropped so that " 3 - 4 级" becomes "3-4级" before the suffix check.
            windLevelStr = windLevelStr.replace(" ", "");
            if (windLevelStr.endsWith("级")) {
                windLevelStr = windLevelStr.replace("级", "");

                // For a range only the lower bound is kept, so "3-4级" and "3到4级" both give 3. A
                // lone "级" leaves "", parseInt throws, and the result is 0.
                if (windLevelStr.contains("-")) {
                    windLevelStr = windLevelStr.split("-")[0];
                } else if (windLevelStr.contains("到")) {
                    windLevelStr = windLevelStr.split("到")[0];
                }
                return Integer.parseInt(windLevelStr);
            } else {
                return 1;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Picks the alarm card background by the level text. Any unmatched value, including an empty
     * string, gets the blue card. A null level throws NullPointerException from the string switch.
     */
    public static int getAlarmCardBackground(String level) {
        switch (level) {
            case "红色":
                return R.drawable.bg_alarm_card_red;
            case "橙色":
                return R.drawable.bg_alarm_card_orange;
            case "黄色":
                return R.drawable.bg_alarm_card_yellow;
            default:
                return R.drawable.bg_alarm_card_blue;
        }
    }

    /**
     * Builds the scene for a code. A null code is treated as "d01", which gives a daytime
     * CloudyWeatherAnimation.
     */
    public static WeatherScene createWeatherAnimation(Context context, String weatherCode) {
        weatherCode = weatherCode == null ? "d01" : weatherCode;

        // Only a leading "d" means day; an "n" prefix or no prefix both give a night scene.
        boolean isDay = weatherCode.startsWith("d");
        String code = weatherCode.replace("d", "").replace("n", "");
        // Unlike the icon lookup, "01" is matched here and "03" goes to RainWeatherAnimation
        // whatever its prefix. "00" and any unlisted code fall to ClearSkyScene without being
        // reported.
        switch (code) {
            case "02":
                return new OvercastScene(context, isDay);
            case "01":
                return new CloudyWeatherAnimation(context, isDay);
            case "03":
            case "04":
            case "05":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
            case "12":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "301":
                return new RainWeatherAnimation(context, isDay);
            case "27":
            case "28":
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "302":
                return new SnowWeatherAnimation(context, isDay);
            case "06":
                return new SnowScene(context, isDay);
            case "18":
                return new FogScene(context, isDay);
            case "20":
            case "29":
            case "30":
            case "31":
            case "32":
            case "53":
                return new HazeScene(context, isDay);
            default:
                return new ClearSkyScene(context, isDay);
        }
    }

    /**
     * Returns the index of the forecast whose date string equals today's date in
     * TimeFormatter.PATTERN_DATE. Forecast dates must use that same format. Returns -1 for an empty
     * list or when no entry matches.
     */
    public static int findTodayForecastIndex(Weather weather) {
        // today is computed once before the loop. equals is called on it, so a forecast with a
        // null date simply does not match. When several entries share today's date, the first
        // index wins.
        String today = TimeFormatter.format(new Date(), TimeFormatter.PATTERN_DATE);
        for (int i = 0; i < weather.forecasts.size(); i++) {
            String date = weather.forecasts.get(i).date;
            if (today.equals(date)) {
                return i;
            }
        }
        return -1;
    }
}
