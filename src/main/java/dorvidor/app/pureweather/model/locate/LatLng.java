/*
 * Immutable coordinate pair, latitude first and then longitude, held as two doubles.
 */
package dorvidor.app.pureweather.model.locate;

public class LatLng {

    public final double lat;
    public final double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
