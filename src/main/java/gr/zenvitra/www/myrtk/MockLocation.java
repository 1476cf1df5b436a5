/*
 * Feeds the position of myglobal.my_receiver into Android's "gps" test provider so the system
 * location follows that receiver. A button press first runs setuplock, which checks fine-location
 * permission, gets the LocationManager and registers a listener on "gps". It then runs threadread,
 * whose background loop calls setMock once a second. setMock re-adds and enables the test provider
 * on each call before pushing a Location. onDestroy unregisters the listener, and the loop stops
 * on its own once the activity reports it is destroyed.
 */
package gr.zenvitra.www.myrtk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class MockLocation extends AppCompatActivity {
    /**
     * Set only by setuplock when permission is granted; until then setMock has no manager to use.
     */
    private LocationManager locMgr;
    /**
     * Kept so that a repeated setuplock or onDestroy can unregister it.
     */
    private LocationListener locListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_location);
        Button btttt=findViewById(R.id.button16);
        btttt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setuplock();
                threadread();
            }
        });
    }
    @Override
    protected void onDestroy() {
        if (this.locMgr != null && this.locListener != null) {
            this.locMgr.removeUpdates(this.locListener);
            this.locListener = null;
        }
        super.onDestroy();
    }
    void setuplock(){

        // The literal 0 duration equals Toast.LENGTH_SHORT. On refusal nothing is registered, but
        // the button handler still starts threadread.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Location Service cant used, Permition denied ! ", 0).show();
        } else {
            // "location" is the value of Context.LOCATION_SERVICE.
            this.locMgr = (LocationManager) getSystemService("location");
            // An interval of 0 ms and a distance of 0 m request every update. The status callback,
            // which Android no longer calls, pushes lat 22, lon 22 and accuracy 12; threadread
            // feeds the receiver's position.
            if (this.locListener != null) this.locMgr.removeUpdates(this.locListener);
            this.locListener = new LocationListener() {
                public void onLocationChanged(Location location) {
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                    setMock(22d,22d,12);
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
            this.locMgr.requestLocationUpdates("gps", 0, 0.0f, this.locListener);
        }
    }
    void threadread()
    {
        // Each second while the screen is open, feeds the receiver's position (lat in d_latitude,
        // lon in d_longitude, as StakeView reads them) with d_hrms as the accuracy.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Checked once per pass, so the thread can outlive the activity by up to about
                    // one second.
                    while (!isDestroyed()) {
                        // When the receiver has no fix, the pass pushes nothing but the loop keeps
                        // running.
                        if (myglobal.my_receiver.canGetLocation())
                            setMock(myglobal.my_receiver.d_latitude, myglobal.my_receiver.d_longitude, (float) myglobal.my_receiver.d_hrms);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }
    /**
     * Altitude is always 0, whatever the receiver reports, and the time is the current wall-clock
     * time.
     */
    void setMock(double lat,double lon,float accuracy){
        // Flags declare no need for network, satellites or cell, no cost, and no altitude, speed
        // or bearing support. Power requirement 1 and accuracy 1 are Criteria.POWER_LOW and
        // ACCURACY_FINE.
        this.locMgr.addTestProvider("gps", false, false, false, false, false, false, false, 1, 1);
        Location model = new Location("gps");
        model.setLatitude(lat);
        model.setLongitude(lon);
        model.setAccuracy(accuracy);
        model.setAltitude(0.0d);
        model.setTime(System.currentTimeMillis());
        // From API 17 a Location needs its elapsed-realtime stamp to count as complete, and
        // setTestProviderLocation rejects incomplete ones.
        if (Build.VERSION.SDK_INT >= 17) {
            model.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        }
        this.locMgr.setTestProviderEnabled("gps", true);
        // Status 2 is LocationProvider.AVAILABLE.
        this.locMgr.setTestProviderStatus("gps", 2, null, System.currentTimeMillis());
        this.locMgr.setTestProviderLocation("gps", model);
    }
}
