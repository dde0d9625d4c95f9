/*
 * Base presenter bound to a lifecycle owner. Once the owner is created, it registers with the
 * default EventBus. Once the owner is destroyed, it cancels every request tagged with itself and
 * unregisters.
 */
package com.velrimex.app.mvp;

import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.model.NothingEvent;
import com.velrimex.app.network.disposable.DisposableManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {

    private V view;

    public BasePresenter(V view) {
        // Uses the view itself as the lifecycle owner, which the View contract allows because it
        // extends LifecycleOwner.
        this(view, view);
    }

    public BasePresenter(V view, LifecycleOwner lifecycleOwner) {
        // Observing the lifecycle is what triggers onCreate and onDestroy; without it, neither the
        // EventBus registration nor the request cleanup happens.
        lifecycleOwner.getLifecycle().addObserver(this);
        this.view = view;
    }

    public V getView() {
        return view;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        EventBus.getDefault().register(this);
    }

    /**
     * 取消所有网络请求
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        DisposableManager.getInstance().remove(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent event) {
        // 默认实现
    }

}
