/*
 * Checks the stake-out screens on a GnssReceiverStandIn: staking a point picked on a map, and
 * splitting a line and staking it. setUp connects the receiver, puts it at a FIX position and
 * computes here, the receiver's position in the job's datum. point stores points at offsets from
 * here, so expected distances and offsets are whole metres. Screen values are read by drawing a
 * view onto a shadow canvas (shown) and parsing the number after a label (value). Map markers are
 * tapped through the GoogleMap the fragment hands out (map, tap).
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import standin.GnssReceiverStandIn;

@RunWith(RobolectricTestRunner.class)
public class StakeTest {
    my_db_makes db;
    GnssReceiverStandIn receiver;
    /**
     * Computed once in setUp at the first position; later calls to at do not update it, so stored
     * points stay relative to that spot.
     */
    civil_point here;

    @Before
    public void setUp() throws Exception {
        // the views' beeps (R.raw.electronic) play through Robolectric's MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // the job and datum the app restores at its start
        RuntimeEnvironment.getApplication().getSharedPreferences("MyRTK", 0).edit()
                .putInt("my_current_job_id", 1).putString("my_current_datum", "GGRS87").commit();
        // myglobal fields are static and shared by all tests, so the datum, status and chosen line
        // points are reset before each test.
        myglobal.my_current_datum = "GGRS87";
        myglobal.receiver_status = "";
        myglobal.point_1 = myglobal.point_2 = null;
        db = new my_db_makes(RuntimeEnvironment.getApplication());
        TheReceiver profile = new TheReceiver();
        profile.PROFILE_NAME = "rover";
        profile.RECEIVER = "S10";
        profile.CONNECTION = "internal UHF";
        // The profile has no BT address, so ReceiverLink.connect fills in its default.
        receiver = ReceiverLink.connect(profile);
        // Quality 4 is the GGA code for an RTK fixed solution; the screens show it as FIX.
        at(37.98, 23.73, 4);
        // the receiver's position in the job's datum, as the stake views convert it
        civil_point c = new civil_point();
        c.lat = myglobal.my_receiver.d_latitude;
        c.lon = myglobal.my_receiver.d_longitude;
        c.alt = myglobal.my_receiver.d_altitude;
        // coord_make.mypoint turns the receiver's latitude, longitude and altitude into the job
        // datum's x, y and z used as here.
        here = coord_make.mypoint(c);
    }

    @After
    public void stop() {
        receiver.stop();
        myglobal.my_receiver.disconnect();
    }

    /** The stand-in sends this position and fix quality; the app receives it. */
    void at(double lat, double lon, int quality) throws InterruptedException {
        receiver.setPosition(lat, lon, 100, 0);
        receiver.setFix(quality, 12);
        // The wait ends only when the app holds the new latitude to 1e-9 and reports the quality
        // as its solution string. The one-second idle then lets timer-driven screens redraw with
        // it.
        assertTrue(ReceiverLink.await(() -> Math.abs(myglobal.my_receiver.d_latitude - lat) < 1e-9
                && myglobal.my_receiver.solution.equals(String.valueOf(quality))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void point(String name, double dx, double dy, double z) {
        rtk_points p = new rtk_points();
        // Job 1 matches my_current_job_id written in setUp, so the screens list these points.
        p.Job_id = 1;
        p.Point_pt = name;
        p.Point_info = "FIX";
        p.Point_x = String.valueOf(here.x + dx);
        p.Point_y = String.valueOf(here.y + dy);
        p.Point_z = String.valueOf(z);
        // Latitude and longitude are copied from the receiver's current position, not derived from
        // the offsets; only x, y and z carry the layout.
        p.Point_lat = String.valueOf(myglobal.my_receiver.d_latitude);
        p.Point_lon = String.valueOf(myglobal.my_receiver.d_longitude);
        db.point_add(p);
    }

    static GoogleMap map(Activity a, int id) {
        // The one-element array lets the callback store the map. map returns null unless
        // getMapAsync calls back before it returns.
        GoogleMap[] m = new GoogleMap[1];
        ((MapFragment) a.getFragmentManager().findFragmentById(id)).getMapAsync(g -> m[0] = g);
        return m[0];
    }

    static void tap(GoogleMap map, String title) {
        // Opens the info window of every marker with that title; if no title matches, nothing is
        // tapped.
        for (Marker m : map.getMarkers()) if (m.getTitle().equals(title)) map.clickInfoWindow(m);
    }

    /** The texts a view draws on its second frame (a narrow canvas keeps the text sizing short). */
    static String shown(View v) {
        // The first draw is thrown away; only the texts of the second frame on a fresh canvas are
        // collected, one per line.
        v.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        Canvas c = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        v.draw(c);
        ShadowCanvas s = shadowOf(c);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.getTextHistoryCount(); i++) b.append(s.getDrawnTextEvent(i).text).append('\n');
        return b.toString();
    }

    static double value(String text, String label) {
        // The number is the first space- or newline-delimited token after the first occurrence of
        // the label. With "E: 3.000 N: 4.000" and label "E:" this gives 3.0. The label is used as
        // a regular expression.
        return Double.parseDouble(text.split(label)[1].trim().split("[ \n]")[0]);
    }

    @Test
    public void stakePointPickedOnTheMap() throws Exception {
        point("A", -10, 0, 100);
        // A lies at (-10, 0) and B at (3, 4) from here, so B is 5 m away with 3 m east and 4 m
        // north, a 3-4-5 triangle.
        point("B", 3, 4, 100);
        myglobal.ant_ht = "2.00"; // the pole on the survey screen
        MyRTKSurvey home = Robolectric.buildActivity(MyRTKSurvey.class).setup().get();
        home.findViewById(R.id.enter_Stake).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        stakepoint screen = (stakepoint) home.getSupportFragmentManager().findFragmentById(R.id.container);
        ((ViewGroup) screen.getView()).getChildAt(0).performClick();
        // The first child's click starts the chooser for a result; that same intent is the request
        // whose result is handed back below.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        MapChoosePoint chooser = Robolectric.buildActivity(MapChoosePoint.class, pick).setup().get();
        tap(map(chooser, R.id.map_pointsonmap1), "B");
        // B was stored second, so its index as the point to stake is 1.
        assertEquals(1, myglobal.point_to_stake);
        assertTrue(chooser.isFinishing());
        shadowOf(home).receiveResult(pick, shadowOf(chooser).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String text = shown(screen.stake_view);
        assertTrue(text, text.startsWith("FIX Sat"));
        assertEquals(5.0, myglobal.distance_point_to_stake, 0.002);
        assertEquals(3.0, value(text, "E:"), 0.002);
        assertEquals(4.0, value(text, "N:"), 0.002);
        // DZ is the target height 100 minus the ground under the pole, here.z less the 2.00 pole
        // height.
        assertEquals(100 - (here.z - 2.00), value(text, "DZ:"), 0.002);
        // Quality 5 is a float solution. Moving about 2.2 m north and 0.9 m east leaves B roughly
        // 2.8 m away, under the 3 m asserted.
        at(37.98002, 23.73001, 5);
        text = shown(screen.stake_view);
        assertTrue(text, text.startsWith("FLOAT Sat"));
        assertTrue(myglobal.distance_point_to_stake < 3.0);
    }

    @Test
    public void splitLineAndStakeIt() {
        point("P1", -10, 3, 101);
        point("P2", 10, 3, 103);
        point("P3", -3, -1, 100);
        point("P4", 1, 3, 104);
        point("P5", 2, -5, 100);
        point("P6", 2, 5, 110);
        MyRTKSurvey home = Robolectric.buildActivity(MyRTKSurvey.class).setup().get();
        home.findViewById(R.id.enter_stakeline).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        SplitLine split = Robolectric.buildActivity(SplitLine.class, open).setup().get();
        tap(map(split, R.id.map_splitline), "P1");
        tap(map(split, R.id.map_splitline), "P2");
        ((EditText) split.findViewById(R.id.how_manytimes)).setText("4");
        // P1 (-10, 3, 101) to P2 (10, 3, 103) split into 4 gives 3 inner points 5 m apart. They
        // are stored after the six points at indexes 6 to 8, with x = -10 + 5i and z = 101 + 0.5i.
        split.findViewById(R.id.splitline_poitns).performClick();
        List<rtk_points> pts = db.point_list_jobs(1);
        assertEquals(9, pts.size());
        for (int i = 1; i <= 3; i++) {
            assertEquals("Split" + i, pts.get(5 + i).Point_pt);
            assertEquals(here.x - 10 + 5 * i, Double.parseDouble(pts.get(5 + i).Point_x), 1e-6);
            assertEquals(101 + 0.5 * i, Double.parseDouble(pts.get(5 + i).Point_z), 1e-6);
        }
        // offsets to the foot of the perpendicular and the line's height there, by hand
        stakeLine(split, "P1", "P2", 0, 3, 102);  // horizontal (y1 == y2) 3 m north, 101 -> 103
        stakeLine(split, "P3", "P4", -1, 1, 102); // sloping y = x + 2: foot (-1, 1), 100 -> 104
        stakeLine(split, "P5", "P6", 2, 0, 105);  // vertical x = 2: foot (2, 0), 100 -> 110
    }

    void stakeLine(SplitLine split, String from, String to, double fx, double fy, double fz) {
        // The selection is cleared before each pair, so only the two tapped points define the
        // line.
        split.findViewById(R.id.Clear_poitns).performClick();
        GoogleMap map = map(split, R.id.map_splitline);
        tap(map, from);
        tap(map, to);
        split.findViewById(R.id.Stake_line).performClick();
        Intent next = shadowOf(split).getNextStartedActivity();
        assertEquals(stakeoutline.class.getName(), next.getComponent().getClassName());
        stakeoutline screen = Robolectric.buildActivity(stakeoutline.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String text = shown(screen.line_view);
        // West and south are shown as positive distances under W: and S:, so they are negated to
        // signed east and north offsets.
        double east = text.contains("E:") ? value(text, "E:") : -value(text, "W:");
        double north = text.contains("N:") ? value(text, "N:") : -value(text, "S:");
        // The screen shows a position X, Y, Z and offsets from it; position plus offset must equal
        // the foot of the perpendicular from here. The leading spaces in "  Z:" keep the label
        // from matching inside "DZ:".
        assertEquals(fx, east + value(text, "X:") - here.x, 0.002);
        assertEquals(fy, north + value(text, "Y:") - here.y, 0.002);
        assertEquals(fz, value(text, "DZ:") + value(text, "  Z:"), 0.002);
    }
}
