// Stand-in for the Google Maps Android API (not served by any registry): where the camera of a
// GoogleMap points and at which zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Lacks the SDK's tilt and bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
