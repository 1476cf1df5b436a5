// Stand-in for the kabeja DXF library (not served by any registry): a POINT entity read from a DXF
// file's ENTITIES section, with its point (group codes 10/20/30). Like the library's, it is not a
// DXFInsert.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFPoint {
    /**
     * Lacks kabeja's getX, getY and getPoint.
     */
    private final Point p;

    public DXFPoint(Point p) {
        this.p = p;
    }

    public double getZ() {
        return p.getZ();
    }
}
