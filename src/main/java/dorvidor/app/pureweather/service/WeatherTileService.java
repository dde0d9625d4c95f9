/*
 * Shows the selected city's weather icon, short name and temperature on a quick settings tile.
 * Each time the tile becomes visible the city is reloaded through the repository and written to
 * the tile, and the load is disposed when the tile stops listening. Tapping collapses the
 * notification panel and opens the splash activity.
 */
package dorvidor.app.pureweather.service;

import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.TileService;

import com.velrimex.app.network.transformer.SchedulerTransformers;

import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.WeatherUtils;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;

/**
 * 天气快捷开关
 */
public class WeatherTileService extends TileService {

    private CityWeatherRepository cityWeatherStore;
    /**
     * Held so onStopListening can cancel the load; reassigned on every start.
     */
    private Disposable weatherLoading;

    @Override
    public void onCreate() {
        super.onCreate();
        cityWeatherStore = RepositoryProvider.cityWeatherRepository();
    }

    @Override
    public void onClick() {
        super.onClick();
        // 通过反射收起下拉通知栏，失败时忽略
        try {
            // collapsePanels is looked up by reflection; any failure, including a missing service
            // or method, is swallowed so the activity still opens.
            Object statusBarService = getSystemService("statusbar");
            if (null != statusBarService) {
                Method collapsePanels = statusBarService.getClass().getMethod("collapsePanels");
                collapsePanels.invoke(statusBarService);
            }
        } catch (Exception ignore) {
        }
        Intent intent = new Intent(this, SplashActivity.class);
        // A service has no activity task of its own, so NEW_TASK is needed to start an activity
        // from it; CLEAR_TOP removes activities above an existing splash instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //注意，不是SINGLETOP
        startActivity(intent);
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        // The weather is reloaded each time the tile becomes visible. An error leaves the previous
        // icon and label in place. A load still running when the tile is hidden is dropped.
        weatherLoading = cityWeatherStore.getSelectedCityWeather()
                .compose(SchedulerTransformers.applySingleTransformer())
                .subscribe(this::updateTileWithWeather, WeatherTileService::ignoreError);
    }

    private void updateTileWithWeather(CityWeather cityWeather) throws Exception {
        Icon icon = Icon.createWithResource(this, WeatherUtils.getDisplayIconRes(cityWeather.weather.realtime.weatherCode));
        getQsTile().setIcon(icon);
        // Label is the short name, a space and the temperature, e.g. "23°" after the name.
        getQsTile().setLabel(cityWeather.getShowName(true) + " " + cityWeather.weather.realtime.temp + "°");
        getQsTile().updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        if (weatherLoading != null) {
            weatherLoading.dispose();
        }
    }

    /**
     * Supplying an error consumer keeps RxJava from routing load failures to its global error
     * handler.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }
}
