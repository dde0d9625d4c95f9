/*
 * Covers the network response layer: ResponseObserver passes success codes on to onSuccess and
 * turns every failure into a toast; the response transformer turns failure codes into
 * NetworkException errors; and a presenter follows its view's lifecycle. When the view is created
 * the presenter registers on EventBus, and when it is destroyed the presenter disposes the
 * requests tied to it, leaves disposables under other tags alone and unregisters. Toast texts are
 * read with ShadowToast after each failure.
 */
package com.velrimex.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.velrimex.app.core.App2;
import com.velrimex.app.core.exception.AppException;
import com.velrimex.app.mvp.BaseContract;
import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.disposable.DisposableManager;
import com.velrimex.app.network.exception.NetworkException;
import com.velrimex.app.network.model.BaseResponse;
import com.velrimex.app.network.observer.ResponseObserver;
import com.velrimex.app.network.transformer.SchedulerTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.PublishSubject;

import java.io.EOFException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {

    /** A view whose lifecycle the test drives, counting loading calls. */
    static class FakeView implements BaseContract.View {
        /**
         * The registry is owned by the fake view, and tests move it between states with
         * setCurrentState.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        int shown, hidden;

        @Override public Lifecycle getLifecycle() { return lifecycle; }
        @Override public void showLoading() { shown++; }
        @Override public void hideLoading() { hidden++; }
    }

    static class Presenter extends BasePresenter<FakeView> {
        Presenter(FakeView view) { super(view); }
    }

    /**
     * Collects whatever onSuccess receives, from every observer in the current test.
     */
    private final List<Object> successes = new ArrayList<>();

    @Before
    public void setUp() {
        App2.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The first constructor argument is null and the view is optional; toastFor passes no view at
     * all, so error handling must cope without one.
     */
    private ResponseObserver<Object> observer(FakeView view) {
        return new ResponseObserver<Object>(null, view) {
            @Override public void onSuccess(Object response) { successes.add(response); }
        };
    }

    /**
     * In these tests code 1 stands for success and code 0 for a failure whose msg is shown to the
     * user.
     */
    private static BaseResponse<String> response(int code, String msg) {
        BaseResponse<String> response = new BaseResponse<>();
        response.code = code;
        response.msg = msg;
        response.data = "data";
        return response;
    }

    private String toastFor(Throwable error) {
        // Calls onError directly without subscribing, then reads back the text of the toast it
        // produced.
        observer(null).onError(error);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void observerPassesSuccessAndToastsEveryFailure() {
        FakeView view = new FakeView();
        BaseResponse<String> ok = response(1, "ok");
        // On success the response reaches onSuccess, loading is shown once, and the test only
        // requires at least one hide call.
        Observable.just(ok).subscribe(observer(view));
        assertEquals(List.of(ok), successes);
        assertEquals(1, view.shown);
        assertTrue(view.hidden >= 1);

        // A failure code never reaches onSuccess; its msg becomes the toast instead.
        Observable.just(response(0, "城市不存在")).subscribe(observer(view));
        assertEquals(1, successes.size());
        assertEquals("城市不存在", ShadowToast.getTextOfLatestToast());

        // Each exception type maps to its own text: an HTTP error has its status code appended
        // (502 here), and an EOF has "EOF" appended.
        assertEquals("网络异常", toastFor(new UnknownHostException()));
        assertEquals("网络连接超时", toastFor(new SocketTimeoutException()));
        assertEquals("服务器开小差啦 > <! 502", toastFor(new HttpException(
                Response.error(502, ResponseBody.create(MediaType.get("text/plain"), "")))));
        assertEquals("暂无数据 EOF", toastFor(new EOFException()));
        assertEquals("请求失败", toastFor(new NetworkException("请求失败")));
        assertEquals("出错了", toastFor(new AppException("出错了")));
    }

    @Test
    public void responseTransformerTurnsFailureCodesIntoErrors() {
        // Code 0 becomes a NetworkException carrying the response msg, while code 1 passes through
        // as a single value.
        Observable.just(response(0, "参数错误"))
                .compose(SchedulerTransformers.applyResponseTransformer())
                .test()
                .assertError(e -> e instanceof NetworkException && "参数错误".equals(e.getMessage()));
        Observable.just(response(1, "ok"))
                .compose(SchedulerTransformers.applyResponseTransformer())
                .test()
                .assertValueCount(1);
    }

    @Test
    public void presenterFollowsItsOwnerAndCancelsItsRequests() {
        FakeView view = new FakeView();
        Presenter presenter = new Presenter(view);
        // Moving the view to CREATED is what registers the presenter on EventBus.
        view.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertTrue(EventBus.getDefault().isRegistered(presenter));

        PublishSubject<BaseResponse<String>> request = PublishSubject.create();
        // Building the observer with the presenter ties its subscription to that presenter, so it
        // is disposed with it.
        request.subscribe(new ResponseObserver<BaseResponse<String>>(presenter) {
            @Override public void onSuccess(BaseResponse<String> response) { successes.add(response); }
        });
        Disposable other = Disposables.empty();
        // A disposable filed under an unrelated anonymous tag, used to show that destroying the
        // view leaves other tags alone.
        DisposableManager.getInstance().add(new com.velrimex.app.network.disposable.RequestTag() { }, other);

        // Destroying the view disposes the presenter's request, so the subject loses its observer,
        // and the presenter leaves EventBus.
        view.lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        assertFalse(request.hasObservers());
        assertFalse(other.isDisposed());
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }
}
