/*
 * Settings screen. onCreate loads each stored value from AppSettings into its switch or select
 * item. The public methods that take the clicked View handle the items. Switch handlers flip the
 * item, save the new state in AppSettings, then apply it: starting, stopping or restarting
 * NotificationService, scheduling or cancelling AutoUpdateWorker, registering push again, or
 * posting an EventBus event. Select handlers open a single-choice dialog on the current value, and
 * a choice updates the item text, saves, applies and dismisses. Widget colors go through
 * ColorPickerDialog, with ids 827 and 828 routed by onColorSelected.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;

import com.velrimex.app.core.common.util.PrefsHelper;
import com.velrimex.widget.PureTopBar;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.model.ChoiceMenuItem;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.api.WeatherApi;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.support.locate.StoragePermissionHelper;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;
import dorvidor.app.pureweather.worker.PushRegistrar;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity implements ColorPickerDialogListener {

    /**
     * 天气 API
     */
    private WeatherApi weatherApi;

    private CityWeatherRepository cityWeatherRepository;

    /**
     * Preference helper opened on the "app_config" store in onCreate.
     */
    private PrefsHelper appConfig;

    /**
     * Created only when the home wallpaper picker is shown and kept so onActivityResult can hand
     * it the picked image. It stays null until then.
     */
    private HomeImageDialog homeImageDialog;

    /**
     * Top bar whose right-hand button opens InfoActivity.
     */
    @BindView(R.id.top_bar)
    PureTopBar mTopBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean isGrayWindow() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.weatherApi = ApiClient.getWeatherApi();
        this.cityWeatherRepository = RepositoryProvider.cityWeatherRepository();
        this.appConfig = PrefsHelper.getInstance(getContext(), "app_config");
        // Looks up items with findViewById, so it needs the layout from getLayoutId to be in place
        // after super.onCreate.
        initSettingsItems();
        mTopBar.setOnRightClickListener(this::openInfo);
        // 是否关掉广告
        if (AdSettings.isAdDisabled()) {
            findViewById(R.id.select_ad).setVisibility(View.GONE);
        }
    }

    private void openInfo(View view) {
        InfoActivity.start(getContext());
    }

    private void initSettingsItems() {
        SettingsSwitchItem switchNotificationWeather = findViewById(R.id.switch_notification_weather);
        SettingsSwitchItem switchLockScreenWeather = findViewById(R.id.switch_lock_screen_weather);
        switchLockScreenWeather.setChecked(AppSettings.isLockScreenWeatherEnabled());
        SettingsSelectItem notificationSmallIcon = findViewById(R.id.select_notification_small_icon);
        notificationSmallIcon.setDescText(AppSettings.getNotificationSmallIcon().getName());
        SettingsSelectItem notificationStyle = findViewById(R.id.select_notification_style);
        notificationStyle.setDescText(AppSettings.getNotificationStyle().getName());
        // The links are added before setChecked, so the notification switch's state is set with
        // its lock screen, icon and style items already attached.
        switchNotificationWeather.addLinkedItem(switchLockScreenWeather);
        switchNotificationWeather.addLinkedItem(notificationSmallIcon);
        switchNotificationWeather.addLinkedItem(notificationStyle);
        switchNotificationWeather.setChecked(AppSettings.isNotificationWeatherEnabled());

        SettingsSwitchItem switchAutoUpdate = findViewById(R.id.switch_auto_update);
        SettingsSelectItem autoUpdateInterval = findViewById(R.id.select_auto_update_interval);
        autoUpdateInterval.setDescText(AppSettings.getAutoUpdateInterval().getName());
        switchAutoUpdate.addLinkedItem(autoUpdateInterval);
        switchAutoUpdate.setChecked(AppSettings.isAutoUpdateEnabled());

        SettingsSwitchItem switchWeatherAlarm = findViewById(R.id.switch_weather_alarm);
        switchWeatherAlarm.setChecked(AppSettings.isAlarmEnabled());
        SettingsSwitchItem switchMorning = findViewById(R.id.switch_morning);
        switchMorning.setChecked(AppSettings.isMorningEnabled());
        SettingsSwitchItem switchEvening = findViewById(R.id.switch_evening);
        switchEvening.setChecked(AppSettings.isEveningEnabled());

        SettingsSwitchItem switchAutoCheckAppUpdate = findViewById(R.id.switch_auto_check_app_update);
        switchAutoCheckAppUpdate.setChecked(AppSettings.isAutoCheckAppUpdate());

        SettingsSwitchItem switchAutoLocate = findViewById(R.id.switch_auto_locate);
        switchAutoLocate.setChecked(AppSettings.isAutoLocate());

        SettingsSwitchItem switchColorfulIcon = findViewById(R.id.switch_colorful_icon);
        switchColorfulIcon.setChecked(AppSettings.isColorfulIconEnabled());

        final SettingsSelectItem selectWeatherLineType = findViewById(R.id.select_weather_line_type);
        selectWeatherLineType.setDescText(AppSettings.getWeatherLineType().getName());
        final SettingsSelectItem selectForecastWeekType = findViewById(R.id.select_forecast_week_type);
        selectForecastWeekType.setDescText(AppSettings.getForecastWeekType().getName());
        final SettingsSelectItem selectUiMode = findViewById(R.id.select_ui_mode);
        selectUiMode.setDescText(AppSettings.getUiMode().getName());
    }

    /**
     * Starts this screen from any Context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    /**
     * 设置通知栏天气
     */
    public void switchNotificationWeather(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        // The new state is the opposite of what the item shows. The item is updated first and the
        // same value is then saved.
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setNotificationWeatherEnabled(checked);
        if (checked) {
            // 打开
            NotificationService.start(getContext());
        } else {
            // 关闭
            NotificationService.stop(getContext());
        }
    }

    /**
     * 设置锁屏天气
     */
    public void switchLockScreenWeather(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setLockScreenWeatherEnabled(checked);
        // Restarts only while notification weather is on. Otherwise only the stored setting
        // changes.
        if (AppSettings.isNotificationWeatherEnabled()) {
            NotificationService.restart(getContext()); // 重启
        }
    }

    /**
     * 设置通知栏天气样式
     */
    public void selectNotificationWeatherContent(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext()).title("通知栏样式")
                .items(AppSettings.notificationStyleOptions)
                .selected(AppSettings.getNotificationStyle())
                .cancelable(true)
                .onItemClick((dialog, which) -> onNotificationStyleChosen(item, dialog, which)).show();
    }

    /**
     * The option's value is cast to Integer, so every entry in notificationStyleOptions must carry
     * an Integer value.
     */
    private void onNotificationStyleChosen(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem which) {
        item.setDescText(which.getName());
        AppSettings.setNotificationStyle((Integer) which.getValue());
        // Restarts a running notification service so the new style is used. When notifications are
        // off, only the setting is saved.
        if (AppSettings.isNotificationWeatherEnabled()) {
            NotificationService.restart(getContext()); // 重启
        }
        dialog.dismiss();
    }

    /**
     * 设置通知栏状态栏小图标
     */
    public void selectNotificationSmallIcon(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext()).title("状态栏图标")
                .items(AppSettings.notificationIconOptions)
                .selected(AppSettings.getNotificationSmallIcon())
                .cancelable(true)
                .onItemClick((dialog, which) -> onSmallIconChosen(item, dialog, which))
                .show();
    }

    /**
     * Same flow as the style choice, for the status bar icon. notificationIconOptions values must
     * also be Integers.
     */
    private void onSmallIconChosen(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem which) {
        item.setDescText(which.getName());
        AppSettings.setNotificationSmallIcon((Integer) which.getValue());
        if (AppSettings.isNotificationWeatherEnabled()) {
            NotificationService.restart(getContext()); // 重启
        }
        dialog.dismiss();
    }

    /**
     * 设置自动更新
     */
    public void switchAutoUpdate(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setAutoUpdateEnabled(checked);
        if (checked) {
            // Schedules with the stored interval value. Turning the switch off cancels the work
            // instead.
            AutoUpdateWorker.schedule(getContext(), AppSettings.getAutoUpdateInterval().getValue());
        } else {
            AutoUpdateWorker.cancel(getContext());
        }
    }

    /**
     * 设置更新频率
     */
    public void selectAutoUpdateInterval(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext()).title("更新频率")
                .items(AppSettings.updateIntervalOptions)
                .selected(AppSettings.getAutoUpdateInterval())
                .cancelable(true)
                .onItemClick((dialog, which) -> onUpdateIntervalChosen(item, dialog, which))
                .show();
    }

    /**
     * Saves the chosen interval and reschedules with that same value only while auto update is
     * enabled. When it is disabled, the value is picked up the next time the switch schedules.
     */
    private void onUpdateIntervalChosen(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem which) {
        item.setDescText(which.getName());
        AppSettings.setAutoUpdateInterval((Integer) which.getValue());
        if (AppSettings.isAutoUpdateEnabled()) {
            AutoUpdateWorker.schedule(getContext(), (Integer) which.getValue());
        }
        dialog.dismiss();
    }

    /**
     * 天气预警推送
     */
    public void switchWeatherAlarm(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setAlarmEnabled(checked);
        // Called after the flag is saved, in the same way for the alarm, morning and evening
        // switches.
        PushRegistrar.registerPush(this, this);
    }

    /**
     * 早安通知
     */
    public void switchWeatherMorning(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setMorningEnabled(checked);
        PushRegistrar.registerPush(this, this);
    }

    /**
     * 睡前关怀
     */
    public void switchWeatherEvening(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setEveningEnabled(checked);
        PushRegistrar.registerPush(this, this);
    }

    /**
     * 进入动态壁纸设置
     */
    public void entranceDynamicWallpaper(View view) {
        WallpaperSettingsActivity.start(getContext());
    }

    /**
     * 选择小部件文字颜色
     */
    public void selectWidgetTextColor(View view) {
        // "Continue" opens the color picker and "Restore default" resets the color without opening
        // it.
        new PureAlertDialog(getContext()).title("提示")
                .message("在此之前，你可以选择恢复到默认的颜色。")
                .positiveText("继续")
                .onPositive(this::onWidgetTextColorConfirm)
                .neutralText("恢复默认")
                .onNeutral(this::onWidgetTextColorReset)
                .show();
    }

    private void onWidgetTextColorConfirm(Dialog dialog) {
        // Id 827 marks the text color in onColorSelected. The picker starts from the current color
        // and shows an alpha slider.
        ColorPickerDialog.newBuilder()
                .setDialogId(827)
                .setColor(AppSettings.getWidgetTextColor())
                .setShowAlphaSlider(true)
                .show(this);
        dialog.dismiss();
    }

    private void onWidgetTextColorReset(Dialog dialog) {
        AppSettings.resetWidgetTextColor();
        // Goes through onColorSelected with the default color, so a reset saves and refreshes
        // widgets the same way a picked color does.
        onColorSelected(827, AppSettings.getWidgetTextColor());
        dialog.dismiss();
    }

    /**
     * 选择小部件背景颜色
     */
    public void selectWidgetBackgroundColor(View view) {
        new PureAlertDialog(getContext()).title("提示")
                .message("在此之前，你可以选择恢复到默认的颜色。")
                .positiveText("继续")
                .onPositive(this::onWidgetBackgroundColorConfirm)
                .neutralText("恢复默认")
                .onNeutral(this::onWidgetBackgroundColorReset)
                .show();
    }

    private void onWidgetBackgroundColorConfirm(Dialog dialog) {
        // Id 828 marks the background color. Unlike the text color picker, no initial color or
        // alpha slider is set here.
        ColorPickerDialog.newBuilder()
                .setDialogId(828)
                .show(this);
        dialog.dismiss();
    }

    private void onWidgetBackgroundColorReset(Dialog dialog) {
        AppSettings.resetWidgetBackgroundColor();
        onColorSelected(828, AppSettings.getWidgetBackgroundColor());
        dialog.dismiss();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Both known ids save the color and refresh widgets. Any other id is ignored.
        switch (dialogId) {
            case 827:
                AppSettings.setWidgetTextColor(color);
                DatabaseHelper.getInstance().refreshWidgets();
                break;
            case 828:
                AppSettings.setWidgetBackgroundColor(color);
                DatabaseHelper.getInstance().refreshWidgets();
                break;
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }


    /**
     * 小部件事件管理
     */
    public void entranceWidgetEvent(View view) {
        WidgetEventSettingsActivity.start(getContext());
    }

    public void selectHomeWallpaper(View view) {
        // The helper gets showHomeImagePicker as the callback to run once the storage permission
        // request allows it.
        new StoragePermissionHelper(this, this, this::showHomeImagePicker)
                .requestStoragePermission();
    }

    private void showHomeImagePicker() {
        homeImageDialog = new HomeImageDialog(this);
        // The wallpaper file lives in the app's external pictures directory. If the setting is on
        // and the file exists, the existing wallpaper dialog is shown. Otherwise the picker opens
        // directly.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
        if (AppSettings.isHomeWallpaperEnabled() && file.exists()) {
            homeImageDialog.show();
        } else {
            homeImageDialog.pick();
        }
    }

    public void onAdSettingsClick(View view) {
        ActivationActivity.start(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存数据，在 onCreate 中初始化数据
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are forwarded, and only when a wallpaper dialog
        // was created to receive them.
        if (resultCode == RESULT_OK && data != null && homeImageDialog != null) {
            homeImageDialog.onActivityResult(requestCode, data);
        }
    }

    public void switchAutoCheckAppUpdate(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        AppSettings.setAutoCheckAppUpdate(checked);
    }

    public void switchColorfulIcon(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        // The value is saved before the dialog, so it is already stored when the process is
        // killed.
        AppSettings.setColorfulIconEnabled(checked);
        // 重启应用
        new PureAlertDialog(getContext()).cancelable(false)
                .title("提示")
                .message("设置成功，重新启动应用生效。")
                .positiveText("重新启动")
                .onPositive(SettingsActivity::restartApp)
                .negativeText(null)
                .show();
    }

    private static void restartApp(Dialog dialog) {
        // Kills this process by pid, then exits the VM with status 1.
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    public void selectForecastWeekType(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext()).title("首页默认日期格式")
                .items(AppSettings.forecastWeekTypeOptions)
                .selected(AppSettings.getForecastWeekType())
                .cancelable(true)
                .onItemClick((dialog, which) -> onForecastWeekTypeChosen(item, dialog, which))
                .show();
    }

    /**
     * Posts ForecastWeekTypeChangedEvent after saving, so subscribers that read the setting see
     * the new value.
     */
    private static void onForecastWeekTypeChosen(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem which) {
        item.setDescText(which.getName());
        AppSettings.setForecastWeekType((Integer) which.getValue());
        EventBus.getDefault().post(new ForecastWeekTypeChangedEvent());
        dialog.dismiss();
    }

    public void selectUiMode(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext()).title("外观")
                .items(AppSettings.uiModeOptions)
                .selected(AppSettings.getUiMode())
                .cancelable(true)
                .onItemClick((dialog, which) -> onUiModeChosen(item, dialog, which))
                .show();
    }

    private static void onUiModeChosen(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem which) {
        item.setDescText(which.getName());
        AppSettings.setUiMode((Integer) which.getValue());
        // The option value is handed directly to AppCompatDelegate, so uiModeOptions values must
        // be its night mode constants.
        AppCompatDelegate.setDefaultNightMode((Integer) which.getValue());
        dialog.dismiss();
    }

    public void selectWeatherLineType(View view) {
        final SettingsSelectItem item = (SettingsSelectItem) view;
        new PureSingleChoiceDialog<>(getContext()).title("趋势图")
                .items(AppSettings.weatherLineTypeOptions)
                .selected(AppSettings.getWeatherLineType())
                .cancelable(true)
                .onItemClick((dialog, which) -> onWeatherLineTypeChosen(item, dialog, which))
                .show();
    }

    private static void onWeatherLineTypeChosen(SettingsSelectItem item, Dialog dialog, ChoiceMenuItem which) {
        item.setDescText(which.getName());
        AppSettings.setWeatherLineType((Integer) which.getValue());
        // PurePresenterImpl.onWeatherLineTypeChanged handles this event by reading the saved
        // setting again, so the setting must be saved before posting.
        EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
        dialog.dismiss();
    }

    /**
     * Turning the switch on waits for location permission, and the item is checked only in the
     * callback. Turning it off applies at once. Both paths post the new state and then close this
     * screen.
     */
    public void switchAutoLocate(View view) {
        SettingsSwitchItem item = (SettingsSwitchItem) view;
        // 打开自动定位
        if (!item.isChecked()) {
            new LocationPermissionHelper(this, this, () -> onAutoLocateGranted(item))
                    .requestLocationPermission();
            return;
        }
        item.setChecked(false);
        AppSettings.setAutoLocate(false);
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(false));
        finish();
    }

    private void onAutoLocateGranted(SettingsSwitchItem item) {
        item.setChecked(true);
        AppSettings.setAutoLocate(true);
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(true));
        finish();
    }

}
