/*
 * Field-less event message; posting it is the whole signal, and it carries no value.
 */
package dorvidor.app.pureweather.model.event;

public class WeatherLineTypeChangedEvent {
}
