/*
 * Holds a point's latitude, longitude, altitude, accuracy and grid x, y, z as public doubles, with
 * methods that format x, y, z and acc as text with exactly three decimals.
 */
package gr.zenvitra.www.myrtk;

import java.text.DecimalFormat;

public class civil_point {
    // The Geographic Data
    public double lat;
    public double lon;
    public double alt;
    public double acc;
    public double vacc;
    public double tiltx;
    public double tilty;
    // The Rad the coords
    public double latrad;
    public double lonrad;
    // The grid
    public double x;
    public double y;
    public double z;
    //The Functions
    // formatted with 3 decimals
    public String xcord()
    {

        return  new DecimalFormat("0.000").format(x);

    }
    public String ycord()
    {

        return  new DecimalFormat("0.000").format(y);

    }

    /**
     * zcord and acccord return "0" if formatting throws, while xcord and ycord have no such
     * fallback; all of them use the default locale's decimal separator.
     */
    public String zcord()
    {
        String rs = "";
        try {
            rs =new DecimalFormat("0.000").format(z);
        } catch (Exception e) {
            rs = "0";
        }
        return  rs;

    }
    public String acccord()
    {
        String rs = "";
        try {
            rs = new DecimalFormat("0.000").format(acc);
        } catch (Exception e) {
            rs = "0";
        }
        return  rs;

    }

}
