/*
 * Checks coord_make's grid conversions against proj4j for three Greek datums and the Cyprus LTM,
 * the GeoidCheck screen's interpolation on a small plane-shaped grid, and the one-point and
 * two-point localization screens end to end. The tests drive static myglobal fields (current
 * datum, job id, localization switch and shifts), and these outlive each test. So setUp gives
 * myglobal the Robolectric application, and tearDown switches localization off and zeroes its
 * shifts. The helper forward sets the datum and runs coord_make.mypoint, proj gives the reference
 * answer, and jobWithPoints seeds a job for the localization screens to pick points from.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** coord_make against proj4j, GeoidCheck, one-point and two-point localization. */
@RunWith(RobolectricTestRunner.class)
public class CoordinatesTest {
    /**
     * Geographic WGS84 in degrees; in this system proj takes longitude as x and latitude as y,
     * which is why callers pass 19.02 before 34.70.
     */
    static final String WGS84 = "+proj=longlat +ellps=WGS84 +datum=WGS84 +units=degrees +no_defs";
    /**
     * Shared Transverse Mercator base: central meridian 24°E, scale 0.9996 and false easting
     * 500000 m on GRS80; each datum below appends its own false northing and datum parameters.
     */
    static final String TM = "+proj=tmerc +lat_0=0 +lon_0=24 +k=0.9996 +x_0=500000 +ellps=GRS80 +units=m +no_defs";
    static final String GGRS87 = TM + " +y_0=0 +towgs84=-199.723,74.03,246.018,0,0,0,0";
    /**
     * HEPOS carries a seven-parameter towgs84 shift while GGRS87 has only three translations, so
     * the two give slightly different grid coordinates for the same point.
     */
    static final String HEPOS = TM + " +y_0=0 +towgs84=-203.437,73.461,243.594,-0.17,-0.06,-0.151,-0.294";
    /**
     * TM07 has no towgs84 and puts northings 2000000 m lower through its negative false northing.
     */
    static final String TM07 = TM + " +y_0=-2000000";
    /**
     * Opened fresh in setUp; jobWithPoints and the localization tests write and read jobs and
     * points through it.
     */
    my_db_makes db;

    @Before
    public void setUp() {
        // myglobal gets the application context before the database helper or any screen is built.
        myglobal.give_cont(RuntimeEnvironment.getApplication());
        db = new my_db_makes(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // myglobal fields are static, so without this reset the one-point test's switch and shifts
        // would still move every forward() result in later tests.
        myglobal.use_localization = false;
        myglobal.loc_dx = myglobal.loc_dy = myglobal.loc_dz = 0;
    }

    /**
     * Reference conversion of one point between two proj4 parameter strings with proj4j; for
     * geographic systems x is longitude and y latitude in degrees.
     */
    static ProjCoordinate proj(String from, String to, double x, double y) {
        CRSFactory crs = new CRSFactory();
        ProjCoordinate out = new ProjCoordinate();
        new CoordinateTransformFactory().createTransform(crs.createFromParameters("from", from),
                crs.createFromParameters("to", to)).transform(new ProjCoordinate(x, y), out);
        return out;
    }

    /**
     * Sets the global datum that coord_make.mypoint works in, then converts one WGS84 latitude,
     * longitude and height into that datum's grid values.
     */
    static civil_point forward(String datum, double lat, double lon, double alt) {
        myglobal.my_current_datum = datum;
        civil_point p = new civil_point();
        p.lat = lat;
        p.lon = lon;
        p.alt = alt;
        return coord_make.mypoint(p);
    }

    @Test
    public void convertsBothWaysLikeProj4j() {
        // Each pair is the datum name coord_make expects and the proj4 string its result must
        // match to 1 cm.
        String[][] datums = {{"HEPOS/GGRS87", HEPOS}, {"GGRS87", GGRS87}, {"HTRS07", TM07}};
        for (String[] datum : datums) {
            // 34.70N 19.02E lies inside the HEPOS grids shipped in res/raw
            civil_point local = forward(datum[0], 34.70, 19.02, 50);
            ProjCoordinate expected = proj(WGS84, datum[1], 19.02, 34.70);
            // Forward x and y must match proj4j within 0.01 m; the inverse must return the start
            // within 1e-7 degrees and the height within 0.01 m.
            assertEquals(datum[0], expected.x, local.x, 0.01);
            assertEquals(datum[0], expected.y, local.y, 0.01);
            civil_point back = coord_make.my_latfromegsa(local);
            assertEquals(datum[0], 34.70, back.lat, 1e-7);
            assertEquals(datum[0], 19.02, back.lon, 1e-7);
            assertEquals(datum[0], 50, back.alt, 0.01);
        }
        // the inverse HEPOS grid look-up is made at the point itself (TM07)
        coord_make.my_latfromegsa(forward("HEPOS/GGRS87", 34.70, 19.02, 50));
        // The inverse call leaves myglobal.mynod_digramikh holding the point's TM07 easting and
        // northing, checked here to 1 m against proj4j.
        ProjCoordinate tm07 = proj(WGS84, TM07, 19.02, 34.70);
        assertEquals(tm07.x, myglobal.mynod_digramikh.xeast, 1);
        assertEquals(tm07.y, myglobal.mynod_digramikh.ynorth, 1);
        // Nicosia on the Cyprus LTM (33°E, false easting 200000), not on TM87
        assertEquals(233000, forward("LTM", 35.17, 33.36, 150).x, 500);
    }

    @Test
    public void geoidCheckInterpolatesAPlane() throws Exception {
        // value = 0.01 * (e - 1000) + 0.02 * (n - 2000) + 60 on a 100 m grid
        File dir = new File(Environment.getExternalStorageDirectory(), "MyRTK");
        dir.mkdirs();
        // The file holds a name line, two lines of 100 and four e;n;value rows at the corners of
        // one 100 m cell, written to the MyRTK folder on external storage.
        Files.write(new File(dir, "plane.geoid").toPath(), "plane\n100\n100\n1000;2000;60\n1100;2000;61\n1000;2100;62\n1100;2100;63\n"
                .getBytes(StandardCharsets.UTF_8));
        Activity screen = Robolectric.buildActivity(GeoidCheck.class).setup().get();
        ((EditText) screen.findViewById(R.id.G_Local_eastx)).setText("1030");
        ((EditText) screen.findViewById(R.id.G_Local_north)).setText("2060");
        screen.findViewById(R.id.G_calculate).performClick();
        String shown = ((TextView) screen.findViewById(R.id.G_cal_res)).getText().toString();
        // Worked value at (1030, 2060): 0.01 × 30 + 0.02 × 60 + 60 = 61.5; the regex keeps only
        // the number after "Geoid Swift :" in the result text.
        assertEquals(61.5, Double.parseDouble(shown.replaceAll("(?s).*Geoid Swift :(\\S+).*", "$1")), 1e-9);
        // on the grid line e = 1000
        ((EditText) screen.findViewById(R.id.G_Local_eastx)).setText("1000");
        screen.findViewById(R.id.G_calculate).performClick();
        shown = ((TextView) screen.findViewById(R.id.G_cal_res)).getText().toString();
        // At (1000, 2060) the east term is 0, so 0.02 × 60 + 60 = 61.2.
        assertEquals(61.2, Double.parseDouble(shown.replaceAll("(?s).*Geoid Swift :(\\S+).*", "$1")), 1e-9);
    }

    /**
     * Adds a job named FIRST before the named job, so the named job is not the only one in the
     * table. It then makes the named job current, stores each xyz row as point K0, K1 and so on,
     * and returns the job id.
     */
    int jobWithPoints(String name, double[][] xyz) {
        db.make_job(new my_rtk_jobs("FIRST", "GGRS87", "", ""));
        db.make_job(new my_rtk_jobs(name, "GGRS87", "", ""));
        myglobal.my_current_job_id = db.give_jobs_id(name);
        for (int i = 0; i < xyz.length; i++) {
            rtk_points p = new rtk_points();
            p.Job_id = myglobal.my_current_job_id;
            p.Point_pt = "K" + i;
            p.Point_x = String.valueOf(xyz[i][0]);
            p.Point_y = String.valueOf(xyz[i][1]);
            p.Point_z = String.valueOf(xyz[i][2]);
            db.point_add(p);
        }
        return myglobal.my_current_job_id;
    }

    @Test
    public void onePointLocalizationShiftsByKnownMinusMeasured() {
        // K0 is the known point and K1 the measured one, so the expected shifts are 473500.5 −
        // 473498 = 2.5, 4205600.25 − 4205601 = −0.75 and 100 − 99.5 = 0.5.
        jobWithPoints("LOC1", new double[][] {{473500.5, 4205600.25, 100}, {473498, 4205601, 99.5}});
        Activity screen = Robolectric.buildActivity(onepointlocalization.class).setup().get();
        int[] buttons = {R.id.epilogis_shmiou, R.id.tolocal_epilogh};
        // Each pick button opens MapChoosePoint; setting point_to_stake to i before handing back
        // RESULT_OK makes the first button take K0 and the second K1.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent asked = shadowOf(screen).getNextStartedActivity();
            assertEquals(MapChoosePoint.class.getName(), asked.getComponent().getClassName());
            myglobal.point_to_stake = i;
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        }
        // Save writes MyRTK/LOC1.loc; Load on a fresh screen reads it back and recomputes dx, dy, dz
        myglobal.my_curnet_job = "LOC1";
        screen.findViewById(R.id.tosave_loc).performClick();
        Activity loaded = Robolectric.buildActivity(onepointlocalization.class).setup().get();
        loaded.findViewById(R.id.toload_loc).performClick();
        shadowOf(loaded).receiveResult(shadowOf(loaded).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("fileSelected", new File(Environment.getExternalStorageDirectory(), "MyRTK/LOC1.loc").getPath()));
        String[] shifts = {"2.5", "-0.75", "0.5"};
        int[] fields = {R.id.the_one_dx1_is, R.id.the_one_dy1_is, R.id.the_one_dz1_is};
        for (int i = 0; i < 3; i++) {
            // The shifts are compared as text, so the screen must show them with no extra digits
            // or padding.
            assertEquals(shifts[i], ((EditText) loaded.findViewById(fields[i])).getText().toString());
        }
        civil_point plain = forward("GGRS87", 38, 23.7, 100);
        // Ticking chkWindows switches localization on; forward() must then return the same point
        // moved by exactly the loaded shifts on all three axes.
        screen.findViewById(R.id.chkWindows).performClick();
        civil_point shifted = forward("GGRS87", 38, 23.7, 100);
        assertEquals(2.5, shifted.x - plain.x, 1e-6);
        assertEquals(-0.75, shifted.y - plain.y, 1e-6);
        assertEquals(0.5, shifted.z - plain.z, 1e-6);
    }

    @Test
    public void twoPointSimilarityMapsControlsOntoTargets() throws Exception {
        myglobal.my_current_datum = "GGRS87";
        // An empty job: the two-point screen, not the helper, adds the points.
        int job = jobWithPoints("LOC2", new double[0][]);
        File dir = new File(Environment.getExternalStorageDirectory(), "MyRTK");
        dir.mkdirs();
        File targets = new File(dir, "targets.txt");
        File source = new File(dir, "source.txt");
        // Targets are the known grid positions of the two controls; source holds the same two
        // controls in local coordinates plus a third point to transform.
        Files.write(targets.toPath(), "472000,4201000\n472080,4200940\n".getBytes(StandardCharsets.UTF_8));
        Files.write(source.toPath(), "1000,2000,5\n1100,2000,6\n1050,2050,7\n".getBytes(StandardCharsets.UTF_8));
        Activity screen = Robolectric.buildActivity(Localization2points.class).setup().get();
        // The first button takes the targets file and the second the source file, each handed back
        // through the file picker's fileSelected extra.
        int[] buttons = {R.id.selectfile_contoconvert1, R.id.selectfile_contoconvert};
        File[] files = {targets, source};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent asked = shadowOf(screen).getNextStartedActivity();
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("fileSelected", files[i].getPath()));
        }
        ListView list = screen.findViewById(R.id.listvieofhatt);
        // One list row per source line.
        assertEquals(3, list.getAdapter().getCount());
        // Saving writes the transformed points into the current job as TRAN0, TRAN1 and TRAN2.
        screen.findViewById(R.id.selectfile_tomimpcon).performClick();
        List<rtk_points> points = db.point_list_jobs(job);
        // Worked values: the control vector (100, 0) becomes (80, −60), length 100, so the scale
        // is 1 with cos 0.8 and sin −0.6. The third point's offset (50, 50) turns into (0.8·50 +
        // 0.6·50, −0.6·50 + 0.8·50) = (70, 10), giving (472070, 4201010), and heights 5, 6 and 7
        // pass through unchanged.
        double[][] expected = {{472000, 4201000, 5}, {472080, 4200940, 6}, {472070, 4201010, 7}};
        for (int i = 0; i < 3; i++) {
            assertEquals("TRAN" + i, points.get(i).Point_pt);
            assertEquals(expected[i][0], Double.parseDouble(points.get(i).Point_x), 1e-6);
            assertEquals(expected[i][1], Double.parseDouble(points.get(i).Point_y), 1e-6);
            assertEquals(expected[i][2], Double.parseDouble(points.get(i).Point_z), 1e-9);
        }
    }
}
