/*
 * Starts the app under Robolectric with native graphics and prints and saves its home and survey
 * screens instead of asserting. A job and the saved choices are written first, so MyRTKSurvey
 * starts on them, and home is captured. A profile is then connected through ReceiverLink and given
 * a position and FIX quality. Survey opens and about 4 s of receiver traffic and main-looper work
 * pass before the second capture.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import standin.GnssReceiverStandIn;

/**
 * Starts the app under Robolectric (README: "Start the app"): the home screen, then a profile
 * connected to the receiver stand-in and the survey screen for a few seconds. Prints what the
 * screens show and saves them as target/home.png and target/survey.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        my_db_makes db = new my_db_makes(RuntimeEnvironment.getApplication());
        db.make_job(new my_rtk_jobs("Demo", "HTRS07", "started by StartApp", "default"));
        // The preferences are committed before the activity is built because MyRTKSurvey reads the
        // job, datum and job id at start; the id is looked up from the job just made.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).edit()
                .putString("my_current_job", "Demo").putString("my_current_datum", "HTRS07")
                .putInt("my_current_job_id", db.get_job_by_name("Demo").id).commit();
        MyRTKSurvey activity = Robolectric.buildActivity(MyRTKSurvey.class).setup().get();
        ShadowLooper.idleMainLooper();
        show("Home", activity.findViewById(R.id.container), "target/home.png");

        TheReceiver profile = new TheReceiver();
        profile.PROFILE_NAME = "S10 rover";
        profile.MANUFACTURE = "STONEX";
        profile.RECEIVER = "S10";
        profile.CONNECTION = "internal UHF";
        GnssReceiverStandIn receiver = ReceiverLink.connect(profile);
        receiver.setPosition(37.9838, 23.7275, 120.5, 35.2);
        receiver.setFix(4, 14);
        // Set after connect, so the survey screen sees this profile as the current one.
        myglobal.my_current_profile = profile.PROFILE_NAME;

        activity.findViewById(R.id.enter_store).performClick();
        // 40 rounds of 100 ms with the main looper idled, about 4 s, let NMEA from the receiver
        // reach the survey screen's views.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        show("Survey", activity.findViewById(R.id.container), "target/survey.png");
        // Stopping the receiver before disconnecting ends the traffic before the app's side
        // closes.
        receiver.stop();
        myglobal.my_receiver.disconnect();
        myglobal.mygps_sets.disconnect();
    }

    private static void show(String title, View screen, String png) throws Exception {
        System.out.println("== " + title);
        print(screen);
        // The bitmap takes the view's laid-out size. The PNG path is relative to the working
        // directory, so its target folder must already exist.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + png + ")");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all its children; buttons are TextViews
        // too, so their labels print.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
