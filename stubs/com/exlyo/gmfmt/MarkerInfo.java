// Stand-in for the floating marker titles library (not served by any registry): a title to show
// at a map position, in a colour.
package com.exlyo.gmfmt;

import com.google.android.gms.maps.model.LatLng;

public class MarkerInfo {
    final LatLng latLng;
    final String title;
    final int color;

    public MarkerInfo(LatLng latLng, String title, int color) {
        this.latLng = latLng;
        this.title = title;
        this.color = color;
    }
}
