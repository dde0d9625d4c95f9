/*
 * Serializable snapshot of one city's weather: current conditions, daily forecasts and alarms. It
 * is stored whole in a CityWeather row through CityWeather.WeatherTypeConverter.
 */
package dorvidor.app.pureweather.model;

import java.io.Serializable;
import java.util.List;

/** A city's weather as the server sends it. */
public class Weather implements Serializable {

    public long updateTimeStamp; // 更新时间（毫秒）
    public Realtime realtime;
    public List<Forecast> forecasts;
    public List<Alarm> alarms;

    /** The weather now. */
    public static class Realtime implements Serializable {
        public String weatherCode;
        public String weather; // 天气描述
        public int temp;
        public int aqi;
    }
}
