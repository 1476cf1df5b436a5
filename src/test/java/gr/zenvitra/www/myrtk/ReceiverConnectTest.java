/*
 * Connects receiver profiles through ReceiverLink to a GnssReceiverStandIn and checks what the
 * chosen driver in myglobal.my_receiver parses from it. Position, fix and accuracy are set on the
 * simulated receiver after connecting, and the tests wait with ReceiverLink.await until the driver
 * reports them. The last test uses the phone's own GPS through a simulated LocationManager
 * instead. The profile helper is also used by NtripCorrectionsTest.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GnssReceiverStandIn;

/** A profile connects through GPS_SET and its driver to the receiver stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverConnectTest {
    GnssReceiverStandIn receiver;

    @After
    public void stop() {
        if (receiver != null) receiver.stop();
        // my_receiver is disconnected without a null check, so every test here must leave a driver
        // in it.
        myglobal.my_receiver.disconnect();
    }

    /**
     * Only the name, model and connection type are set. Every other profile field keeps the
     * default from TheReceiver.
     */
    static TheReceiver profile(String model, String connection) {
        TheReceiver profile = new TheReceiver();
        profile.PROFILE_NAME = model + " rover";
        profile.RECEIVER = model;
        profile.CONNECTION = connection;
        return profile;
    }

    @Test
    public void s10_connects_and_reads_position_fix_and_serial() throws Exception {
        final int[] received = {0};
        // The receiver counts broadcasts that carry a "receiving" extra, which proves the driver
        // announces incoming data.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("receiving") != null) received[0]++;
            }
        }, new IntentFilter("filter_string"));
        receiver = ReceiverLink.connect(profile("S10", "internal UHF"));
        receiver.set("DEVICE.INFO.SERIAL", "SN1234");
        receiver.setPosition(37.9838, 23.7275, 120.5, 35.2);
        receiver.setFix(4, 14);
        receiver.setAccuracy(0.012, 0.025);
        // read_again_infos asks the driver to read the receiver's info again, so the serial set
        // after connecting is picked up.
        myglobal.my_receiver.read_again_infos();

        assertTrue(myglobal.my_receiver instanceof S10);
        assertTrue(ReceiverLink.await(() -> receiver.commands().contains("LOG,GGA,ONTIME,1Hz")));
        // d_hrms is compared with == inside the wait, so the driver must report exactly the value
        // that was set.
        assertTrue(ReceiverLink.await(() -> myglobal.my_receiver.solution.equals("4")
                && "SN1234".equals(myglobal.my_receiver.receiver_serial) && myglobal.my_receiver.d_hrms == 0.012));
        assertEquals(37.9838, myglobal.my_receiver.d_latitude, 1e-7);
        assertEquals(23.7275, myglobal.my_receiver.d_longitude, 1e-7);
        // The reported altitude is 120.5 + 35.2 = 155.7. The driver adds the fourth setPosition
        // value to the height.
        assertEquals(155.7, myglobal.my_receiver.d_altitude, 1e-6);
        assertEquals("14", myglobal.my_receiver.sats);
        assertEquals("OK", myglobal.bluetooth_status);
        assertTrue(received[0] > 0);
        assertTrue(myglobal.my_receiver.total_byte_read_from_receiver > 0);
    }

    @Test
    public void t300_connects_and_reads_gga_and_bestposa() throws Exception {
        receiver = ReceiverLink.connect(profile("T300-GPRS", "internal UHF"));
        receiver.setPosition(-33.5, -70.25, 500.0, 30.0);
        receiver.setFix(5, 9);
        receiver.setAccuracy(0.2, 0.3);

        assertTrue(myglobal.my_receiver instanceof T300);
        // This model is expected to send its own lowercase log command. The negative latitude and
        // longitude check that the southern and western signs survive parsing.
        assertTrue(ReceiverLink.await(() -> receiver.commands().contains("log bestposa ontime 1")));
        assertTrue(ReceiverLink.await(() -> myglobal.my_receiver.solution.equals("5") && myglobal.my_receiver.d_hrms == 0.2));
        assertEquals(-33.5, myglobal.my_receiver.d_latitude, 1e-7);
        assertEquals(-70.25, myglobal.my_receiver.d_longitude, 1e-7);
        assertEquals("9", myglobal.my_receiver.sats);
    }

    @Test
    public void phone_gps_fills_position_from_a_location() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission and an enabled GPS provider must both be set before make_connection,
        // so that the internal GPS path can register for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clearing my_receiver before make_first lets make_connection choose InternalGPS for this
        // setup.
        myglobal.my_receiver = null;
        myglobal.make_first();
        myglobal.give_cont(app);
        myglobal.make_connection();

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.6401);
        location.setLongitude(22.9444);
        location.setAltitude(15.5);
        Bundle extras = new Bundle();
        // The satellite count arrives in the Location extras under "satellites" and is reported as
        // the text "7".
        extras.putInt("satellites", 7);
        location.setExtras(extras);
        shadowOf(manager).simulateLocation(location);
        // Idling the looper delivers the simulated location to the listener before the assertions
        // read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(myglobal.my_receiver instanceof InternalGPS);
        assertEquals("Δέκτης χειριστηρίου", myglobal.mygps_sets.the_current_receiver);
        assertEquals(40.6401, myglobal.my_receiver.d_latitude, 0);
        assertEquals(22.9444, myglobal.my_receiver.d_longitude, 0);
        assertEquals(15.5, myglobal.my_receiver.d_altitude, 0);
        assertEquals("7", myglobal.my_receiver.sats);
    }
}
