/*
 * Requests read access to external storage and calls the success callback once it is granted. A
 * denial shows a non-cancelable dialog that opens the app's system settings page. If that page
 * opens, a flag makes the next lifecycle onResume request the permission again. The constructor
 * registers the helper as an observer of the given lifecycle, which is what delivers that
 * onResume.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.support.util.SettingsUtils;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class StoragePermissionHelper implements DefaultLifecycleObserver {

    private FragmentActivity activity;
    /**
     * True between opening the settings page and the next onResume, which clears it before asking
     * again.
     */
    private boolean permissionGrantedFromSettings;
    private SuccessCallback successCallback;

    public StoragePermissionHelper(FragmentActivity activity, LifecycleOwner lifecycleOwner, SuccessCallback successCallback) {
        this.activity = activity;
        this.successCallback = successCallback;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void requestStoragePermission() {
        new RxPermissions(activity)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::handleStoragePermissionResult);
    }

    /**
     * Declared with throws Exception to match RxJava's Consumer as a method reference. Both denial
     * branches show the same dialog, and a null callback is skipped.
     */
    private void handleStoragePermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            if (successCallback != null) {
                successCallback.onSuccess();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            showStorageDialog();
        } else {
            showStorageDialog();
        }
    }

    private void showStorageDialog() {
        new PureAlertDialog(activity).title("存储权限")
                .message("检测到没有授予存储权限，将无法使用图片选取裁剪相关功能。")
                .cancelable(false)
                .positiveText("设置")
                .onPositive(this::onStorageDialogConfirmed)
                .show();
    }

    private void onStorageDialogConfirmed(Dialog dialog) {
        // 跳转系统页授予权限
        if (SettingsUtils.openAppDetailSettings(activity)) {
            // Stays false when settings could not be opened, so dismissing the dialog then ends
            // the flow without a retry.
            permissionGrantedFromSettings = true;
        }
        dialog.dismiss();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (permissionGrantedFromSettings) {
            permissionGrantedFromSettings = false;
            requestStoragePermission();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }

    public interface SuccessCallback {

        void onSuccess();
    }
}
