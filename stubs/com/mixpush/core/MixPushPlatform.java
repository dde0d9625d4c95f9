/* Stand-in for the MixPush client, which no registry serves: a registration id made on this device. */
package com.mixpush.core;

public class MixPushPlatform {

    private final String regId;

    public MixPushPlatform(String regId) {
        this.regId = regId;
    }

    public String getRegId() {
        return regId;
    }
}
