/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad.data;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeVideoListener;

public class ADSuyiNativeAdInfo extends ADSuyiAdInfo {

    private final boolean video, nativeExpress;
    protected ADSuyiNativeVideoListener videoListener;

    public ADSuyiNativeAdInfo(ADSuyiAdListener listener, boolean video, boolean nativeExpress) {
        super(listener);
        this.video = video;
        this.nativeExpress = nativeExpress;
    }

    /**
     * This is always "suyi" here, while ADSuyi's SDK names the network that served the ad.
     */
    public String getPlatform() {
        return "suyi";
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }

    public void setVideoListener(ADSuyiNativeVideoListener videoListener) {
        this.videoListener = videoListener;
    }
}
