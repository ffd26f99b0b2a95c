// Stand-in for the Maps LatLng (the Places picker cannot be had here): a latitude and longitude,
// printed as the Maps one prints, "lat/lng: (lat,lng)".
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
