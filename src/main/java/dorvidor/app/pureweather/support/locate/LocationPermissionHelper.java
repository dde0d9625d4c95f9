/*
 * Walks the user through granting location access before a success callback fires.
 * requestLocationPermission asks for fine location through RxPermissions. A grant leads to a
 * location-provider check, and either a denial or a disabled provider leads to a non-cancelable
 * dialog whose only button opens system settings. Opening settings sets a flag, and the next
 * lifecycle onResume consumes that flag and asks again, so the loop repeats until the permission
 * is granted and a provider is on. The constructor registers the helper with the given lifecycle
 * so those resume events arrive.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.support.util.SettingsUtils;
import com.velrimex.widget.dialog.PureAlertDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class LocationPermissionHelper implements DefaultLifecycleObserver {

    private FragmentActivity activity;
    /**
     * Set only when the settings screen was opened from the permission dialog; read and cleared in
     * onResume.
     */
    private boolean permissionGrantedFromSettings;
    private boolean gpsEnabledFromSettings;
    /**
     * May be null. It is invoked only after both the permission and the provider check pass.
     */
    private SuccessCallback successCallback;

    public LocationPermissionHelper(FragmentActivity activity, LifecycleOwner lifecycleOwner, SuccessCallback successCallback) {
        this.activity = activity;
        this.successCallback = successCallback;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public void requestLocationPermission() {
        // requestEach emits one Permission result for the single permission requested, and each
        // emission goes to handleLocationPermissionResult.
        new RxPermissions(activity)
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::handleLocationPermissionResult);
    }

    /**
     * Declared to throw Exception so it fits RxJava's Consumer signature as a method reference.
     * Both denial branches show the same dialog, whether or not the system would still show its
     * own prompt.
     */
    private void handleLocationPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            // 已获得权限，检查是否开启了 GPS
            boolean isGpsEnable = isGpsEnabled();
            if (!isGpsEnable) {
                showGpsDialog();
            } else {
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            showPermissionDialog();
        } else {
            showPermissionDialog();
        }
    }

    private void showGpsDialog() {
        new PureAlertDialog(activity).title("位置开关")
                .message("检测到设备没有打开 GPS 开关")
                .cancelable(false)
                .positiveText("打开")
                .onPositive(this::onGpsDialogConfirmed)
                .show();
    }

    private void onGpsDialogConfirmed(Dialog dialog) {
        // The flag is set only if the settings screen actually opened. Otherwise the dialog just
        // closes, and no request is repeated on resume.
        if (SettingsUtils.openLocationSettings(activity)) {
            gpsEnabledFromSettings = true;
        }
        dialog.dismiss();
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either the GPS or the network provider is on, so network-only location
        // also counts as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showPermissionDialog() {
        new PureAlertDialog(activity).title("定位权限")
                .message("检测到没有授予定位权限，将无法使用定位相关功能。")
                .cancelable(false)
                .positiveText("设置")
                .onPositive(this::onPermissionDialogConfirmed)
                .show();
    }

    private void onPermissionDialogConfirmed(Dialog dialog) {
        // 跳转系统页授予权限
        if (SettingsUtils.openAppDetailSettings(activity)) {
            permissionGrantedFromSettings = true;
        }
        dialog.dismiss();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // The flags are checked with else-if, so at most one request is repeated per resume, with
        // the permission flag checked first.
        if (permissionGrantedFromSettings) {
            permissionGrantedFromSettings = false;
            requestLocationPermission();
        } else if (gpsEnabledFromSettings) {
            gpsEnabledFromSettings = false;
            requestLocationPermission();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }

    public interface SuccessCallback {

        void onSuccess();
    }
}
