package dorvidor.app.pureweather.module.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrimex.app.core.util.common.TimeFormatter;
import com.velrimex.widget.dialog.PureAlertDialog;

import butterknife.BindView;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.module.AccessCodeActivity;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.PureContract;
import dorvidor.app.pureweather.module.PurePresenterImpl;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.dynamic.WeatherScene;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;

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

    private PurePresenterImpl presenter;
    private Weather weather;
    private WeatherScene scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PurePresenterImpl(this);
        refreshLayout.setOnRefreshListener(layout -> presenter.fetchWeather("refresh"));
        if (AppSettings.isNotificationWeatherEnabled()) {
            NotificationService.start(this);
        }
        if (AppSettings.isAutoUpdateEnabled()) {
            AutoUpdateWorker.schedule(this, (Integer) AppSettings.getAutoUpdateInterval().getValue());
        }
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
        showForecasts();
    }

    @Override
    public void showWeather(Weather weather, boolean iconChanged) {
        this.weather = weather;
        CityWeather selected = DatabaseHelper.getInstance().getSelectedCityWeather();
        if (selected != null) {
            cityTv.setText(selected.getShowName());
        }
        tempTv.setText(weather.realtime.temp + "°");
        weatherTv.setText(weather.realtime.weather);
        aqiTv.setText("空气" + getString(WeatherUtils.getAqiLevel(weather.realtime.aqi).getNameRes()) + " " + weather.realtime.aqi);
        boolean hasAlarms = weather.alarms != null && !weather.alarms.isEmpty();
        alarmTv.setVisibility(hasAlarms ? View.VISIBLE : View.GONE);
        if (hasAlarms) {
            alarmTv.setText(weather.alarms.get(0).type + weather.alarms.get(0).level + "预警");
            alarmTv.setBackgroundResource(WeatherUtils.getAlarmCardBackground(weather.alarms.get(0).level));
        }
        showForecasts();
        if (iconChanged) {
            scene = WeatherUtils.createWeatherAnimation(this, weather.realtime.weatherCode);
            scene.setSize(weatherView.getViewWidth(), weatherView.getViewHeight());
            weatherView.setType(scene);
            getWindow().getDecorView().setBackgroundColor(scene.getGradientEndColor());
        }
    }

    /** One row a day: its week name or date as set, icon and temperatures; today is bold. */
    private void showForecasts() {
        forecastLayout.removeAllViews();
        if (weather == null || weather.forecasts == null) {
            return;
        }
        int today = WeatherUtils.findTodayForecastIndex(weather);
        boolean byWeek = ((Integer) AppSettings.getForecastWeekType().getValue()) == 0;
        for (int i = 0; i < weather.forecasts.size(); i++) {
            Forecast forecast = weather.forecasts.get(i);
            Date date = TimeFormatter.parse(forecast.date, TimeFormatter.PATTERN_DATE);
            String day = i == today ? "今天" : byWeek ? TimeFormatter.getWeekName(date) : TimeFormatter.format(date, "MM/dd");
            TextView row = new TextView(this);
            row.setText(day + "    " + forecast.tempMin + "° / " + forecast.tempMax + "°");
            row.setTextColor(Color.WHITE);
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
    }

    @Override
    public void onTimerTick(long tick) {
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

    @Override
    public void refreshHomeWallpaper() {
    }

    public void openCityList(View view) {
        startActivity(new android.content.Intent(this, CityListActivity.class));
    }

    public void openSettings(View view) {
        SettingsActivity.start(this);
    }

    public void openAlarms(View view) {
        CityWeather selected = DatabaseHelper.getInstance().getSelectedCityWeather();
        if (selected != null) {
            AlarmDetailsActivity.start(this, selected.cityId);
        }
    }
}
