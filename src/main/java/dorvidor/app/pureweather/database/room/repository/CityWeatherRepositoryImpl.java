/*
 * Single repository over the city weather DAO that hands each call straight to the matching DAO
 * method, with no caching or changes of its own. Reads come back as Single or Observable and
 * writes as Completable, so the query runs only when the caller subscribes. findCityWeather is the
 * one synchronous call. The instance is built lazily through the holder idiom from the app-wide
 * database.
 */
package dorvidor.app.pureweather.database.room.repository;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class CityWeatherRepositoryImpl implements CityWeatherRepository {

    private final CityWeatherDao dao;

    /**
     * The JVM initialises Holder only on the first getInstance call, so the DAO is fetched once
     * and lazily, without explicit locking; App.instance must already be set by then.
     */
    private static class Holder {
        private static final CityWeatherRepositoryImpl instance = new CityWeatherRepositoryImpl(
                AppDatabase.getInstance(App.instance).cityWeatherDao()
        );
    }

    public static CityWeatherRepositoryImpl getInstance() {
        return Holder.instance;
    }

    private CityWeatherRepositoryImpl(CityWeatherDao dao) {
        this.dao = dao;
    }

    @Override
    public Single<List<CityWeather>> getAllCityWeathers() {
        return dao.queryAll();
    }

    @Override
    public Single<CityWeather> getSelectedCityWeather() {
        return dao.querySelected();
    }

    @Override
    public Single<CityWeather> getCityWeather(String cityId) {
        return dao.queryById(cityId);
    }

    @Override
    public Single<Long> getCreateTime(String cityId) {
        return dao.queryCreateTime(cityId);
    }

    /**
     * Returns the row directly instead of a reactive type, so the query runs on whichever thread
     * calls it, and the caller must pick that thread.
     */
    @Override
    public CityWeather findCityWeather(String cityId) {
        return dao.findById(cityId);
    }

    @Override
    public Observable<List<CityWeather>> observeAllCityWeathers() {
        return dao.observeAll();
    }

    @Override
    public Observable<List<CityWeather>> observeLocateCityWeathers() {
        return dao.observeLocate();
    }

    /**
     * Like the other Completable writes, nothing is deleted until the returned Completable is
     * subscribed.
     */
    @Override
    public Completable clearAll() {
        return dao.deleteAll();
    }

    @Override
    public Completable clearNonLocate() {
        return dao.deleteNonLocate();
    }

    @Override
    public Completable insert(CityWeather cityWeather) {
        return dao.insert(cityWeather);
    }

    @Override
    public Completable updateAlias(String cityId, String alias) {
        return dao.updateAlias(cityId, alias);
    }

    @Override
    public Completable update(CityWeather cityWeather) {
        return dao.update(cityWeather);
    }

    @Override
    public Completable updateWeather(String cityId, Weather weather) {
        return dao.updateWeather(cityId, weather);
    }

    @Override
    public Completable clearSelected() {
        return dao.clearSelected();
    }
}
