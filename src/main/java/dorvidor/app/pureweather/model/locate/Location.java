/*
 * Mutable result of a location fix: coordinates, accuracy, direction and place names from district
 * up to province. Setters fill it in field by field. Only the coordinates, district and city have
 * getters, so accuracy, direction and province cannot be read back through this class.
 */
package dorvidor.app.pureweather.model.locate;

/** A located place. */
public class Location {

    private LatLng latLng;
    private float accuracy;
    private float direction;
    private String district;
    private String city;
    private String province;

    public LatLng getLatLng() { return latLng; }
    public void setLatLng(LatLng latLng) { this.latLng = latLng; }
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }
    public void setDirection(float direction) { this.direction = direction; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public void setProvince(String province) { this.province = province; }
}
