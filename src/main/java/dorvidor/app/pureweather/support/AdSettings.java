/*
 * Stores ad switches, per-position display strategies and last-click times in the "app_config"
 * preference store, starts the ADSuyi SDK, and decides in canShowAd whether an ad position may
 * display. The setters and record methods write values that canShowAd later reads back. canShowAd
 * also reads the first-run tips flag and the launch count from AppSettings, which uses the same
 * store. Unset keys read as enabled switches, strategy 0 and click time 0.
 */
package dorvidor.app.pureweather.support;

import android.app.Application;

import cn.admobiletop.adsuyi.ADSuyiSdk;
import cn.admobiletop.adsuyi.config.ADSuyiInitConfig;

import com.velrimex.app.core.common.util.PrefsHelper;
import com.velrimex.app.core.util.common.TimeFormatter;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.support.ad.AdPosition;

import java.util.Date;

public class AdSettings {

    private static final String KEY_CLIENT_AD_STATUS = "key_client_ad_status";
    private static final String KEY_SERVER_AD_STATUS = "key_server_ad_status";
    private static final String KEY_DONATE_ORDER_NO = "key_donate_order_no";
    private static final String KEY_CP_AD_STRATEGY = "key_cp_ad_strategy";
    private static final String KEY_CP_AD_CLICK_TIME = "key_cp_ad_click_time";
    private static final String KEY_FEED1_AD_STRATEGY = "key_feed1_ad_strategy";
    private static final String KEY_FEED2_AD_STRATEGY = "key_feed2_ad_strategy";
    private static final String KEY_FEED_AD_CLICK_TIME = "key_feed_ad_click_time";
    private static final String KEY_SPLASH_AD_CLICK_TIME = "key_splash_ad_click_time";
    private static final String KEY_SPLASH_AD_STRATEGY = "KEY_SPLASH_AD_STRATEGY";

    /**
     * Built during class initialization from App.instance, so App.instance must already be
     * assigned when any AdSettings member is first touched.
     */
    private static PrefsHelper prefs = PrefsHelper.getInstance(App.instance, "app_config");

    /**
     * Registers the application with the ADSuyi SDK using a fixed configuration: debug off,
     * privacy agreement flag set, OAID use allowed.
     */
    public static void initAds(Application application) {
        ADSuyiInitConfig adSuyiInitConfig = new ADSuyiInitConfig.Builder()
                .appId("YOUR_ADSUYI_APP_ID") // 此途径注册的APPID
                .debug(false)
                .agreePrivacyStrategy(true)
                .isCanUseOaid(true)
                .filterThirdQuestion(true)
                .build();
        ADSuyiSdk.getInstance().init(application, adSuyiInitConfig);
    }

    public static boolean isClientAdEnabled() {
        return prefs.get(KEY_CLIENT_AD_STATUS, true);
    }

    public static void setClientAdEnabled(boolean isEnabled) {
        prefs.put(KEY_CLIENT_AD_STATUS, isEnabled);
    }

    public static boolean isServerAdEnabled() {
        return prefs.get(KEY_SERVER_AD_STATUS, true);
    }

    public static void setServerAdEnabled(boolean isEnabled) {
        prefs.put(KEY_SERVER_AD_STATUS, isEnabled);
    }

    public static String getDonateOrderNo() {
        return prefs.get(KEY_DONATE_ORDER_NO, "");
    }

    public static void setDonateOrderNo(String orderNo) {
        prefs.put(KEY_DONATE_ORDER_NO, orderNo);
    }

    public static void setCpAdStrategy(int strategy) {
        prefs.put(KEY_CP_AD_STRATEGY, strategy);
    }

    public static int getCpAdStrategy() {
        return prefs.get(KEY_CP_AD_STRATEGY, 0);
    }

    public static void setSplashAdStrategy(int strategy) {
        prefs.put(KEY_SPLASH_AD_STRATEGY, strategy);
    }

    public static int getSplashAdStrategy() {
        return prefs.get(KEY_SPLASH_AD_STRATEGY, 0);
    }

    public static void setFeed1AdStrategy(int strategy) {
        prefs.put(KEY_FEED1_AD_STRATEGY, strategy);
    }

    public static int getFeed1AdStrategy() {
        return prefs.get(KEY_FEED1_AD_STRATEGY, 0);
    }

    public static void setFeed2AdStrategy(int strategy) {
        prefs.put(KEY_FEED2_AD_STRATEGY, strategy);
    }

    public static int getFeed2AdStrategy() {
        return prefs.get(KEY_FEED2_AD_STRATEGY, 0);
    }

    /**
     * Stores wall-clock milliseconds since the epoch; canShowAd compares it by day only when the
     * CP strategy is 2.
     */
    public static void recordCpAdClickTime() {
        prefs.put(KEY_CP_AD_CLICK_TIME, new Date().getTime());
    }

    public static long getCpAdClickTime() {
        return prefs.get(KEY_CP_AD_CLICK_TIME, 0L);
    }

    public static void recordSplashAdClickTime() {
        prefs.put(KEY_SPLASH_AD_CLICK_TIME, new Date().getTime());
    }

    public static long getSplashAdClickTime() {
        return prefs.get(KEY_SPLASH_AD_CLICK_TIME, 0L);
    }

    /**
     * FEED1 and FEED2 both read this one timestamp, so under strategy 2 a click recorded here
     * hides both positions for that day.
     */
    public static void recordFeedAdClickTime() {
        prefs.put(KEY_FEED_AD_CLICK_TIME, new Date().getTime());
    }

    public static long getFeedAdClickTime() {
        return prefs.get(KEY_FEED_AD_CLICK_TIME, 0L);
    }

    /**
     * True when either switch is off; unlike canShowAd it ignores the first-tips flag and the
     * per-position strategies.
     */
    public static boolean isAdDisabled() {
        return !(isServerAdEnabled() && isClientAdEnabled());
    }

    /**
     * The three global checks run in order: server switch, first-run tips shown, client switch.
     * The first one that fails returns false before any strategy is read. For each position,
     * strategy 1 gives false, strategy 2 gives false when the stored click is on the same day as
     * now, and any other value gives true. Example: FEED2 with strategy 2 and a feed click
     * recorded today gives false, while strategy 0 gives true.
     */
    public static boolean canShowAd(AdPosition adEnum) {
        // 服务端广告开关
        if (!AdSettings.isServerAdEnabled()) return false;
        // 应用第一次介绍
        if (!AppSettings.isAppFirstTipsShown()) return false;
        // 客户端广告开关
        if (!AdSettings.isClientAdEnabled()) return false;
        // A position value with no case below keeps this true, so only the three global checks
        // apply to it.
        boolean ret = true;
        switch (adEnum) {
            case CP:
                int cpAdStrategy = AdSettings.getCpAdStrategy();
                // CP is also blocked while the launch count equals exactly 1: a count of 1 with
                // strategy 0 gives false, while a count of 0 or 2 passes on to the strategy check.
                ret = AppSettings.getAppLaunchTimes() != 1 && cpAdStrategy != 1;
                if (ret) {
                    // 1 禁用广告
                    // 2 点击广告一天内广告失效
                    ret = cpAdStrategy == 2 ? !TimeFormatter.isSameDay(new Date(), new Date(AdSettings.getCpAdClickTime())) : true;
                }
                break;
            case SPLASH:
                int splashAdStrategy = AdSettings.getSplashAdStrategy();
                ret = splashAdStrategy != 1;
                if (ret) {
                    // 1 禁用广告
                    // 2 点击广告一天内广告失效
                    ret = splashAdStrategy == 2 ? !TimeFormatter.isSameDay(new Date(), new Date(AdSettings.getSplashAdClickTime())) : true;
                }
                break;
            case FEED1:
                int feed1AdStrategy = AdSettings.getFeed1AdStrategy();
                ret = feed1AdStrategy != 1;
                if (ret) {
                    // 1 禁用广告
                    // 2 点击广告一天内广告失效
                    ret = feed1AdStrategy == 2 ? !TimeFormatter.isSameDay(new Date(), new Date(AdSettings.getFeedAdClickTime())) : true;
                }
                break;
            case FEED2:
                int feed2AdStrategy = AdSettings.getFeed2AdStrategy();
                ret = feed2AdStrategy != 1;
                if (ret) {
                    // 1 禁用广告
                    // 2 点击广告一天内广告失效
                    ret = feed2AdStrategy == 2 ? !TimeFormatter.isSameDay(new Date(), new Date(AdSettings.getFeedAdClickTime())) : true;
                }
                break;
        }
        return ret;
    }
}
