/*
 * Lets the user choose which app opens from three widget tap areas: time, date and other. Each
 * selector opens a PureAppListDialog. Picking an app stores it through the matching AppSettings
 * setter, and the neutral button restores a default. The default is the clock app for time, and
 * getDefaultAppInfo for date and other. Both paths finish in updateDescText with true, which
 * refreshes the widgets. onCreate passes false, because nothing has changed yet.
 */
package dorvidor.app.pureweather.module;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velrimex.widget.dialog.PureAppListDialog;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.settings.SettingsSelectItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.support.AppSettings;

/**
 * @description: Widget 热点事件设置
 */
public class WidgetEventSettingsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget_event_settings;
    }

    @Override
    protected boolean isGrayWindow() {
        // Passes true to BaseActivity's gray-window hook.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The labels start from the stored choices; false skips a widget refresh just for opening
        // the screen.
        updateDescText(R.id.select_hotspot_time, AppSettings.getWidgetHotspotTime().name, false);
        updateDescText(R.id.select_hotspot_date, AppSettings.getWidgetHotspotDate().name, false);
        updateDescText(R.id.select_hotspot_other, AppSettings.getWidgetHotspotOther().name, false);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WidgetEventSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The neutral button resets the time target and a picked app replaces it; both routes save
     * before updating the label.
     */
    public void selectHotspotTime(View view) {
        new PureAppListDialog(getContext())
                .neutralText("恢复默认")
                .onNeutral(this::resetHotspotTime)
                .onAppSelected(this::setHotspotTime)
                .show();
    }

    /**
     * Unlike date and other, the time area defaults to the clock app rather than
     * getDefaultAppInfo.
     */
    private void resetHotspotTime(Dialog dialog) {
        AppInfo appInfo = AppSettings.getClockAppInfo();
        AppSettings.setWidgetHotspotTime(appInfo);
        updateDescText(R.id.select_hotspot_time, appInfo.name, true);
        // The reset handlers close the dialog themselves.
        dialog.dismiss();
    }

    /**
     * The dialog argument is not used and dismiss is not called, so whether the list closes after
     * a pick depends on PureAppListDialog.
     */
    private void setHotspotTime(Dialog dialog, AppInfo appInfo) {
        AppSettings.setWidgetHotspotTime(appInfo);
        updateDescText(R.id.select_hotspot_time, appInfo.name, true);
    }

    public void selectHotspotDate(View view) {
        new PureAppListDialog(getContext())
                .neutralText("恢复默认")
                .onNeutral(this::resetHotspotDate)
                .onAppSelected(this::setHotspotDate)
                .show();
    }

    /**
     * Date shares the generic default with the other area.
     */
    private void resetHotspotDate(Dialog dialog) {
        AppInfo appInfo = AppSettings.getDefaultAppInfo();
        AppSettings.setWidgetHotspotDate(appInfo);
        updateDescText(R.id.select_hotspot_date, appInfo.name, true);
        dialog.dismiss();
    }

    private void setHotspotDate(Dialog dialog, AppInfo appInfo) {
        AppSettings.setWidgetHotspotDate(appInfo);
        updateDescText(R.id.select_hotspot_date, appInfo.name, true);
    }

    public void selectHotspotOther(View view) {
        new PureAppListDialog(getContext())
                .neutralText("恢复默认")
                .onNeutral(this::resetHotspotOther)
                .onAppSelected(this::setHotspotOther)
                .show();
    }

    /**
     * Same default as the date area.
     */
    private void resetHotspotOther(Dialog dialog) {
        AppInfo appInfo = AppSettings.getDefaultAppInfo();
        AppSettings.setWidgetHotspotOther(appInfo);
        updateDescText(R.id.select_hotspot_other, appInfo.name, true);
        dialog.dismiss();
    }

    private void setHotspotOther(Dialog dialog, AppInfo appInfo) {
        AppSettings.setWidgetHotspotOther(appInfo);
        updateDescText(R.id.select_hotspot_other, appInfo.name, true);
    }

    /**
     * Shows the chosen app name through the description format string; when needUpdateHotspot is
     * true the setting has just changed, so DatabaseHelper.refreshWidgets() is called.
     */
    public void updateDescText(int id, String name, boolean needUpdateHotspot) {
        // id must point at a SettingsSelectItem, or the assignment throws ClassCastException.
        SettingsSelectItem hotspot = findViewById(id);
        hotspot.setDescText(getString(R.string.widgets_settings_desc, name));
        if (needUpdateHotspot) {
            // Every caller that passes true has already written the new choice to AppSettings, so
            // the refresh runs after the setting is stored.
            DatabaseHelper.getInstance().refreshWidgets();
        }
    }

}
