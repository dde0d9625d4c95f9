/*
 * Drives the widget whose layout is app_widget_cm_style. It shows city, weather, temperature and
 * air-quality text in separate views, next to time, date and a prefixed lunar date. Both the city
 * and weather views send the switch-city broadcast.
 */
package dorvidor.app.pureweather.widget.updater;

import android.content.Context;
import android.widget.RemoteViews;

import com.velrimex.app.core.utils.date.LunarUtils;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.ad.AqiLevel;
import dorvidor.app.pureweather.widget.provider.CmStyleWidgetProvider;

public class CmStyleWidgetUpdater extends BaseWidgetUpdater {

    private static class InstanceHolder {
        private static final CmStyleWidgetUpdater INSTANCE = new CmStyleWidgetUpdater(App.instance);
    }

    private CmStyleWidgetUpdater(Context context) {
        super(context);
    }

    public static CmStyleWidgetUpdater getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return CmStyleWidgetProvider.class;
    }

    @Override
    protected int[] getTextIds() {
        // The air-quality text is included, so it follows the widget text colour too.
        return new int[] {R.id.tc_time, R.id.tc_date, R.id.tv_lunar, R.id.tv_city, R.id.tv_weather, R.id.tv_temp, R.id.tv_aqi_quality};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_cm_style;
    }

    @Override
    protected int[] getTintIds() {
        return new int[0];
    }

    @Override
    protected int[] getWeatherIconIds() {
        return new int[] {R.id.iv_weather};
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
        // Two views share one switch-city PendingIntent.
        return new int[] {R.id.tv_city, R.id.tv_weather};
    }

    @Override
    protected int getRootId() {
        return R.id.view_root;
    }

    @Override
    protected void fillViews(RemoteViews views, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;

        // The lunar date gets the fixed prefix "农历" here, unlike the two clock widgets.
        views.setTextViewText(R.id.tv_lunar, "农历" + LunarUtils.getLunarDate());
        views.setTextViewText(R.id.tv_city, cityWeather.getShowName());
        views.setTextViewText(R.id.tv_weather, weather.realtime.weather);
        // For example, a temperature of 25 shows "25°".
        views.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°");
        // The raw AQI value is mapped to a level, and the level's string resource gives the
        // quality text shown.
        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        views.setTextViewText(R.id.tv_aqi_quality,
                getContext().getString(aqiLevel.getQualityRes()));
        views.setImageViewResource(R.id.iv_weather, WeatherUtils.getDisplayIconRes(weather.realtime.weatherCode));
    }

}
