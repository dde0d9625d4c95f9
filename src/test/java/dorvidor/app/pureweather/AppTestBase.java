/*
 * Every test starts from the same state: the BackendServer runs, the city table is empty, the
 * shared "app_config" preferences are set so that no first-run dialog, update check, location
 * request or ad gets in the way, and the DatabaseHelper watcher is subscribed again. Subclasses
 * save cities with saveCity, drive screens with click and clickInDialog, wait for asynchronous
 * results with await, and read screens back as text with texts. The repository field is used by
 * both the setup and the tests. Every database write blocks until it is done, so a test never
 * reads a half-finished write.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.api.ApiClient;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * The app under Robolectric with the back-end stand-in: an empty database and the settings that a
 * test needs (one preferences file lives through the whole run, so each test sets what it reads).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * This is obtained once per test instance. The setup clears it and saveCity inserts through
     * it.
     */
    protected final CityWeatherRepository repository = RepositoryProvider.cityWeatherRepository();

    @Before
    public void startBackend() throws Exception {
        BackendServer.startForApp();
        // The clear runs on the io scheduler and blocking waits for it to finish, so every test
        // begins with no cities.
        repository.clearAll().subscribeOn(Schedulers.io()).blockingAwait();
        PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
        prefs.put("key_privacy_agreed", true);
        prefs.put("key_app_first_tips", true);
        prefs.put("key_auto_check_app_update_switch", false);
        prefs.put("key_auto_locate", false);
        prefs.put("key_client_ad_status", false);
        prefs.put("key_open_app_count", 1L);
        // This runs last, after the table is cleared and the flags are written.
        watchCitiesAgain();
    }

    /**
     * The city watcher lives through the run, but Robolectric empties the main looper between tests:
     * a delivery of the test before that was still queued there would hold back every later one.
     */
    private static void watchCitiesAgain() throws Exception {
        // The private field is read by reflection. Renaming the field throws NoSuchFieldException
        // here, which fails every test during setup.
        Field watcher = DatabaseHelper.class.getDeclaredField("watcher");
        watcher.setAccessible(true);
        ((Disposable) watcher.get(DatabaseHelper.getInstance())).dispose();
        // The dispose call has no null check, so the field must already hold a subscription. It is
        // then left null before initialize() is called.
        watcher.set(DatabaseHelper.getInstance(), null);
        DatabaseHelper.getInstance().initialize();
    }

    /** Saves a city with its weather from the stand-in. */
    protected CityWeather saveCity(String cityId, String name, boolean selected) {
        CityWeather city = CityWeather.newInstance(cityId, false);
        city.weather = ApiClient.getWeatherApi().getWeather(cityId, "test").blockingFirst().data;
        city.name = name;
        city.selected = selected;
        city.createTime = System.nanoTime();
        repository.insert(city).subscribeOn(Schedulers.io()).blockingAwait();
        return city;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        await(condition, 10);
    }

    protected static void await(BooleanSupplier condition, int seconds) {
        // The deadline is in milliseconds. The default of 10 seconds gives the current time plus
        // 10000.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before the looper is first idled, so a condition that already
        // holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("condition not met in time");
            }
            // Each round runs the main-thread work queued so far, then sleeps 10 ms so that
            // background threads such as io-scheduler work or server replies can move on.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view and lets the main looper run (ButterKnife takes one click per frame). */
    protected static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, before the test inspects the result.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a button or list row of the dialog shown last: a view id, or a row of its list. */
    protected static void clickInDialog(int viewId, int row) {
        // Only the most recently shown dialog is searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(viewId);
        if (view instanceof RecyclerView) {
            // The list is measured at 800 px wide and up to 4000 px tall, then laid out, so that
            // view holders exist. A row with no holder makes findViewHolderForAdapterPosition
            // return null.
            view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 800, view.getMeasuredHeight());
            // row is an adapter position and is used only when the id names a RecyclerView. For
            // buttons it is ignored.
            view = ((RecyclerView) view).findViewHolderForAdapterPosition(row).itemView;
        }
        click(view);
    }

    /** The texts of the visible text views under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts add nothing, so there are no blank lines.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                // The walk is depth-first in child order. A group holding "A" and then "B" gives
                // "A\nB\n".
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
