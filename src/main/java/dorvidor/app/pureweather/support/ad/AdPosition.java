/*
 * Keys passed to AdSettings.canShowAd; the home screen checks FEED1 and FEED2 before loading each
 * feed.
 */
package dorvidor.app.pureweather.support.ad;

/** Where an ad shows: splash, interstitial (CP) and the two feeds of the home screen. */
public enum AdPosition {
    SPLASH, CP, FEED1, FEED2
}
