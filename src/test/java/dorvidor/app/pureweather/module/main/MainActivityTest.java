/*
 * Checks how MainActivity loads, refreshes and saves weather for the selected city against
 * BackendServer, whose requests list records each request path with its headers. Tests seed cities
 * through the repository and backdate the saved update time to force a fetch. They start the
 * activity with Robolectric, wait for the text views to show the answer, and read back the stored
 * weather. One test holds the request log's monitor to keep a fetch pending while the selected
 * city changes; another freezes the io scheduler so loading runs only after the screen is gone.
 */
package dorvidor.app.pureweather.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sun.net.httpserver.Headers;

import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

public class MainActivityTest extends AppTestBase {

    private long savedUpdateTime(String cityId) {
        // Reads on the io scheduler and blocks, returning the stored update time in milliseconds.
        return repository.getCityWeather(cityId).subscribeOn(Schedulers.io()).blockingGet().weather.updateTimeStamp;
    }

    private Map.Entry<String, Headers> lastRequest() {
        // The newest entry, whose key is the request path and whose value is the headers sent.
        return BackendServer.requests.get(BackendServer.requests.size() - 1);
    }

    @Test
    public void staleWeatherIsRefetchedWithTheAppHeadersSavedAndShown() {
        CityWeather beijing = saveCity("101010100", "北京", true);
        // Being 21 minutes older counts as stale. MainScreenTest shows that 19 minutes does not
        // trigger a fetch, so the limit lies between the two.
        beijing.weather.updateTimeStamp -= TimeUnit.MINUTES.toMillis(21);
        // A cached temperature of 99 shows whether the screen displays the stored weather or the
        // fetched 3°.
        beijing.weather.realtime.temp = 99;
        repository.updateWeather(beijing.cityId, beijing.weather).subscribeOn(Schedulers.io()).blockingAwait();
        int before = BackendServer.requests.size();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView temp = controller.get().findViewById(R.id.tv_temp);
        await(() -> "3°".equals(temp.getText().toString()));

        assertTrue(BackendServer.requests.size() > before);
        Headers headers = lastRequest().getValue();
        assertEquals("/weather", lastRequest().getKey());
        assertEquals("1.0", headers.getFirst("AppVersion"));
        assertEquals("android", headers.getFirst("Platform"));
        // The fetched weather is saved with a fresh timestamp, less than one minute old.
        assertTrue(System.currentTimeMillis() - savedUpdateTime("101010100") < TimeUnit.MINUTES.toMillis(1));
        assertEquals("北京", controller.get().<TextView>findViewById(R.id.tv_city).getText().toString());
        controller.destroy();
    }

    @Test
    public void aFetchStillRunningWhenTheCitySwitchesIsSavedToItsOwnCity() {
        CityWeather beijing = saveCity("101010100", "北京", true);
        // Only Beijing is backdated, so only it triggers a fetch; Shanghai is saved fresh.
        beijing.weather.updateTimeStamp -= TimeUnit.MINUTES.toMillis(21);
        repository.updateWeather(beijing.cityId, beijing.weather).subscribeOn(Schedulers.io()).blockingAwait();
        CityWeather shanghai = saveCity("101020100", "上海", false);
        ActivityController<MainActivity> controller;
        // the stand-in answers no request while its request log is held
        synchronized (BackendServer.requests) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            TextView city = controller.get().findViewById(R.id.tv_city);
            await(() -> "北京".equals(city.getText().toString()));
            shanghai.selected = true;
            // Clearing first and then updating leaves Shanghai as the only selected city.
            repository.clearSelected().andThen(repository.update(shanghai)).subscribeOn(Schedulers.io()).blockingAwait();
            await(() -> "上海".equals(city.getText().toString()));
        }
        // Once the monitor is released, the held Beijing answer is saved under Beijing, which
        // raises its timestamp above the backdated one.
        await(() -> savedUpdateTime("101010100") > beijing.weather.updateTimeStamp);
        // Shanghai keeps the weather code it was saved with, so the late Beijing answer was not
        // written into the city now on screen.
        assertEquals(shanghai.weather.realtime.weatherCode,
                repository.getCityWeather("101020100").subscribeOn(Schedulers.io()).blockingGet().weather.realtime.weatherCode);
        controller.destroy();
    }

    @Test
    public void aScreenClosedBeforeItsCityLoadsShowsNothingMore() throws Exception {
        saveCity("101010100", "北京", true);
        // Every io task scheduled during setup queues on this scheduler and runs only when
        // triggered.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.destroy();
        // Restores the default schedulers, so the tasks queued during setup are the only ones held
        // back.
        RxJavaPlugins.reset();
        TextView temp = controller.get().findViewById(R.id.tv_temp);
        // Clearing the text makes any later write by the destroyed screen visible.
        temp.setText("");
        // Runs the queued loading off the main thread and waits for it. The main looper is then
        // drained, so any result posted back would be delivered before the check.
        Thread loading = new Thread(io::triggerActions);
        loading.start();
        loading.join();
        ShadowLooper.idleMainLooper();
        assertEquals("", temp.getText().toString());
    }

    @Test
    public void pullingDownFetchesSavesAndEndsTheRefresh() {
        saveCity("101020100", "上海", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView weather = controller.get().findViewById(R.id.tv_weather);
        await(() -> "小雨".equals(weather.getText().toString()));
        long saved = savedUpdateTime("101020100");
        int before = BackendServer.requests.size();

        SmartRefreshLayout refreshLayout = controller.get().findViewById(R.id.refresh_layout);
        // Starts a pull-to-refresh from code, without a touch gesture.
        refreshLayout.autoRefresh();
        // Advances the main looper by one second so the refresh and the request it starts can
        // proceed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> BackendServer.requests.size() > before && refreshLayout.getState() != RefreshState.Refreshing);
        // the answer ends the refresh up to 300 ms later by the main looper's clock, which runs only when told
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(RefreshState.None, refreshLayout.getState());
        assertEquals("/weather", lastRequest().getKey());
        // The refresh also saves the answer, which moves the stored timestamp past the one read
        // before.
        await(() -> savedUpdateTime("101020100") > saved);
        controller.destroy();
    }
}
