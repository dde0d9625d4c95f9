/*
 * Runs as a WorkManager periodic job that refreshes the weather of the selected city when its
 * stored copy is older than 20 minutes. doWork reads the selected city from the repository, waits
 * five seconds, fetches fresh weather from the API, unwraps the response and writes it back,
 * blocking until the chain ends. Two atomic holders carry the chosen city id and any error out of
 * the lambdas, and together they decide between retry and success. schedule enqueues the job under
 * one unique name with a network constraint and linear backoff, and cancel removes it by that same
 * name.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.ObservableSource;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class AutoUpdateWorker extends Worker {

    private CityWeatherRepository cityWeatherRepository = RepositoryProvider.cityWeatherRepository();
    private WeatherApi weatherApi = ApiClient.getWeatherApi();

    public AutoUpdateWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Result doWork() {
        // Lambdas can capture only effectively final locals, so these holders let the chain report
        // back; the id is set only when a fetch is started.
        AtomicReference<String> weatherCityId = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();

        // The delay runs on RxJava's computation scheduler, while blockingSubscribe keeps the
        // worker thread waiting until the chain completes or fails.
        cityWeatherRepository.getSelectedCityWeather()
                .delay(5, TimeUnit.SECONDS)
                .flatMapObservable(cityWeather -> {
                    // Timestamps are in milliseconds: a record updated 25 minutes ago gives
                    // 1,500,000, which is above 1,200,000, so it is fetched; one updated 10
                    // minutes ago gives 600,000 and is not.
                    if ((new Date().getTime() - cityWeather.weather.updateTimeStamp) > 1200_000) { // 超过 20 分钟，才会进行更新
                        // The id is stored before the request so that the later write knows which
                        // city to update and the result check knows a fetch was attempted.
                        weatherCityId.set(cityWeather.cityId);
                        return weatherApi.getWeather(cityWeather.cityId, "worker");
                    } else {
                        // Throwing turns the chain into an error before any id is set, so doWork
                        // still returns success.
                        throw new RuntimeException("No need update");
                    }
                })
                .map(AutoUpdateWorker::extractWeather)
                .doOnNext(weather -> cityWeatherRepository.updateWeather(weatherCityId.get(), weather).blockingAwait())
                .doOnError(failure::set)
                // The job waits for the fetch and the write, so it ends only when they have.
                .blockingSubscribe(AutoUpdateWorker::onWeatherLoaded, AutoUpdateWorker::onUpdateError);
        // A fetch or write of stale weather that failed is tried again after the backoff; a
        // recent record or no city is no failure.
        return weatherCityId.get() != null && failure.get() != null ? Result.retry() : Result.success();
    }

    private static void onWeatherLoaded(Weather weather) throws Exception {

    }

    /**
     * Passing an error consumer keeps blockingSubscribe from rethrowing, so a failure reaches
     * doWork's result only through the failure holder.
     */
    private static void onUpdateError(Throwable throwable) throws Exception {

    }

    /**
     * RxJava 2's map rejects a null result, so a response with null data becomes an error that is
     * recorded and, because a city id is set by then, retried.
     */
    private static Weather extractWeather(BaseResponse<Weather> baseResponse) throws Exception {
        return baseResponse.data;
    }

    /**
     * 开启后台自动刷新天气任务
     *
     * @param context {@link Context}
     * @param period  间隔多久再次检测（单位：分钟）
     */
    public static void schedule(Context context, int period) {
        // The job runs only while a network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // WorkManager raises periods below its 15-minute minimum to that minimum, and under the
        // linear policy failed runs are retried after 30, 60, 90 seconds and so on.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoUpdateWorker.class, period, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build();
        // REPLACE cancels any job already queued under this name, so calling schedule again with a
        // new period takes effect; cancel must use the same name.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("work_auto_update", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    /**
     * 关闭后台自动刷新天气任务
     *
     * @param context {@link Context}
     */
    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("work_auto_update");
    }

}
