/*
 * Room database that holds only the city_weather table; CityWeather's WeatherTypeConverter lets
 * Weather values live in a column. getInstance builds one process-wide instance lazily.
 */
package dorvidor.app.pureweather.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import dorvidor.app.pureweather.database.room.dao.CityWeatherDao;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

@Database(entities = CityWeather.class, version = 1, exportSchema = false)
@TypeConverters(CityWeather.WeatherTypeConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    /**
     * Synchronized so that concurrent first calls build only one database. The application context
     * is used so that the singleton keeps no Activity alive.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "pure_weather.db").build();
        }
        return instance;
    }

    public abstract CityWeatherDao cityWeatherDao();
}
