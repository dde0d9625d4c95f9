/* Stand-in for Tencent location, which no registry serves: one fix from Android's LocationManager and Geocoder. */
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

public class TencentLocation {

    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_FIX = 2;

    private final Location location;
    private final Address address;

    TencentLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLatitude() { return location.getLatitude(); }
    public double getLongitude() { return location.getLongitude(); }
    public float getAccuracy() { return location.getAccuracy(); }
    public double getDirection() { return location.getBearing(); }
    public String getDistrict() { return address == null ? null : address.getSubLocality(); }
    public String getCity() { return address == null ? null : address.getLocality(); }
    public String getProvince() { return address == null ? null : address.getAdminArea(); }

    @Override
    public String toString() {
        return "TencentLocation{" + getLatitude() + "," + getLongitude() + " " + getProvince() + getCity() + getDistrict() + "}";
    }
}
