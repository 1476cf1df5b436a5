// Stand-in for the nocrala ESRI shapefile reader (not served by any registry): the shape type
// given in a .shp file's 100-byte header.
package org.nocrala.tools.gis.data.esri.shapefile.header;

import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

public class ShapeFileHeader {
    /**
     * Keeps only the type, unlike nocrala's fuller header.
     */
    private final ShapeType shapeType;

    public ShapeFileHeader(ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }
}
