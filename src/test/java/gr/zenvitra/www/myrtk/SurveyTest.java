/*
 * Drives the survey screen through SurveyRun, on a receiver link set up as an S85X/S95X, and
 * checks what the screen shows and which rtk_points rows it writes. Each test first calls
 * openOnFix, which sets the shared run field, waits for a FIX with coordinates and names the next
 * point PT1. The test then acts through clicks, menu items and the results of the activities those
 * items start. Readings that come in over the link are waited for with ReceiverLink.await rather
 * than read at once, because the screen updates from the link's data. tearDown closes the run that
 * openOnFix opened.
 */
package gr.zenvitra.www.myrtk;

import static gr.zenvitra.www.myrtk.ReceiverLink.await;
import static gr.zenvitra.www.myrtk.SurveyRun.LAT;
import static gr.zenvitra.www.myrtk.SurveyRun.LON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The survey screen (storepoints) on a live FIX from the receiver stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    SurveyRun run;

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion failed, so each test's run is
        // always closed.
        run.close();
    }

    SurveyRun openOnFix() throws Exception {
        run = new SurveyRun("S85X/S95X");
        run.openSurvey();
        // The wait needs both the FIX status and the coordinates text, so points stored afterwards
        // carry a position; the name typed after it is the one the first store uses.
        assertTrue(await(() -> run.text(R.id.status_t).equals("FIX") && run.text(R.id.coordinates).startsWith(" X: ")));
        ((EditText) run.view(R.id.point_name_is)).setText("PT1"); // typed
        return run;
    }

    @Test
    public void showsTheFixStoresNumberedPointsAndAsksBeyondTolerance() throws Exception {
        openOnFix();
        // The starting readings are expected as 12 satellites and deviations of 0.010 and 0.020.
        // Both are within the 0.03 / 0.06 limits, so the two stores below ask nothing.
        assertEquals(" 12 ", run.text(R.id.the_sats));
        assertEquals(" Hsdv: 0.010", run.text(R.id.the_HSDV));
        assertEquals(" Vsdv: 0.020", run.text(R.id.the_VSDV));

        // Each store advances the name field: the first click stores PT1 and leaves PT2, the
        // second stores PT2 and leaves PT3.
        run.view(R.id.Store_Point).performClick();
        run.view(R.id.Store_Point).performClick();
        List<rtk_points> points = run.points();
        assertEquals("PT1", points.get(0).Point_pt);
        assertEquals("PT2", points.get(1).Point_pt);
        assertEquals("PT3", run.text(R.id.point_name_is));
        // Point_x and Point_y are kept as strings and must match ggrs87 of the link's fixed
        // LAT/LON within 0.01.
        double[] xy = SurveyRun.ggrs87(LAT, LON);
        assertEquals(xy[0], Double.parseDouble(points.get(1).Point_x), 0.01);
        assertEquals(xy[1], Double.parseDouble(points.get(1).Point_y), 0.01);
        assertEquals("FIX", points.get(1).Point_info);

        // Both deviations beyond the limits (0.03 / 0.06): the dialog names each with its own limit.
        run.receiver.setAccuracy(0.05, 0.08);
        // Waiting for the new Vsdv text makes sure the worse accuracy has reached the screen
        // before the store is tried, so the click is judged on 0.05 / 0.08 and not on the old
        // readings.
        assertTrue(await(() -> run.text(R.id.the_VSDV).equals(" Vsdv: 0.080")));
        run.view(R.id.Store_Point).performClick();
        // 0.05 > 0.03 and 0.08 > 0.06, so the click opens a dialog instead of storing; the title
        // gives each deviation to two places, with its limit in brackets.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String title = shadowOf(dialog).getTitle().toString();
        assertTrue(title, title.contains("HSDV: 0.05(0.03)") && title.contains("VHSDV: 0.08(0.06)"));
        // Confirming stores the point anyway, still as PT3, since the refused click stored
        // nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> run.points().size() == 3));
        assertEquals("PT3", run.points().get(2).Point_pt);
    }

    @Test
    public void averagesOnePointStoresByVoiceThenAutoStoresOnItsInterval() throws Exception {
        openOnFix();
        // Each option screen is opened from the intent its menu item started, then filled in and
        // confirmed. Its result is then handed back to the survey screen with run.result, here as
        // a cancel.
        Intent request = run.menu(R.id.Satmap, R.id.item_average);
        Activity average = SurveyRun.run(Average.class, request);
        ((EditText) average.findViewById(R.id.average_count)).setText("3");
        average.findViewById(R.id.average_ok).performClick();
        run.result(request, Activity.RESULT_CANCELED, null);
        // A count of 3 must give one row, not three: named with the AVR prefix, marked AVERAGE,
        // and with X at the fixed position.
        assertTrue(await(() -> run.points().size() == 1));
        rtk_points averaged = run.points().get(0);
        assertEquals("AVRPT1", averaged.Point_pt);
        assertEquals("AVERAGE", averaged.Point_info);
        assertEquals(SurveyRun.ggrs87(LAT, LON)[0], Double.parseDouble(averaged.Point_x), 0.01);

        // Voice store: the word heard is "store".
        request = run.menu(R.id.Satmap, R.id.item_voicereg);
        Activity voice = SurveyRun.run(VoiceRecognitionActivity.class, request);
        // The voice screen starts a speech recognition request of its own; answering it with the
        // word "store" must make it finish, and the survey screen stores once it gets that
        // screen's OK.
        Intent listen = run.started();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        shadowOf(voice).receiveResult(listen, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("store"))));
        assertTrue(voice.isFinishing());
        run.result(request, Activity.RESULT_OK, null);
        // The AVR prefix stays on the name field, so the numbering goes on from AVRPT1 to AVRPT2.
        assertEquals("AVRPT2", run.points().get(1).Point_pt);
        Intent again = run.started(); // it listens again, until turned off
        assertEquals(VoiceRecognitionActivity.class.getName(), again.getComponent().getClassName());
        // Choosing the item a second time turns voice storing off before the relaunched screen is
        // answered with a cancel, which ends the listen loop.
        run.menu(R.id.Satmap, R.id.item_voicereg);
        run.result(again, Activity.RESULT_CANCELED, null);

        request = run.menu(R.id.Satmap, R.id.item_autosave);
        Activity autostore = SurveyRun.run(AutoStore.class, request);
        ((CheckBox) autostore.findViewById(R.id.autostore_on)).setChecked(true);
        ((EditText) autostore.findViewById(R.id.autostore_interval)).setText("2");
        autostore.findViewById(R.id.autostore_ok).performClick();
        run.result(request, Activity.RESULT_CANCELED, null);
        // Auto store with interval 2 must add two more rows, AVRPT3 and AVRPT4; these are plain
        // FIX rows, not averages.
        assertTrue(await(() -> run.points().size() == 4));
        assertEquals("AVRPT3", run.points().get(2).Point_pt);
        assertEquals("AVRPT4", run.points().get(3).Point_pt);
        assertEquals("FIX", run.points().get(3).Point_info);
    }

    @Test
    public void antennaHeightReachesTheReceiverAndIsReadBackAtTheNextStart() throws Exception {
        openOnFix();
        // The long press on the height field starts the Antennah screen, taken from the intent it
        // started.
        run.view(R.id.the_ht).performLongClick();
        Intent request = run.started();
        Activity antenna = SurveyRun.run(Antennah.class, request);
        ((EditText) antenna.findViewById(R.id.antenna_height)).setText("2.01");
        antenna.findViewById(R.id.antenna_height_ok).performClick();
        run.result(request, Activity.RESULT_CANCELED, null);
        // The field shows 2.01 as soon as the result is handled. The receiver command goes over
        // the link and is waited for; 2.01 m × 1000 = 2010.
        assertEquals("2.01", run.text(R.id.the_ht));
        // S85X/S95X takes the height in whole millimetres.
        assertTrue(await(() -> run.receiver.commands().contains("SET,DEVICE.ANT_HEIGHT,2010")));

        // Leaving and reopening after resetting myglobal.ant_ht to 2.00 checks that the screen
        // shows the height it kept itself, not the global.
        run.leave();
        myglobal.ant_ht = "2.00"; // as at the app's next start
        run.openSurvey();
        assertEquals("2.01", run.text(R.id.the_ht));
    }

    @Test
    public void aLostLinkClearsTheTiltCorrectedPosition() throws Exception {
        openOnFix();
        // With tilt on, S85X/S95X shows the tilt-corrected position of its GEINS log; the stand-in
        // sends no GEINS, so the test puts that position where the driver keeps it.
        myglobal.Use_titl_sensor = 1;
        // The corrected position is set to exactly LAT/LON and compared with ==, so the marker
        // must carry those doubles unchanged.
        myglobal.my_receiver.corrected_d_latitude = LAT;
        myglobal.my_receiver.corrected_d_longitude = LON;
        // Marker 0 is taken as the receiver's own position on the map.
        Marker me = run.map.getMarkers().get(0);
        assertTrue(await(() -> me.getPosition().latitude == LAT && me.getPosition().longitude == LON));

        shadowOf(myglobal.mygps_sets.btSocket).getInputStreamFeeder().close(); // the receiver goes off
        // Closing the socket's input feeder ends the data. The screen must then show a dialog and
        // move the marker to 0,0.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(await(() -> me.getPosition().latitude == 0 && me.getPosition().longitude == 0));
    }
}
