/*
 * Starts MyRTKSurvey under Robolectric and checks that the home fragment shows the job, profile
 * and datum saved in the MyRTK shared preferences. It also checks that each home button swaps in
 * its area and Back returns home, and that the exit path calls System.exit. start and shown both
 * run pending main-looper work before reading, so fragment changes have finished before anything
 * is checked.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Start and exit: MyRTKSurvey restores the saved choices and reaches every area. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MyRTKSurvey start() {
        MyRTKSurvey activity = Robolectric.buildActivity(MyRTKSurvey.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Idles the main looper first, so any pending fragment transaction is applied before the
     * container is read.
     */
    private Fragment shown(MyRTKSurvey activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String text(MyRTKSurvey activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheRestoredChoicesAndOpensEachArea() {
        Context app = RuntimeEnvironment.getApplication();
        // No Bluetooth device, so the survey screen's connection thread opens no socket: unread, its writes would block the exit's close.
        new my_db_makes(app).add_PROFILE_receiver("Rover", "STONEX", "S10", "internal UHF", "", "", "", "", "");
        // commit writes the choices synchronously, so they are stored before the activity starts.
        app.getSharedPreferences("MyRTK", Context.MODE_PRIVATE).edit()
                .putString("my_current_job", "Field A").putString("my_current_datum", "HTRS07")
                .putInt("my_current_job_id", 3).putString("my_current_profile", "Rover")
                .putString("custom_ntrip", "127.0.0.1").putString("custom_port", "2101").commit();

        MyRTKSurvey activity = start();

        assertTrue(shown(activity) instanceof myenterscreen);
        assertEquals("Selected Job : Field A", text(activity, R.id.enter_selected_job));
        // The profile line joins the profile name, receiver model and connection type of the
        // database row added above.
        assertEquals("Selected Profil : Rover Receiver:S10 Connection : internal UHF", text(activity, R.id.enter_selected_equip));
        assertEquals("Selected Datum : HTRS07", text(activity, R.id.enter_selected_datum));
        assertEquals(3, myglobal.my_current_job_id);
        // The saved custom caster host and port come back joined as host:port for the ClientDefine
        // network.
        assertEquals("127.0.0.1:2101", myglobal.give_ip("ClientDefine"));

        // Pairs of a home button id and the fragment class it must place in the container.
        Object[][] areas = {{R.id.enter_jobs, job.class}, {R.id.enter_instruments, mydevice.class},
                {R.id.enter_store, storepoints.class}, {R.id.enter_Stake, stakepoint.class}, {R.id.enter_export, exportpoints.class},
                {R.id.enter_import, importpoints.class}, {R.id.enter_myutils, COGO.class}};
        for (Object[] area : areas) {
            activity.findViewById((int) area[0]).performClick();
            assertEquals(area[1], shown(activity).getClass());
            activity.onBackPressed();
            assertTrue(shown(activity) instanceof myenterscreen);
        }
        // The stake-line button starts the SplitLine activity instead of swapping fragments.
        activity.findViewById(R.id.enter_stakeline).performClick();
        assertEquals(SplitLine.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitFromHomeAndFromTheExitScreenEndsTheApp() {
        MyRTKSurvey activity = start();
        List<Integer> exits = new ArrayList<>();
        SecurityManager before = System.getSecurityManager();
        // Stands in for System.exit: each exit code is recorded, and a SecurityException keeps the
        // process alive. Every other permission check passes, so the earlier manager can be put
        // back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                exits.add(code);
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        // If an exit's exception reaches this block, the remaining steps are skipped; either way,
        // finally restores the earlier manager.
        try {
            activity.findViewById(R.id.enter_exit).performClick();
            activity.onBackPressed();
            assertTrue(shown(activity) instanceof toexit);
            activity.findViewById(R.id.ejodos).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // Exactly two exits must have been asked for, both with code 0.
        assertEquals(Arrays.asList(0, 0), exits);
    }
}
