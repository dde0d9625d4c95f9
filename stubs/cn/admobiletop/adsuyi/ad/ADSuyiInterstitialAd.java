/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

/** Delivers one placeholder interstitial: received, then ready. */
public class ADSuyiInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADSuyiInterstitialAdListener listener;

    public ADSuyiInterstitialAd(Activity activity) {
    }

    public void setListener(ADSuyiInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        // Ignores posId; the real SDK fetches the ad for that position.
        handler.post(() -> {
            ADSuyiInterstitialAdInfo adInfo = new ADSuyiInterstitialAdInfo(listener);
            listener.onAdReceive(adInfo);
            listener.onAdReady(adInfo);
        });
    }
}
