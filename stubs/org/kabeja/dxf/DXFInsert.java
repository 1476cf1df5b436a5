// Stand-in for the kabeja DXF library (not served by any registry): one entity read from a DXF
// file's ENTITIES section, of any type but POINT (a DXFPoint), with its first point (group codes
// 10/20/30).
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFInsert {
    private final Point point;

    public DXFInsert(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
