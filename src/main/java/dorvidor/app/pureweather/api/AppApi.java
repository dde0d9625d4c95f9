/*
 * Retrofit endpoints for app-level data: the newest published version and the remote config. Each
 * is delivered as an RxJava Observable wrapping a BaseResponse.
 */
package dorvidor.app.pureweather.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.LatestVersionInfo;

import io.reactivex.Observable;
import retrofit2.http.GET;

public interface AppApi {

    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    @GET("app/version")
    Observable<BaseResponse<LatestVersionInfo>> getLatestVersion();

    /** The ad switches and strategies. */
    @GET("app/config")
    Observable<BaseResponse<AppConfig>> getConfig();
}
