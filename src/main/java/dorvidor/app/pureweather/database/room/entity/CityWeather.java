/*
 * Room row for one saved city and its last weather, keyed by cityId. A located city and a manually
 * added city with the same raw id get different keys, because newInstance puts PL_ in front of the
 * located one and extractRealId strips it off again. Equality and hashing use only that key, and
 * WeatherTypeConverter stores the Weather object as a JSON text column.
 */
package dorvidor.app.pureweather.database.room.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;

import com.velrimex.app.core.common.util.JsonUtils;

import dorvidor.app.pureweather.model.Weather;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = "city_weather")
public class CityWeather implements Serializable {

    private static final String LOCATE_ID_PREFIX = "PL_";

    private static final long serialVersionUID = -3683404382816281316L;

    @PrimaryKey
    @NonNull
    public String cityId; // 城市 id，定位城市的 id 带有 PL_ 前缀
    public String name;
    public String pinyin;
    public String city;
    public String province;
    public String alias; // 别名
    public boolean selected; // 被选中
    public boolean locate; // 是否定位城市
    public long createTime; // 记录创建时间
    public double lng; // 经度
    public double lat; // 纬度
    public Weather weather; // 天气

    /**
     * Only cityId and locate are set; every other column keeps its Java default (null, false or 0)
     * until the caller fills it. Example: newInstance("101", true) gives cityId "PL_101", and
     * newInstance("101", false) gives "101".
     */
    public static CityWeather newInstance(String cityId, boolean isLocateCity) {
        CityWeather cityWeather = new CityWeather();
        cityWeather.locate = isLocateCity;
        if (isLocateCity) {
            cityWeather.cityId = LOCATE_ID_PREFIX + cityId;
        } else {
            cityWeather.cityId = cityId;
        }
        return cityWeather;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CityWeather that = (CityWeather) o;
        // Two rows are equal when their keys match, even if their names or weather differ;
        // hashCode hashes the same single field, so the two stay consistent for sets and maps.
        return cityId.equals(that.cityId);
    }

    /**
     * Turns a stored key back into the raw id: "PL_101" gives "101", and an id without the prefix
     * comes back unchanged. The id must not be null.
     */
    public static String extractRealId(String id) {
        if (id.startsWith(LOCATE_ID_PREFIX)) {
            return id.replace(LOCATE_ID_PREFIX, "");
        }
        return id;
    }

    public String getShowName() {
        return getShowName(true);
    }

    public String getShowName(boolean useAlias) {
        // Falls back to name when the alias is not wanted or when alias is null or empty.
        return useAlias && !TextUtils.isEmpty(alias) ? alias : name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityId);
    }

    public static class WeatherTypeConverter {

        @TypeConverter
        public Weather stringToWeather(String weatherStr) {
            // Null maps to null in both directions, so an empty weather column reads back as a
            // null weather field.
            return weatherStr == null ? null : JsonUtils.fromJson(weatherStr, Weather.class);
        }

        @TypeConverter
        public String weatherToString(Weather weather) {
            return weather == null ? null : JsonUtils.toJson(weather);
        }
    }
}
