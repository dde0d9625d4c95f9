/*
 * Observer base that files each subscription under its request tag, so the tag's owner can later
 * cancel it through DisposableManager.
 */
package com.velrimex.app.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.velrimex.app.network.disposable.DisposableManager;
import com.velrimex.app.network.disposable.RequestTag;

public abstract class BaseObserver<T> implements Observer<T> {

    private RequestTag tag;

    public BaseObserver(RequestTag tag) {
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A null tag skips registration, and the subscription then cannot be cancelled by tag.
        if (tag != null) {
            // 添加进网络请求池
            DisposableManager.getInstance().add(tag, d);
        }
    }

}
