/*
 * Holds a private Android LocationManager field and declares no methods.
 */
package gr.zenvitra.www.myrtk;

import android.location.LocationManager;

public class InternalHIGPS {

    private LocationManager locationManager;

}
