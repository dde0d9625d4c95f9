/*
 * Plain holder of the last located city's id, name and coordinates.
 */
package dorvidor.app.pureweather.model;

/** The last place the device was located at. */
public class LatestLocation {

    public String cityId;
    public String name;
    public double lat;
    public double lng;
}
