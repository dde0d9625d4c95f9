/*
 * Keeps a foreground notification showing the selected city's weather. On Android O and later it
 * creates the low-importance channel and first posts a placeholder, so startForeground is called
 * even when no city is saved; the weather notification then replaces it under the same id, 827.
 * Each city selection event rebuilds the whole notification. Settings pick the small icon,
 * lock-screen visibility and one of three layouts: the standard title and text, a custom collapsed
 * view, or custom collapsed and expanded views. Static helpers start, stop and restart the
 * service.
 */
package dorvidor.app.pureweather.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.velrimex.app.core.util.common.NotificationChannelHelper;
import com.velrimex.app.core.util.common.TimeFormatter;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.SplashActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.support.ad.AqiLevel;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常驻通知栏服务
 */
public class NotificationService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "channel_info" passed to every builder below must name this channel.
            NotificationChannelHelper.createChannel(this, "channel_info", "通知栏天气", "常驻通知栏显示天气信息", NotificationManager.IMPORTANCE_LOW);
            // A service launched through startForegroundService has to call startForeground soon
            // after starting, so this placeholder covers the case where no city is stored yet.
            showPlaceholderNotification();
        }
        CityWeather cityWeather = DatabaseHelper.getInstance().getSelectedCityWeather();
        if (cityWeather != null) {
            // Posted under the same id as the placeholder, so it replaces it in place.
            showWeatherNotification(cityWeather);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        // Both RemoteViews and the builder are created anew on each event.
        showWeatherNotification(event.cityWeather);
    }

    private void showPlaceholderNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_info");
        builder.setSmallIcon(R.drawable.ic_status_white);
        builder.setContentText("请先添加城市");
        Intent intent = new Intent(this, CityListActivity.class);
        // Tapping the placeholder opens the city list so a city can be added.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        startForeground(827, builder.build());
    }

    private void showWeatherNotification(CityWeather cityWeather) {
        RemoteViews smallRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_weather_small);
        RemoteViews bigRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_weather_big);
        // Both views are filled on every call, even for the standard style, which uses neither.
        populateViews(smallRemoteViews, cityWeather);
        populateForecast(bigRemoteViews, cityWeather);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_info");
        int iconType = AppSettings.getNotificationSmallIcon().getValue();
        int iconRes;
        // Icon type 1 uses a weather status icon, 2 shows the temperature as a number, any other
        // value the app's default icon.
        if (iconType == 1) {
            iconRes = WeatherUtils.getWeatherIconRes(cityWeather.weather.realtime.weatherCode).statIconRes;
        } else if (iconType == 2) {
            int temp = cityWeather.weather.realtime.temp;
            if (temp >= 0) {
                // The drawable is found by name: a temperature of 23 looks up ic_stat_temp_23.
                iconRes = getResources().getIdentifier("ic_stat_temp_" + temp, "drawable", getPackageName());
            } else {
                // Below zero the name takes the "bz" prefix and the absolute value: -5 looks up
                // ic_stat_temp_bz5.
                iconRes = getResources().getIdentifier("ic_stat_temp_bz" + Math.abs(temp), "drawable", getPackageName());
            }
        } else {
            iconRes = R.drawable.ic_status_white;
        }
        builder.setSmallIcon(iconRes);
        // 锁屏时是否显示通知内容
        builder.setVisibility(AppSettings.isLockScreenWeatherEnabled() ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET);
        int notificationStyle = AppSettings.getNotificationStyle().getValue();
        // Style 0 uses the system template; the AQI level name is appended after two spaces only
        // when the level is not NONE, e.g. weather text, a space, then "23°".
        if (notificationStyle == 0) {
            builder.setContentTitle(cityWeather.getShowName());
            AqiLevel aqiLevel = WeatherUtils.getAqiLevel(cityWeather.weather.realtime.aqi);
            if (aqiLevel != AqiLevel.NONE) {
                builder.setContentText(cityWeather.weather.realtime.weather + " " + cityWeather.weather.realtime.temp + "°  " + getString(aqiLevel.getNameRes()));
            } else {
                builder.setContentText(cityWeather.weather.realtime.weather + " " + cityWeather.weather.realtime.temp + "°");
            }
            Bitmap weatherIconBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.getDisplayIconRes(cityWeather.weather.realtime.weatherCode));
            builder.setLargeIcon(weatherIconBitmap);
        } else if (notificationStyle == 1) {
            // Style 1 sets only the collapsed custom view, style 2 adds the expanded one; any
            // other value sets no text and no custom view.
            builder.setCustomContentView(smallRemoteViews);
        } else if (notificationStyle == 2) {
            builder.setCustomContentView(smallRemoteViews);
            builder.setCustomBigContentView(bigRemoteViews);
        }
        Intent intent = new Intent(this, SplashActivity.class);
        // Tapping the weather notification opens the splash activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        startForeground(827, builder.build());
    }

    /**
     * Fills the fields both layouts share: city name, weather text with temperature and optional
     * AQI level, weather icon, update time and icon tint. A null city leaves the views untouched.
     */
    public void populateViews(RemoteViews remoteViews, CityWeather cityWeather) {
        if (null == cityWeather) {
            return;
        }

        Weather weather = cityWeather.weather;

        remoteViews.setTextViewText(R.id.tv_city, cityWeather.getShowName());

        AqiLevel aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        if (aqiLevel != AqiLevel.NONE) {
            remoteViews.setTextViewText(R.id.tv_desc, weather.realtime.weather + " " + weather.realtime.temp + "°  " + getString(aqiLevel.getNameRes()));
        } else {
            remoteViews.setTextViewText(R.id.tv_desc, weather.realtime.weather + " " + weather.realtime.temp + "°");
        }

        remoteViews.setImageViewResource(R.id.iv_weather, WeatherUtils.getDisplayIconRes(weather.realtime.weatherCode));

        // updateTimeStamp is read as milliseconds since the epoch and shown with the time-only
        // pattern.
        remoteViews.setTextViewText(R.id.tv_server_time, TimeFormatter.format(new Date(weather.updateTimeStamp), TimeFormatter.PATTERN_TIME));

        // 为真时保留图标原色，否则按文字颜色着色
        boolean colorfulIcon = AppSettings.isColorfulIconEnabled();
        if (!colorfulIcon) {
            // Reading this colour inflates a layout on each call.
            remoteViews.setInt(R.id.iv_weather, "setColorFilter", getDefaultTextColor());
        } else {
            remoteViews.setInt(R.id.iv_weather, "setColorFilter", Color.TRANSPARENT);
        }
    }

    private void populateForecast(RemoteViews remoteViews, CityWeather cityWeather) {
        if (null == cityWeather) {
            return;
        }
        // The expanded layout repeats the collapsed fields, so the shared filler runs on it first.
        populateViews(remoteViews, cityWeather);
        // 今天日期
        String todayDate = TimeFormatter.format(new Date(), TimeFormatter.PATTERN_DATE);
        // Expects at least six forecasts; views are found by name, so i = 0 fills tv_week_1,
        // iv_weather_1 and tv_temp_1, up to the _6 views.
        for (int i = 0; i < 6; i++) {
            Forecast forecast = cityWeather.weather.forecasts.get(i);
            String dayName = TimeFormatter.getWeekName(TimeFormatter.parse(forecast.date, TimeFormatter.PATTERN_DATE));
            // Dates compare as strings in the PATTERN_DATE format, so a forecast for today shows
            // 今天 instead of its weekday name.
            if (todayDate.equals(forecast.date)) {
                dayName = "今天";
            }
            remoteViews.setTextViewText(getResources().getIdentifier("tv_week_" + (i + 1), "id", getPackageName()), dayName);
            remoteViews.setImageViewResource(getResources().getIdentifier("iv_weather_" + (i + 1), "id", getPackageName()), WeatherUtils.getDisplayIconRes(forecast.weatherCode));
            // Shown as minimum over maximum, e.g. 18°/26°.
            remoteViews.setTextViewText(getResources().getIdentifier("tv_temp_" + (i + 1), "id", getPackageName()), forecast.tempMin + "°/" + forecast.tempMax + "°");
        }
        boolean colorfulIcon = AppSettings.isColorfulIconEnabled();
        int secondLevelTextColor = getDefaultTextColor();
        // Applies the same tint rule as populateViews to the six forecast icons.
        for (int i = 0; i < 6; i++) {
            remoteViews.setInt(getResources().getIdentifier("iv_weather_" + (i + 1), "id", getPackageName()), "setColorFilter", colorfulIcon ? Color.TRANSPARENT : secondLevelTextColor);
        }
    }

    /**
     * Returns the text colour tv_city gets when the small layout is inflated with this service's
     * context, so monochrome icons match the notification text.
     */
    public int getDefaultTextColor() {
        TextView secondLevelTextView = LayoutInflater.from(this).inflate(R.layout.notification_weather_small, null).findViewById(R.id.tv_city);
        return secondLevelTextView.getCurrentTextColor();
    }

    public static void start(Context context) {
        Intent service = new Intent(context, NotificationService.class);
        // 启动前台服务
        ContextCompat.startForegroundService(context, service);
    }

    public static void stop(Context context) {
        Intent service = new Intent(context, NotificationService.class);
        context.stopService(service);
    }

    public static void restart(Context context) {
        // Stop followed by start lets onCreate rebuild the notification with the current settings.
        stop(context);
        start(context);
    }
}
