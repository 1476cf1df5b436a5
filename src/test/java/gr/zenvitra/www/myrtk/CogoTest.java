/*
 * Robolectric tests that open each COGO tool the way a user does. tapCogo puts the COGO fragment
 * in a bare host activity, taps a row and captures the intent it starts. open builds the target
 * screen from that intent, and the tests then drive the screen and read its views, maps or canvas.
 * Points go into job 7 through my_db_makes, and choosePoint plays MapChoosePoint's part for tools
 * that ask for a point. The app keeps its state in static myglobal fields, which carry over
 * between tests, so setUp and several tests set or clear them.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import standin.GnssReceiverStandIn;

/** The COGO tools, each opened from the COGO list as a user would. */
@RunWith(RobolectricTestRunner.class)
public class CogoTest {
    /**
     * The Robolectric application, used for the database and the system services.
     */
    Context context = RuntimeEnvironment.getApplication();
    my_db_makes db;

    @Before
    public void setUp() {
        // Marked as mounted so code that checks external storage treats it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        myglobal.my_current_job_id = 7;
        // The job name appears in file names, e.g. the voice note J7_P9.3gp below.
        myglobal.my_curnet_job = "J7";
        // Cleared so a position left by another test does not leak into this one.
        myglobal.current_solved_pos = null;
        db = new my_db_makes(context);
    }

    /**
     * Stores a point of job 7 with FIX info; the numbers go in as their String.valueOf text, which
     * is how rtk_points holds them.
     */
    void addPoint(String name, double x, double y, double z, double lat, double lon) {
        rtk_points p = new rtk_points();
        p.Job_id = 7;
        p.Point_pt = name;
        p.Point_info = "FIX";
        p.Point_x = String.valueOf(x);
        p.Point_y = String.valueOf(y);
        p.Point_z = String.valueOf(z);
        p.Point_lat = String.valueOf(lat);
        p.Point_lon = String.valueOf(lon);
        db.point_add(p);
    }

    /** Shows COGO in a host activity, taps the row and returns the intent it starts. */
    Intent tapCogo(int position) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its list exists on the next line.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new COGO()).commitNow();
        ListView list = host.findViewById(R.id.list);
        // The row's own view is passed so the click listener gets the same arguments as a real
        // tap. The intent returned below is null if the tap starts nothing.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(host).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> screen, int position) {
        Intent intent = tapCogo(position);
        // Fails early when the row opens a different screen than expected; setup then runs the
        // screen through create, start and resume.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static GoogleMap map(Activity activity, int id) {
        // A one-element array lets the lambda store the map; the result is null unless the
        // callback runs before getMapAsync returns.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the named point in MapChoosePoint, started by the tool, and hands the result back. */
    static void choosePoint(Activity tool, String name) {
        // The tool must have just started MapChoosePoint; its intent is reused so the result goes
        // back under the same request.
        Intent pick = shadowOf(tool).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(MapChoosePoint.class, pick).setup().get();
        GoogleMap map = map(chooser, R.id.map_pointsonmap1);
        for (Marker m : map.getMarkers()) {
            // Clicking the info window of the matching marker is what picks the point, after which
            // the chooser must be finishing.
            if (m.getTitle().equals(name)) map.clickInfoWindow(m);
        }
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code, with no data, to the tool's onActivityResult.
        shadowOf(tool).receiveResult(pick, shadowOf(chooser).getResultCode(), null);
    }

    @Test
    public void tieDistanceAndAreaOfTappedPoints() {
        addPoint("A", 0, 0, 0, 0, 0);
        // B lies 3 east and 4 north of A, so the tie distance is sqrt(9 + 16) = 5.000.
        addPoint("B", 3, 4, 0, 0, 0.000899322);
        addPoint("C", 0, 0, 0, 0.000899322, 0.000899322);
        addPoint("D", 0, 0, 0, 0.000899322, 0);
        TieDistance tie = open(TieDistance.class, 1);
        GoogleMap map = map(tie, R.id.map_distance);
        // The first two markers are tapped in turn as the two ends of the tie.
        map.clickInfoWindow(map.getMarkers().get(0));
        map.clickInfoWindow(map.getMarkers().get(1));
        assertEquals("Distance : 5.000", text(tie, R.id.Info_points));

        // a 100 m square on the equator
        calculation area = open(calculation.class, 2);
        map = map(area, R.id.map_aerea);
        for (Marker m : map.getMarkers()) map.clickInfoWindow(m);
        String shown = text(area, R.id.Pointa_1);
        // The regex keeps the number from "Area : N sq.m."; 100 × 100 = 10000, within 1 sq.m.
        assertEquals(10000, Double.parseDouble(shown.replaceAll("Area : ([0-9.]+) sq.m.", "$1")), 1);
    }

    @Test
    public void eachToolOpensFromCogo() {
        // The index is the COGO row. Null rows are not checked by class; row 11 is checked by its
        // effect on Wi-Fi instead.
        Class<?>[] screens = {null, TieDistance.class, calculation.class, onepointlocalization.class, ShowDesign.class,
                CompassSensor.class, spacecompass.class, SplitLine.class, WeatherMap.class, tolerance.class,
                VoiceSurvey.class, null, null, Localization2points.class, null, ButtonSelect.class, NFCread.class,
                BackupDB.class, MockLocation.class, ClientsDefine.class, DXFDisplay.class, WebServer.class};
        for (int i = 1; i < screens.length; i++) {
            if (screens[i] != null) assertEquals(screens[i].getName(), tapCogo(i).getComponent().getClassName());
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off first so that row 11 turning it back on can be seen.
        wifi.setWifiEnabled(false);
        tapCogo(11);
        assertTrue(wifi.isWifiEnabled());
        // Some screens also get a check that their content was built.
        assertTrue(open(tolerance.class, 9).getPreferenceScreen().getPreferenceCount() > 0);
        assertTrue(open(MockLocation.class, 18).findViewById(R.id.button16).isShown());
        // every drawing of the DXF display is drawn (its PDF needs the device's PDF library)
        DXFDisplay dxf = open(DXFDisplay.class, 20);
        // The buttons share a parent whose first child is the drawing view. Each button picks a
        // drawing, and drawing it must not throw.
        ViewGroup buttons = (ViewGroup) dxf.findViewById(R.id.testGraphicsButton).getParent();
        for (int i = 1; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).performClick();
            buttons.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void compassTurnsWithTheSensors() {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are registered before the screen opens so it can find them.
        sensors.addSensor(gravity);
        sensors.addSensor(magnetic);
        CompassSensor compass = open(CompassSensor.class, 5);
        // phone flat, magnetic north along its right side: its top points west
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0, 0, 9.81f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{20, 0, -40}).build());
        // The screen's listener writes bearing_from_sensor as the events arrive.
        assertEquals(-90, myglobal.bearing_from_sensor, 0.1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        ((ViewGroup) compass.findViewById(android.R.id.content)).getChildAt(0).draw(canvas);
        // The drawn heading text must start with the same -90.0.
        assertTrue(((ShadowCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text.startsWith("-90.0"));
    }

    @Test
    public void spaceCompassGivesBearingAndDistance() {
        // the receiver's antenna 2.00 m above the ground point `here`
        myglobal.ant_ht = "2.00";
        // An anonymous receiver that always reports a location; its fields give the raw position.
        myglobal.my_receiver = new receiver_class() {
            @Override
            public boolean canGetLocation() {
                return true;
            }
        };
        myglobal.my_receiver.d_latitude = 38;
        myglobal.my_receiver.d_longitude = 23;
        myglobal.my_receiver.d_altitude = 12;
        civil_point here = new civil_point();
        here.lat = 38;
        here.lon = 23;
        here.alt = 10;
        // Converted the same way show converts the receiver, so P1 lies 3, 4 and 12 m off it:
        // bearing atan2(3, 4) = 36.870° and distance sqrt(9 + 16 + 144) = 13.000 m.
        here = coord_make.mypoint(here);
        addPoint("P1", here.x + 3, here.y + 4, here.z + 12, 38, 23);
        spacecompass compass = open(spacecompass.class, 6);
        compass.findViewById(R.id.choose_point).performClick();
        choosePoint(compass, "P1");
        String shown = text(compass, R.id.direction_info);
        assertTrue(shown, shown.contains("Bearing: 36.870°") && shown.contains("3D distance: 13.000 m"));
        // Reset because my_receiver is static and other screens read it.
        myglobal.my_receiver = null;
    }

    @Test
    public void weatherMapLoadsThePosition() {
        myglobal.current_solved_pos = new civil_point();
        // 38.25 and 21.75 print unchanged as doubles, so the URL can be matched as plain text.
        myglobal.current_solved_pos.lat = 38.25;
        myglobal.current_solved_pos.lon = 21.75;
        WeatherMap weather = open(WeatherMap.class, 8);
        // The WebView is the content's first child; its shadow records the last URL loaded.
        String url = shadowOf((android.webkit.WebView) ((ViewGroup) weather.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.contains("lat=38.25&lon=21.75"));
    }

    @Test
    public void backupAndRestoreBringBackADeletedJob() {
        db.make_job(new my_rtk_jobs("Kept", "HGRS87", "", ""));
        BackupDB backup = open(BackupDB.class, 17);
        backup.findViewById(R.id.backup_db).performClick();
        // The job is removed after the backup, so only the restore can bring it back.
        db.delete_job_name("Kept");
        assertFalse(db.check_if_job_exists("Kept"));
        backup.findViewById(R.id.restore_db).performClick();
        // A fresh my_db_makes reads the restored database rather than an old handle.
        assertTrue(new my_db_makes(context).check_if_job_exists("Kept"));
    }

    @Test
    public void webServerServesAFileOverLoopback() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "MyRTK");
        folder.mkdirs();
        // The space in the name tests the %20 decoding of the request path.
        Files.write(new File(folder, "job 1.txt").toPath(), "1,100,200,10".getBytes(StandardCharsets.UTF_8));
        // Row 21 opens the server. The port is then read back from the screen, where (?s) lets .*
        // run over the newline before the address line.
        ActivityController<WebServer> server = Robolectric.buildActivity(WebServer.class, tapCogo(21)).setup();
        // the screen shows the port
        String port = ((TextView) ((ViewGroup) server.get().findViewById(android.R.id.content)).getChildAt(0)).getText().toString().replaceAll("(?s)File Share on port (\\d+).*", "$1");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/job%201.txt").openConnection();
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes next() return the whole body.
            assertEquals("1,100,200,10", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // Destroying the screen closes the server socket and frees the port.
        server.pause().stop().destroy();
    }

    @Test
    public void clientsDefineSurvivesARestart() {
        ClientsDefine define = open(ClientsDefine.class, 19);
        ((TextView) define.findViewById(R.id.text2)).setText("127.0.0.1");
        ((TextView) define.findViewById(R.id.text4)).setText("2101");
        ((TextView) define.findViewById(R.id.text6)).setText("HTRS07");
        define.findViewById(R.id.button17).performClick();
        // The globals are emptied so that only the saved values can fill them when the survey
        // screen starts.
        myglobal.custom_ntrip = myglobal.custom_port = myglobal.custom_datum = "";
        Robolectric.buildActivity(MyRTKSurvey.class).setup();
        assertEquals("127.0.0.1 2101 HTRS07", myglobal.custom_ntrip + " " + myglobal.custom_port + " " + myglobal.custom_datum);
    }

    @Test
    public void theSelectedKeyStoresAPointOnTheSurveyScreen() throws Exception {
        ButtonSelect select = open(ButtonSelect.class, 15);
        // Volume down is chosen as the store key before the survey screen opens.
        select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Gives every sound a media info so playback works under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // a fresh install: the tolerance screen was never saved
        ActivityController<MyRTKSurvey> app = Robolectric.buildActivity(MyRTKSurvey.class).setup();
        MyRTKSurvey survey = app.get();
        TheReceiver profile = new TheReceiver();
        profile.PROFILE_NAME = "Rover";
        profile.RECEIVER = "S85X/S95X";
        profile.CONNECTION = "internal UHF";
        // The rover profile connects through ReceiverLink, which returns a receiver the test can
        // feed.
        GnssReceiverStandIn receiver = ReceiverLink.connect(profile);
        receiver.setFix(4, 12);
        receiver.setAccuracy(0.01, 0.02);
        survey.findViewById(R.id.enter_store).performClick();
        ShadowLooper.idleMainLooper();
        // Waits until the survey screen shows the FIX solution before pressing any keys.
        assertTrue(ReceiverLink.await(() -> text(survey, R.id.status_t).equals("FIX")));
        survey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Volume up is not the chosen key, so it stores nothing.
        assertEquals(0, db.all_point_list().size());
        survey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(1, db.all_point_list().size());
        app.pause().stop().destroy();
        receiver.stop();
        // Stops the receiver and drops the GPS link so later tests start without them.
        myglobal.mygps_sets.disconnect();
    }

    @Test
    public void showDesignDrawsTheJobsPoints() {
        addPoint("West", 1000, 500, 0, 38, 23);
        addPoint("East", 1100, 500, 0, 38, 23);
        ShowDesign design = open(ShowDesign.class, 4);
        View view = ((ViewGroup) design.findViewById(android.R.id.content)).getChildAt(0);
        // Laid out by hand at 400 × 300, since no window measures it.
        view.layout(0, 0, 400, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        assertEquals(2, drawn.getTextHistoryCount());
        ShadowCanvas.TextHistoryEvent first = drawn.getDrawnTextEvent(0), second = drawn.getDrawnTextEvent(1);
        ShadowCanvas.TextHistoryEvent west = first.text.equals("West") ? first : second, east = west == first ? second : first;
        // West at x 1000 and East at x 1100 must fall in the left and right quarters of the 400 px
        // width. The order of the drawn texts is not assumed, hence the match by name.
        assertTrue(west.x < 100 && east.x > 300);
    }

    @Test
    public void voiceSurveyStoresTheNotePath() {
        addPoint("P9", 1, 2, 3, 38, 23);
        VoiceSurvey voice = open(VoiceSurvey.class, 10);
        voice.findViewById(R.id.choose_point).performClick();
        choosePoint(voice, "P9");
        voice.findViewById(R.id.record_sound).performClick();
        // The second tap stops the recording, which stores the note's path on the point.
        voice.findViewById(R.id.record_sound).performClick();
        List<rtk_points> points = db.point_list_jobs(7);
        // The expected path is external storage, MyRTK, then the job name and point name:
        // J7_P9.3gp.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MyRTK/J7_P9.3gp").getAbsolutePath(), points.get(0).Point_sound);
    }

    @Test
    public void nfcReadShowsTheTagText() {
        // The COGO intent gets the NDEF action and a text record, as a tag scan would deliver
        // them.
        Intent intent = tapCogo(16).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("el", "Σημείο 12"))});
        Activity nfc = Robolectric.buildActivity(NFCread.class, intent).setup().get();
        // Only the record's text is expected, without its language code.
        assertEquals("Σημείο 12", text(nfc, R.id.tag_text));
    }
}
