/* Stand-in for the MixPush client, which no registry serves: a registration id made on this device. */
package com.mixpush.core;

public interface MixPushLogger {
    void log(String tag, String msg, Throwable t);

    void log(String tag, String msg);
}
