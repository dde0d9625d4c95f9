/*
 * Register a listener before requestSingleLocation so the fix has somewhere to go.
 */
package dorvidor.app.pureweather.support.locate;

/** Takes location fixes. */
public interface LocationClient {

    void registerLocationListener(LocationChangeListener listener);

    void requestSingleLocation();

    void stopLocation();
}
