/*
 * Subclasses the push library's receiver and reacts only to a successful registration, on any
 * platform, by calling PushRegistrar.registerPush with two null arguments; all other callbacks
 * keep the base behaviour.
 */
package dorvidor.app.pureweather.receiver;

import android.content.Context;

import com.mixpush.core.MixPushPlatform;
import com.mixpush.core.MixPushReceiver;

import dorvidor.app.pureweather.worker.PushRegistrar;

/** Push callbacks: once the device is registered, its cities are uploaded. */
public class PushReceiver extends MixPushReceiver {

    @Override
    public void onRegisterSucceed(Context context, MixPushPlatform platform) {
        PushRegistrar.registerPush(null, null);
    }
}
