/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees, which it
 * publishes in the public field rot. The constructor only looks the sensors up and never registers
 * this listener, while stops() unregisters it. Each event stores the latest gravity or magnetic
 * vector. Once both exist, a rotation matrix gives the azimuth in radians, which is then converted
 * to degrees.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class mybearing implements SensorEventListener 
{
private SensorManager mSensorManager; 
Sensor accelerometer ,gyroscope,   magnetometer ;
public float rot;
Float azimut=100.f;
float[] mGravity;
float[] mGeomagnetic ;
 	mybearing(Context context)
    {
 		 try {
 		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    	  accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    	  magnetometer =  mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    	  gyroscope = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE );
		} catch (Exception e) {
		}

    }
	public void stops()
	{ 
		mSensorManager.unregisterListener(this);
	}
	@Override
	  public void onAccuracyChanged(Sensor sensor, int accuracy) {
	  }

	  @Override
	  public void onSensorChanged(SensorEvent event) 
	  {
		  if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	            mGravity = event.values;
	            
	        }

		  if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
	            mGeomagnetic = event.values;  
	        }
	        if (mGravity != null && mGeomagnetic != null) {
	            float R[] = new float[9];
	            float I[] = new float[9];
	            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
	            if (success) {
	                float orientation[] = new float[3];
	                SensorManager.getOrientation(R, orientation);
	                azimut = orientation[0]; // orientation contains: azimut, pitch and roll


	             
	            }
	            else
	            {
	            	// The rotation matrix could not be built from these two vectors, so azimut
	            	// falls back to the fixed value 90 instead of keeping the last heading.
	            	azimut=90.f;
	            }
	        }
	    // Gyroscope events return here, so rot is refreshed only by accelerometer and magnetometer
	    // events.
	    if (event.sensor.getType()==Sensor.TYPE_GYROSCOPE)
	    {
	    	return;
	    	
	    }
	        // getOrientation gives the azimuth in radians within about -π..π, so rot lies in about
	        // -180..180; for example, 1.5708 rad becomes about 90.
	        rot=azimut*180.f/3.14159f;
	  }
	
	
}
