package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import standin.GnssReceiverStandIn;
import standin.NtripCasterStandIn;

/** Corrections from the caster (network "ClientDefine") reach the receiver, framed per driver. */
@RunWith(RobolectricTestRunner.class)
public class NtripCorrectionsTest {
    static final String RTCM = "\u00d3\u0000\u0013>\u00d0\u0000\u0003\u008a";
    NtripCasterStandIn caster;
    GnssReceiverStandIn receiver;

    @Before
    public void caster() throws Exception {
        caster = new NtripCasterStandIn(0);
        caster.setSourceTable("STR;ATHENS;Athens;RTCM 3.2;1004(1);2;GPS;NET;GRC;37.98;23.73;1;0;sNTRIP;none;B;N;9600;");
        caster.addMount("ATHENS", "rover", "pa>ss");
        caster.setCorrections(RTCM.getBytes(StandardCharsets.ISO_8859_1), 100);
        caster.start();
        myglobal.custom_ntrip = "127.0.0.1";
        myglobal.custom_port = String.valueOf(caster.getPort());
    }

    @After
    public void stop() {
        if (receiver != null) receiver.stop();
        if (myglobal.my_receiver != null) myglobal.my_receiver.disconnect();
        caster.stop();
    }

    GnssReceiverStandIn connect(String model, String password) throws Exception {
        TheReceiver profile = ReceiverConnectTest.profile(model, "Collectors Internet");
        profile.NTRIPNET = "ClientDefine";
        profile.CONECTIONUSER = "rover:" + password;
        profile.MOUNTPOINT = "ATHENS;Athens;RTCM30";
        return receiver = ReceiverLink.connect(profile);
    }

    boolean corrected() {
        return new String(receiver.corrections(), StandardCharsets.ISO_8859_1).contains(RTCM);
    }

    @Test
    public void s10_gets_cc33_frames_and_sends_gga_up() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("S10_2501".getBytes()).build());
        connect("S10", "pa>ss");
        assertTrue(ReceiverLink.await(this::corrected));
        assertTrue(ReceiverLink.await(() -> !caster.ggaLines().isEmpty()));
        assertTrue(caster.ggaLines().get(0).startsWith("$GPGGA,"));
        assertTrue(ReceiverLink.await(() -> receiver.commands().contains("SET,DEVICE.CUR_DATALINK,BLUE")));
        assertFalse(wifi.isWifiEnabled()); // the phone left the receiver's own Wi-Fi
    }

    @Test
    public void c200_gets_vd_frames() throws Exception {
        connect("C200", "pa>ss");
        assertTrue(myglobal.my_receiver instanceof C200);
        assertTrue(ReceiverLink.await(this::corrected));
    }

    @Test
    public void c200_gets_more_than_255_bytes_in_whole_frames() throws Exception {
        String longer = RTCM + new String(new char[292]).replace('\0', 'x');
        caster.setCorrections(longer.getBytes(StandardCharsets.ISO_8859_1), 100);
        connect("C200", "pa>ss");
        assertTrue(ReceiverLink.await(() -> new String(receiver.corrections(), StandardCharsets.ISO_8859_1).contains(longer)));
    }

    @Test
    public void wrong_password_gets_no_corrections() throws Exception {
        connect("S10", "wrong");
        assertTrue(ReceiverLink.await(() -> caster.requests().size() == 1));
        Thread.sleep(1000);
        myglobal.my_receiver.internet_status();
        assertFalse(myglobal.my_receiver.internet_status());
        assertFalse(corrected());
    }

    /** The login check: Basic auth in the standard Base64 alphabet ('+' here), and the 401 answer. */
    @Test
    public void login_check_reports_valid_and_wrong_password() throws Exception {
        final String[] said = {null};
        myglobal.give_cont(RuntimeEnvironment.getApplication());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                said[0] = intent.getStringExtra("key");
            }
        }, new IntentFilter("filter_string"));
        new checkntripserver().start_theconnect("ATHENS", "rover", "pa>ss", "127.0.0.1", caster.getPort());
        assertTrue(ReceiverLink.await(() -> said[0] != null));
        assertEquals("Your Connection to NTRIP Server is Valid !", said[0]);
        said[0] = null;
        new checkntripserver().start_theconnect("ATHENS", "rover", "wrong", "127.0.0.1", caster.getPort());
        assertTrue(ReceiverLink.await(() -> said[0] != null));
        assertEquals("Wrong Password or Your account is not activated", said[0]);
        said[0] = "none yet";
        try (ServerSocket closing = new ServerSocket(0)) {
            new checkntripserver().start_theconnect("ATHENS", "rover", "pa>ss", "127.0.0.1", closing.getLocalPort());
            closing.accept().close();
            assertTrue(ReceiverLink.await(() -> said[0] == null)); // ended, with no answer to tell
        }
    }
}
