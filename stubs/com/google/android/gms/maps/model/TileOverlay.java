// Stand-in for the Google Maps Android API (not served by any registry): a tile overlay held by a
// GoogleMap.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private final TileProvider tileProvider;

    public TileOverlay(TileOverlayOptions options) {
        this.tileProvider = options.tileProvider;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
