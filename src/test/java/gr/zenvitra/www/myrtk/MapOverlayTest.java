/*
 * Checks two paths by which points reach the survey data of the current job, using Robolectric and
 * the SurveyRun helper. The first test drives OffsetCalculation through its buttons and reads the
 * stored point back from my_db_makes. The second test opens the survey map with a job image, adds
 * a KML file and a world-file image through the geotag menu, and then long-clicks the map to store
 * a free point. Each test sets up its own globals, job and files, so the tests do not depend on
 * the order they run in.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The offset point and what the survey screen puts on its map. */
@RunWith(RobolectricTestRunner.class)
public class MapOverlayTest {

    @Test
    public void offsetPointIsStoredAtTheCircleIntersectionWithItsLatLon() {
        // make_first and the datum are set before the activity is built, so that OffsetCalculation
        // starts with this job's globals.
        myglobal.make_first();
        myglobal.my_current_datum = "GGRS87";
        my_db_makes db = new my_db_makes(RuntimeEnvironment.getApplication());
        db.make_job(new my_rtk_jobs("Offsets", "GGRS87", "", ""));
        myglobal.my_current_job_id = db.give_jobs_id("Offsets");
        // setup() runs the activity through its create, start and resume steps, so its buttons are
        // ready to click.
        OffsetCalculation screen = Robolectric.buildActivity(OffsetCalculation.class).setup().get();

        // Two shots 8 m apart, each 5 m from the hidden point: the circles meet 4 m along, 3 m aside.
        myglobal.current_solved_pos = grid(480000, 4200000);
        // Each shot takes whatever current_solved_pos holds when its button is pressed, so the
        // position must be reassigned before each click.
        screen.findViewById(R.id.button4).performClick();
        myglobal.current_solved_pos = grid(480008, 4200000);
        screen.findViewById(R.id.button5).performClick();
        ((EditText) screen.findViewById(R.id.the_dist_topoint1)).setText("5");
        ((EditText) screen.findViewById(R.id.the_dist_topoint2)).setText("5");
        // The circles meet at the midpoint, 4 m along, and at an offset of sqrt(5² − 4²) = 3 m
        // from the baseline. The stored point lies on the +y side, at x 480004 and y 4200003.
        screen.findViewById(R.id.button6).performClick();
        screen.findViewById(R.id.button7).performClick();

        // get(0) only holds if the job was empty before this test, which it is because "Offsets"
        // is created here.
        rtk_points stored = db.point_list_jobs(myglobal.my_current_job_id).get(0);
        assertEquals("OFFSET", stored.Point_pt);
        assertEquals(480004, Double.parseDouble(stored.Point_x), 1e-6);
        assertEquals(4200003, Double.parseDouble(stored.Point_y), 1e-6);
        // The expected lat/lon comes from the same SurveyRun.wgs84 conversion of the grid answer,
        // so the test checks consistency rather than fixed numbers.
        double[] latlon = SurveyRun.wgs84(480004, 4200003);
        assertEquals(latlon[0], Double.parseDouble(stored.Point_lat), 1e-7);
        assertEquals(latlon[1], Double.parseDouble(stored.Point_lon), 1e-7);
    }

    @Test
    public void mapShowsTheJobImageAKmlFileAndStoresAFreePoint() throws Exception {
        SurveyRun run = new SurveyRun("S85X/S95X");
        SurveyRun.referenceImage("Survey", "jgw"); // the job's reference image
        File kml = SurveyRun.write(new File(Environment.getExternalStorageDirectory(), "MyRTK/marks.kml"), "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Well</name><Point><coordinates>23.71,37.96,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Gate</name><Point><coordinates>23.72,37.97,0</coordinates></Point></Placemark>"
                + "</Document></kml>");
        // Everything after openSurvey sits in try/finally, so run.close() still runs when an
        // assertion fails.
        run.openSurvey();
        try {
            double[] corner = SurveyRun.wgs84(476000, 4203000);
            // Ground overlay 0 is the job's image, which is placed at the WGS84 form of grid point
            // 476000, 4203000.
            LatLng image = run.map.getGroundOverlays().get(0).getPosition();
            assertEquals(corner[0], image.latitude, 1e-7);
            assertEquals(corner[1], image.longitude, 1e-7);

            Intent chooser = run.menu(R.id.Satmap, R.id.item_geotag);
            // The KML result only adds markers and no ground overlay, so the .jpw image added next
            // is overlay index 1.
            run.result(chooser, Activity.RESULT_OK, new Intent().putExtra("fileSelected", kml.getAbsolutePath()));
            // A geotag world file (.jpw beside its .jpg) is placed the same way.
            File jpw = SurveyRun.referenceImage("tag", "jpw");
            chooser = run.menu(R.id.Satmap, R.id.item_geotag);
            run.result(chooser, Activity.RESULT_OK, new Intent().putExtra("fileSelected", jpw.getAbsolutePath()));
            assertEquals(corner[0], run.map.getGroundOverlays().get(1).getPosition().latitude, 1e-7);
            // 40 x 20 px of 0.5 m, the upper-left corner on the world file's point
            run.map.getGroundOverlays().forEach(o -> assertEquals("20.0 10.0 0.0", o.getWidth() + " " + o.getHeight() + " " + o.getAnchorV()));
            List<String> titles = new ArrayList<>();
            for (Marker marker : run.map.getMarkers()) titles.add(marker.getTitle());
            assertTrue(titles.toString(), titles.contains("Well") && titles.contains("Gate"));

            ((TextView) run.view(R.id.point_name_is)).setText("F1");
            // The name typed into point_name_is becomes the new point's name, and the field then
            // advances from F1 to F2.
            run.map.longClick(new LatLng(37.965, 23.715));
            rtk_points free = run.points().get(0);
            assertEquals("F1", free.Point_pt);
            assertEquals("FREE", free.Point_info);
            double[] xy = SurveyRun.ggrs87(37.965, 23.715);
            // The grid check allows 0.01 m, because the point comes from a converted lat/lon and
            // not from typed grid values.
            assertEquals(xy[0], Double.parseDouble(free.Point_x), 0.01);
            assertEquals(xy[1], Double.parseDouble(free.Point_y), 0.01);
            assertEquals("F2", run.text(R.id.point_name_is));
        } finally {
            run.close();
        }
    }

    /**
     * Builds a civil_point with only x and y set and leaves every other field at its default.
     */
    static civil_point grid(double x, double y) {
        civil_point p = new civil_point();
        p.x = x;
        p.y = y;
        return p;
    }
}
