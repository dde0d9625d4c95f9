/*
 * One shared settings holder. The show mode starts at 1, and setAdShowMode stores whatever value
 * it is given.
 */
package com.calrizo.core.config;

/** The SDK's settings: when ads may show (1 in the foreground only, 2 always). */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();
    private int adShowMode = 1;

    public static ConfigManager getInstance() {
        return instance;
    }

    public int getAdShowMode() {
        return adShowMode;
    }

    public void setAdShowMode(int adShowMode) {
        this.adShowMode = adShowMode;
    }
}
