/*
 * Exercises the home screen, and the screens reached from it, against the seeded repository and
 * BackendServer. Tests start MainActivity and wait for the weather text to show the expected
 * condition. They then change stored settings or post EventBus events and drain the main looper to
 * see the screen react. Other tests cover the update, rating and tips dialogs, adding, renaming
 * and selecting cities in CityListActivity, saving a located city from a simulated GPS fix,
 * picking a home wallpaper, and the InfoActivity text. Shared state lives in the "app_config"
 * preferences and the repository, which each test writes before launching screens.
 */
package dorvidor.app.pureweather.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.core.common.util.JsonUtils;
import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.DatabaseHelper;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.ForecastWeekTypeChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.InfoActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.widget.dynamic.WeatherScene;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.widget.view.TrendView;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

public class MainScreenTest extends AppTestBase {

    private final PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");

    /**
     * Returns only once the weather text equals the given condition, so callers know the selected
     * city's weather is on screen.
     */
    private MainActivity open(String expectedWeather) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView weather = main.findViewById(R.id.tv_weather);
        await(() -> expectedWeather.equals(weather.getText().toString()));
        return main;
    }

    /**
     * Scans every stored city through the list query and returns null when the id is absent, which
     * the awaits below rely on.
     */
    private CityWeather saved(String cityId) {
        return repository.getAllCityWeathers().subscribeOn(Schedulers.io()).blockingGet().stream()
                .filter(city -> city.cityId.equals(cityId)).findFirst().orElse(null);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Reads the private scene field by reflection, so renaming that field breaks this helper only
     * at run time.
     */
    private static WeatherScene scene(MainActivity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("scene");
        field.setAccessible(true);
        return (WeatherScene) field.get(main);
    }

    @Test
    public void weatherForecastsTrendAndSceneFollowTheSelectedCity() throws Exception {
        // Week type 1 labels forecast rows with a date, and line type 1 draws straight lines; both
        // are set to 0 further down.
        prefs.put("key_forecast_week_type", 1);
        prefs.put("key_weather_line_type", 1);
        CityWeather beijing = saveCity("101010100", "北京", true);
        MainActivity main = open("晴");
        assertEquals("北京", text(main, R.id.tv_city));
        assertEquals("3°", text(main, R.id.tv_temp));
        assertEquals("空气优 42", text(main, R.id.tv_aqi));
        String forecasts = texts(main.findViewById(R.id.ll_forecast));
        // The first row is today with its low and high. Under week type 1 the second row starts
        // with a date, matched here as two digits, a slash and two digits.
        assertTrue(forecasts, forecasts.startsWith("今天    -6° / 4°\n"));
        assertTrue(forecasts, forecasts.split("\n")[1].matches("\\d\\d/\\d\\d .*"));
        TrendView trend = main.findViewById(R.id.trend_view);
        assertFalse(trend.isCurve());
        assertEquals("刚刚更新", text(main, R.id.tv_update_time));

        // Each setting change takes effect only once its event is posted, and the looper drain
        // delivers the events.
        AppSettings.setForecastWeekType(0);
        EventBus.getDefault().post(new ForecastWeekTypeChangedEvent());
        AppSettings.setWeatherLineType(0);
        EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
        ShadowLooper.idleMainLooper();
        // Week type 0 labels the second row with a weekday beginning with 周.
        assertTrue(texts(main.findViewById(R.id.ll_forecast)).split("\n")[1].startsWith("周"));
        assertTrue(trend.isCurve());

        // the scene is replaced only when the weather code changes
        WeatherScene clear = scene(main);
        // Only the temperature changes, so the scene must stay the same instance.
        beijing.weather.realtime.temp = 5;
        EventBus.getDefault().post(new SelectedChangedEvent(beijing));
        ShadowLooper.idleMainLooper();
        assertEquals("5°", text(main, R.id.tv_temp));
        assertSame(clear, scene(main));
        // Copies through JSON so that changing the code does not alter the beijing object already
        // posted.
        CityWeather rainy = JsonUtils.fromJson(JsonUtils.toJson(beijing), CityWeather.class);
        // A different weather code forces a new scene.
        rainy.weather.realtime.weatherCode = "07";
        EventBus.getDefault().post(new SelectedChangedEvent(rainy));
        ShadowLooper.idleMainLooper();
        assertNotSame(clear, scene(main));

        click(main.findViewById(R.id.tv_alarm));
        Intent alarms = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), alarms.getComponent().getClassName());
        // Called with a null view, openSettings still starts SettingsActivity.
        main.openSettings(null);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freshWeatherIsNotRefetchedAndNoCityShowsTheError() {
        CityWeather beijing = saveCity("101010100", "北京", true);
        // At 19 minutes old the weather is still fresh, so opening must not request /weather.
        beijing.weather.updateTimeStamp -= TimeUnit.MINUTES.toMillis(19);
        repository.updateWeather(beijing.cityId, beijing.weather).subscribeOn(Schedulers.io()).blockingAwait();
        int before = BackendServer.requests.size();
        open("晴");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Skips the count taken before, so only requests made by this open are checked.
        assertTrue(BackendServer.requests.stream().skip(before).noneMatch(r -> r.getKey().equals("/weather")));

        // With no city stored, the screen reports a load failure by toast.
        repository.clearAll().subscribeOn(Schedulers.io()).blockingAwait();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "天气加载失败，请下拉刷新".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void popupsForANewVersionTheOpenCountAndTheFirstTips() {
        saveCity("101010100", "北京", true);
        prefs.put("key_auto_check_app_update_switch", true);
        // With automatic update checks on, the first open shows the new-version dialog.
        prefs.put("key_open_app_count", 8L);
        open("晴");
        await(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("发现新版本 1.1"));

        // With update checks off, the next open shows the rating prompt instead.
        prefs.put("key_auto_check_app_update_switch", false);
        open("晴");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("喜欢纯净天气吗？"));
        // Each open adds one to the stored count, as 197 becoming 198 shows, and the rating prompt
        // appears again at that count.
        prefs.put("key_open_app_count", 197L);
        open("晴");
        assertEquals(198L, AppSettings.getOpenAppCount());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("喜欢纯净天气吗？"));

        // Marking the first tips unseen shows the tips dialog; its positive button stores them as
        // seen.
        prefs.put("key_app_first_tips", false);
        open("晴");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("使用提示"));
        clickInDialog(R.id.btn_positive, 0);
        assertTrue(AppSettings.isAppFirstTipsShown());
    }

    @Test
    public void cityListAddsByNameSetsAnAliasAndSelects() {
        saveCity("101010100", "北京", true);
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class).setup().get();
        // The header button opens a dialog for the city name.
        click(list.findViewById(R.id.tv_right));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(" 上海 ");
        clickInDialog(R.id.btn_positive, 0);
        await(() -> saved("101020100") != null);
        CityWeather shanghai = saved("101020100");
        assertEquals("上海", shanghai.name);
        assertEquals("小雨", shanghai.weather.realtime.weather);

        RecyclerView rows = list.findViewById(R.id.rv_city);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // Lays the list out 800 px wide so its rows exist as views for text reads and clicks.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, rows.getMeasuredHeight());
        // Row order is not fixed. The Shanghai row is 0 when the list text starts with it, with or
        // without the check mark, and 1 otherwise.
        int shanghaiRow = texts(rows).startsWith("上海") || texts(rows).startsWith("✓ 上海") ? 0 : 1;
        click(rows.findViewHolderForAdapterPosition(shanghaiRow).itemView);
        // The second menu entry opens a text dialog that sets the alias.
        clickInDialog(R.id.rv_menu, 1);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("魔都");
        clickInDialog(R.id.btn_positive, 0);
        // Lays the list out again on each check, because the renamed row is rebound only at
        // layout.
        await(() -> {
            rows.layout(0, 0, 800, rows.getMeasuredHeight());
            return texts(rows).contains("魔都");
        });
        click(rows.findViewHolderForAdapterPosition(shanghaiRow).itemView);
        // The first menu entry selects the city. The selected city's shown name then becomes the
        // alias, and the list activity finishes.
        clickInDialog(R.id.rv_menu, 0);
        await(() -> DatabaseHelper.getInstance().getSelectedCityWeather() != null
                && "魔都".equals(DatabaseHelper.getInstance().getSelectedCityWeather().getShowName()));
        assertTrue(list.isFinishing());
    }

    @Test
    public void autoLocateSavesTheLocatedCityWithItsWeather() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider let auto-locate receive the simulated
        // fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches auto-locate on by posting its event.
        EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(true));
        ShadowLooper.idleMainLooper();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // The fix near latitude 31.2 and longitude 121.5 resolves to Shanghai. The city is saved
        // under PL_101020100 as located and selected, with its fetched weather, and becomes the
        // latest location.
        shadowOf(locationManager).simulateLocation(fix);
        await(() -> saved("PL_101020100") != null);
        CityWeather located = saved("PL_101020100");
        assertTrue(located.locate);
        assertTrue(located.selected);
        assertEquals("上海", located.name);
        assertEquals("小雨", located.weather.realtime.weather);
        assertEquals("PL_101020100", AppSettings.getLatestLocation().cityId);
        await(() -> "上海".equals(text(main, R.id.tv_city)));
    }

    @Test
    public void aPickedImageBecomesTheHomeBackground() throws Exception {
        saveCity("101010100", "北京", true);
        // Starts with the wallpaper off, so the image view is hidden.
        prefs.put("key_home_wallpaper_switch", false);
        MainActivity main = open("晴");
        assertEquals(View.GONE, main.findViewById(R.id.iv_wallpaper).getVisibility());

        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 64 by 64 PNG so the dialog has an image to read from the returned URI.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeImageDialog dialog = new HomeImageDialog(main);
        dialog.pick();
        // Uses the request code the dialog started the picker with, so the result matches that
        // request.
        int requestCode = shadowOf(main).getNextStartedActivityForResult().requestCode;
        dialog.onActivityResult(requestCode, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();

        // Choosing an image turns the wallpaper setting on, stores a non-empty wallpaper file and
        // shows the image view.
        assertTrue(AppSettings.isHomeWallpaperEnabled());
        assertTrue(HomeImageDialog.getWallpaperFile(main).length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_wallpaper).getVisibility());
    }

    @Test
    public void infoShowsTheAppOrTheGivenMessage() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Without extras the screen shows the app name and version; with a message extra it shows
        // only that message.
        assertTrue(((TextView) info.findViewById(R.id.tv_info)).getText().toString().startsWith("纯净天气\n版本 1.0"));
        InfoActivity message = Robolectric.buildActivity(InfoActivity.class,
                new Intent(App.instance, InfoActivity.class).putExtra("message", "请支付 6 元")).setup().get();
        assertEquals("请支付 6 元", ((TextView) message.findViewById(R.id.tv_info)).getText().toString());
    }
}
