/*
 * Mutable record of one satellite's readings that drivers fill field by field; every value is zero
 * or false until set.
 */
package gr.zenvitra.www.myrtk;

/**
 * One satellite as a driver reads it from GSV/GSA and the signal logs: number, elevation and
 * azimuth in degrees, signal-to-noise ratio, the L1/L2/L5 signal levels, and whether it is in view
 * and in use.
 */
public class Satellite {
    public int Number = 0;
    public int Elevation = 0;
    public int Azimuth = 0;
    public int SignalToNoiseRatio = 0;
    public int L1 = 0;
    public int L2 = 0;
    public int L5 = 0;
    public boolean IsInView = false;
    public boolean IsInUse = false;

    /**
     * Capitalised, so it does not override Object.toString, and string concatenation never calls
     * it.
     */
    public String ToString() {
        return "PRN " + Number + " Elev " + Elevation + " Azim " + Azimuth + " SNR " + SignalToNoiseRatio
                + (IsInUse ? " Used" : "");
    }

    public String ToString_L() {
        return " L1 " + L1 + " L2 " + L2 + " L5 " + L5;
    }
}
