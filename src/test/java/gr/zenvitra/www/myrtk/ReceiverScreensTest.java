/*
 * Drives the receiver information, command, satellite list and sky plot screens, plus the UHF base
 * setup, through SurveyRun against a GnssReceiverStandIn. Each test opens the survey screen on a
 * FIX with openOnFix. It follows the intents that screen starts with started or menu and builds
 * each started activity with SurveyRun.run. It then checks either the rows and drawn text shown or
 * the commands the receiver got. The shared run field lets tearDown close whatever the test
 * opened.
 */
package gr.zenvitra.www.myrtk;

import static gr.zenvitra.www.myrtk.ReceiverLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

/** The receiver screens opened from the survey screen, on the receiver stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverScreensTest {
    /**
     * Assigned only by openOnFix; every test must call it first, because tearDown closes run
     * without a check.
     */
    SurveyRun run;

    @After
    public void tearDown() {
        run.close();
    }

    /**
     * The device values and satellites are set before openSurvey so the screens find them on their
     * first request. Each satellite row is PRN, elevation, azimuth and SNR, as the satellite list
     * assertion reads them back.
     */
    SurveyRun openOnFix() throws Exception {
        run = new SurveyRun("S85X/S95X");
        run.receiver.set("DEVICE.INFO.SERIAL", "SN4711");
        run.receiver.set("DEVICE.INFO.FIRMWARE_VER", "2.2.7333");
        run.receiver.set("DEVICE.INFO.MODEL", "S95X");
        run.receiver.setSatellites(new int[][]{{5, 45, 90, 40}, {12, 30, 180, 35}});
        run.openSurvey();
        assertTrue(await(() -> run.text(R.id.status_t).equals("FIX")));
        return run;
    }

    /**
     * Each adapter item is turned into text with String.valueOf, so a null item shows as "null"
     * rather than failing.
     */
    static List<String> rows(Activity screen, int list) {
        ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(String.valueOf(adapter.getItem(i)));
        return rows;
    }

    @Test
    public void receiverScreensShowWhatTheReceiverSendsAndTakeATypedCommand() throws Exception {
        openOnFix();
        run.view(R.id.my_reiceiver_info).performClick();
        Activity informations = SurveyRun.run(ReceiverInformations.class, run.started());
        informations.findViewById(R.id.receiver_infos).performClick();
        Activity display = SurveyRun.run(ReceiverDisplay.class, run.started());
        List<String> rows = rows(display, R.id.rmainListView);
        assertTrue(rows.toString(), rows.contains("Serial Number : SN4711") && rows.contains("Firmware ver : 2.2.7333"));

        informations.findViewById(R.id.send_a_command).performClick();
        Activity debug = SurveyRun.run(DebugSerial.class, run.started());
        // With NMEA sent only every 60000, the reply stays at the end of the shown text. The 400
        // sleep gives the new interval time to take effect before the command is sent.
        run.receiver.setInterval(60000); // quiet, so the reply is not scrolled away by NMEA
        Thread.sleep(400);
        ((EditText) debug.findViewById(R.id.editText_1)).setText(" GET,DEVICE.INFO.MODEL ");
        // The typed text has a space at each end. The asserts expect the command to arrive as
        // GET,DEVICE.INFO.MODEL and the reply to be shown with the @GNSS prefix.
        debug.findViewById(R.id.button_send_command_1).performClick();
        TextView shown = debug.findViewById(R.id.textView20);
        assertTrue(await(() -> shown.getText().toString().contains("@GNSS,GET,DEVICE.INFO.MODEL,OK,S95X")));
        assertTrue(run.receiver.commands().contains("GET,DEVICE.INFO.MODEL"));
        // makedebug is a shared static, so it is set back to false before the next screens and
        // tests.
        myglobal.makedebug = false;

        Activity satellites = SurveyRun.run(SatView.class, run.menu(R.id.Satifo, R.id.item_sat_info));
        rows = rows(satellites, R.id.mainListView);
        // Row 0 is the list header; rows 1 and 2 follow the order the satellites were given to the
        // receiver.
        assertEquals("GPS Sat List", rows.get(0));
        assertTrue(rows.toString(), rows.get(1).startsWith("PRN 5 Elev 45 Azim 90 SNR 40") && rows.get(2).startsWith("PRN 12 Elev 30 Azim 180"));

        // The sky plot: zenith at the centre, the horizon at the outer ring, north up.
        Activity sky = SurveyRun.run(SkyPlot.class, run.menu(R.id.Satifo, R.id.item_sat_view));
        // The plot is the first child of the activity's content view; the bitmap is sized to its
        // laid-out width and height.
        View plot = ((ViewGroup) sky.findViewById(android.R.id.content)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(plot.getWidth(), plot.getHeight(), Bitmap.Config.ARGB_8888));
        plot.draw(canvas);
        // The horizon ring has radius 0.9 times the smaller half-side, and elevation e lies
        // horizon*(90-e)/90 from the centre. G5 at elevation 45 and azimuth 90 (east) lands at (cx
        // + horizon/2, cy). G12 at elevation 30 and azimuth 180 (south) lands at (cx, cy +
        // horizon*2/3).
        float cx = plot.getWidth() / 2f, cy = plot.getHeight() / 2f, horizon = Math.min(cx, cy) * 0.9f;
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent label = drawn.getDrawnTextEvent(i);
            // Each label's text origin is offset from its satellite point by +12 in x and -12 in
            // y, so the point is recovered by undoing that and rounding.
            labels.add(label.text + "@" + Math.round(label.x - 12) + "," + Math.round(label.y + 12));
        }
        assertTrue(labels.toString(), labels.contains("G5@" + Math.round(cx + horizon / 2) + "," + Math.round(cy))
                && labels.contains("G12@" + Math.round(cx) + "," + Math.round(cy + horizon * 2 / 3)));
    }

    @Test
    public void uhfBaseSetupSendsTheRadioSettingsAndTheBasePosition() throws Exception {
        openOnFix();
        run.view(R.id.imageconnection).performClick();
        Activity uhf = SurveyRun.run(S9IIIUHF.class, run.started());
        // The base point is the receiver's own LAT/LON converted to GGRS87. It is typed as easting
        // and northing with height 150, so the LAT/LON sent back can be compared.
        double[] base = SurveyRun.ggrs87(SurveyRun.LAT, SurveyRun.LON);
        ((EditText) uhf.findViewById(R.id.Local_eastx)).setText(String.valueOf(base[0]));
        ((EditText) uhf.findViewById(R.id.Local_north)).setText(String.valueOf(base[1]));
        ((EditText) uhf.findViewById(R.id.Local_alt)).setText("150");
        run.db.point_add(TiltSurveyTest.point("P1")); // backed out of the point list: the typed base stays
        uhf.findViewById(R.id.get_base_point).performClick();
        // The point chooser started by get_base_point is cancelled. The next assert proves the
        // typed easting survives the cancelled result.
        shadowOf(uhf).receiveResult(shadowOf(uhf).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(String.valueOf(base[0]), ((EditText) uhf.findViewById(R.id.Local_eastx)).getText().toString());
        uhf.findViewById(R.id.set_base_uhf).performClick();
        // The test waits for SET,DEVICE.STARTBASE and then takes one snapshot of all commands
        // received, which the loops below search.
        assertTrue(await(() -> run.receiver.commands().contains("SET,DEVICE.STARTBASE")));
        List<String> sent = run.receiver.commands();
        for (String command : new String[]{"SET,DEVICE.CUR_DATALINK,UHF", "SET,RADIO.CHANNEL,1", "SET,RADIO.POWER,LOW",
                "SET,RADIO.MODE,9", "SET,GPS.BASE.DIFF_TYPE,RTCM32", "SET,DEVICE.SYS_MODE,BASE"}) {
            assertTrue(command, sent.contains(command));
        }
        double lat = 0, lon = 0;
        for (String command : sent) {
            // 18 is the length of "SET,GNSS.BASE.LAT," (and of the LON prefix), so the substring
            // is the number alone.
            if (command.startsWith("SET,GNSS.BASE.LAT,")) lat = Double.parseDouble(command.substring(18));
            if (command.startsWith("SET,GNSS.BASE.LON,")) lon = Double.parseDouble(command.substring(18));
        }
        // The typed GGRS87 base, turned back into WGS84 by the app, must match the original
        // degrees within 1e-7.
        assertEquals(SurveyRun.LAT, lat, 1e-7);
        assertEquals(SurveyRun.LON, lon, 1e-7);
    }
}
