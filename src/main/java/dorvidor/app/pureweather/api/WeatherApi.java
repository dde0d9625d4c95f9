/*
 * Retrofit endpoints for a city's weather, for city search by name and for finding the city at a
 * coordinate. Search and locate return CityWeather rows, which callers store directly.
 */
package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {

    /** cityId may carry the located-city prefix; scene says why it is fetched ("expired", "worker"…). */
    @GET("weather")
    Observable<BaseResponse<Weather>> getWeather(@Query("cityId") String cityId, @Query("scene") String scene);

    /** Cities whose name holds the text; each comes with its id, name, province and position. */
    @GET("city/search")
    Observable<BaseResponse<List<CityWeather>>> searchCity(@Query("name") String name);

    /** The city at a position. */
    @GET("city/locate")
    Observable<BaseResponse<CityWeather>> locateCity(@Query("lat") double lat, @Query("lng") double lng);
}
