// Stand-in for the util.geometry circle helpers (not served by any registry): the points where
// two circles meet. Two crossing circles give two points, with intersectionPoint1 on the left of
// the direction from the first centre to the second (x east, y north); touching circles give one
// point; apart, nested or concentric circles give none. Work is done relative to the first centre
// so that coordinates in the millions of metres keep their precision.
package util.geometry;

public class CircleCircleIntersection {
    /**
     * Half-chord squared below this share of the larger radius squared (a half-chord under a
     * millionth of the radius) counts as touching, so rounding does not split one point in two.
     */
    private static final double TANGENT_TOLERANCE = 1e-12;

    public final Vector2 intersectionPoint1;
    public final Vector2 intersectionPoint2;

    public CircleCircleIntersection(Circle c1, Circle c2) {
        double dx = c2.center.x - c1.center.x;
        double dy = c2.center.y - c1.center.y;
        double d = Math.hypot(dx, dy);
        double r1 = c1.radius;
        double r2 = c2.radius;
        Vector2 first = null;
        Vector2 second = null;
        if (d > 0) {
            // a: distance from the first centre, along the centre line, to the chord through the
            // intersection points; h: half the chord.
            double a = (r1 * r1 - r2 * r2 + d * d) / (2 * d);
            double hSquared = r1 * r1 - a * a;
            double tolerance = TANGENT_TOLERANCE * Math.max(r1 * r1, r2 * r2);
            double ux = dx / d;
            double uy = dy / d;
            double baseX = c1.center.x + a * ux;
            double baseY = c1.center.y + a * uy;
            if (Math.abs(hSquared) <= tolerance) {
                first = new Vector2(baseX, baseY);
            } else if (hSquared > 0) {
                double h = Math.sqrt(hSquared);
                first = new Vector2(baseX - h * uy, baseY + h * ux);
                second = new Vector2(baseX + h * uy, baseY - h * ux);
            }
        }
        intersectionPoint1 = first;
        intersectionPoint2 = second;
    }

    /** The intersection points: none, one (touching circles) or two. */
    public Vector2[] getIntersectionPoints() {
        if (intersectionPoint1 == null) {
            return new Vector2[0];
        }
        if (intersectionPoint2 == null) {
            return new Vector2[] {intersectionPoint1};
        }
        return new Vector2[] {intersectionPoint1, intersectionPoint2};
    }
}
