/*
 * Decides from the configured show mode whether an ad may show: mode 2 always, mode 1 only while
 * the app is not in the background, any other mode never.
 */
package com.calrizo.biz.config;

import com.calrizo.biz.utils.AppUtils;
import com.calrizo.core.config.ConfigManager;

/**
 * app当前状态检查
 */
public class AppStateChecker {

    public static boolean canShowAd() {
        int showMode = ConfigManager.getInstance().getAdShowMode();
        if (2 == showMode) {
            return true;
        } else if (1 == showMode) {
            return !AppUtils.isBackground();
        }
        return false;
    }
}
