/*
 * Settings screen for the live wallpaper, which either follows the current weather or uses one
 * fixed weather type. onCreate reads both values from AppSettings, and hides the type selector
 * while following is on. The handlers that take a View each write a change to AppSettings and then
 * post WallpaperTypeChangedEvent and SignToLiveWallpaperService over EventBus. When a
 * SignToLiveWallpaperSettings event arrives, a toast tells the user the change has taken effect.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velrimex.app.core.support.util.SettingsUtils;
import com.velrimex.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.widget.settings.SettingsSelectItem;
import com.velrimex.widget.settings.SettingsSwitchItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.service.LiveWallpaperService;
import dorvidor.app.pureweather.support.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 壁纸设置
 */
public class WallpaperSettingsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpaper_settings;
    }

    @Override
    protected boolean isGrayWindow() {
        // Passes true to BaseActivity's gray-window hook.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsSwitchItem switchFollowCurrent = findViewById(R.id.switch_follow_current);
        switchFollowCurrent.setChecked(AppSettings.isWallpaperFollowCurrent());
        SettingsSelectItem selectSpecType = findViewById(R.id.select_spec_type);
        selectSpecType.setDescText(AppSettings.getWallpaperSpecType().getName());
        // This matches switchFollowCurrent: a fixed type is only offered when following is off.
        if (AppSettings.isWallpaperFollowCurrent()) {
            findViewById(R.id.select_spec_type).setVisibility(View.GONE);
        }
    }

    public void switchFollowCurrent(View view) {
        SettingsSwitchItem switchFollowCurrent = (SettingsSwitchItem) view;
        // The new state is the inverse of the current one, so this relies on the item not toggling
        // itself when clicked.
        boolean checked = !switchFollowCurrent.isChecked();
        switchFollowCurrent.setChecked(checked);
        // The setting is stored before the events are posted, so subscribers that read AppSettings
        // see the new value.
        AppSettings.setWallpaperFollowCurrent(checked);
        findViewById(R.id.select_spec_type).setVisibility(checked ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        EventBus.getDefault().post(new SignToLiveWallpaperService());
    }

    public void selectSpecType(View view) {
        SettingsSelectItem selectSpecType = (SettingsSelectItem) view;
        // The dialog opens with the stored type selected. Cancelling it leaves settings and events
        // untouched.
        new PureSingleChoiceDialog<>(getContext())
                .title("指定天气类型")
                .items(AppSettings.wallpaperTypeOptions)
                .selected(AppSettings.getWallpaperSpecType())
                .cancelable(true)
                .onItemClick((dialog, which) -> {
                    selectSpecType.setDescText(which.getName());
                    // Each option value must be a String, or this cast throws.
                    AppSettings.setWallpaperSpecType((String) which.getValue());
                    EventBus.getDefault().post(new WallpaperTypeChangedEvent());
                    EventBus.getDefault().post(new SignToLiveWallpaperService());
                    // The dialog closes only after the choice is stored and both events are
                    // posted.
                    dialog.dismiss();
                })
                .show();

    }

    /**
     * 壁纸设置变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignToLiveWallpaperSettings info) {
        Toast.makeText(this, "设置的壁纸已生效，返回桌面可查看实际效果。", Toast.LENGTH_SHORT).show();
    }

    public void goToSystemWallpaperSettings(View view) {
        // Opens the system live wallpaper chooser for LiveWallpaperService, which is where this
        // wallpaper is actually applied.
        SettingsUtils.startLiveWallpaperChooser(getContext(), LiveWallpaperService.class);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WallpaperSettingsActivity.class);
        context.startActivity(intent);
    }

}
