/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;

/** Delivers placeholder ads in turn: a feed image ad, a feed media ad, an express ad. */
public class ADSuyiNativeAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADSuyiNativeAdListener listener;
    private ADSuyiExtraParams extraParams;
    private String onlySupportPlatform;
    private static int delivered;

    public ADSuyiNativeAd(FragmentActivity activity) {
    }

    public ADSuyiNativeAd(Fragment fragment) {
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public void setOnlySupportPlatform(String platform) {
        this.onlySupportPlatform = platform;
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId, int count) {
        handler.post(() -> {
            List<ADSuyiNativeAdInfo> ads = new ArrayList<>();
            for (int i = 0; i < count; i++, delivered++) {
                // Ad kinds rotate by a static counter shared across instances, and posId, extra
                // params and the platform filter are ignored. The real SDK serves whatever its
                // server returns.
                int kind = delivered % 3;
                ads.add(kind == 2 ? new ADSuyiNativeExpressAdInfo(listener) : new ADSuyiNativeFeedAdInfo(listener, kind == 1));
            }
            listener.onAdReceive(ads);
        });
    }
}
