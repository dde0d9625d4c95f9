/*
 * Storage contract for saved cities built on RxJava types: Single for one-shot reads, Observable
 * for watched queries and Completable for writes. findCityWeather is the only read that returns
 * its row directly, outside Rx.
 */
package dorvidor.app.pureweather.database.repository;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/** The saved cities and their weather. */
public interface CityWeatherRepository {

    Single<List<CityWeather>> getAllCityWeathers();

    Single<CityWeather> getSelectedCityWeather();

    Single<CityWeather> getCityWeather(String cityId);

    Single<Long> getCreateTime(String cityId);

    /**
     * Returns the row directly rather than through Rx, so the query runs on the caller's thread.
     */
    CityWeather findCityWeather(String cityId);

    Observable<List<CityWeather>> observeAllCityWeathers();

    Observable<List<CityWeather>> observeLocateCityWeathers();

    Completable clearAll();

    Completable clearNonLocate();

    Completable insert(CityWeather cityWeather);

    Completable updateAlias(String cityId, String alias);

    Completable update(CityWeather cityWeather);

    Completable updateWeather(String cityId, Weather weather);

    /**
     * Unsets selected on every row. CityListActivity calls it before writing the newly selected
     * city.
     */
    Completable clearSelected();
}
