/*
 * Moves the selected mark one step along the saved city list on each broadcast, wrapping from the
 * last city to the first. The database work runs on the io scheduler.
 */
package dorvidor.app.pureweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.database.repository.CityWeatherRepository;
import dorvidor.app.pureweather.database.repository.RepositoryProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/** A tap on a widget's city: the next saved city becomes the selected one, and the widgets follow. */
public class SwitchCityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keeps the receiver alive past onReceive; finish runs on both completion and error, so
        // the pending result is always released.
        PendingResult result = goAsync();
        CityWeatherRepository repository = RepositoryProvider.cityWeatherRepository();
        repository.getAllCityWeathers()
                .flatMapCompletable(cities -> selectNext(repository, cities))
                .subscribeOn(Schedulers.io())
                .subscribe(result::finish, e -> result.finish());
    }

    private static Completable selectNext(CityWeatherRepository repository, List<CityWeather> cities) {
        if (cities.isEmpty()) {
            return Completable.complete();
        }
        // If several cities are marked, the last one wins; if none is, index 0 is used and the
        // second city gets picked.
        int selected = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).selected) {
                selected = i;
            }
        }
        // With three cities and index 2 selected, (2 + 1) % 3 = 0 picks the first; a single city
        // picks itself again.
        CityWeather next = cities.get((selected + 1) % cities.size());
        next.selected = true;
        // Clearing first means the chosen city is the only one selected once update finishes.
        return repository.clearSelected().andThen(repository.update(next));
    }
}
