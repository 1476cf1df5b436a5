/*
 * Mutable pair of public double coordinates x and y, without behaviour.
 */
package gr.zenvitra.www.myrtk;

public class Point2D {
    public double x;
    public double y;
}
