// Stand-in for the floating marker titles library (not served by any registry): a View laid over
// the map that keeps the titles it is given and draws each as plain text at its place, worked out
// from the source map's camera target and zoom (Web Mercator, 256 dp tiles).
package com.exlyo.gmfmt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class FloatingMarkerTitlesOverlay extends View {
    private static final double MAX_LATITUDE = 85.05112878;

    private final List<MarkerInfo> titles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap source;

    public FloatingMarkerTitlesOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSource(GoogleMap map) {
        source = map;
        invalidate();
    }

    /**
     * The id is ignored and each call appends a title, so the same id added twice draws two
     * titles, whereas the library keeps one title per id.
     */
    public void addMarker(long id, MarkerInfo markerInfo) {
        titles.add(markerInfo);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        CameraPosition camera = source.getCameraPosition();
        double scale = 256 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double centreX = worldX(camera.target);
        double centreY = worldY(camera.target);
        for (MarkerInfo info : titles) {
            float x = (float) (getWidth() / 2.0 + (worldX(info.latLng) - centreX) * scale);
            float y = (float) (getHeight() / 2.0 + (worldY(info.latLng) - centreY) * scale);
            paint.setColor(info.color);
            canvas.drawText(info.title == null ? "" : info.title, x, y + paint.getTextSize(), paint);
        }
    }

    private static double worldX(LatLng point) {
        return (point.longitude + 180.0) / 360.0;
    }

    private static double worldY(LatLng point) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.latitude)));
        return 0.5 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
    }
}
