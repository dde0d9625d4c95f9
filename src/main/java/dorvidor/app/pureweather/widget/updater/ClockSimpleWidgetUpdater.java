/*
 * Drives the simple clock widget: time, date, lunar date, one city-and-weather line and a current
 * weather icon. It maps those views to the base roles: time opens alarms, date and lunar open the
 * date hotspot, and the city line switches city.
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
import dorvidor.app.pureweather.widget.provider.ClockSimpleWidgetProvider;

public class ClockSimpleWidgetUpdater extends BaseWidgetUpdater {

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * built lazily and only once.
     */
    private static class InstanceHolder {
        private static final ClockSimpleWidgetUpdater INSTANCE = new ClockSimpleWidgetUpdater(App.instance);
    }

    private ClockSimpleWidgetUpdater(Context context) {
        super(context);
    }

    public static ClockSimpleWidgetUpdater getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Class getProviderClass() {
        return ClockSimpleWidgetProvider.class;
    }

    @Override
    protected int[] getTextIds() {
        return new int[] {R.id.tc_time, R.id.tc_date, R.id.tv_city_weather, R.id.tv_lunar};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_clock_simple;
    }

    @Override
    protected int[] getTintIds() {
        // No extra views need tinting in this layout.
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
        return new int[] {R.id.tv_city_weather};
    }

    @Override
    protected int getRootId() {
        return R.id.view_root;
    }

    @Override
    protected void fillViews(RemoteViews views, CityWeather cityWeather) {
        // Only the icon, weather line and lunar text are written here; the time and date views
        // only get colour and clicks from the base.
        Weather weather = cityWeather.weather;
        views.setImageViewResource(R.id.iv_weather, WeatherUtils.getDisplayIconRes(weather.realtime.weatherCode));
        // For example, a city "Beijing" that is sunny at 25 shows "Beijing  |  Sunny  25°", with
        // two spaces around each separator.
        views.setTextViewText(R.id.tv_city_weather, cityWeather.getShowName() + "  |  " + weather.realtime.weather + "  " + weather.realtime.temp + "°");
        views.setTextViewText(R.id.tv_lunar, LunarUtils.getLunarDate());
    }

}
