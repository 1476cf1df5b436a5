/*
 * Tracks the device position through Android's LocationManager and decodes NMEA sentences, writing
 * what it learns into the shared myglobal.my_receiver object. getLocation picks the GPS provider
 * if it is enabled, else the network provider, registers this object for updates and seeds the
 * cached fix from the last known location. After that, onLocationChanged overwrites the receiver's
 * coordinates, accuracies and bearing on each new fix. onNmeaReceived sorts sentences by type and
 * passes satellites-in-view, active-satellite and error-statistics sentences to the Parse methods,
 * which split them with GetWords. stopUsingGPS removes the registration made in getLocation.
 */
package gr.zenvitra.www.myrtk;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

public class GPSTracker extends Service implements LocationListener, GpsStatus.NmeaListener
{
    // Flag for GPS status
    boolean isGPSEnabled = false;

    // Flag for network status
    boolean isNetworkEnabled = false;

    // Flag for whether a location can be obtained
    boolean canGetLocation = false;

    /**
     * Latest fix: seeded from getLastKnownLocation in getLocation and replaced on every
     * onLocationChanged; null until one of those yields a fix.
     */
    Location location; // Location
    /**
     * Cached coordinates keep the last value read, 0.0 before any fix, so the getters can still
     * answer when location is null.
     */
    double latitude; // Latitude
    double longitude; // Longitude

    // The minimum distance to change Updates in meters
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = (float) 0.1;

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 1 * 1;

    // Declaring a Location Manager
    protected LocationManager locationManager;
    private final Context mContext;

    /**
     * The context argument is not stored; mContext comes from myglobal.context, so that global has
     * to be set before getLocation or showSettingsAlert runs.
     */
    public GPSTracker(Context context)
    {
        mContext = myglobal.context;

    }

    /**
     * Function to get the user's current location
     *
     * @return the last known location, or null
     */
    public Location getLocation()
    {
        try
        {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider enabled no updates are requested and location keeps its
            // previous value, so the return may be stale or null.
            if (!isGPSEnabled && !isNetworkEnabled)
            {
                // no network provider is enabled
                this.canGetLocation = false;
            }
            else
            {
                this.canGetLocation = true;
                // First get location from GPS Provider
                if (isGPSEnabled)
                {
                    // GPS updates are requested only while no fix is cached; once location is set,
                    // later calls return it without registering again or reading the last known
                    // GPS fix.
                    if (location == null)
                    {
                        // Updates arrive at most once per 1000 ms and only after at least 0.1 m of
                        // movement, each through onLocationChanged on this object.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES,this);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null)
                        {
                            // The last known fix can be null, for example just after the provider
                            // is switched on; latitude and longitude then keep their earlier
                            // values.
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null)
                            {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
                else if (isNetworkEnabled)
                {
                    // This branch runs only when GPS is off, and unlike the GPS branch it
                    // registers and overwrites location on every call, even when a fix is already
                    // cached.
                    locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,MIN_DISTANCE_CHANGE_FOR_UPDATES,
                            this);

                    Log.d("Network", "Network");

                    if (locationManager != null)
                    {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null)
                        {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
            }

        }
        catch (Exception e)
        {
            // A failure such as a SecurityException from a missing location permission is printed,
            // and the cached location is still returned.
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Stop using GPS listener
     * Calling this function will stop using GPS in your app
     * */
    public void stopUsingGPS()
    {
        if (locationManager != null)
        {
            // Removes every update request made for this listener, so onLocationChanged stops
            // writing into myglobal.my_receiver.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Function to get latitude
     * */
    public double getLatitude()
    {
        // Refreshes the cached latitude from the current fix; with no fix the last cached value,
        // 0.0 at first, is returned.
        if (location != null)
        {
            latitude = location.getLatitude();
        }

        return latitude;
    }

    public boolean hasBearing()
    {
        // False both when there is no fix yet and when the fix carries no bearing.
        if (location != null && location.hasBearing())
        {
            return true;
        }

        return false;
    }
    /**
     * Function to get longitude
     * */
    public double getLongitude()
    {
        if (location != null)
        {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /**
     * Function to check GPS/wifi enabled
     *
     * @return boolean
     * */

    public boolean canGetLocation()
    {
        // Reflects only the provider check made by the latest getLocation call, and is false
        // before the first call.
        return this.canGetLocation;
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     */

    public void showSettingsAlert()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        // Setting Dialog Title
        alertDialog.setTitle("GPS is settings");

        // Setting Dialog Message
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Opens the system screen for location source settings so the user can enable a
                // provider.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Text fields get string copies for display, while the d_ fields below hold the same
        // values as doubles.
        myglobal.my_receiver.latitude = String.valueOf(location.getLatitude());
        myglobal.my_receiver.longitude= String.valueOf(location.getLongitude());
        myglobal.my_receiver.altitude= String.valueOf(location.getAltitude());
        // getAccuracy is the horizontal accuracy radius in meters, kept here as h_xrms.
        myglobal.my_receiver.h_xrms= String.valueOf(location.getAccuracy());
        // Vertical accuracy exists only from API 26; on older devices d_vrms keeps whatever
        // ParseGNGST last wrote, and on newer ones the two sources overwrite each other.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy())
        {
            myglobal.my_receiver.d_vrms = location.getVerticalAccuracyMeters();
        }
        myglobal.my_receiver.Bearing = location.getBearing();
        myglobal.my_receiver.d_latitude = location.getLatitude();
        myglobal.my_receiver.d_longitude =  location.getLongitude();
        myglobal.my_receiver.d_altitude = location.getAltitude();
        // The count comes from the fix extras under the key satellites, and Bundle.getInt gives 0
        // when the key is absent; the test uses the provider flag from getLocation, not the fix's
        // own provider.
        if(isGPSEnabled)
        {
            myglobal.my_receiver.sats=String.valueOf(location.getExtras().getInt("satellites"));
        }
        // Stored last so getLatitude, getLongitude and hasBearing see the new fix.
        this.location = location;

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea)
    {
        // Any parse failure is swallowed here, including one thrown by ParseGLGSV or by GetWords
        // in ParseGNGSA, which have no handler of their own, so a malformed sentence is simply
        // ignored.
        try
        {

            // Tests use contains and run in order: GGA, RMC and GBDGSV sentences return early and
            // never reach the broad GST test at the end.
            if(nmea.contains("GPGGA"))
            {
                return;
            }
            if(nmea.contains("GPGSV"))
            {
                ParseGPGSV(nmea);
                return;
            }
            if(nmea.contains("GPRMC"))
            {
                return;
            }
            if(nmea.contains("GLGSV"))
            {
                ParseGLGSV(nmea);
                return;
            }
            if(nmea.contains("GBDGSV"))
            {
                return;
            }


            if(nmea.contains("GNGSA"))
            {
                ParseGNGSA(nmea);
                return;
            }
            // Matches any sentence containing GST, such as GPGST or GNGST.
            if(nmea.contains("GST"))
            {
                ParseGNGST(nmea);
            }

        }
        catch (Exception e)
        {

        }


    }
    public boolean ParseGNGSA(String Senter)
    {

        String[] morwords=GetWords(Senter);

        try
        {
            // In the NMEA 0183 GSA layout, words 1 and 2 are mode and fix type, satellite ID slots
            // start at word 3, and the last three words are PDOP, HDOP and VDOP, so the loop stops
            // three words short of the end.
            int counter=3;
            while (counter<morwords.length-3)
            {
                if(morwords[counter].equals(""))
                {
                    counter++;
                    continue;
                }
                // IDs 1 to 32 are marked active in the GPS list and IDs above 63 in the GLONASS
                // list; IDs 33 to 63 are skipped.
                if(Integer.parseInt(morwords[counter])<33)
                {
                    myglobal.my_receiver.Satellites.active_in_use(morwords[counter]);
                }
                else
                {
                    if(Integer.parseInt(morwords[counter])>63)
                    {
                        myglobal.my_receiver.GLSatellites.active_in_use(morwords[counter]);
                    }
                }

                counter++;
            }

            // DOP values are stored as unparsed text, taken from the last three words that remain
            // after split drops trailing empty words.
            myglobal.my_receiver.pdop=morwords[morwords.length-3];
            myglobal.my_receiver.hdop=morwords[morwords.length-2];
            myglobal.my_receiver.vdop=morwords[morwords.length-1];

        }
        catch (Exception e)
        {

        }

        // Returns false in every case; the caller ignores the result.
        return false;
    }
    public boolean ParseGNGST(String Senter)
    {
        try
        {
            String[] morwords = GetWords(Senter);
            // In a GST sentence word 6 is the latitude error standard deviation and word 8 the
            // altitude one; for $GNGST,123519.00,0.9,1.2,0.8,45,0.015,0.012,0.030*hh this gives
            // hrms 0.015 and vrms 0.030.
            myglobal.my_receiver.hrms = morwords[6];
            myglobal.my_receiver.d_hrms = Double.parseDouble(myglobal.my_receiver.hrms);
            myglobal.my_receiver.vrms = morwords[8];
            myglobal.my_receiver.d_vrms = Double.parseDouble(myglobal.my_receiver.vrms);
        }
        catch (Exception e)
        {

        }
        return false;
    }
    // Number of words per satellite block in a GSV sentence
    final int Class_Word_Count = 4;


    /**
     * Word 2 is the message number and word 3 the satellites in view; satellite i sits in words 4i
     * to 4i+3 as ID, elevation, azimuth and SNR, so i=1 reads words 4 to 7 and i=4 reads 16 to 19.
     */
    public boolean ParseGLGSV(String Senter)
    {
        String[] morwords = GetWords(Senter);

        // The first message of a cycle clears the GLONASS list, so later messages of the same
        // cycle add to a fresh list.
        if (morwords[2].equals("1")) // reset all data on the first sentence
        {
            myglobal.my_receiver.GLSatellites.resetthem();
        }

        for (int i = 1; i <= 4; i++) // There are max 4 satellites per packet
        {
            if (!morwords[3].equals(""))
            {
                // Re-read on every pass; an empty field leaves the previous count.
                myglobal.my_receiver.GLSatelliteCount = Integer.parseInt(morwords[3]);
            }

            // Skips a block whose SNR word is past the end: a message with two satellites splits
            // into 12 words (0 to 11), so i=3 would need word 15 and is skipped; a last satellite
            // with empty trailing fields is skipped the same way.
            if (morwords.length - 1 < (i * Class_Word_Count) + 3)
            {
                continue; // Skip null satellites
            }

            // An empty ID leaves the slot unused; empty elevation, azimuth or SNR keep the
            // Satellite defaults.
            if (!morwords[i * Class_Word_Count].equals(""))
            {
                // Satellite number
                int SatelliteNumber = Integer.parseInt(morwords[i * Class_Word_Count]);

                Satellite mysat = new Satellite();

                mysat.Number = SatelliteNumber;
                mysat.IsInView = true;



                if (!morwords[(i * Class_Word_Count) + 1].equals(""))
                    mysat.Elevation = Integer.parseInt(morwords[(i * Class_Word_Count) + 1]);
                if (!morwords[(i * Class_Word_Count) + 2].equals(""))
                    mysat.Azimuth = Integer.parseInt(morwords[(i * Class_Word_Count) + 2]);
                if (!morwords[(i * Class_Word_Count) + 3].equals(""))
                    mysat.SignalToNoiseRatio = Integer.parseInt(morwords[(i * Class_Word_Count) + 3]);

                // A non-numeric field aborts the rest of this sentence, because the exception goes
                // straight up to onNmeaReceived.
                myglobal.my_receiver.GLSatellites.insertsatinls(mysat);
            }
        } // for
        return true;
    } // parseglsv
    /**
     * Same layout and steps as ParseGLGSV but fills the GPS list and SatelliteCount, and catches
     * its own errors, so a bad field silently ends this sentence.
     */
    public boolean ParseGPGSV(String Senter)
    {
        try {
            String[] morwords = GetWords(Senter);

            if (morwords[2].equals("1")) // reset all data on the first sentence
            {
                myglobal.my_receiver.Satellites.resetthem();
            }

            for (int i = 1; i <= 4; i++) // There are max 4 satellites per packet
            {
                if (!morwords[3].equals(""))
                {
                    myglobal.my_receiver.SatelliteCount = Integer.parseInt(morwords[3]);
                }

                if (morwords.length - 1 < (i * Class_Word_Count) + 3)
                {
                    continue; // Skip null satellites
                }

                if (!morwords[i * Class_Word_Count].equals(""))
                {
					// Satellite number
                    int SatelliteNumber = Integer.parseInt(morwords[i * Class_Word_Count]);

                    Satellite mysat = new Satellite();

                    mysat.Number = SatelliteNumber;
                    mysat.IsInView = true;

                    if (!morwords[(i * Class_Word_Count) + 1].equals(""))
                        mysat.Elevation = Integer.parseInt(morwords[(i * Class_Word_Count) + 1]);
                    if (!morwords[(i * Class_Word_Count) + 2].equals(""))
                        mysat.Azimuth = Integer.parseInt(morwords[(i * Class_Word_Count) + 2]);
                    if (!morwords[(i * Class_Word_Count) + 3].equals(""))
                        mysat.SignalToNoiseRatio = Integer.parseInt(morwords[(i * Class_Word_Count) + 3]);

                    myglobal.my_receiver.Satellites.insertsatinls(mysat);
                }
            } // for
        }
        catch (Exception e)
        {

        }
        // Returns true even when parsing stopped early.
        return true;
    } // parsegpgsv

   /**
    * Cuts at the first * to drop the checksum, then splits on commas, so
    * $GPGSV,3,1,11,07,79,048,42*hh gives 8 words; a sentence with no * makes substring throw
    * StringIndexOutOfBoundsException.
    */
   public String[] GetWords(String sentence)
   {
       // removing the checksum
       sentence = sentence.substring(0, sentence.indexOf("*"));

       String[] mystring = sentence.split(",");
       return mystring;

   }





}
