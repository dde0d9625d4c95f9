/*
 * Drives the main weather screen for the view passed in. onCreate subscribes to the selected
 * city's weather from the repository, may check the server for a newer app version, counts app
 * opens and shows first-use tips. Each city weather that arrives, from that subscription or from a
 * SelectedChangedEvent, goes through applyCityWeather. That method stores it in cityWeather,
 * pushes it to the view, restarts a 6-second tick timer and calls fetchWeather when the data is
 * more than 20 minutes old. fetchWeather saves the response for the requested city through the
 * repository, and onDestroy stops the timer.
 */
package dorvidor.app.pureweather.module;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.support.util.AppUtils;
import com.velrimex.app.core.utils.common.Logger2;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.disposable.DisposableManager;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.ResponseObserver;
import com.velrimex.app.network.transformer.SchedulerTransformers;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面业务实现
 *
 */
public class PurePresenterImpl extends BasePresenter<PureContract.View> implements PureContract.Presenter {

    /**
     * 天气更新的定时器
     */
    private Disposable refreshTimer;

    /**
     * 天气数据访问器
     */
    private CityWeatherRepository cityWeatherRepository;

    /**
     * 天气 API
     */
    private WeatherApi weatherApi;

    /**
     * 当前选中的城市天气
     */
    private CityWeather cityWeather;

    /**
     * Gets the weather API and the city weather repository once, so later fetches and saves reuse
     * them.
     */
    public PurePresenterImpl(PureContract.View view) {
        super(view);
        this.weatherApi = ApiClient.getWeatherApi();
        this.cityWeatherRepository = RepositoryProvider.cityWeatherRepository();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        super.onCreate(owner);

        // 订阅城市天气信息 (disposed with this presenter's requests on destroy)
        DisposableManager.getInstance().add(this, RepositoryProvider.cityWeatherRepository().getSelectedCityWeather()
                .compose(SchedulerTransformers.applySingleTransformer())
                .subscribe(this::applyCityWeather, this::showWeatherError));

        // 自动检测更新
        if (AppSettings.isAutoCheckAppUpdate()) {
            ApiClient.getAppApi()
                    .getLatestVersion()
                    .compose(SchedulerTransformers.applyObservableTransformer())
                    .subscribe(new ResponseObserver<BaseResponse<LatestVersionInfo>>(this) {

                        // Left empty so that messages from this background version check never
                        // reach the user as toasts.
                        @Override
                        public void showToast(String message) {
                            // 不处理
                        }

                        @Override
                        public void onSuccess(BaseResponse<LatestVersionInfo> response) {
                            LatestVersionInfo latestVersion = response.data;
                            // Prompts only when the server's versionCode is strictly higher than
                            // the installed one. With 12 installed, a server value of 12 returns
                            // here and 13 reaches showNewVersion.
                            if (latestVersion.versionCode <= AppUtils.getVersionCode(App.instance)) {
                                // 没得更新
                                return;
                            }
                            PurePresenterImpl.this.getView().showNewVersion(latestVersion);
                        }
                    });
        }

        // The count is checked after it is incremented. It fires on the 10th open and on every
        // multiple of 99, for example 99, 198 and 297.
        long count = AppSettings.incrementOpenAppCount();
        if (count == 10 || count % 99 == 0) {
            getView().onOpenCountReached();
        }

        // 应用首次使用提示
        if (!AppSettings.isAppFirstTipsShown()) {
            getView().showFirstTips();
        }
    }

    /**
     * 显示获取天气异常
     */
    private void showWeatherError(Throwable e) throws Exception {
        getView().showLoadError();
    }

    // 选择城市切换天气
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        applyCityWeather(event.cityWeather);
    }

    private void applyCityWeather(CityWeather cityWeather) {
        // Null input is ignored, so the view and the stored city are left unchanged.
        if (cityWeather == null) {
            return;
        }
        Logger2.log("MAIN UPDATE !!");
        CityWeather oldCityWeather = PurePresenterImpl.this.cityWeather;
        // True for the first weather shown, or when the realtime weather code differs from the
        // previous city's. TextUtils.equals treats two null codes as equal.
        final boolean iconChanged = oldCityWeather == null
                || !TextUtils.equals(
                oldCityWeather.weather.realtime.weatherCode,
                cityWeather.weather.realtime.weatherCode
        );
        PurePresenterImpl.this.cityWeather = cityWeather;
        getView().showWeather(PurePresenterImpl.this.cityWeather.weather, iconChanged);
        // Passes whether the stored line type value is 0. onWeatherLineTypeChanged makes the same
        // check when the setting changes.
        getView().showWeatherLineType(AppSettings.getWeatherLineType().getValue() == 0);

        // Sends one tick at once. The interval timer's first tick only comes 6 seconds later.
        getView().onTimerTick(1L);
        // Restarting disposes the previous timer, so switching cities never leaves two timers
        // ticking.
        restartRefreshTimer();

        // 检测天气是否过期
        if (new Date().getTime() - PurePresenterImpl.this.cityWeather.weather.updateTimeStamp > 1000 * 60 * 20) {
            // 20分钟更新一次天气
            fetchWeather("expired");
        }
    }

    private void startRefreshTimer() {
        // Emits 0, 1, 2 and so on, the first after 6 seconds and then every 6 seconds. The handle
        // is kept so stopRefreshTimer can dispose it.
        refreshTimer = Observable.interval(6, 6, TimeUnit.SECONDS)
                .compose(SchedulerTransformers.applyObservableTransformer())
                .subscribe(this::onRefreshTick);
    }

    private void onRefreshTick(Long tick) throws Exception {
        getView().onTimerTick(tick);
    }

    // 首页壁纸设置变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
        getView().refreshHomeWallpaper();
    }

    // 折线图表样式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
        getView().showWeatherLineType(AppSettings.getWeatherLineType().getValue() == 0);
    }

    private void stopRefreshTimer() {
        // Null and isDisposed checks let this run before any timer was started and run again
        // safely.
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
        }
    }

    private void restartRefreshTimer() {
        stopRefreshTimer();
        startRefreshTimer();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // The timer is not added to DisposableManager, so it has to be disposed here, or it would
        // keep calling the view after destroy.
        stopRefreshTimer();
    }

    public void fetchWeather(String scene) {
        // Does nothing until a city weather has been applied, because the city id comes from it.
        if (cityWeather == null) {
            return;
        }
        // saveWeather runs in doOnNext, before the switch to the main thread, so the write happens
        // off the UI thread and before onSuccess. It writes to the city that was asked for, even
        // if another city is selected meanwhile.
        final String cityId = cityWeather.cityId;
        weatherApi.getWeather(cityId, scene)
                .doOnNext(response -> saveWeather(cityId, response))
                .compose(SchedulerTransformers.applyObservableTransformer())
                .subscribe(new ResponseObserver<BaseResponse<Weather>>(this) {

                    @Override
                    public void hideLoading() {
                        // Reports the end of a fetch to the view. onSuccess below does nothing
                        // with the response.
                        PurePresenterImpl.this.getView().onFetchWeatherFinished();
                    }

                    @Override
                    public void onSuccess(BaseResponse<Weather> response) {
                    }
                });
    }

    private void saveWeather(String cityId, BaseResponse<Weather> baseResponse) throws Exception {
        // Starts the repository write by subscribing, without watching its result.
        cityWeatherRepository.updateWeather(cityId, baseResponse.data)
                .subscribe();
    }

}
