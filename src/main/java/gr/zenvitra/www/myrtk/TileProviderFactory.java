/*
 * Builds the tile providers for the survey map; each source is a WMS request template handed to
 * WMSTileProvider.
 */
package gr.zenvitra.www.myrtk;

/**
 * The WMS tile sources the survey map can show.
 */
public class TileProviderFactory {

    /**
     * The four %f slots in bbox are left for the tile's bounds; tiles are 256-pixel transparent
     * PNGs in EPSG:900913.
     */
    static final String OSGEO_WMS = "https://vmap0.tiles.osgeo.org/wms/vmap0?service=WMS&version=1.1.1"
            + "&request=GetMap&layers=basic&styles=&srs=EPSG:900913&format=image/png&transparent=true"
            + "&width=256&height=256&bbox=%f,%f,%f,%f";

    /** The OSGeo VMap0 world base map. */
    public static WMSTileProvider getOsgeoWmsTileProvider() {
        return new WMSTileProvider(OSGEO_WMS);
    }
}
