// Stand-in for the nocrala ESRI shapefile reader (not served by any registry): a Polygon record,
// its points and the index where each part (ring) starts.
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import java.util.Arrays;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

public class PolygonShape extends AbstractShape {
    private final int[] partStarts;
    private final PointData[] points;

    public PolygonShape(int[] partStarts, PointData[] points) {
        super(ShapeType.POLYGON);
        this.partStarts = partStarts;
        this.points = points;
    }

    public int getNumberOfParts() {
        return partStarts.length;
    }

    public int getNumberOfPoints() {
        return points.length;
    }

    public PointData[] getPointsOfPart(int part) {
        int end = part + 1 < partStarts.length ? partStarts[part + 1] : points.length;
        return Arrays.copyOfRange(points, partStarts[part], end);
    }
}
