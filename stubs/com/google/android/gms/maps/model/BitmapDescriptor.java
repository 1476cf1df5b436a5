// Stand-in for the Google Maps Android API (not served by any registry): a marker or overlay
// image, either a default marker of some hue or a bitmap. The getters let a test read which.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /**
     * The Maps SDK's BitmapDescriptor is opaque; only this stub keeps and exposes the hue or
     * bitmap it was made from.
     */
    private final float hue;
    private final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }

    /** The hue of a default marker, NaN for a bitmap image. */
    public float getHue() {
        return hue;
    }

    /** The bitmap, or null for a default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
