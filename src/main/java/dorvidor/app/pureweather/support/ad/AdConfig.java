/*
 * Two compile-time ad constants: a platform filter and a mute flag for native ads, which is on.
 */
package dorvidor.app.pureweather.support.ad;

/** Fixed settings of the ad requests. */
public class AdConfig {

    /** Empty: every platform may serve. */
    public static final String ONLY_SUPPORT_PLATFORM = "";
    public static final boolean NATIVE_AD_PLAY_WITH_MUTE = true;
}
