/*
 * Drives the current job's points through the app's own screens: the point list fragment,
 * InsertPoint for new points and PointDetails for one point. The @Before step creates the job
 * "Plaka", opens MyRTKSurvey and moves through the job and point screens, so that `list` holds the
 * pointlist fragment. Started activities are never launched for real. The helpers read the
 * recorded Intent and build the target activity from it with Robolectric. The expected coordinates
 * are computed with proj4j rather than hard-coded. Results that the app would deliver on its own
 * are pushed by hand through onActivityResult or receiveResult.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

/** Points of the current job through pointlist, InsertPoint and PointDetails. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    MyRTKSurvey host;
    pointlist list;

    @Before
    public void openPointList() {
        // The job is written straight to the database before the activity is built, so the job
        // screen finds exactly one job to select.
        new my_db_makes(RuntimeEnvironment.getApplication()).make_job(new my_rtk_jobs("Plaka", "GGRS87", "", "default"));
        host = Robolectric.buildActivity(MyRTKSurvey.class).setup().get();
        // Each click is followed by idling the main looper, so that the posted fragment
        // transactions commit before the next view lookup.
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.enter_jobs).performClick(); // the job screen selects the only job
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.showtheappoints).performClick();
        ShadowLooper.idleMainLooper();
        // The point list replaces whatever was in R.id.container. The cast fails if the navigation
        // above ended on another screen.
        list = (pointlist) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Converts one coordinate pair with proj4j between the two named CRSs. For EPSG:4326 the pair
     * is ordered longitude, latitude, which is why callers pass lon first and read ll[1] as
     * latitude.
     */
    static double[] proj(String from, String to, double x, double y) {
        CRSFactory f = new CRSFactory();
        ProjCoordinate out = new ProjCoordinate();
        new CoordinateTransformFactory().createTransform(f.createFromName(from), f.createFromName(to))
                .transform(new ProjCoordinate(x, y), out);
        return new double[]{out.x, out.y};
    }

    /**
     * Robolectric only records the Intent from the new_point click. The activity is built from
     * that same Intent, so any extras it carries reach InsertPoint.
     */
    InsertPoint openInsert() {
        list.getView().findViewById(R.id.new_point).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InsertPoint.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(InsertPoint.class, started).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Throws NumberFormatException if the field is empty or not numeric, which fails the test on
     * purpose.
     */
    static double num(Activity a, int id) {
        return Double.parseDouble(((TextView) a.findViewById(id)).getText().toString());
    }

    /**
     * populateItems is needed because the ListView is never laid out under Robolectric. Without
     * it, getChildAt(row) would return null.
     */
    void tapRow(int button, int row) {
        list.getView().findViewById(button).performClick();
        ListView lv = list.getView().findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        lv.performItemClick(lv.getChildAt(row), row, lv.getAdapter().getItemId(row));
    }

    @Test
    public void insertBothWaysListAndDelete() {
        // local -> WGS84
        InsertPoint ins = openInsert();
        type(ins, R.id.the_x_is_ptname, "P1");
        type(ins, R.id.the_x_is, "476000");
        type(ins, R.id.the_y_is, "4202000");
        type(ins, R.id.the_z_is, "100");
        // The local-to-WGS84 result must match proj4j within 1e-5 degrees.
        ins.findViewById(R.id.towgs84_shmiou).performClick();
        double[] ll = proj("EPSG:2100", "EPSG:4326", 476000, 4202000);
        assertEquals(ll[1], num(ins, R.id.the_lat_is), 1e-5);
        assertEquals(ll[0], num(ins, R.id.the_lon_is), 1e-5);
        ins.findViewById(R.id.apothikeysh_shmiou).performClick();
        assertTrue(ins.isFinishing());
        // WGS84 -> local
        ins = openInsert();
        type(ins, R.id.the_x_is_ptname, "P2");
        type(ins, R.id.the_lat_is, "37.9715");
        type(ins, R.id.the_lon_is, "23.7257");
        type(ins, R.id.the_alt_is, "150");
        ins.findViewById(R.id.tolocal_shmiou).performClick();
        double[] xy = proj("EPSG:4326", "EPSG:2100", 23.7257, 37.9715);
        // The reverse direction allows up to 1 m difference from proj4j.
        assertEquals(xy[0], num(ins, R.id.the_x_is), 1.0);
        assertEquals(xy[1], num(ins, R.id.the_y_is), 1.0);
        ins.findViewById(R.id.apothikeysh_shmiou).performClick();
        assertTrue(ins.isFinishing());

        // The InsertPoint results are not routed back to the fragment, so the refresh is triggered
        // by calling onActivityResult directly.
        list.onActivityResult(92, Activity.RESULT_OK, null);
        ListView lv = list.getView().findViewById(R.id.listview);
        assertEquals(2, lv.getAdapter().getCount());
        // The row text shows grid values with three decimals, so 476000 appears as 476000.000.
        assertTrue(lv.getAdapter().getItem(0).toString().startsWith("P1 X: 476000.000 Y: 4202000.000"));

        tapRow(R.id.del_point, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Three seconds of looper time let the delete's fade finish before the count and alpha are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(lv.getAdapter().getItem(0).toString().startsWith("P2 "));
        assertEquals(1f, lv.getAlpha(), 0f); // shown again after the fade
    }

    @Test
    public void detailsShowPointQrAndPhoto() throws Exception {
        rtk_points p = new rtk_points();
        p.Job_id = myglobal.my_current_job_id;
        p.Point_pt = "K7";
        p.Point_x = "476000.1234";
        p.Point_y = "4202000";
        p.Point_z = "100";
        p.Point_lat = "37.96";
        p.Point_lon = "23.73";
        p.Point_alt = "140";
        // The point is stored directly with four decimals on x, which lets the test see how each
        // screen rounds the value.
        new my_db_makes(host).point_add(p);
        list.onActivityResult(92, Activity.RESULT_OK, null);
        tapRow(R.id.info_point, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        PointDetails det = Robolectric.buildActivity(PointDetails.class, started).setup().get();
        assertEquals("K7", ((TextView) det.findViewById(R.id.the_pointname_display)).getText().toString());
        assertEquals("476000.123", ((TextView) det.findViewById(R.id.the_x_coord_display)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) det.findViewById(R.id.Point_qr_image)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing reads the QR image back from its pixels. The expected text shows name, x, y and z
        // rounded to three decimals, while lat, lon and alt keep their stored text.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("K7\n476000.123\n4202000.000\n100.000\n37.96\n23.73\n140", text);

        // a camera shot is saved as <external>/MyRTK/<job>_<point>.jpg
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName cam = new ComponentName("test.camera", "test.camera.Shoot");
        // A camera activity with a matching IMAGE_CAPTURE filter is registered, so the capture
        // Intent resolves and the button starts it.
        shadowOf(det.getPackageManager()).addActivityIfNotPresent(cam);
        shadowOf(det.getPackageManager()).addIntentFilterForActivity(cam, camera);
        det.findViewById(R.id.button_id_collect).performClick();
        Intent shot = shadowOf(det).getNextStartedActivity();
        // The shot is returned as an 8×8 bitmap in the "data" extra. The file check then proves
        // the bitmap was written to disk.
        shadowOf(det).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MyRTK/Plaka_K7.jpg").length() > 0);

        DetailPointList table = Robolectric.buildActivity(DetailPointList.class).setup().get();
        ListView rows = table.findViewById(R.id.mydeitallist);
        // getView is called on the adapter directly, since the list is not laid out. Column
        // SecondText shows x rounded to three decimals.
        TextView first = rows.getAdapter().getView(0, null, rows).findViewById(R.id.SecondText);
        assertEquals("476000.123", first.getText().toString());
    }
}
