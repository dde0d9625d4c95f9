package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {

    /** cityId may carry the located-city prefix; scene says why it is fetched ("expired", "worker"…). */
    @GET("weather")
    Observable<BaseResponse<Weather>> getWeather(@Query("cityId") String cityId, @Query("scene") String scene);
}
