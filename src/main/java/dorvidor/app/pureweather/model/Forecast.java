/*
 * One element of Weather.forecasts; the day's minimum and maximum are whole numbers.
 */
package dorvidor.app.pureweather.model;

import java.io.Serializable;

/** One day's forecast; date is in TimeFormatter.PATTERN_DATE. */
public class Forecast implements Serializable {

    public String date;
    public String weatherCode;
    public int tempMin;
    public int tempMax;
}
