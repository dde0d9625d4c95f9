/* Stand-in for the MixPush client, which no registry serves: a registration id made on this device. */
package com.mixpush.core;

public interface GetRegisterIdCallback {
    void callback(MixPushPlatform platform);
}
