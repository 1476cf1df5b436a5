/*
 * Fits a four-parameter 2D similarity transformation by least squares, with cx = a·x + b·y + tx
 * and cy = −b·x + a·y + ty, mapping source points (x, y) onto target points (cx, cy). It also
 * builds a text log of the intermediate values.
 */
package gr.zenvitra.www.myrtk;

public class transformomoio {
    /**
     * Reset at the start of each solveOm call, then extended with the means, coefficients and
     * translations.
     */
    public String inform = "";

    // Fits a similarity transformation from (x, y) to (cx, cy)
    public double[] solveOm(int n, double[] x, double[] y, double[] cx, double[] cy) {
        inform = "Starting Calculation !\r\n";
        double[] vx = new double[n];
        double[] vy = new double[n];
        double[] xm = new double[n];
        double[] ym = new double[n];
        // Slots 1 to 4 hold a, b, tx and ty. Slots 5 to 7 hold the x, y and total RMS residuals,
        // and slot 8 holds the redundancy 2n−4.
        double[] result_m = new double[10];

        double sum_x = 0;
        double sum_y = 0;
        double xxm;
        double yym;
        for (int ta = 0; ta < n; ta++) {
            sum_x = sum_x + x[ta];
            sum_y = sum_y + y[ta];
        }
        double nn = n;
        xxm = sum_x / nn;
        yym = sum_y / nn;

        inform = inform + "Xm=" + String.valueOf(xxm) + " Ym=" + String.valueOf(yym) + "\r\n";

        // Centring the source points decouples a and b from the translation. Example: source
        // (0,0),(2,0) and target (1,1),(1,3) give a=0, b=−1, tx=1, ty=1.
        for (int tb = 0; tb < n; tb++) {
            xm[tb] = x[tb] - xxm;
            ym[tb] = y[tb] - yym;

        }
        sum_x = 0;
        sum_y = 0;

        for (int tb = 0; tb < n; tb++) {
            sum_x = sum_x + cx[tb];
            sum_y = sum_y + cy[tb];
        }

        double cxm = sum_x / nn;
        double cym = sum_y / nn;
        inform = inform + "Cx=" + String.valueOf(cxm) + " Ym=" + String.valueOf(cym) + "\r\n\"";
        double det0 = 0, det1 = 0, det2 = 0;
        for (int tg = 0; tg < n; tg++) {
            det0 = det0 + (xm[tg] * cx[tg] + ym[tg] * cy[tg]);
            det1 = det1 + (ym[tg] * cx[tg] - xm[tg] * cy[tg]);
            det2 = det2 + (Math.pow(xm[tg], 2) + Math.pow(ym[tg], 2));

        }

        // If every source point coincides, det2 is zero and a and b become NaN or infinite.
        double a = det0 / det2;
        double b = det1 / det2;
        result_m[1] = a;
        result_m[2] = b;
        inform = inform + "A=" + String.valueOf(a) + " B=" + String.valueOf(b) + "\r\n\"";
        // Chosen so that the centroid of the source points maps exactly onto the centroid of the
        // targets.
        double tx = (-(a * xxm) - (b * yym) + cxm);
        result_m[3] = tx;
        double ty = (((b * xxm) - (a * yym)) + cym);
        result_m[4] = ty;

        inform = inform + "Tx=" + String.valueOf(tx) + " Ty=" + String.valueOf(ty) + "\r\n\"";
        // Τα υπόλοιπα
        double[] hys_x = new double[n];
        double[] hys_y = new double[n];

        for (int th = 0; th < n; th++) {
            hys_x[th] = (a * x[th]) + ((b * y[th]) + tx);
            hys_y[th] = (-(b * x[th])) + (a * y[th]) + ty;
            // Residuals are the target minus the fitted value.
            vx[th] = (cx[th] - hys_x[th]);
            vy[th] = (cy[th] - hys_y[th]);

        }
        double sum_dx = 0;
        double sum_dy = 0;
        for (int tv = 0; tv < n; tv++) {
            sum_dx = sum_dx + Math.pow(vx[tv], 2);
            sum_dy = sum_dy + Math.pow(vy[tv], 2);
        }
        // With n = 2 the divisor is zero, so finite errors need n > 2.
        double msx = Math.sqrt(sum_dx / ((nn * 2) - 4));
        double msy = Math.sqrt(sum_dy / ((nn * 2) - 4));
        double mstotal = Math.sqrt(Math.pow(msx, 2) + Math.pow(msy, 2));
        result_m[5] = msx;
        result_m[6] = msy;
        result_m[7] = mstotal;
        result_m[8] = (nn * 2) - 4;

        return result_m;
    }

}
