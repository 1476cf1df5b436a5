/*
 * Drives the importpoints fragment through every supported input format and checks what lands in
 * the job IMPJOB. Each import picks a format in the spinner and presses the select button, which
 * starts FileChooser; the first file goes through a real FileChooser, the rest are answered
 * directly with a fileSelected path. At the end the stored points, the lat/lon derived for the
 * first one through GGRS87 and the polylines made from the DXF line are compared as a whole, so
 * the order of the imports fixes the expected order of rows.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The import screen reads text, DXF and SHP files picked with FileChooser into the job. */
@RunWith(RobolectricTestRunner.class)
public class ImportPointsTest {
    AppCompatActivity host;
    importpoints screen;
    File dir = new File(Environment.getExternalStorageDirectory(), "MyRTK");

    @Test
    public void importsEachFormatIntoTheJob() throws Exception {
        myglobal.give_cont(RuntimeEnvironment.getApplication());
        myglobal.my_current_datum = "GGRS87";
        my_db_makes db = new my_db_makes(RuntimeEnvironment.getApplication());
        db.make_job(new my_rtk_jobs("FIRST", "GGRS87", "", ""));
        db.make_job(new my_rtk_jobs("IMPJOB", "GGRS87", "", ""));
        myglobal.my_current_job_id = db.give_jobs_id("IMPJOB");
        dir.mkdirs();
        // A file of another type in the folder, so the test can check the chooser leaves it out of
        // its list.
        write("skip.png", "");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen = new importpoints();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen).commitNow();
        myglobal.my_current_job_id = db.give_jobs_id("FIRST");
        pick("X,Y,Z"); // the first job (id 1) is a job: the chooser opens
        myglobal.my_current_job_id = db.give_jobs_id("IMPJOB");

        // The first file is picked in the real chooser, started in MyRTK/ from the disk spinner.
        ((Spinner) screen.rootView.findViewById(R.id.diskchoose)).setSelection(4);
        write("a.txt", "A1,473501.111,4205571.222,101.5\nA2,473600,4205600,90\n");
        Intent asked = pick("PT,X,Y,Z");
        // The real chooser is built from the captured request, so it lists what that request asks
        // for.
        FileChooser chooser = Robolectric.buildActivity(FileChooser.class, asked).setup().get();
        ListView files = chooser.file_list;
        assertFalse(((ArrayAdapter<String>) files.getAdapter()).getPosition("skip.png") >= 0);
        int row = ((ArrayAdapter<String>) files.getAdapter()).getPosition("a.txt");
        // Clicking the a.txt row finishes the chooser; its result code and intent are then passed
        // back to the host as the system would.
        files.performItemClick(files.getAdapter().getView(row, null, files), row, row);
        shadowOf(host).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // Without a PT column, points are numbered from 1 in file order.
        deliver("X,Y,Z", write("b.csv", "473700,4205700,80\n473800,4205800,70\n"));
        deliver("X,Y,Z,PT", write("c.csv", "473900,4205900,60,C1\n474000,4206000,50,C2\n"));
        // The count shows the points of the last imported file only.
        assertEquals("Σημεία: 2", ((TextView) screen.rootView.findViewById(R.id.in_file_points)).getText().toString());
        // One POINT and one LINE: the point becomes point 1 and the line's two ends points 2 and
        // 3, joined as a two-vertex polyline.
        String dxf = "  0\nSECTION\n  2\nENTITIES\n  0\nPOINT\n  8\n0\n  10\n474100.5\n  20\n4206100.5\n  30\n40\n"
                + "  0\nLINE\n  8\n0\n  10\n474200\n  20\n4206200\n  30\n30\n  11\n474300\n  21\n4206300\n  31\n20\n  0\nENDSEC\n  0\nEOF\n";
        deliver("DXF", write("d.dxf", dxf));
        // Same entities with the two-digit group codes padded by one space instead of two;
        // single-digit codes keep two spaces.
        deliver("DXF 2008", write("d2008.dxf", dxf.replaceAll("\n  (\\d\\d)\n", "\n $1\n")));
        // 156 bytes: a 100-byte header and two point records of 28 bytes each (8-byte record
        // header, 4-byte shape type, two 8-byte doubles). In the shapefile layout the file code
        // 9994 and the length 78 are big-endian, the length counted in 16-bit words (156 / 2 =
        // 78), while version 1000 and shape type 1, point, are little-endian.
        ByteBuffer shp = ByteBuffer.allocate(156);
        shp.putInt(0, 9994).putInt(24, 78).order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 1);
        for (int i = 0; i < 2; i++) {
            // Record numbers 1 and 2 and a content length of 10 words (20 bytes) are big-endian;
            // shape type, x = 474400 + i and y = 4206400 are little-endian.
            shp.order(ByteOrder.BIG_ENDIAN).putInt(100 + 28 * i, i + 1).putInt(104 + 28 * i, 10);
            shp.order(ByteOrder.LITTLE_ENDIAN).putInt(108 + 28 * i, 1).putDouble(112 + 28 * i, 474400 + i).putDouble(120 + 28 * i, 4206400);
        }
        File shpFile = new File(dir, "e.shp");
        Files.write(shpFile.toPath(), shp.array());
        deliver("SHP", shpFile);

        // Rows are expected in import order.
        List<rtk_points> points = db.point_list_jobs(myglobal.my_current_job_id);
        StringBuilder stored = new StringBuilder();
        for (rtk_points p : points) {
            stored.append(p.Point_pt).append(' ').append(p.Point_x).append(' ').append(p.Point_y).append(' ').append(p.Point_z).append('\n');
        }
        String dxfPoints = "1 474100.5 4206100.5 40\n2 474200 4206200 30\n3 474300 4206300 20\n";
        // Text, CSV and DXF values keep their text, while SHP coordinates come from doubles and
        // read 474400.0; SHP z is 0 because a point shape holds only x and y.
        assertEquals("A1 473501.111 4205571.222 101.5\nA2 473600 4205600 90\n1 473700 4205700 80\n2 473800 4205800 70\n"
                + "C1 473900 4205900 60\nC2 474000 4206000 50\n" + dxfPoints + dxfPoints + "1 474400.0 4206400.0 0\n2 474401.0 4206400.0 0\n", stored.toString());
        ProjCoordinate wgs = new ProjCoordinate();
        CRSFactory crs = new CRSFactory();
        // The first point's lat/lon must equal a proj4j GGRS87 to WGS84 conversion of its grid
        // coordinates, x giving longitude and y latitude.
        new CoordinateTransformFactory().createTransform(crs.createFromParameters("GGRS87", CoordinatesTest.GGRS87),
                crs.createFromParameters("WGS84", CoordinatesTest.WGS84)).transform(new ProjCoordinate(473501.111, 4205571.222), wgs);
        assertEquals(wgs.y, Double.parseDouble(points.get(0).Point_lat), 1e-7);
        assertEquals(wgs.x, Double.parseDouble(points.get(0).Point_lon), 1e-7);
        List<polylines> line = db.polyline_list_jobs(myglobal.my_current_job_id);
        StringBuilder lines = new StringBuilder();
        for (polylines vertex : line) {
            lines.append(vertex.Polyline_ID).append(' ').append(vertex.Polyline_ORDER).append(' ').append(vertex.Point_pt).append(',');
        }
        // Each DXF import makes its own polyline, ids 1 and 2, each with vertex 0 at point 2 and
        // vertex 1 at point 3.
        assertEquals("1 0 2,1 1 3,2 0 2,2 1 3,", lines.toString());
    }

    /**
     * Writes UTF-8 text into MyRTK/ and returns the file.
     */
    File write(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Chooses the format and presses the button; returns the request sent to FileChooser. */
    Intent pick(String format) {
        Spinner formats = screen.rootView.findViewById(R.id.import_file_extension);
        formats.setSelection(((ArrayAdapter<String>) formats.getAdapter()).getPosition(format));
        screen.rootView.findViewById(R.id.select_a_file).performClick();
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(FileChooser.class.getName(), asked.getComponent().getClassName());
        return asked;
    }

    /**
     * Skips the chooser: picks the format, then answers that request with RESULT_OK and the path
     * under fileSelected.
     */
    void deliver(String format, File file) {
        shadowOf(host).receiveResult(pick(format), Activity.RESULT_OK, new Intent().putExtra("fileSelected", file.getPath()));
    }
}
