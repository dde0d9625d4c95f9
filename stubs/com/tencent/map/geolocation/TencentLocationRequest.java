/* Stand-in for Tencent location, which no registry serves: one fix from Android's LocationManager and Geocoder. */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    /**
     * Only allowGps is read here, unlike Tencent's SDK.
     */
    long interval;
    int requestLevel, locMode;
    boolean allowGps;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) { this.interval = interval; return this; }
    public TencentLocationRequest setRequestLevel(int level) { this.requestLevel = level; return this; }
    public TencentLocationRequest setAllowGPS(boolean allow) { this.allowGps = allow; return this; }
    public TencentLocationRequest setLocMode(int mode) { this.locMode = mode; return this; }
}
