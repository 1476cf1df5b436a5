/*
 * Builds the fixture that survey-screen tests share. The constructor writes preferences, creates a
 * job and connects a GnssReceiverStandIn. openSurvey or openTiltSurvey then starts MyRTKSurvey and
 * opens the survey fragment. view, text, menu, started, run and result act on that fragment and
 * the activities it starts, all through the host controller, so open must come first. close stops
 * the receiver, destroys the host and disconnects. ggrs87 and wgs84 convert with proj4j so tests
 * can compute expected coordinates directly.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

import javax.imageio.ImageIO;

import standin.GnssReceiverStandIn;

/**
 * Test helper: a job "Survey" (datum GGRS87), a receiver profile connected to the receiver
 * stand-in (FIX, 12 satellites, hrms 0.01 / vrms 0.02 at LAT/LON) and a survey screen (storepoints
 * or TitleSurvey) opened on it from the app's start, with what a test reads and taps there.
 * close() when done.
 */
final class SurveyRun {
    /**
     * The receiver's position from the constructor onward; tests convert it to GGRS87 to get
     * expected coordinates.
     */
    static final double LAT = 37.97, LON = 23.72;
    final Context app = RuntimeEnvironment.getApplication();
    final my_db_makes db = new my_db_makes(app);
    GnssReceiverStandIn receiver;
    /**
     * Set by open; null until a survey screen has been opened, so the helpers that use it need
     * open first.
     */
    ActivityController<MyRTKSurvey> host;
    Fragment screen;
    /**
     * Filled by the getMapAsync callback in open; stays null if that callback has not run.
     */
    GoogleMap map;

    SurveyRun(String model) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // External storage is reported as mounted and the MyRTK folder is created, so screens and
        // referenceImage can write there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "MyRTK").mkdirs();
        // The tolerance screen's values, and the fastest refresh (shorter timer ticks).
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PDOP", "9").putString("hstdv", "0.03")
                .putString("vstdv", "0.06").putString("example_list", "10 HZ").commit();
        db.make_job(new my_rtk_jobs("Survey", "GGRS87", "", ""));
        // The id is read back from the database, so the preferences and the points lists use the
        // job just made.
        myglobal.my_current_job_id = db.give_jobs_id("Survey");
        // The job, datum and profile selected, as the app keeps them for its start.
        app.getSharedPreferences("MyRTK", 0).edit().putString("my_current_job", "Survey").putString("my_current_datum", "GGRS87")
                .putInt("my_current_job_id", myglobal.my_current_job_id).putString("my_current_profile", "Rover").commit();
        // Pole height and tilt sensor are shared statics, set here so every run starts with the
        // same 2.00 m pole and no tilt sensor.
        myglobal.ant_ht = "2.00";
        myglobal.Use_titl_sensor = 0;
        TheReceiver profile = new TheReceiver();
        profile.PROFILE_NAME = "Rover";
        profile.RECEIVER = model;
        profile.CONNECTION = "internal UHF";
        receiver = ReceiverLink.connect(profile);
        receiver.setPosition(LAT, LON, 100, 36);
        receiver.setFix(4, 12);
        // hrms 0.01 and vrms 0.02 lie inside the hstdv 0.03 and vstdv 0.06 written above.
        receiver.setAccuracy(0.01, 0.02);
    }

    /** Starts the app (MyRTKSurvey) and opens the survey screen from home: a tap on "Survey"
     * (storepoints). Then finds its map. */
    storepoints openSurvey() {
        return (storepoints) open(false);
    }

    /** The same with a long press on "Survey": the tilt survey screen (TitleSurvey). */
    TitleSurvey openTiltSurvey() {
        return (TitleSurvey) open(true);
    }

    private Fragment open(boolean longPress) {
        // Each call builds a new host activity up to onResume, so calling open twice replaces
        // host, screen and map.
        host = Robolectric.buildActivity(MyRTKSurvey.class).setup();
        View survey = host.get().findViewById(R.id.enter_store);
        if (longPress) {
            // Consumed (true), or the tap that ends the press would open storepoints over it.
            assertTrue(survey.performLongClick());
        } else {
            survey.performClick();
        }
        ShadowLooper.idleMainLooper();
        screen = host.get().getSupportFragmentManager().findFragmentById(R.id.container);
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(longPress ? R.id.map_n : R.id.map1))
                .getMapAsync(m -> map = m);
        return screen;
    }

    View view(int id) {
        // Looks only inside the fragment's view, so ids that live in the host activity are not
        // found.
        return screen.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    List<rtk_points> points() {
        return db.point_list_jobs(myglobal.my_current_job_id);
    }

    /** Taps a screen button that opens a popup menu, then the menu item; returns the screen it starts. */
    Intent menu(int button, int item) {
        view(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called directly with the item, which is how Robolectric's latest
        // popup exposes the choice.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return started();
    }

    /** The next screen started (by any screen), past the spoken messages (speak_it) the screens start. */
    Intent started() {
        Intent intent;
        // Intents for speak_it are skipped; the loop returns null once none remain and stops at an
        // intent without a component.
        do intent = shadowOf(host.get()).getNextStartedActivity();
        while (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().endsWith(".speak_it"));
        return intent;
    }

    /** Runs the screen an intent starts (checked to be that screen), as far as onResume. */
    static <A extends Activity> A run(Class<A> screen, Intent intent) {
        // Fails at once if the intent starts a different class than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a started screen's result back to the survey screen that asked for it. */
    void result(Intent request, int code, Intent data) {
        shadowOf(host.get()).receiveResult(request, code, data);
    }

    /** Leaves the survey screen (its host is destroyed). */
    void leave() {
        // The check lets leave run more than once, for example from a test and then from close.
        if (!host.get().isDestroyed()) host.pause().stop().destroy();
    }

    void close() {
        // The receiver stops before the host is destroyed and the Bluetooth side disconnects, so
        // no data arrives while the screen is going away.
        receiver.stop();
        leave();
        myglobal.mygps_sets.disconnect();
    }

    /** Writes a 40 x 20 px image <name>.jpg in <external>/MyRTK/ and its world file <name>.<world>
     * (0.5 m pixels, top-left corner at GGRS87 476000, 4203000); returns the world file. */
    static File referenceImage(String name, String world) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "MyRTK");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name + ".jpg"));
        // The world file lines are pixel width 0.5, two rotations 0, pixel height -0.5, then the
        // top-left x and y. The 40 x 20 image therefore covers x 476000 to 476020 and y 4203000
        // down to 4202990.
        return write(new File(folder, name + "." + world), "0.5\n0\n0\n-0.5\n476000\n4203000\n");
    }

    static File write(File file, String text) throws Exception {
        // FileWriter replaces any existing file of that name.
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    /** GGRS87 X, Y of a WGS84 lat/lon, straight from proj4j with the app's GGRS87 definition. */
    static double[] ggrs87(double lat, double lon) {
        ProjCoordinate out = new ProjCoordinate();
        // ProjCoordinate takes x then y, that is longitude first, so lon and lat are passed in
        // that order.
        new CoordinateTransformFactory().createTransform(WGS84, GGRS87).transform(new ProjCoordinate(lon, lat), out);
        return new double[]{out.x, out.y};
    }

    /** WGS84 lat, lon of a GGRS87 X, Y. */
    static double[] wgs84(double x, double y) {
        ProjCoordinate out = new ProjCoordinate();
        new CoordinateTransformFactory().createTransform(GGRS87, WGS84).transform(new ProjCoordinate(x, y), out);
        // The output is swapped back to latitude, longitude order.
        return new double[]{out.y, out.x};
    }

    /**
     * Static finals are set when the class loads, so they exist before ggrs87 or wgs84 can be
     * called, although they are declared last.
     */
    static final CoordinateReferenceSystem WGS84 = new CRSFactory().createFromName("EPSG:4326");
    /**
     * Every expected GGRS87 coordinate the tests compute comes from this parameter string.
     */
    static final CoordinateReferenceSystem GGRS87 = new CRSFactory().createFromParameters("GGRS87", "+proj=tmerc +lat_0=0"
            + " +lon_0=24 +k=0.9996 +x_0=500000 +y_0=0 +ellps=GRS80 +towgs84=-199.723,74.03,246.018,0,0,0,0 +units=m +no_defs");
}
