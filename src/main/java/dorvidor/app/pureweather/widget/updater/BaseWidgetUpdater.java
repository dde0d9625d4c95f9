/*
 * Renders one kind of home-screen weather widget from a CityWeather snapshot and pushes it to
 * every placed instance of that widget's provider. update builds a RemoteViews from the subclass
 * layout and lets the subclass write its content. It then applies the user's text colour, icon and
 * background colours, and the click targets for each hotspot, using the view ids the subclass
 * returns from its abstract getters. Each update call reads those getters and the AppSettings
 * values again, so a settings change shows up on the next update.
 */
package dorvidor.app.pureweather.widget.updater;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.support.AppSettings;

public abstract class BaseWidgetUpdater {

    private Context context;

    public BaseWidgetUpdater(Context context) {
        // Keeping only the application context means a long-lived updater does not hold on to the
        // context passed in.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void update(CityWeather cityWeather) {
        RemoteViews views = new RemoteViews(getContext().getPackageName(), getLayoutId());

        // Subclass content goes in first; the later steps only add colour filters, text colours
        // and click intents to the same views.
        fillViews(views, cityWeather);

        // 处理小组件文字颜色
        int textColor = AppSettings.getWidgetTextColor();
        for (int textId : getTextIds()) {
            views.setTextColor(textId, textColor);
        }
        // 处理着色部分
        int[] tintedViewIds = getTintIds();
        for (int tintedViewId : tintedViewIds) {
            views.setInt(tintedViewId, "setColorFilter", textColor);
        }
        // 处理天气图标
        boolean isColorfulIcons = AppSettings.isColorfulIconEnabled();
        int[] iconIds = getWeatherIconIds();
        for (int iconId : iconIds) {
            // Passing 0 instead of the text colour leaves colourful icons in their own colours,
            // since a fully transparent source-atop filter keeps the original pixels; otherwise
            // every icon is tinted to the text colour.
            views.setInt(iconId,
                    "setColorFilter",
                    isColorfulIcons ? 0 : textColor);
        }
        // A background id of 0 means the layout has no background view, so the whole background
        // step is skipped.
        if (getBackgroundId() != 0) {
            int backgroundColor = AppSettings.getWidgetBackgroundColor();
            // A colour of 0 (fully transparent) picks the transparent shape; any other value uses
            // the cover shape tinted with that colour.
            if (backgroundColor == 0) {
                views.setImageViewResource(getBackgroundId(), R.drawable.shape_bg_app_widgets_transparent);
            } else {
                views.setImageViewResource(getBackgroundId(), R.drawable.shape_bg_app_widgets_cover);
                views.setInt(getBackgroundId(), "setColorFilter", backgroundColor);
            }
        }
        // 处理小组件点击热区的
        if (getAlarmClickIds().length > 0) {
            // If no package is set, createClickIntent falls back to the system show-alarms intent.
            String alarmPackageName = AppSettings.getWidgetHotspotTime().packageName;
            PendingIntent pendingIntent = createClickIntent(alarmPackageName, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
            for (int id : getAlarmClickIds()) {
                views.setOnClickPendingIntent(id, pendingIntent);
            }
        }
        if (getLaunchClickIds().length > 0) {
            // No fallback intent is given here, so an empty setting yields a null PendingIntent
            // for the date views.
            String packageName = AppSettings.getWidgetHotspotDate().packageName;
            PendingIntent pendingIntent = createClickIntent(packageName, null);
            for (int id : getLaunchClickIds()) {
                views.setOnClickPendingIntent(id, pendingIntent);
            }
        }

        // 处理其他热区点击的
        String packageName = AppSettings.getWidgetHotspotOther().packageName;
        PendingIntent pendingIntent = createClickIntent(packageName, null);
        views.setOnClickPendingIntent(getRootId(), pendingIntent);

        // 设置城市热区
        if (getCityClickIds().length > 0) {
            Intent intent = new Intent();
            intent.setAction(getContext().getPackageName() + ".SWITCH_CITY");
            intent.setPackage(getContext().getPackageName());
            // The broadcast action is the app package name plus ".SWITCH_CITY", and setPackage
            // limits delivery to this app.
            PendingIntent clickIntent = PendingIntent.getBroadcast(getContext(), (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            for (int id : getCityClickIds()) {
                views.setOnClickPendingIntent(id, clickIntent);
            }
        }

        // Updating by ComponentName sends the same views to every instance of the provider, not to
        // one widget id.
        ComponentName name = new ComponentName(getContext(), getProviderClass());
        AppWidgetManager.getInstance(getContext()).updateAppWidget(name, views);
    }

    /**
     * Resolution order: a non-empty package with a launch intent opens that app; a non-empty
     * package with no launch intent gives null; an empty package uses the given intent, or null if
     * that is also null.
     */
    private PendingIntent createClickIntent(String packageName, Intent intent) {
        PackageManager manager = getContext().getPackageManager();
        if (!TextUtils.isEmpty(packageName)) {
            Intent launchIntentForPackage = manager.getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                // The request code comes from uptime truncated to int, and FLAG_UPDATE_CURRENT
                // puts the new intent's extras into any matching existing PendingIntent.
                return PendingIntent.getActivity(getContext(), (int) SystemClock.uptimeMillis(), launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else if (intent != null) {
            return PendingIntent.getActivity(getContext(), (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return null;
    }

    public boolean hasWidgetInstances() {
        // True only when at least one instance of this provider is placed; a null or empty id
        // array gives false.
        int[] ids = AppWidgetManager.getInstance(getContext())
                .getAppWidgetIds(new ComponentName(getContext(), getProviderClass()));
        return ids != null && ids.length > 0;
    }

    protected abstract Class getProviderClass();

    protected abstract void fillViews(RemoteViews views, CityWeather cityWeather);

    protected abstract int getLayoutId();

    protected abstract int[] getTextIds();

    protected abstract int[] getTintIds();

    protected abstract int[] getWeatherIconIds();

    /**
     * Returning 0 opts out of background styling.
     */
    protected abstract int getBackgroundId();

    /**
     * An empty array from this getter or the launch or city getters skips that hotspot.
     */
    protected abstract int[] getAlarmClickIds();

    protected abstract int[] getLaunchClickIds();

    protected abstract int[] getCityClickIds();

    /**
     * This view always gets the "other" hotspot click, so it must exist in the layout.
     */
    protected abstract int getRootId();
}
