// Stand-in for the Google Maps Android API (not served by any registry): gives the tile image for
// tile x, y at a zoom level.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** The answer for a tile the provider has no image for. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
