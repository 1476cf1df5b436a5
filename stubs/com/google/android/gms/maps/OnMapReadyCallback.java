// Stand-in for the Google Maps Android API (not served by any registry): told when a map
// fragment's GoogleMap can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
