/*
 * Retrofit endpoint that posts the push registration id and the push choices for each city as the
 * request body.
 */
package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.RegisterCitiesBody;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApi {

    @POST("push/register")
    Observable<BaseResponse<Object>> registerCities(@Body RegisterCitiesBody body);
}
