/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;

/** Shows a placeholder in the container for three seconds, ticking each second, then closes. */
public class ADSuyiSplashAd {

    private static final long DURATION = 3000;
    private final Activity activity;
    private final ViewGroup container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADSuyiSplashAdListener listener;
    private boolean immersive;
    private String onlySupportPlatform;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setOnlySupportPlatform(String platform) {
        this.onlySupportPlatform = platform;
    }

    public void setListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The position id is ignored here, unlike ADSuyi's SDK, which asks its servers for the ad set
     * up for that position.
     */
    public void loadAd(String posId) {
        handler.post(() -> {
            ADSuyiAdInfo adInfo = new ADSuyiAdInfo(listener);
            View view = adInfo.placeholder(activity, "开屏广告", Color.rgb(57, 73, 171));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdReceive(adInfo);
            listener.onAdExpose(adInfo);
            for (long left = DURATION; left > 0; left -= 1000) {
                long millisLeft = left;
                handler.postDelayed(() -> listener.onADTick(millisLeft), DURATION - left);
            }
            handler.postDelayed(() -> {
                container.removeView(view);
                listener.onAdClose(adInfo);
            }, DURATION);
        });
    }
}
