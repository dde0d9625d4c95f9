/*
 * Maps each air-quality band to two string resources; WeatherUtils.getAqiLevel picks the band and
 * the home screen shows its getNameRes text. The constants run from NONE up to HAZARDOUS in
 * ordinal order.
 */
package dorvidor.app.pureweather.support.ad;

import dorvidor.app.pureweather.R;

/** Air quality bands, with their short name and their quality text. */
public enum AqiLevel {
    NONE(R.string.aqi_none, R.string.aqi_quality_none),
    /**
     * EXCELLENT and GOOD share both resources, so they display identically.
     */
    EXCELLENT(R.string.aqi_good, R.string.aqi_quality_good),
    GOOD(R.string.aqi_good, R.string.aqi_quality_good),
    MODERATE(R.string.aqi_moderate, R.string.aqi_quality_moderate),
    UNHEALTHY_FOR_SENSITIVE(R.string.aqi_light, R.string.aqi_quality_light),
    UNHEALTHY(R.string.aqi_medium, R.string.aqi_quality_medium),
    VERY_UNHEALTHY(R.string.aqi_heavy, R.string.aqi_quality_heavy),
    HAZARDOUS(R.string.aqi_severe, R.string.aqi_quality_severe);

    private final int nameRes;
    private final int qualityRes;

    AqiLevel(int nameRes, int qualityRes) {
        this.nameRes = nameRes;
        this.qualityRes = qualityRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getQualityRes() {
        return qualityRes;
    }
}
