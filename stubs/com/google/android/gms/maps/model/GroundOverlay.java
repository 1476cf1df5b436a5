// Stand-in for the Google Maps Android API (not served by any registry): a ground overlay held by
// a GoogleMap.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    private final BitmapDescriptor image;
    private final float anchorU;
    private final float anchorV;
    private final LatLng position;
    private final float width;
    private final float height;

    /**
     * Public and map-free here; the SDK makes ground overlays only through GoogleMap.
     */
    public GroundOverlay(GroundOverlayOptions options) {
        this.image = options.image;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.position = options.position;
        this.width = options.width;
        this.height = options.height;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
