/*
 * Saves two cities, reads them back through the repository and checks the stored weather. It then
 * follows the selected city along three paths: the repository, DatabaseHelper and the EventBus
 * SelectedChangedEvent, and does so again after that city's weather is updated. A Listener on the
 * default bus records every event. Delivery comes after the write, so the test waits until the
 * last event matches both the city and the temperature.
 */
package dorvidor.app.pureweather.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

public class DataTest extends AppTestBase {

    public static class Listener {
        /**
         * A copy-on-write list, because events may be added from another thread while the test
         * thread reads it.
         */
        final List<CityWeather> selected = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onSelectedChanged(SelectedChangedEvent event) {
            selected.add(event.cityWeather);
        }
    }

    /**
     * Only the newest event counts. After the update to 30, an earlier event that still carries
     * the old temperature returns false.
     */
    private boolean lastEventIs(Listener listener, String cityId, int temp) {
        if (listener.selected.isEmpty()) {
            return false;
        }
        CityWeather last = listener.selected.get(listener.selected.size() - 1);
        return last.cityId.equals(cityId) && last.weather.realtime.temp == temp;
    }

    @Test
    public void savedCitiesComeBackWithWeatherAndTheSelectedOneReachesEveryPath() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            saveCity("101010100", "北京", false);
            CityWeather shanghai = saveCity("101020100", "上海", true);

            List<CityWeather> all = repository.getAllCityWeathers().subscribeOn(Schedulers.io()).blockingGet();
            assertEquals(2, all.size());
            // Index 1 assumes getAllCityWeathers returns the cities in the order they were saved,
            // which makes it the second city.
            Weather weather = all.get(1).weather;
            assertTrue(weather.forecasts.size() >= 6);
            assertEquals(2, weather.alarms.size());
            assertEquals("小雨", weather.realtime.weather);

            assertEquals("101020100", repository.getSelectedCityWeather().subscribeOn(Schedulers.io()).blockingGet().cityId);
            // Copied into a local so the lambda captures an effectively final value.
            int temp = shanghai.weather.realtime.temp;
            await(() -> lastEventIs(listener, "101020100", temp));
            assertEquals("上海", DatabaseHelper.getInstance().getSelectedCityWeather().name);

            // new weather for the selected city reaches the subscribers too
            weather.realtime.temp = 30;
            repository.updateWeather("101020100", weather).subscribeOn(Schedulers.io()).blockingAwait();
            await(() -> lastEventIs(listener, "101020100", 30));
            assertEquals(30, DatabaseHelper.getInstance().getSelectedCityWeather().weather.realtime.temp);
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the listener on the
            // process-wide default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }
}
