/*
 * Wraps mybearing in an anonymous subclass that, once the base class has updated rot, copies it to
 * the shared global and redraws the compass. Listeners are registered in onResume and stopped in
 * onPause, so the sensors run only while the screen is visible.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The phone's compass: mybearing turns accelerometer and magnetometer readings into a heading,
 * which turns MyCompassView and is kept in myglobal.bearing_from_sensor for the stake-out views.
 */
public class CompassSensor extends AppCompatActivity {
    MyCompassView compassView;
    mybearing bearing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compassView = new MyCompassView(this);
        compassView.setBackgroundColor(Color.BLACK); // the needle is drawn in white
        setContentView(compassView);
        bearing = new mybearing(this) {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // The base handler runs first, so rot already holds the value from this event.
                super.onSensorChanged(event);
                myglobal.bearing_from_sensor = rot;
                compassView.updateData(rot);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Both sensors feed the same listener; SENSOR_DELAY_UI gives a rate suited to redrawing
        // the view.
        manager.registerListener(bearing, bearing.accelerometer, SensorManager.SENSOR_DELAY_UI);
        manager.registerListener(bearing, bearing.magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        bearing.stops();
        super.onPause();
    }
}
