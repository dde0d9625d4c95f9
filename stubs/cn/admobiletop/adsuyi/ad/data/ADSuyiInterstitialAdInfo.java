/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.ad.data;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

public class ADSuyiInterstitialAdInfo extends ADSuyiAdInfo {

    public ADSuyiInterstitialAdInfo(ADSuyiAdListener listener) {
        super(listener);
    }
}
