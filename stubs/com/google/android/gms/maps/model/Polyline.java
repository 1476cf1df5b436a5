// Stand-in for the Google Maps Android API (not served by any registry): a polyline held by a
// GoogleMap. remove() takes it out of the map's list of polylines.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> owner;
    private float width;
    private int color = 0xff000000;
    private boolean clickable;

    /** owner is the map's list that holds this polyline. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** The app sets no tag, so there is none to return. */
    public Object getTag() {
        // Always null here, where the SDK returns the object last given to setTag.
        return null;
    }

    public void remove() {
        owner.remove(this);
    }
}
