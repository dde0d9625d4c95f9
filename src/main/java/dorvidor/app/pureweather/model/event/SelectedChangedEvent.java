/*
 * DatabaseHelper posts this on the main thread, always with a non-null city, and only when the
 * selected row's content has changed.
 */
package dorvidor.app.pureweather.model.event;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/** The selected city, or its weather, changed. */
public class SelectedChangedEvent {

    public final CityWeather cityWeather;

    public SelectedChangedEvent(CityWeather cityWeather) {
        this.cityWeather = cityWeather;
    }
}
