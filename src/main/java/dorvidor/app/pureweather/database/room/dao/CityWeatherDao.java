/*
 * Room data-access methods for city_weather. Reads ordered by createTime list cities in the order
 * they were added. Single queries fail with EmptyResultSetException when no row matches, while
 * findById returns null. Observable queries emit again whenever the table changes.
 */
package dorvidor.app.pureweather.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface CityWeatherDao {

    @Query("SELECT * FROM city_weather ORDER BY createTime")
    Single<List<CityWeather>> queryAll();

    /**
     * Returns at most one row, even when more than one is flagged.
     */
    @Query("SELECT * FROM city_weather WHERE selected = 1 LIMIT 1")
    Single<CityWeather> querySelected();

    @Query("SELECT * FROM city_weather WHERE cityId = :cityId")
    Single<CityWeather> queryById(String cityId);

    /**
     * Reads only the long column and fails through the Single when the city is not saved.
     */
    @Query("SELECT createTime FROM city_weather WHERE cityId = :cityId")
    Single<Long> queryCreateTime(String cityId);

    /**
     * Synchronous; since the builder in AppDatabase does not allow main-thread queries, Room
     * rejects this call on the main thread.
     */
    @Query("SELECT * FROM city_weather WHERE cityId = :cityId")
    CityWeather findById(String cityId);

    @Query("SELECT * FROM city_weather ORDER BY createTime")
    Observable<List<CityWeather>> observeAll();

    /**
     * Only rows flagged as located cities.
     */
    @Query("SELECT * FROM city_weather WHERE locate = 1")
    Observable<List<CityWeather>> observeLocate();

    @Query("DELETE FROM city_weather")
    Completable deleteAll();

    @Query("DELETE FROM city_weather WHERE locate = 0")
    Completable deleteNonLocate();

    /**
     * REPLACE removes a row with a conflicting key and inserts this one, so re-adding a city
     * overwrites every column, selected and createTime included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(CityWeather cityWeather);

    @Query("UPDATE city_weather SET alias = :alias WHERE cityId = :cityId")
    Completable updateAlias(String cityId, String alias);

    /**
     * Finds the row by primary key and writes every column from the object.
     */
    @Update
    Completable update(CityWeather cityWeather);

    /**
     * weather becomes a column value through the database's type converter.
     */
    @Query("UPDATE city_weather SET weather = :weather WHERE cityId = :cityId")
    Completable updateWeather(String cityId, Weather weather);

    /**
     * Clears the flag on all rows; pair it with a later update to set a new one.
     */
    @Query("UPDATE city_weather SET selected = 0")
    Completable clearSelected();
}
