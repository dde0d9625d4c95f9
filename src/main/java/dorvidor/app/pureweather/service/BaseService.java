/*
 * Registers with EventBus in onCreate and unregisters in onDestroy. EventBus throws on register if
 * a subclass declares no @Subscribe method.
 */
package dorvidor.app.pureweather.service;

import android.app.Service;

import org.greenrobot.eventbus.EventBus;

/** A service that receives EventBus events while it runs. */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
