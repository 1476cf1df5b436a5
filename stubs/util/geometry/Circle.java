// Stand-in for the util.geometry circle helpers (not served by any registry): a circle given by
// its centre and radius.
package util.geometry;

public class Circle {
    final Vector2 center;
    final double radius;

    public Circle(Vector2 center, double radius) {
        this.center = center;
        this.radius = radius;
    }
}
