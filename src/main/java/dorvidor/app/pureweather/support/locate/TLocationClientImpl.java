/*
 * Adapts the Tencent location SDK to the app's LocationClient interface. The constructor builds
 * one request and one SDK listener that are reused for every call. requestSingleLocation hands
 * both to the manager, and each successful fix is copied into the app's Location model and passed
 * to the single registered LocationChangeListener. The object observes the given lifecycle so that
 * updates are removed when it is destroyed. A listener should be registered before requesting,
 * because fixes that arrive with no listener are dropped.
 */
package dorvidor.app.pureweather.support.locate;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.core.utils.common.Logger2;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.model.locate.Location;

public final class TLocationClientImpl implements DefaultLifecycleObserver, LocationClient {

    private final Context context;
    private final LifecycleOwner lifecycleOwner;

    private final TencentLocationManager locationManager;
    private final TencentLocationRequest locationRequest;
    private final TencentLocationListener locationListener;

    private LocationChangeListener listener;

    public TLocationClientImpl(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        // stopLocation relies on this same manager and on the locationListener instance used when
        // requesting.
        locationManager = TencentLocationManager.getInstance(context);
        lifecycleOwner.getLifecycle().addObserver(this);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(2000L);
        request.setRequestLevel(3);
        request.setAllowGPS(true);
        request.setLocMode(10);
        locationRequest = request;
        locationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                Logger2.log(String.valueOf(location));
                // Every callback is logged first, including failed ones. Only an error code of
                // ERROR_OK with a non-null location is converted.
                if (error == TencentLocation.ERROR_OK && location != null) {
                    // The field is read once into a local, so the null check and the call use the
                    // same listener even if registerLocationListener replaces it in between.
                    LocationChangeListener currentListener = listener;
                    if (currentListener != null) {
                        Location result = new Location();
                        result.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                        result.setAccuracy(location.getAccuracy());
                        // The SDK direction is a double and is narrowed to float for the model.
                        result.setDirection((float) location.getDirection());
                        result.setDistrict(location.getDistrict());
                        result.setCity(location.getCity());
                        result.setProvince(location.getProvince());
                        currentListener.onLocationChange(result);
                    }
                }
            }

            @Override
            public void onStatusUpdate(String status, int statusCode, String description) {
                Logger2.log(String.valueOf(status));
            }
        };
    }

    @Override
    public void registerLocationListener(LocationChangeListener listener) {
        // Replaces any previous listener, since only one is kept. Passing null stops delivery
        // without stopping the SDK request.
        this.listener = listener;
    }

    @Override
    public void requestSingleLocation() {
        // Callbacks are delivered on the main looper, so the listener runs on the UI thread.
        locationManager.requestSingleFreshLocation(locationRequest, locationListener, Looper.getMainLooper());
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopLocation();
    }

    @Override
    public void stopLocation() {
        // Detaches the shared SDK listener. This also runs from onDestroy.
        locationManager.removeUpdates(locationListener);
    }

}
