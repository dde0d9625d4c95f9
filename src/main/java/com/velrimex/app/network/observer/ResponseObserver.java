/*
 * Observer that turns results into UI feedback. It shows the optional loading view on subscribe,
 * passes accepted values to onSuccess, shows server or network failures as toasts, and hides
 * loading after each item, error or completion.
 */
package com.velrimex.app.network.observer;

import android.widget.Toast;

import com.velrimex.app.network.model.BaseResponse;

import retrofit2.HttpException;

import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import com.velrimex.app.core.AppContext;
import com.velrimex.app.core.exception.AppException;
import com.velrimex.app.core.loading.LoadingView;
import com.velrimex.app.network.disposable.RequestTag;
import com.velrimex.app.network.exception.NetworkException;

public abstract class ResponseObserver<T> extends BaseObserver<T> {

  private LoadingView loadingView;

  public ResponseObserver(RequestTag tag) {
    this(tag, null);
  }

  public ResponseObserver(RequestTag tag, LoadingView loadingView) {
    super(tag);
    this.loadingView = loadingView;
  }

  @Override
  public void onSubscribe(Disposable d) {
    super.onSubscribe(d);
    showLoading();
  }

  @Override
  public void onNext(T response) {
    // Only BaseResponse values are checked: code 1 goes to onSuccess, while any other code shows
    // msg as a toast and skips onSuccess. Values of other types pass straight through.
    if (response instanceof BaseResponse) {
      BaseResponse baseResp = (BaseResponse) response;
      if (baseResp.code != 1) {
        showToast(baseResp.msg);
      } else {
        onSuccess(response);
      }
    } else {
      onSuccess(response);
    }
    // Runs after every item, so in a multi-item stream the loading view disappears after the first
    // item.
    hideLoading();
  }

  @Override
  public void onError(Throwable e) {
    e.printStackTrace();
    // NetworkException and AppException messages are shown as they are; other known types map to
    // fixed text. For example, an HTTP 500 shows the server text with 500 appended, and anything
    // unrecognised shows its toString.
    if (e instanceof NetworkException) {
      showToast(e.getMessage());
    } else if (e instanceof AppException) {
      showToast(e.getMessage());
    } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
      showToast("网络异常");
    } else if (e instanceof SocketTimeoutException) {
      showToast("网络连接超时");
    } else if (e instanceof HttpException) {
      showToast("服务器开小差啦 > <! " + ((HttpException) e).code());
    } else if (e instanceof EOFException) {
      showToast("暂无数据 EOF");
    } else {
      showToast(e.toString());
    }
    hideLoading();
  }

  @Override
  public void onComplete() {
    hideLoading();
  }

  public abstract void onSuccess(T response);

  public void showLoading() {
    if (loadingView != null) {
      loadingView.showLoading();
    }
  }

  /**
   * Uses the application context, so a toast needs no activity; subclasses may override this to
   * display messages differently.
   */
  public void showToast(String msg) {
    // 默认使用 Toast 来展示
    Toast.makeText(AppContext.context, msg, Toast.LENGTH_SHORT).show();
  }

  public void hideLoading() {
    if (loadingView != null) {
      loadingView.hideLoading();
    }
  }

}
