/*
 * Home screen for the selected city. It implements the contract view, so the presenter created in
 * onCreate pushes weather, dialogs, timer ticks and the end of each fetch into it, while EventBus
 * events refresh the city name or forecast rows, or start locating. onCreate wires pull-to-refresh
 * to the presenter, starts the notification service and auto-update worker when their settings are
 * on, counts the launch, loads the ad switches, paints the wallpaper and may locate. The weather
 * field holds the last shown Weather for showForecasts and onTimerTick. A located city is only
 * written to the database, never drawn here.
 */
package dorvidor.app.pureweather.module.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrimex.app.core.util.common.TimeFormatter;
import com.velrimex.app.network.disposable.DisposableManager;
import com.velrimex.app.network.transformer.SchedulerTransformers;
import com.velrimex.widget.dialog.PureAlertDialog;

import butterknife.BindView;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.AppConfig;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.LatestLocation;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.AccessCodeActivity;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.PureContract;
import dorvidor.app.pureweather.module.PurePresenterImpl;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.ad.AdPosition;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.support.locate.TLocationClientImpl;
import dorvidor.app.pureweather.widget.ad.AdWidgetView;
import dorvidor.app.pureweather.widget.ad.InterstitialAdLoader;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.WeatherScene;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.widget.view.TrendView;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：选中城市的天气
 */
public class MainActivity extends BaseActivity implements PureContract.View {

    @BindView(R.id.dynamic_weather_view)
    DynamicWeatherView weatherView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_city)
    TextView cityTv;
    @BindView(R.id.tv_temp)
    TextView tempTv;
    @BindView(R.id.tv_weather)
    TextView weatherTv;
    @BindView(R.id.tv_aqi)
    TextView aqiTv;
    @BindView(R.id.tv_update_time)
    TextView updateTimeTv;
    @BindView(R.id.tv_alarm)
    TextView alarmTv;
    @BindView(R.id.ll_forecast)
    LinearLayout forecastLayout;
    @BindView(R.id.trend_view)
    TrendView trendView;
    @BindView(R.id.iv_wallpaper)
    ImageView wallpaperIv;
    @BindView(R.id.ad_feed1)
    AdWidgetView adFeed1;
    @BindView(R.id.ad_feed2)
    AdWidgetView adFeed2;

    /**
     * Created in onCreate with this activity as its view; the refresh listener calls into it.
     */
    private PurePresenterImpl presenter;
    /**
     * Null until the first showWeather; while it is null, showForecasts leaves the list empty and
     * onTimerTick skips.
     */
    private Weather weather;
    /**
     * Replaced only when showWeather is told the icon changed, so a refresh with the same icon
     * keeps the running animation.
     */
    private WeatherScene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the bound views, refreshLayout among them, are used right after it.
        super.onCreate(savedInstanceState);
        presenter = new PurePresenterImpl(this);
        // Each pull asks the presenter to fetch with the tag "refresh"; the spinner stops in
        // onFetchWeatherFinished.
        refreshLayout.setOnRefreshListener(layout -> presenter.fetchWeather("refresh"));
        if (AppSettings.isNotificationWeatherEnabled()) {
            NotificationService.start(this);
        }
        if (AppSettings.isAutoUpdateEnabled()) {
            AutoUpdateWorker.schedule(this, AppSettings.getAutoUpdateInterval().getValue());
        }
        // Runs on every onCreate, so a recreated activity also counts as a launch.
        AppSettings.incrementAppLaunchTimes();
        loadAdConfig();
        refreshHomeWallpaper();
        if (AppSettings.isAutoLocate()) {
            locate();
        }
    }

    /** Takes the ad switches from the back end, then shows the ads they allow. */
    private void loadAdConfig() {
        // Runs asynchronously and is added to DisposableManager under this activity. On success
        // all five ad switches are stored before showAds, so canShowAd sees the new values; on
        // error showAds still runs with whatever AdSettings already held.
        DisposableManager.getInstance().add(this, ApiClient.getAppApi().getConfig()
                .compose(SchedulerTransformers.applyObservableTransformer())
                .subscribe(response -> {
                    AppConfig config = response.data;
                    AdSettings.setServerAdEnabled(config.getAdStatus());
                    AdSettings.setSplashAdStrategy(config.getAdSplash());
                    AdSettings.setFeed1AdStrategy(config.getAdFeed1());
                    AdSettings.setFeed2AdStrategy(config.getAdFeed2());
                    AdSettings.setCpAdStrategy(config.getAdCp());
                    showAds();
                }, error -> showAds()));
    }

    private void showAds() {
        // Each feed is checked on its own, so one may load while the other stays empty; the
        // interstitial loader is called either way.
        if (AdSettings.canShowAd(AdPosition.FEED1)) {
            adFeed1.loadAd(this, "YOUR_FEED1_AD_POS_ID");
        }
        if (AdSettings.canShowAd(AdPosition.FEED2)) {
            adFeed2.loadAd(this, "YOUR_FEED2_AD_POS_ID");
        }
        InterstitialAdLoader.show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLocateSwitchChanged(AutoLocateSwitchChangedEvent event) {
        // Turning the switch off does nothing here; only turning it on triggers a fix.
        if (event.enabled) {
            locate();
        }
    }

    /** With permission, one fix; its city is saved as the located city with its weather. */
    private void locate() {
        // A new client per call; its listener is registered before the request so the single fix
        // reaches onLocated.
        new LocationPermissionHelper(this, this, () -> {
            TLocationClientImpl client = new TLocationClientImpl(this, this);
            client.registerLocationListener(this::onLocated);
            client.requestSingleLocation();
        }).requestLocationPermission();
    }

    /**
     * Turns a fix into a stored city off the main thread: locateCity resolves the coordinates to a
     * city, getWeather fetches its weather with the tag "locate", and the built CityWeather is
     * inserted. No view is updated here, and errors are only printed, so a failure before the
     * insert leaves the database and the latest location unchanged.
     */
    private void onLocated(Location location) {
        CityWeatherRepository repository = RepositoryProvider.cityWeatherRepository();
        DisposableManager.getInstance().add(this, ApiClient.getWeatherApi()
                .locateCity(location.getLatLng().lat, location.getLatLng().lng)
                .flatMap(found -> ApiClient.getWeatherApi().getWeather(found.data.cityId, "locate")
                        .flatMapCompletable(weather -> {
                            CityWeather city = CityWeather.newInstance(found.data.cityId, true);
                            city.name = found.data.name;
                            city.city = found.data.city;
                            city.province = found.data.province;
                            city.lat = location.getLatLng().lat;
                            city.lng = location.getLatLng().lng;
                            city.weather = weather.data;
                            city.createTime = System.currentTimeMillis();
                            // Selected only when no city is selected yet: on a first run the
                            // located city becomes the shown one, otherwise the user's choice
                            // stays. This database read runs on the io thread.
                            city.selected = DatabaseHelper.getInstance().getSelectedCityWeather() == null;
                            LatestLocation latest = new LatestLocation();
                            latest.cityId = city.cityId;
                            latest.name = city.name;
                            latest.lat = city.lat;
                            latest.lng = city.lng;
                            // Stored before the insert starts, so it is kept even if the insert
                            // then fails.
                            AppSettings.setLatestLocation(latest);
                            return repository.insert(city);
                        }).toObservable())
                .subscribeOn(Schedulers.io())
                .subscribe(done -> { }, Throwable::printStackTrace));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        cityTv.setText(event.cityWeather.getShowName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForecastWeekTypeChanged(ForecastWeekTypeChangedEvent event) {
        // Rebuilds the rows from the stored weather, so the new week type shows without a fetch.
        showForecasts();
    }

    @Override
    public void showWeather(Weather weather, boolean iconChanged) {
        this.weather = weather;
        // The city name comes from the database, not from the weather object; with no selected
        // city the old name stays.
        CityWeather selected = DatabaseHelper.getInstance().getSelectedCityWeather();
        if (selected != null) {
            cityTv.setText(selected.getShowName());
        }
        tempTv.setText(weather.realtime.temp + "°");
        weatherTv.setText(weather.realtime.weather);
        // WeatherUtils picks the level from the number; the text is the prefix, that level's short
        // name, a space and the raw AQI.
        aqiTv.setText("空气" + getString(WeatherUtils.getAqiLevel(weather.realtime.aqi).getNameRes()) + " " + weather.realtime.aqi);
        // A null or empty list hides the banner; otherwise only the first alarm is shown, and its
        // level also picks the background.
        boolean hasAlarms = weather.alarms != null && !weather.alarms.isEmpty();
        alarmTv.setVisibility(hasAlarms ? View.VISIBLE : View.GONE);
        if (hasAlarms) {
            alarmTv.setText(weather.alarms.get(0).type + weather.alarms.get(0).level + "预警");
            alarmTv.setBackgroundResource(WeatherUtils.getAlarmCardBackground(weather.alarms.get(0).level));
        }
        showForecasts();
        trendView.setForecasts(weather.forecasts);
        // The new scene is sized to the view's current dimensions before it is set, and the window
        // background takes the scene's gradient end colour so the area around the animation
        // matches it.
        if (iconChanged) {
            scene = WeatherUtils.createWeatherAnimation(this, weather.realtime.weatherCode);
            scene.setSize(weatherView.getViewWidth(), weatherView.getViewHeight());
            weatherView.setType(scene);
            getWindow().getDecorView().setBackgroundColor(scene.getGradientEndColor());
        }
    }

    /** One row a day: its week name or date as set, icon and temperatures; today is bold. */
    private void showForecasts() {
        // Cleared first so repeated calls, such as after a week-type change, don't stack rows.
        forecastLayout.removeAllViews();
        if (weather == null || weather.forecasts == null) {
            return;
        }
        int today = WeatherUtils.findTodayForecastIndex(weather);
        // A setting value of 0 means week names, and any other value shows month/day; today's row
        // always reads "今天".
        boolean byWeek = AppSettings.getForecastWeekType().getValue() == 0;
        for (int i = 0; i < weather.forecasts.size(); i++) {
            Forecast forecast = weather.forecasts.get(i);
            Date date = TimeFormatter.parse(forecast.date, TimeFormatter.PATTERN_DATE);
            String day = i == today ? "今天" : byWeek ? TimeFormatter.getWeekName(date) : TimeFormatter.format(date, "MM/dd");
            TextView row = new TextView(this);
            // The minimum comes before the maximum, so 18 and 26 give "18° / 26°" after the day
            // label.
            row.setText(day + "    " + forecast.tempMin + "° / " + forecast.tempMax + "°");
            row.setTextColor(Color.WHITE);
            // Size 16 is in sp; the padding values are pixels: 12 above and below, and 24 between
            // icon and text.
            row.setTextSize(16);
            row.setPadding(0, 12, 0, 12);
            row.setCompoundDrawablePadding(24);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(WeatherUtils.getDisplayIconRes(forecast.weatherCode), 0, 0, 0);
            row.setTypeface(null, i == today ? Typeface.BOLD : Typeface.NORMAL);
            forecastLayout.addView(row);
        }
    }

    @Override
    public void showWeatherLineType(boolean curve) {
        trendView.setCurve(curve);
    }

    @Override
    public void onTimerTick(long tick) {
        // Rewritten on every tick so the relative time keeps up as the update ages.
        if (weather != null) {
            updateTimeTv.setText(TimeFormatter.toFriendlyTime(new Date(weather.updateTimeStamp)) + "更新");
        }
    }

    @Override
    public void showLoadError() {
        showToast("天气加载失败，请下拉刷新");
    }

    @Override
    public void onFetchWeatherFinished() {
        // Stops the pull-to-refresh spinner started by the listener set in onCreate.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showNewVersion(LatestVersionInfo versionInfo) {
        new PureAlertDialog(this)
                .title("发现新版本 " + versionInfo.versionName)
                .message(versionInfo.description)
                .positiveText("知道了")
                .show();
    }

    @Override
    public void onOpenCountReached() {
        // The positive button closes the dialog and opens AccessCodeActivity; no handler is
        // attached to the negative button here.
        new PureAlertDialog(this)
                .title("喜欢纯净天气吗？")
                .message("如果它对你有帮助，欢迎赞助开发者。")
                .positiveText("去赞助")
                .onPositive(dialog -> {
                    dialog.dismiss();
                    AccessCodeActivity.start(this);
                })
                .negativeText("下次吧")
                .show();
    }

    @Override
    public void showFirstTips() {
        // Not cancelable, so it can only be closed through its button, which is also the only
        // place that records the tips as shown.
        new PureAlertDialog(this)
                .cancelable(false)
                .title("使用提示")
                .message("下拉刷新天气，点击城市名管理城市。")
                .positiveText("知道了")
                .onPositive(dialog -> {
                    AppSettings.setAppFirstTipsShown(true);
                    dialog.dismiss();
                })
                .show();
    }

    /** The picked home wallpaper, blurred by the stored radius and darkened by the stored cover (percent). */
    @Override
    public void refreshHomeWallpaper() {
        File file = HomeImageDialog.getWallpaperFile(this);
        // Null, and so hidden, when the switch is off, the file is missing or decoding fails.
        Bitmap bitmap = AppSettings.isHomeWallpaperEnabled() && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null) {
            wallpaperIv.setVisibility(View.GONE);
            return;
        }
        // Blur comes from downscaling by the stored radius, so 4 turns 1080×1920 into 270×480. The
        // max(1, …) guards keep a zero radius from dividing by zero and a tiny image from giving a
        // zero size, which createScaledBitmap rejects.
        int blur = Math.max(1, AppSettings.getHomeWallpaperBlur());
        wallpaperIv.setImageBitmap(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / blur), Math.max(1, bitmap.getHeight() / blur), true));
        // The cover percent becomes black alpha, multiplied before dividing so integer math keeps
        // it: 40 gives 40*255/100 = 102. SRC_ATOP tints only the image's own pixels.
        wallpaperIv.setColorFilter(Color.argb(AppSettings.getHomeWallpaperCover() * 255 / 100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        wallpaperIv.setVisibility(View.VISIBLE);
    }

    public void openCityList(View view) {
        startActivity(new android.content.Intent(this, CityListActivity.class));
    }

    public void openSettings(View view) {
        SettingsActivity.start(this);
    }

    public void openAlarms(View view) {
        CityWeather selected = DatabaseHelper.getInstance().getSelectedCityWeather();
        // With no selected city the tap does nothing.
        if (selected != null) {
            AlarmDetailsActivity.start(this, selected.cityId);
        }
    }
}
