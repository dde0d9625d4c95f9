/*
 * initialize subscribes once to the repository's live list of all cities, querying on the io
 * scheduler and delivering on the main thread. onCitiesChanged picks the selected row and compares
 * its JSON with the last one seen, so edits to other cities cause no event and no widget refresh.
 * getSelectedCityWeather and refreshWidgets read the cached volatile copy, which stays null until
 * the first emission that contains a selected city.
 */
package dorvidor.app.pureweather.database;

import com.velrimex.app.core.common.util.JsonUtils;

import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.widget.updater.BaseWidgetUpdater;
import dorvidor.app.pureweather.widget.updater.ClockSimpleWidgetUpdater;
import dorvidor.app.pureweather.widget.updater.ClockWeekWidgetUpdater;
import dorvidor.app.pureweather.widget.updater.CmStyleWidgetUpdater;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the saved cities: keeps the selected one at hand for synchronous readers, and when it
 * or its weather changes posts SelectedChangedEvent and refreshes the placed widgets.
 */
public class DatabaseHelper {

    private static final DatabaseHelper instance = new DatabaseHelper();

    private Disposable watcher;
    private volatile CityWeather selected;
    private String selectedJson;

    public static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Calling it again does nothing: the watcher is created once, and nothing in this class ever
     * disposes it.
     */
    public synchronized void initialize() {
        if (watcher == null) {
            watcher = RepositoryProvider.cityWeatherRepository()
                    .observeAllCityWeathers()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCitiesChanged, Throwable::printStackTrace);
        }
    }

    private synchronized void onCitiesChanged(List<CityWeather> cities) {
        CityWeather current = null;
        // If several rows have selected set, the last one in list order wins, because the loop
        // keeps overwriting current.
        for (CityWeather city : cities) {
            if (city.selected) {
                current = city;
            }
        }
        // The whole row is serialised, so a weather update of the selected city also counts as a
        // change. For example, the same city with a new temperature gives a new JSON, a new event
        // and a widget refresh.
        String json = current == null ? null : JsonUtils.toJson(current);
        if (Objects.equals(json, selectedJson)) {
            return;
        }
        selected = current;
        selectedJson = json;
        // When no row is selected any more, the cache becomes null, but no event is posted and the
        // widgets keep their last content.
        if (current != null) {
            EventBus.getDefault().post(new SelectedChangedEvent(current));
            refreshWidgets();
        }
    }

    /** The selected city as last read, or null while there is none. */
    public CityWeather getSelectedCityWeather() {
        return selected;
    }

    /** Fills every placed widget with the selected city. */
    public void refreshWidgets() {
        // The volatile field is read once, so all updaters get the same city even if a new
        // emission lands in between.
        CityWeather cityWeather = selected;
        if (cityWeather == null) {
            return;
        }
        for (BaseWidgetUpdater updater : new BaseWidgetUpdater[]{ClockSimpleWidgetUpdater.getInstance(),
                ClockWeekWidgetUpdater.getInstance(), CmStyleWidgetUpdater.getInstance()}) {
            // Updaters whose hasWidgetInstances is false are skipped.
            if (updater.hasWidgetInstances()) {
                updater.update(cityWeather);
            }
        }
    }
}
