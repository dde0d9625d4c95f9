/*
 * Checks the background work. Opening MainActivity with auto update on enqueues a single unique
 * auto-update job, and that job refetches a city whose saved weather was backdated. A one-off
 * AutoUpdateWorker run succeeds only after new weather is saved. The second test checks that push
 * registration uploads each city once to BackendServer, with per-city alarm, morning and evening
 * flags.
 */
package dorvidor.app.pureweather.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.mixpush.core.MixPushClient;
import com.velrimex.app.core.common.util.PrefsHelper;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.AppTestBase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.RegisterCitiesBody;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.receiver.PushReceiver;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

public class BackgroundJobsTest extends AppTestBase {

    private long savedUpdateTime(String cityId) {
        // Reads the stored timestamp on the io scheduler and blocks until it arrives, so await can
        // poll it as a plain number.
        return repository.getCityWeather(cityId).subscribeOn(Schedulers.io()).blockingGet().weather.updateTimeStamp;
    }

    /**
     * Wraps the future's checked exceptions in an AssertionError, so the call fits inside an await
     * lambda and a failed lookup fails the test.
     */
    private static WorkInfo.State state(OneTimeWorkRequest request) {
        try {
            return WorkManager.getInstance(App.instance).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void autoUpdateIsScheduledOnceAndRefetchesOnlyStaleWeather() throws Exception {
        CityWeather beijing = saveCity("101010100", "北京", true);
        // Backdates the saved weather by 30 minutes and writes it back, so a later fetch shows up
        // as a newer timestamp.
        beijing.weather.updateTimeStamp -= TimeUnit.MINUTES.toMillis(30);
        repository.updateWeather(beijing.cityId, beijing.weather).subscribeOn(Schedulers.io()).blockingAwait();
        PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
        prefs.put("key_auto_update_switch", true);
        prefs.put("key_notification_weather_switch", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        List<WorkInfo> work = WorkManager.getInstance(App.instance).getWorkInfosForUniqueWork("work_auto_update").get();
        assertEquals(1, work.size());
        // A single entry under the unique name shows the job was not enqueued twice; it may
        // already be running when checked.
        assertTrue(work.get(0).getState() == WorkInfo.State.ENQUEUED || work.get(0).getState() == WorkInfo.State.RUNNING);
        long stale = beijing.weather.updateTimeStamp;
        // The backdated stamp is captured before waiting; the job must save weather newer than it.
        await(() -> savedUpdateTime("101010100") > stale, 20);

        AutoUpdateWorker.cancel(App.instance);
        // Cancelling finishes the unique work, which leaves the one-off request below as the only
        // run.
        assertTrue(WorkManager.getInstance(App.instance).getWorkInfosForUniqueWork("work_auto_update").get().get(0).getState().isFinished());

        // a run ends only once the fetched weather is saved
        main.destroy();
        // beijing.weather still holds the backdated stamp, so writing it again makes the saved
        // weather stale once more before the one-off run.
        repository.updateWeather(beijing.cityId, beijing.weather).subscribeOn(Schedulers.io()).blockingAwait();
        OneTimeWorkRequest once = OneTimeWorkRequest.from(AutoUpdateWorker.class);
        WorkManager.getInstance(App.instance).enqueue(once);
        await(() -> state(once).isFinished(), 20);
        assertEquals(WorkInfo.State.SUCCEEDED, state(once));
        assertTrue(savedUpdateTime("101010100") > stale);
    }

    @Test
    public void pushRegistrationUploadsEveryCityOnceWithItsPushes() {
        CityWeather located = CityWeather.newInstance("101010100", true);
        located.name = "北京";
        located.locate = true;
        // This located row covers the same area as a saved city. Its id carries the PL_ prefix, so
        // two rows share the real id 101010100.
        repository.insert(located).subscribeOn(Schedulers.io()).blockingAwait();
        saveCity("101020100", "上海", false);
        saveCity("101010100", "北京", true);
        PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");
        prefs.put("key_alarm_switch", true);
        prefs.put("key_morning_switch", true);
        prefs.put("key_evening_switch", false);
        // Cleared so the await below sees only an upload from this registration.
        BackendServer.pushRegistration = null;

        MixPushClient.getInstance().setPushReceiver(new PushReceiver());
        MixPushClient.getInstance().register(App.instance);
        await(() -> BackendServer.pushRegistration != null && BackendServer.pushRegistration.contains("101020100"));

        RegisterCitiesBody body = new Gson().fromJson(BackendServer.pushRegistration, RegisterCitiesBody.class);
        assertFalse(body.regId.isEmpty());
        assertTrue(body.override);
        // Three rows hold only two real ids, so the body lists two cities: Shanghai first, then a
        // single entry for Beijing that covers both the located and the saved row.
        assertEquals(2, body.cities.size());
        RegisterCitiesBody.City shanghai = body.cities.get(0);
        RegisterCitiesBody.City beijing = body.cities.get(1);
        assertEquals("101020100", shanghai.areaId);
        // The alarm switch reaches every city. The morning push, although switched on, is set only
        // for Beijing, and the evening push is set for neither city.
        assertTrue(shanghai.alarmPush);
        assertFalse(shanghai.morningPush);
        assertEquals("101010100", beijing.areaId);
        assertTrue(beijing.alarmPush && beijing.morningPush && !beijing.eveningPush);
    }
}
