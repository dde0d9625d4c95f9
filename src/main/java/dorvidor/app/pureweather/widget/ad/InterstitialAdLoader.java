/*
 * Requests one interstitial ad for an activity and shows it as soon as it is ready, but only when
 * AdSettings allows the CP position. The static show method is the only entry point. The private
 * constructor builds the ADSuyiInterstitialAd and registers its listener before it starts the
 * load, and clicks are recorded through AdSettings.
 */
package dorvidor.app.pureweather.widget.ad;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;

import com.velrimex.app.core.utils.common.Logger2;

import dorvidor.app.pureweather.support.AdSettings;
import dorvidor.app.pureweather.support.ad.AdPosition;

public class InterstitialAdLoader {

    private ADSuyiInterstitialAd interstitialAd;
    private Activity activity;

    private ADSuyiInterstitialAdInfo currentAd;

    public static void show(Activity activity) {
        // When canShowAd returns false, no loader is created and no request is made.
        if (AdSettings.canShowAd(AdPosition.CP)) {
            new InterstitialAdLoader(activity);
        }
    }

    private InterstitialAdLoader(Activity activity) {
        this.activity = activity;
        // initAd must run first, because loadAd calls a method on the interstitialAd field that
        // initAd assigns.
        initAd();
        loadAd();
    }

    private void loadAd() {
        interstitialAd.loadAd("YOUR_INTERSTITIAL_AD_POS_ID");
    }

    private void initAd() {
        interstitialAd = new ADSuyiInterstitialAd(activity);
        interstitialAd.setListener(new ADSuyiInterstitialAdListener() {
            @Override
            public void onAdReady(ADSuyiInterstitialAdInfo adInfo) {
                Logger2.log("t: onAdReady...");
                // Display starts directly from the ready callback, so callers have no separate
                // show step.
                ADSuyiAdUtil.showInterstitialAdConvenient(activity, adInfo);
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                storeAd((ADSuyiInterstitialAdInfo) adInfo);
            }

            public void storeAd(ADSuyiInterstitialAdInfo adInfo) {
                currentAd = adInfo;
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                // Only non-null errors are logged, and the message does not include the error
                // details.
                if (error != null) {
                    Logger2.log("t: onAdFailed...");
                }
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                handleAdClose((ADSuyiInterstitialAdInfo) adInfo);
            }

            public void handleAdClose(ADSuyiInterstitialAdInfo adInfo) {
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                handleAdExpose((ADSuyiInterstitialAdInfo) adInfo);
            }

            public void handleAdExpose(ADSuyiInterstitialAdInfo adInfo) {
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                handleAdClick((ADSuyiInterstitialAdInfo) adInfo);
            }

            public void handleAdClick(ADSuyiInterstitialAdInfo adInfo) {
                AdSettings.recordCpAdClickTime();
            }
        });
    }

}
