/*
 * Drives the tilt survey screen (TitleSurvey) through SurveyRun, on receiver links set up as
 * T300-PLUS and S10, and checks what it shows and the rtk_points rows it writes. The tilt values
 * are written straight into myglobal.my_receiver, where the screen reads them: deltas, sensor
 * state, tilt angle and antenna offset. The first test covers the opening state, one store, and
 * the clearing when data stops. The second traces three tilted shots down to one stored pole tip,
 * with the numbers worked in its comments.
 */
package gr.zenvitra.www.myrtk;

import static gr.zenvitra.www.myrtk.ReceiverLink.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The tilt survey screen (TitleSurvey) on the receiver stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TiltSurveyTest {
    SurveyRun run;

    @After
    public void tearDown() {
        // Closes the run even when an assertion failed.
        run.close();
    }

    /**
     * Builds a row in the current job with fixed latitude, longitude and FIX info; only the name
     * differs between the rows the first test adds.
     */
    static rtk_points point(String name) {
        rtk_points p = new rtk_points();
        p.Job_id = myglobal.my_current_job_id;
        p.Point_pt = name;
        p.Point_lat = "37.96";
        p.Point_lon = "23.71";
        p.Point_info = "FIX";
        return p;
    }

    @Test
    public void opensOnALongPressContinuesTheNumberingAutoStoresAndClearsWhenDataStops() throws Exception {
        run = new SurveyRun("T300-PLUS");
        // The rows exist before the screen opens, so its first name must follow them. PT12 is the
        // highest numbered, so the screen opens on PT13, and BASEID, carrying no number, must not
        // disturb that.
        for (String name : new String[]{"PT11", "PT12", "BASEID"}) run.db.point_add(point(name));
        // Tilt on: T300-PLUS adds its tilt deltas; the stand-in sends no tilt logs, so the test
        // puts them (and a ready sensor) where the driver keeps them.
        myglobal.Use_titl_sensor = 1;
        receiver_class tilt = myglobal.my_receiver;
        tilt.delta_east = 0.1;
        tilt.delta_north = 0.2;
        tilt.delta_hight = 0.3;
        tilt.Static_state = 1;
        tilt.Interference_state = 1;
        // The pole height the survey screen kept, and the job's reference image.
        run.app.getSharedPreferences("MyRTK", 0).edit().putString("HT", "1.80").commit();
        SurveyRun.referenceImage("Survey", "jgw");
        run.openTiltSurvey();
        assertEquals("PT13", run.text(R.id.ptname_t));
        assertEquals("1.80", run.text(R.id.anthh_t));
        // The reference image's overlay must sit at the grid point (476000, 4203000) turned back
        // to latitude, within 1e-7 degrees.
        assertEquals(SurveyRun.wgs84(476000, 4203000)[0], run.map.getGroundOverlays().get(0).getPosition().latitude, 1e-7);
        // The tilt display joins the three deltas written above, 0.1, 0.2 and 0.3, with exactly
        // the spacing shown.
        assertTrue(await(() -> run.text(R.id.my_titldispl).equals("DE : 0.1DN :  0.2DH : 0.3")));

        // With the sensor marked ready, one click stores PT13 as the job's fourth row.
        run.view(R.id.button_id_titl).performClick();
        assertTrue(await(() -> run.points().size() == 4));
        assertEquals("PT13", run.points().get(3).Point_pt);
        assertEquals("FIX", run.points().get(3).Point_info);

        run.receiver.setInterval(60000); // the link stays, the data stops: cleared after 5 s
        assertTrue(await(() -> run.text(R.id.the_x_s).equals("Δεν είναι διαθέσιμη η θέση!")));
    }

    @Test
    public void threeTiltedShotsGiveThePoleTip() throws Exception {
        run = new SurveyRun("S10");
        // A 2.00 m pole and a 0.10 m antenna offset tilted 30 degrees: each shot's antenna is 1.05 m from the tip.
        myglobal.my_receiver.Tilt_Angle = 30;
        double[] tip = SurveyRun.ggrs87(SurveyRun.LAT, SurveyRun.LON);
        // The three antennas lie east, north and west of the tip, on a circle of radius 1.05; that
        // circle's centre is (0, 0), so the tip worked out from them must equal tip.
        double[][] shots = {{1.05, 0}, {0, 1.05}, {-1.05, 0}};
        TitleSurvey screen = run.openTiltSurvey();
        ((EditText) run.view(R.id.ptname_t)).setText("T1");
        // Both deviations beyond the limits (0.03 / 0.06): the dialog names each with its own limit.
        run.receiver.setAccuracy(0.05, 0.08);
        // Waiting for the new Vsdv text makes sure the click is judged on 0.05 / 0.08.
        assertTrue(await(() -> run.text(R.id.vstv).equals(" Vsdv: 0.080")));
        run.view(R.id.Store_Point1).performClick();
        String title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        assertTrue(title, title.contains("HSDV: 0.05(0.03)") && title.contains("VHSDV: 0.08(0.06)"));

        // The offset is set after the accuracy check and before the shots, so every shot takes it
        // off.
        myglobal.my_receiver.receiver_ofsset_H = 0.10;
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the shot beeps cannot play
        // Once shooting starts, each new link position must add one shot to the_tri_poitns, which
        // the loop waits for before moving the receiver again.
        run.view(R.id.button_id_titl_store).performClick();
        for (int i = 0; i < 3; i++) {
            double[] at = SurveyRun.wgs84(tip[0] + shots[i][0], tip[1] + shots[i][1]);
            run.receiver.setPosition(at[0], at[1], 100, 36);
            // A copy of i that is effectively final, which the lambda needs.
            int shot = i;
            assertTrue(await(() -> screen.the_tri_poitns.size() == shot + 1));
        }
        // A shot whose beep fails still counts, and says why.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2 "));
        // Restores the provider, so sounds from the confirmation onward can load again.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the latest dialog must store the one tip point, not the three shots.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> run.points().size() == 1));
        rtk_points stored = run.points().get(0);
        assertEquals("T1", stored.Point_pt);
        // X and Y must equal the tip within 0.01.
        assertEquals(tip[0], Double.parseDouble(stored.Point_x), 0.01);
        assertEquals(tip[1], Double.parseDouble(stored.Point_y), 0.01);
        // Each shot's Z is its antenna less the 2.00 m pole and the offset; the tip lies 2.10 × cos 30° below the antennas.
        double antennas = 2.10;
        // Adding 2.10 back to the mean of the shots' Point_z gives the mean antenna height. The
        // tip must lie 2.10 × cos 30° ≈ 1.819 below it, within 0.001.
        for (rtk_points shot : screen.the_tri_poitns) antennas += Double.parseDouble(shot.Point_z) / 3;
        assertEquals(antennas - 2.10 * Math.cos(Math.toRadians(30)), Double.parseDouble(stored.Point_z), 0.001);
    }
}
