/*
 * Whenever the system asks this widget to update, it skips the passed ids and calls
 * DatabaseHelper.refreshWidgets; no network request starts here.
 */
package dorvidor.app.pureweather.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import dorvidor.app.pureweather.database.DatabaseHelper;

/** Home-screen widget; ClockWeekWidgetUpdater fills it with the selected city. */
public class ClockWeekWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DatabaseHelper.getInstance().refreshWidgets();
    }
}
