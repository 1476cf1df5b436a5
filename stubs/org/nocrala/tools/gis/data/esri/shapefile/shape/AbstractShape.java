// Stand-in for the nocrala ESRI shapefile reader (not served by any registry): one shape record
// of a .shp file.
package org.nocrala.tools.gis.data.esri.shapefile.shape;

public abstract class AbstractShape {
    private final ShapeType shapeType;

    protected AbstractShape(ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }
}
