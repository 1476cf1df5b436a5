/*
 * Runs the exportpoints fragment on a job of three stored points and checks each exported file.
 * The fragment is hosted in a plain AppCompatActivity; export chooses a format label in the
 * spinner, presses the export button and reads MyRTK/EXPJOB.<extension> at once, so the file must
 * be complete when the click returns. All DXF formats write the same EXPJOB.dxf, so each parse
 * reads the output of the latest export.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFPoint;
import org.kabeja.parser.Parser;
import org.kabeja.parser.ParserBuilder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The export screen writes every chosen format of the current job to MyRTK/. */
@RunWith(RobolectricTestRunner.class)
public class ExportPointsTest {
    exportpoints screen;

    @Test
    public void exportsTheJobInEachFormat() throws Exception {
        // Storage is reported mounted and its root exists before the fragment is created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        myglobal.give_cont(RuntimeEnvironment.getApplication());
        my_db_makes db = new my_db_makes(RuntimeEnvironment.getApplication());
        db.make_job(new my_rtk_jobs("EXPJOB", "HEPOS/GGRS87", "", ""));
        myglobal.my_current_job_id = db.give_jobs_id("EXPJOB");
        myglobal.my_curnet_job = "EXPJOB";
        // Point i gets text built from i, e.g. i = 1 gives x 473501.111, y 4205571.222, z 101.5,
        // lat 38.001, lon 23.701 and alt 141.25.
        for (int i = 1; i <= 3; i++) {
            rtk_points p = new rtk_points();
            p.Job_id = myglobal.my_current_job_id;
            p.Point_pt = "P" + i;
            p.Point_info = "FIXED";
            p.Point_x = "47350" + i + ".111";
            p.Point_y = "420557" + i + ".222";
            p.Point_z = "10" + i + ".5";
            p.Point_lat = "38.00" + i;
            p.Point_lon = "23.70" + i;
            p.Point_alt = "14" + i + ".25";
            p.Point_titlx = "0.5";
            p.Point_titily = "-0.25";
            db.point_add(p);
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen = new exportpoints();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen).commitNow();

        // The plain text export prints X, Y and Z with three decimals, so 101.5 becomes 101.500,
        // and ends lines with CR LF.
        assertEquals("P1,473501.111,4205571.222,101.500\r\nP2,473502.111,4205572.222,102.500\r\n"
                + "P3,473503.111,4205573.222,103.500\r\n", export("PT,X,Y,Z", "txt"));
        // The empty ht and timedate fields stay empty and the two standard deviations print 0;
        // lat, lon and alt keep their stored text.
        assertTrue(export("PT,X,Y,Z,ht,hsdv,vsdv,lat,lon,alt,timedate,tiltx,tilty", "txt")
                .startsWith("P1,473501.111,4205571.222,101.500,,0,0,38.001,23.701,141.25,,0.5,-0.25\r\n"));
        String kml = export("KML", "kml");
        // KML orders coordinates longitude, latitude, altitude.
        assertTrue(kml.contains("<name>P2</name>") && kml.contains("<coordinates>23.702,38.002,142.25</coordinates>"));
        assertTrue(export("GPX", "gpx").contains("<trkpt lat=\"38.003\" lon=\"23.703\"></trkpt>"));
        String rw5 = export("rw5", "rw5");
        // rw5 puts the job name after NM; each point gives a GPS record with LA, LN and EL from
        // lat, lon and alt, and a GS record with N from Y, E from X and EL from Z.
        assertTrue(rw5.startsWith("JB,NMEXPJOB,DT,,TM\r\n"));
        assertTrue(rw5.contains("GPS,P1,LA38.001,LN23.701,EL141.25,--\r\n--GS,P1,N 4205571.222,E 473501.111,EL101.5,--"));

        export("3D dxf", "dxf");
        DXFDocument dxf = dxfOf("EXPJOB.dxf");
        // Third entities, which belong to P3: the point keeps z 103.5 and its label sits 0.1 m
        // east and north of it, 473503.111 + 0.1 = 473503.211 and 4205573.222 + 0.1 = 4205573.322.
        DXFPoint point = (DXFPoint) dxf.getDXFLayer("0").getDXFEntities("POINT").get(2);
        DXFInsert label = (DXFInsert) dxf.getDXFLayer("0").getDXFEntities("TEXT").get(2);
        assertEquals(103.5, point.getZ(), 0);
        assertEquals(473503.211, label.getPoint().getX(), 1e-6);
        assertEquals(4205573.322, label.getPoint().getY(), 1e-6);
        export("3D dxf blocks", "dxf");
        // The block variant writes one INSERT per point, placed exactly at the point.
        List<DXFInsert> blocks = dxfOf("EXPJOB.dxf").getDXFLayer("0").getDXFEntities("INSERT");
        assertEquals(3, blocks.size());
        assertEquals(4205572.222, blocks.get(1).getPoint().getY(), 0);
        String ktima = export("3D dxf ktima", "dxf");
        // The ktima variant carries a header with $ACADVER and still parses to three points.
        assertTrue(ktima.contains("$ACADVER") && !ktima.contains("[RRRR]"));
        assertEquals(3, dxfOf("EXPJOB.dxf").getDXFLayer("0").getDXFEntities("POINT").size());
    }

    /**
     * The label must match a spinner entry exactly; the file is read as UTF-8 right after the
     * click.
     */
    String export(String format, String extension) throws Exception {
        Spinner formats = screen.rootView.findViewById(R.id.export_spiner);
        formats.setSelection(((ArrayAdapter<String>) formats.getAdapter()).getPosition(format));
        screen.rootView.findViewById(R.id.select_a_file_ex).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "MyRTK/EXPJOB." + extension);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Parses MyRTK/<name> with kabeja's default parser and returns the document it built.
     */
    DXFDocument dxfOf(String name) throws Exception {
        Parser parser = ParserBuilder.createDefaultParser();
        parser.parse(new File(Environment.getExternalStorageDirectory(), "MyRTK/" + name).getPath(), "");
        return parser.getDocument();
    }
}
