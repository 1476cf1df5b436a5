// Stand-in for the Google Maps Android API (not served by any registry): one map tile image, as
// encoded bytes (PNG or JPEG) with its size in pixels.
package com.google.android.gms.maps.model;

public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
