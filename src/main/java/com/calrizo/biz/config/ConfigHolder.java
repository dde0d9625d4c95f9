/*
 * Holds an Options object whose only setting is an enabled flag; getOptions can return null when
 * options is unset.
 */
package com.calrizo.biz.config;

public class ConfigHolder {

    private Options options;

    public Options getOptions() {
        return options;
    }

    public static class Options {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
