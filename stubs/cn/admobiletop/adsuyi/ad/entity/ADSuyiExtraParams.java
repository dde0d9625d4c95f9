/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad.entity;

public class ADSuyiExtraParams {

    public ADSuyiAdSize adSize, nativeAdMediaViewSize;
    public boolean nativeAdPlayWithMute;

    public static class Builder {
        private final ADSuyiExtraParams params = new ADSuyiExtraParams();

        public Builder adSize(ADSuyiAdSize size) { params.adSize = size; return this; }
        public Builder nativeAdMediaViewSize(ADSuyiAdSize size) { params.nativeAdMediaViewSize = size; return this; }
        public Builder nativeAdPlayWithMute(boolean mute) { params.nativeAdPlayWithMute = mute; return this; }
        public ADSuyiExtraParams build() { return params; }
    }
}
