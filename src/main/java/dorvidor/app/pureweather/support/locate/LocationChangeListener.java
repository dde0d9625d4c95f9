/*
 * The callback for a fix; the home screen registers its onLocated method as one.
 */
package dorvidor.app.pureweather.support.locate;

import dorvidor.app.pureweather.model.locate.Location;

public interface LocationChangeListener {

    void onLocationChange(Location location);
}
