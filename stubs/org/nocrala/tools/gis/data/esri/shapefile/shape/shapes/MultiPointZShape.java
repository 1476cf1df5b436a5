// Stand-in for the nocrala ESRI shapefile reader (not served by any registry): a MultiPointZ
// record, its points and their z values. The app only tells this shape apart from the others.
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

public class MultiPointZShape extends AbstractShape {
    /**
     * No getters here, unlike nocrala's MultiPointZShape.
     */
    private final PointData[] points;
    private final double[] z;

    public MultiPointZShape(PointData[] points, double[] z) {
        super(ShapeType.MULTIPOINT_Z);
        this.points = points;
        this.z = z;
    }
}
