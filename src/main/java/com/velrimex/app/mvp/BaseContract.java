/*
 * Groups the MVP contracts: a view is a lifecycle owner that can show loading, and a presenter is
 * a lifecycle observer that doubles as a request tag for cancelling its network calls.
 */
package com.velrimex.app.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.loading.LoadingView;
import com.velrimex.app.network.disposable.RequestTag;

public interface BaseContract {

  interface View extends LifecycleOwner, LoadingView {
  }

  interface Presenter extends DefaultLifecycleObserver, RequestTag {
  }

}
