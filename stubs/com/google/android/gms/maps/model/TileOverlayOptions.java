// Stand-in for the Google Maps Android API (not served by any registry): the tile provider of a
// tile overlay to add to a GoogleMap.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
