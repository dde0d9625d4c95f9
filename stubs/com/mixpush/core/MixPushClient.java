/* Stand-in for the MixPush client, which no registry serves: a registration id made on this device. */
package com.mixpush.core;

import android.content.Context;

import java.util.UUID;

public class MixPushClient {

    private static final MixPushClient instance = new MixPushClient();
    private MixPushLogger logger;
    private MixPushReceiver receiver;
    private MixPushPlatform platform;

    public static MixPushClient getInstance() {
        return instance;
    }

    public void setLogger(MixPushLogger logger) {
        this.logger = logger;
    }

    public void setPushReceiver(MixPushReceiver receiver) {
        this.receiver = receiver;
    }

    /** Obtains the registration id once and tells the receiver. */
    public void register(Context context) {
        if (platform == null) {
            // The id is made locally from a random UUID, while MixPush gets it from the phone
            // maker's push service.
            platform = new MixPushPlatform(UUID.randomUUID().toString().replace("-", ""));
        }
        if (logger != null) {
            logger.log("MixPush", "registered " + platform.getRegId());
        }
        if (receiver != null) {
            receiver.onRegisterSucceed(context, platform);
        }
    }

    /** The platform with the registration id, or null before register. */
    public void getRegisterId(Context context, GetRegisterIdCallback callback) {
        callback.callback(platform);
    }
}
