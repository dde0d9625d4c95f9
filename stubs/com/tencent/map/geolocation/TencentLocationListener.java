/* Stand-in for Tencent location, which no registry serves: one fix from Android's LocationManager and Geocoder. */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
