/*
 * Gives callers the city repository as CityWeatherRepositoryImpl.getInstance(), so they depend
 * only on the interface.
 */
package dorvidor.app.pureweather.database.repository;

import dorvidor.app.pureweather.database.room.repository.CityWeatherRepositoryImpl;

public class RepositoryProvider {

    public static CityWeatherRepository cityWeatherRepository() {
        return CityWeatherRepositoryImpl.getInstance();
    }
}
