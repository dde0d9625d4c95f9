/* Stand-in for the MixPush client, which no registry serves: a registration id made on this device. */
package com.mixpush.core;

import android.content.Context;

/** Told when the device has its registration id. */
public abstract class MixPushReceiver {
    public abstract void onRegisterSucceed(Context context, MixPushPlatform platform);
}
