/*
 * Supplies map tiles by asking a WMS server for each one. getTile turns the tile's x, y and zoom
 * into a bounding box in web Mercator metres through getTileUrl, fills urlFormat with it,
 * downloads the reply and hands the bytes to the map as a 256 by 256 tile. Nothing is shared
 * between calls except the fixed request format.
 */
package gr.zenvitra.www.myrtk;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Map tiles from a WMS server: for each tile it builds a GetMap request for the tile's bounding
 * box in web Mercator (EPSG:900913) metres and returns the image the server sends.
 */
public class WMSTileProvider implements TileProvider {

    // Half the width of the web Mercator world in metres.
    static final double ORIGIN_SHIFT = 20037508.34789244;
    static final int TILE_SIZE = 256;

    /** A GetMap request with four %f for minx, miny, maxx, maxy. */
    final String urlFormat;

    public WMSTileProvider(String urlFormat) {
        this.urlFormat = urlFormat;
    }

    /** The GetMap request of tile x, y (rows from the north) at a zoom level. */
    public String getTileUrl(int x, int y, int zoom) {
        // Each zoom level halves the tile side. At zoom 1 it is 20037508.34 m, so tile x=1, y=0
        // spans x 0 to 20037508.34 and y 0 to 20037508.34: the north-east quarter. This holds
        // while zoom stays below 31, where the shift overflows.
        double size = 2 * ORIGIN_SHIFT / (1 << zoom);
        double minx = -ORIGIN_SHIFT + x * size;
        double maxy = ORIGIN_SHIFT - y * size;
        // Locale.US keeps a decimal point in the numbers whatever the phone's language.
        return String.format(Locale.US, urlFormat, minx, maxy - size, minx + size, maxy);
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getTileUrl(x, y, zoom)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) image.write(buffer, 0, n);
                return new Tile(TILE_SIZE, TILE_SIZE, image.toByteArray());
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // The server could not be reached now; the map may ask again later.
            return null;
        }
    }
}
