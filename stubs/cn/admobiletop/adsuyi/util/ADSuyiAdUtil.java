/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;

public class ADSuyiAdUtil {

    public static boolean adInfoIsRelease(ADSuyiAdInfo adInfo) {
        return adInfo == null || adInfo.isReleased();
    }

    /** Shows the interstitial placeholder in a dialog; closing the dialog closes the ad. */
    public static void showInterstitialAdConvenient(Activity activity, ADSuyiInterstitialAdInfo adInfo) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adInfo.placeholder(activity, "插屏广告", Color.rgb(216, 27, 96)));
        dialog.setOnShowListener(d -> adInfo.listener.onAdExpose(adInfo));
        dialog.setOnDismissListener(d -> adInfo.listener.onAdClose(adInfo));
        dialog.show();
    }
}
