/*
 * Request body for PushApi.registerCities. City equality uses areaId only, so a Set or a list
 * lookup treats two entries for one area as the same, even when their push flags differ.
 */
package dorvidor.app.pureweather.model;

import java.util.List;
import java.util.Objects;

/** Uploads the push registration id with the cities and the pushes wanted for each. */
public class RegisterCitiesBody {

    public String regId;
    public boolean override;
    public List<City> cities;

    /** One city of the upload; the same area id counts as the same city. */
    public static class City {
        public String areaId;
        public boolean alarmPush;
        public boolean morningPush;
        public boolean eveningPush;

        @Override
        public boolean equals(Object o) {
            return o instanceof City && Objects.equals(areaId, ((City) o).areaId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(areaId);
        }
    }
}
