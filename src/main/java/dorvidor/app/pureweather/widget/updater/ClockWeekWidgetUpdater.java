/*
 * Drives the clock widget with a five-day strip. It fills the same current-weather line as the
 * simple clock. Below it, each day has a weekday label, an icon and a min/max temperature. All
 * eighteen text and icon views are registered with the base, so the colour settings reach every
 * day slot.
 */
package dorvidor.app.pureweather.widget.updater;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.velrimex.app.core.utils.date.LunarUtils;
import com.velrimex.app.core.util.common.TimeFormatter;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.provider.ClockWeekWidgetProvider;

import java.util.Date;

public class ClockWeekWidgetUpdater extends BaseWidgetUpdater {

    private static class InstanceHolder {
        private static final ClockWeekWidgetUpdater INSTANCE = new ClockWeekWidgetUpdater(App.instance);
    }

    private ClockWeekWidgetUpdater(Context context) {
        super(context);
    }

    public static ClockWeekWidgetUpdater getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return ClockWeekWidgetProvider.class;
    }

    @Override
    protected int[] getTextIds() {
        // The five week and temp ids must stay listed here or those slots keep their layout
        // colour.
        return new int[] {R.id.tc_time, R.id.tc_date, R.id.tv_city_weather, R.id.tv_lunar,
                R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5,
                R.id.tv_temp_1, R.id.tv_temp_2, R.id.tv_temp_3, R.id.tv_temp_4, R.id.tv_temp_5};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_week;
    }

    @Override
    protected int[] getTintIds() {
        return new int[0];
    }

    @Override
    protected int[] getWeatherIconIds() {
        // The current icon plus the five day icons, so the colourful-icon setting covers all six.
        return new int[] {R.id.iv_weather,
                R.id.iv_weather_1, R.id.iv_weather_2, R.id.iv_weather_3, R.id.iv_weather_4, R.id.iv_weather_5};
    }

    @Override
    protected int getBackgroundId() {
        return R.id.iv_background;
    }

    @Override
    protected int[] getAlarmClickIds() {
        return new int[] {R.id.tc_time};
    }

    @Override
    protected int[] getLaunchClickIds() {
        return new int[] {R.id.tc_date, R.id.tv_lunar};
    }

    @Override
    protected int[] getCityClickIds() {
        return new int[] {R.id.tv_city_weather};
    }

    @Override
    protected int getRootId() {
        return R.id.view_root;
    }

    @Override
    protected void fillViews(RemoteViews views, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        // 填充当前
        views.setImageViewResource(R.id.iv_weather, WeatherUtils.getDisplayIconRes(weather.realtime.weatherCode));
        views.setTextViewText(R.id.tv_city_weather, cityWeather.getShowName() + "  |  " + weather.realtime.weather + "  " + weather.realtime.temp + "°");
        views.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());
        // 填充星期几
        String todayDate = TimeFormatter.format(new Date(), TimeFormatter.PATTERN_DATE);

        Resources resources = getContext().getResources();

        // Reads forecasts at indexes 0 to 4, so the list needs at least five entries.
        for (int i = 0; i < 5; i++) {
            Forecast forecast = weather.forecasts.get(i);
            String date = TimeFormatter.getWeekName(TimeFormatter.parse(forecast.date, TimeFormatter.PATTERN_DATE));
            // When the forecast date string equals today's, the weekday name is replaced by the
            // fixed label "今天".
            if (todayDate.equals(forecast.date)) {
                date = "今天";
            }

            // Ids are looked up by name at run time: for example i = 2 gives tv_week_3,
            // iv_weather_3 and tv_temp_3, so the layout must keep that naming.
            int textViewId = resources.getIdentifier("tv_week_" + (i + 1), "id", getContext().getPackageName());
            views.setTextViewText(textViewId, date);
            int imageViewId = resources.getIdentifier("iv_weather_" + (i + 1), "id", getContext().getPackageName());
            views.setImageViewResource(imageViewId, WeatherUtils.getDisplayIconRes(forecast.weatherCode));
            int textViewTemperatureId = resources.getIdentifier("tv_temp_" + (i + 1), "id", getContext().getPackageName());
            // For example, min 18 and max 26 gives "18°/26°".
            views.setTextViewText(textViewTemperatureId, forecast.tempMin + "°/" + forecast.tempMax + "°");
        }
    }

}
