/*
 * Event message that carries the new on or off state of the auto-locate switch.
 */
package dorvidor.app.pureweather.model.event;

public class AutoLocateSwitchChangedEvent {

    public final boolean enabled;

    public AutoLocateSwitchChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
