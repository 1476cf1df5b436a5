/*
 * Mutable public double coordinates x, y and z, with no methods.
 */
package gr.zenvitra.www.myrtk;

public class Point3D {
    public double x;
    public double y;
    public double z;
}
