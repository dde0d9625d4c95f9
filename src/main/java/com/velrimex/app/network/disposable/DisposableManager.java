/*
 * Singleton that groups RxJava subscriptions by request tag so that all work for one tag can be
 * cancelled together. BaseObserver adds each subscription as it starts, and BasePresenter removes
 * its own tag on destroy. Both methods are synchronized, so callbacks on different threads share
 * the map.
 */
package com.velrimex.app.network.disposable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DisposableManager {

    private Map<RequestTag, CompositeDisposable> disposables = new HashMap<>();

    private static final class DisposableManagerHolder {
        private static DisposableManager instance = new DisposableManager();
    }

    private DisposableManager() {
    }

    public static DisposableManager getInstance() {
        return DisposableManagerHolder.instance;
    }

    /**
     * Creates the tag's composite on first use; tags are matched by their equals and hashCode.
     */
    public synchronized void add(RequestTag tag, Disposable disposable) {
        if (!disposables.containsKey(tag)) {
            disposables.put(tag, new CompositeDisposable());
        }
        CompositeDisposable dis = disposables.get(tag);
        if (dis != null) {
            dis.add(disposable);
        }
    }

    public synchronized void remove(RequestTag tag) {
        CompositeDisposable dis = disposables.get(tag);
        if (dis != null) {
            // clear disposes every held subscription; dropping the entry afterwards means a later
            // add for the same tag starts a fresh composite.
            dis.clear();
            disposables.remove(tag);
        }
    }

}
