/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi;

import android.app.Application;

import cn.admobiletop.adsuyi.config.ADSuyiInitConfig;

public class ADSuyiSdk {

    private static final ADSuyiSdk instance = new ADSuyiSdk();
    private ADSuyiInitConfig config;

    public static ADSuyiSdk getInstance() {
        return instance;
    }

    public void init(Application application, ADSuyiInitConfig config) {
        // Only stores the config; the real SDK also initialises its ad platforms.
        this.config = config;
    }

    public ADSuyiInitConfig getConfig() {
        return config;
    }
}
