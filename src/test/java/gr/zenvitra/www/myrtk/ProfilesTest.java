/*
 * Exercises receiver profiles from the mydevice fragment: creating, editing and deleting them
 * through ChooseReceiver, choosing a mount point, the NTRIP login check and the CivilPOS base map.
 * Every test runs against an NtripCasterStandIn on a free port, and the "ClientDefine" network
 * reaches it through the custom_ntrip and custom_port preferences. Network work happens off the
 * main thread, so waitFor alternates looper time with real sleeps until a condition holds.
 * Activities started from the fragment are built from their recorded Intents, and results are
 * handed back with receiveResult using the same Intent.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.BaseListServerStandIn;
import standin.NtripCasterStandIn;

/** Receiver profiles (mydevice, ChooseReceiver, ChooseMountPoint), the NTRIP check and CivilPOS. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    MyRTKSurvey host;
    mydevice dev;
    my_db_makes db;

    NtripCasterStandIn caster;

    @Before
    public void reset() throws Exception {
        caster = new NtripCasterStandIn(0);
        // The source table lists MP2 before MP1, and only MP1 gets an account, so the tests can
        // tell table order from the chosen mount.
        caster.setSourceTable("STR;MP2;Ident2;RTCM 3.0;1004;2;GPS;NET;GRC;38.2;21.7;1;0;sNTRIP;none;B;N;9600;",
                "STR;MP1;Ident1;RTCM 3.2;1004;2;GPS;NET;GRC;38.0;23.7;1;0;sNTRIP;none;B;N;9600;");
        caster.addMount("MP1", "bob", "x1");
        caster.start();
        // the ClientDefine network (ClientsDefine) points at the caster
        RuntimeEnvironment.getApplication().getSharedPreferences("MyRTK", 0).edit().putString("custom_ntrip", "127.0.0.1")
                .putString("custom_port", String.valueOf(caster.getPort())).commit();
        // db is opened after the preferences are written and is shared by the tests for seeding
        // and checking profiles.
        db = new my_db_makes(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopCaster() {
        caster.stop();
    }

    /**
     * Tries up to 100 rounds, each advancing the looper by 50 ms and sleeping 50 ms of real time,
     * which is about 5 s at most. It returns silently on timeout or interrupt, so the assertions
     * that follow report the failure. The final idle() runs whatever the last round posted.
     */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void openDevice() {
        // openDevice builds a new MyRTKSurvey each time, so a test must call it after any database
        // seeding it needs.
        host = Robolectric.buildActivity(MyRTKSurvey.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.enter_instruments).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dev = (mydevice) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    Intent started;

    ChooseReceiver openChooser(int button) {
        dev.getView().findViewById(button).performClick();
        // The Intent is kept in a field because the result sent back to host later must carry the
        // same Intent for the request to match.
        started = shadowOf(host).getNextStartedActivity();
        ChooseReceiver cr = Robolectric.buildActivity(ChooseReceiver.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cr;
    }

    static void pick(ChooseReceiver cr, Spinner s, String item) {
        // thespines gives the position of the item in the spinner. An item the spinner does not
        // contain gives whatever index that method returns for a miss.
        s.setSelection(cr.thespines(s, item));
    }

    String shown(int id) {
        return ((TextView) dev.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void addShowAndDeleteProfile() {
        openDevice();
        ChooseReceiver cr = openChooser(R.id.eyresi_dekth);
        cr.my_profilename.setText("Site A");
        pick(cr, cr.receiver, "S9 III");
        shadowOf(Looper.getMainLooper()).idle();
        // the connection list follows the model picked (S10A, listed first, also offers ATLAS)
        assertEquals(3, cr.connection_type.getCount());
        pick(cr, cr.rtk_network, "ClientDefine");
        // Bluetooth pick
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice rover = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(rover).setName("S9III-1234");
        // Bluetooth permission and a bonded device must both be in place before the search screen
        // opens, or its list would be empty.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(rover));
        cr.findViewById(R.id.imageButton2).performClick();
        Intent bt = shadowOf(cr).getNextStartedActivity();
        BlueToothSearch search = Robolectric.buildActivity(BlueToothSearch.class, bt).setup().get();
        ListView devices = (ListView) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        devices.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // The result carries no data, yet the device text is filled in. ChooseReceiver therefore
        // gets the chosen device from state that BlueToothSearch left behind, not from the Intent.
        shadowOf(cr).receiveResult(bt, Activity.RESULT_OK, null);
        assertEquals("S9III-1234\n00:11:22:33:44:55", cr.my_bt_device.getText().toString());
        // user:pass from the preferences
        cr.findViewById(R.id.imageButton3).performClick();
        // The preferences are written after the button is clicked but before the result arrives.
        // The spaces around the username are trimmed in the field.
        PreferenceManager.getDefaultSharedPreferences(cr).edit().putString("Username", " bob ").putString("Password", "x1").commit();
        shadowOf(cr).receiveResult(shadowOf(cr).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("bob:x1", cr.userpass.getText().toString());
        // mount point from the caster's source table
        cr.findViewById(R.id.imageButton1).performClick();
        // The mount list is filled from the caster's source table on another thread. The selected
        // entry is MP1, although the table lists MP2 first.
        waitFor(() -> cr.mounts_read.getCount() == 2);
        assertEquals("MP1;Ident1;RTCM 3.2", cr.mounts_read.getSelectedItem());
        cr.findViewById(R.id.apothikeysh_dekth).performClick();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(cr.isFinishing());

        // Handing the result back makes the device fragment reload, set the current profile and
        // persist it to the "MyRTK" preferences.
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Site A", myglobal.my_current_profile);
        assertEquals("S9 III", shown(R.id.receicer_name_is));
        assertEquals("bob:x1", shown(R.id.receicer_user_is));
        assertEquals("ClientDefine", shown(R.id.receicer_ntrio_is));
        assertEquals("MP1;Ident1;RTCM 3.2", shown(R.id.receicer_mount_is));
        assertEquals("Collectors Internet", shown(R.id.receicer_contyp_is));
        assertEquals("Site A", host.getSharedPreferences("MyRTK", 0).getString("my_current_profile", ""));

        dev.getView().findViewById(R.id.diagrafh_epilegmenou).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the delete posted by the confirm button, after which no profiles remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.receiverlis().size());
    }

    @Test
    public void editLoadsTheNamedProfileAndKeepsItsUhfConnection() {
        // The UHF profile stores a mount of "null;null;null". Spinner index 1 then selects
        // "Rover", the first profile added, as the assertions show.
        db.add_PROFILE_receiver("Rover", "STONEX", "S9 III", "internal UHF", "Cosmote:internet", "S9III-1\n00:11:22:33:44:55", "ClientDefine", "bob:x1", "null;null;null");
        db.add_PROFILE_receiver("Rover2", "STONEX", "S10", "Collectors Internet", "Cosmote:internet", "S10-2\n00:11:22:33:44:66", "ClientDefine", "ann:y2", "MP1;MP1;RTCM 3.2");
        openDevice();
        Spinner profiles = dev.getView().findViewById(R.id.receiver_spinner);
        profiles.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ChooseReceiver cr = openChooser(R.id.edit_epilegmenou);
        assertEquals("S9 III", cr.receiver.getSelectedItem());
        assertEquals("internal UHF", cr.connection_type.getSelectedItem());
        assertEquals("S9III-1\n00:11:22:33:44:55", cr.my_bt_device.getText().toString());
        // Saving succeeds without a mount point and reports "Updated!". The database still holds
        // the UHF connection afterwards.
        cr.findViewById(R.id.apothikeysh_dekth).performClick(); // no mount point needed over UHF
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("internal UHF", db.givereceiver("Rover").CONNECTION);
    }

    @Test
    public void civilPosShowsOneMarkerPerBase() throws Exception {
        // The base list server listens on port 81. addBase takes longitude before latitude, as the
        // marker position checks show.
        BaseListServerStandIn web = new BaseListServerStandIn(81);
        web.addBase("ATHE", "RTCM3", 23.72, 37.98);
        web.addBase("PATR", "CMR", 21.73, 38.24);
        web.start();
        try {
            openDevice();
            dev.getView().findViewById(R.id.support_buttons_civilshop).performClick();
            CivilPOS map = Robolectric.buildActivity(CivilPOS.class, shadowOf(host).getNextStartedActivity()).setup().get();
            GoogleMap[] shown = new GoogleMap[1];
            ((MapFragment) map.getFragmentManager().findFragmentById(R.id.mynewmapView)).getMapAsync(m -> shown[0] = m);
            waitFor(() -> shown[0].getMarkers().size() == 3);
            assertEquals(3, shown[0].getMarkers().size()); // two bases and the own position
            // Marker order follows the order the bases were added, with "ATHE" first.
            Marker athe = shown[0].getMarkers().get(0);
            assertEquals("ATHE", athe.getTitle());
            assertEquals(37.98, athe.getPosition().latitude, 1e-9);
            assertEquals(23.72, athe.getPosition().longitude, 1e-9);
        } finally {
            web.stop();
        }
    }

    @Test
    public void ntripCheckTellsRightFromWrongPassword() {
        // The two profiles differ only in password, and only the first matches the caster's
        // account for MP1.
        db.add_PROFILE_receiver("Good", "STONEX", "S10", "Collectors Internet", "Cosmote:internet", "S10\n00:11:22:33:44:55", "ClientDefine", "bob:x1", "MP1;Ident1;RTCM 3.2");
        db.add_PROFILE_receiver("Bad", "STONEX", "S10", "Collectors Internet", "Cosmote:internet", "S10\n00:11:22:33:44:55", "ClientDefine", "bob:x2", "MP1;Ident1;RTCM 3.2");
        openDevice();
        Spinner profiles = dev.getView().findViewById(R.id.receiver_spinner);
        String[] expected = {"Your Connection to NTRIP Server is Valid !", "Wrong Password or Your account is not activated"};
        for (int i = 0; i < 2; i++) {
            // Spinner indices 1 and 2 are the two added profiles. The check is pressed once for
            // each, and each wait is for its own toast.
            profiles.setSelection(i + 1);
            shadowOf(Looper.getMainLooper()).idle();
            dev.getView().findViewById(R.id.support_buttons_check).performClick();
            String answer = expected[i];
            waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(answer, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mountPointScreenListsTheSourceTable() {
        openDevice();
        ChooseReceiver cr = openChooser(R.id.eyresi_dekth);
        pick(cr, cr.rtk_network, "ClientDefine");
        cr.findViewById(R.id.editmounts1).performClick();
        ChooseMountPoint mp = Robolectric.buildActivity(ChooseMountPoint.class, shadowOf(cr).getNextStartedActivity()).setup().get();
        mp.findViewById(R.id.load_mount).performClick();
        ListView rows = mp.findViewById(R.id.listView1);
        waitFor(() -> rows.getAdapter() != null);
        // Row 1 is expected to be MP1, the second source-table entry. Its third column shows the
        // format text.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("MP1", ((TextView) first.findViewById(R.id.FirstText)).getText().toString());
        assertEquals("RTCM 3.2", ((TextView) first.findViewById(R.id.ThirdText)).getText().toString());
    }
}
