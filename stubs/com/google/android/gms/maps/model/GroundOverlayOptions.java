// Stand-in for the Google Maps Android API (not served by any registry): an image to lay on a
// GoogleMap at a position, with its anchor and its size in metres.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor image;
    float anchorU = 0.5f;
    float anchorV = 0.5f;
    LatLng position;
    float width;
    float height;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /**
     * Takes a null location or a negative width or height, which the SDK's GroundOverlayOptions
     * refuses.
     */
    public GroundOverlayOptions position(LatLng location, float width, float height) {
        this.position = location;
        this.width = width;
        this.height = height;
        return this;
    }
}
