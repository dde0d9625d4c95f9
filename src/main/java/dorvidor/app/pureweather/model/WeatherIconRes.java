/*
 * Immutable triple of drawable resource ids; all three are set together in the constructor and
 * cannot change afterwards.
 */
package dorvidor.app.pureweather.model;

/** The icons of one weather code: in colour, in white, and for the status bar. */
public class WeatherIconRes {

    public final int iconRes;
    public final int whiteIconRes;
    public final int statIconRes;

    public WeatherIconRes(int iconRes, int whiteIconRes, int statIconRes) {
        this.iconRes = iconRes;
        this.whiteIconRes = whiteIconRes;
        this.statIconRes = statIconRes;
    }
}
