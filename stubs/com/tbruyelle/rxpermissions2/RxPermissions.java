/* Stand-in for RxPermissions, which no registry serves: the real permission state, asked of the system. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission per name: granted ones at once, the others after the system asked the user. */
    public Observable<Permission> requestEach(String... permissions) {
        // Each missing permission gets its own system request, one after another, whereas
        // RxPermissions puts all missing ones into a single request.
        return Observable.fromArray(permissions).concatMap(this::request);
    }

    private Observable<Permission> request(String name) {
        if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(new Permission(name, true, false));
        }
        RequestFragment fragment = new RequestFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "rx_permissions").commitNow();
        fragment.requestPermissions(new String[]{name}, 42);
        return fragment.answer;
    }

    /** Receives the system's answer and passes it on. */
    public static class RequestFragment extends Fragment {

        final PublishSubject<Permission> answer = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            for (int i = 0; i < names.length; i++) {
                answer.onNext(new Permission(names[i], results[i] == PackageManager.PERMISSION_GRANTED, shouldShowRequestPermissionRationale(names[i])));
            }
            answer.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
