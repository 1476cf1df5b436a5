// Stand-in for the util.geometry circle helpers (not served by any registry): a point or vector
// in the plane, in double precision.
package util.geometry;

public class Vector2 {
    public final double x;
    public final double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
