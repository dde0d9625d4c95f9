/*
 * RxJava transformers for network streams. One group subscribes on the IO scheduler and delivers
 * on the Android main thread for Observable, Completable and Single. Another turns any
 * BaseResponse whose code is not 1 into an error. The private helpers take raw types so that one
 * method reference can serve each generic factory.
 */
package com.velrimex.app.network.transformer;

import com.velrimex.app.network.exception.NetworkException;
import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {

  public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> applyResponseTransformer() {
    // Does not switch threads; pair it with applyObservableTransformer to keep the work off the
    // main thread.
    return SchedulerTransformers::flatMapResponse;
  }

  /**
   * Each response becomes a one-item Observable. If checkResponse throws, flatMap ends the whole
   * stream with that NetworkException instead.
   */
  private static ObservableSource flatMapResponse(Observable observable) {
    return observable.flatMap(
      (Function<BaseResponse, ObservableSource>) response -> checkResponse(response));
  }

  private static ObservableSource subscribeIoMainObservable(Observable observable) {
    return observable.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  public static <T> ObservableTransformer<T, T> applyObservableTransformer() {
    return SchedulerTransformers::subscribeIoMainObservable;
  }

  private static CompletableSource subscribeIoMainCompletable(Completable completable) {
    return completable.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  public static CompletableTransformer applyCompletableTransformer() {
    return SchedulerTransformers::subscribeIoMainCompletable;
  }

  private static SingleSource subscribeIoMainSingle(Single single) {
    return single.subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  public static <T> SingleTransformer<T, T> applySingleTransformer() {
    return SchedulerTransformers::subscribeIoMainSingle;
  }


  /**
   * Code 1 means success. For example, code 0 with message m throws NetworkException(m), which
   * ResponseObserver then shows as a toast.
   */
  private static <T> ObservableSource<BaseResponse<T>> checkResponse(BaseResponse<T> response) {
    if (response.code != 1) {
      throw new NetworkException(response.msg);
    }
    return Observable.just(response);
  }

}
