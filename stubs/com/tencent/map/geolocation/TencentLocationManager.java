/* Stand-in for Tencent location, which no registry serves: one fix from Android's LocationManager and Geocoder. */
package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {

    private static boolean userAgreePrivacy;
    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> pending = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call builds a new manager, unlike Tencent's SDK, which returns one shared instance, so
     * removeUpdates only finds requests made through the same object.
     */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /**
     * One fresh fix from the best enabled provider, with its place from the Geocoder when it has
     * one; answers on the looper, with ERROR_NO_FIX when no provider is enabled.
     */
    @SuppressLint("MissingPermission")
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(request.allowGps ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            new Handler(looper).post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_NO_FIX, "no location provider"));
            return TencentLocation.ERROR_NO_FIX;
        }
        LocationListener single = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                pending.remove(listener);
                // The place is looked up whatever the request level, whereas Tencent's SDK fills
                // province, city and district only from its administrative-area level up.
                listener.onLocationChanged(new TencentLocation(location, addressOf(location)), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onProviderDisabled(String name) {
                listener.onStatusUpdate(name, 0, "disabled");
            }
        };
        pending.put(listener, single);
        locationManager.requestSingleUpdate(provider, single, looper);
        return TencentLocation.ERROR_OK;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener single = pending.remove(listener);
        if (single != null) {
            locationManager.removeUpdates(single);
        }
    }

    private Address addressOf(Location location) {
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
