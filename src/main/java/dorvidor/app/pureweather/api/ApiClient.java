/*
 * Static accessors for the Retrofit service interfaces. Each call asks ServiceCache for the
 * implementation of the interface class, so callers never build services themselves.
 */
package dorvidor.app.pureweather.api;

import com.velrimex.app.network.ServiceCache;

/** The app's back-end services. */
public class ApiClient {

    public static WeatherApi getWeatherApi() {
        return ServiceCache.getService(WeatherApi.class);
    }

    public static PushApi getPushApi() {
        return ServiceCache.getService(PushApi.class);
    }

    public static AppApi getAppApi() {
        return ServiceCache.getService(AppApi.class);
    }

    public static ServiceApi getService() {
        return ServiceCache.getService(ServiceApi.class);
    }
}
