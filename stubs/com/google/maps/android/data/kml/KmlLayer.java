// Stand-in for the Google Maps Android Utility Library's KML layer (not served by any registry):
// reads the Points of a KML document's Placemarks and, on addLayerToMap(), adds a marker for each
// to the map, titled with the Placemark's name.
package com.google.maps.android.data.kml;

import android.content.Context;
import android.util.Xml;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KmlLayer {
    private final GoogleMap map;
    private final List<MarkerOptions> markers = new ArrayList<>();

    public KmlLayer(GoogleMap map, InputStream stream, Context context)
            throws XmlPullParserException, IOException {
        // The context goes unused and only Point coordinates are kept; the library's KmlLayer also
        // reads lines, polygons, styles and ground overlays.
        this.map = map;
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(stream, null);
        readPlacemarks(parser);
    }

    public void addLayerToMap() {
        // Adds markers only, where the library also draws polylines, polygons and ground overlays.
        for (MarkerOptions marker : markers) {
            map.addMarker(marker);
        }
    }

    private void readPlacemarks(XmlPullParser parser) throws XmlPullParserException, IOException {
        int placemarkDepth = -1;
        boolean inPoint = false;
        String name = null;
        List<LatLng> points = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (placemarkDepth < 0) {
                    if (tag.equals("Placemark")) {
                        placemarkDepth = parser.getDepth();
                        name = null;
                        points.clear();
                    }
                } else if (tag.equals("name") && parser.getDepth() == placemarkDepth + 1) {
                    name = parser.nextText().trim();
                } else if (tag.equals("Point")) {
                    inPoint = true;
                } else if (tag.equals("coordinates") && inPoint) {
                    points.add(parseCoordinates(parser.nextText()));
                }
            } else if (event == XmlPullParser.END_TAG && placemarkDepth >= 0) {
                String tag = parser.getName();
                if (tag.equals("Point")) {
                    inPoint = false;
                } else if (tag.equals("Placemark") && parser.getDepth() == placemarkDepth) {
                    for (LatLng point : points) {
                        markers.add(new MarkerOptions().position(point).title(name));
                    }
                    placemarkDepth = -1;
                }
            }
        }
    }

    /** Reads "lon,lat[,alt]", the single tuple of a Point. */
    private static LatLng parseCoordinates(String text) throws XmlPullParserException {
        String[] tuple = text.trim().split("\\s+")[0].split(",");
        try {
            return new LatLng(Double.parseDouble(tuple[1].trim()), Double.parseDouble(tuple[0].trim()));
        } catch (RuntimeException e) {
            throw new XmlPullParserException("Bad Point coordinates: " + text.trim());
        }
    }
}
