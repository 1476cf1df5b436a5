/*
 * Runs the main MyRTKSurvey activity, opens its job fragment and goes through creating, selecting
 * and deleting jobs. newJob presses the new-job button and keeps the intent in started, so create
 * and the cancel step can return a result for that same request to the host. The main looper is
 * idled after each step whose effects are posted, such as fragment changes and spinner selection.
 */
package gr.zenvitra.www.myrtk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs created in NewJob, selected and deleted in the job screen. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    MyRTKSurvey host;
    job jobs;

    Intent started;

    NewJob newJob() {
        jobs.getView().findViewById(R.id.nea_ergasia).performClick();
        started = shadowOf(host).getNextStartedActivity();
        // NewJob is built from the captured intent, as the system would start it.
        return Robolectric.buildActivity(NewJob.class, started).setup().get();
    }

    void create(String name) {
        NewJob nj = newJob();
        ((EditText) nj.findViewById(R.id.jobname)).setText(name);
        // A named job saves and finishes; RESULT_OK then goes back to the host for the same
        // request.
        nj.findViewById(R.id.save_this_job).performClick();
        assertTrue(nj.isFinishing());
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, null);
    }

    void point(int jobId, String name) {
        rtk_points p = new rtk_points();
        p.Job_id = jobId;
        p.Point_pt = name;
        // A point with only a job id and a name is enough for the delete check.
        new my_db_makes(host).point_add(p);
    }

    @Test
    public void createSelectAndDeleteJobs() {
        host = Robolectric.buildActivity(MyRTKSurvey.class).setup().get();
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.enter_jobs).performClick();
        ShadowLooper.idleMainLooper();
        jobs = (job) host.getSupportFragmentManager().findFragmentById(R.id.container);
        my_db_makes db = new my_db_makes(host);

        // Saving with no name shows a toast, keeps NewJob open and stores nothing.
        NewJob nj = newJob();
        nj.findViewById(R.id.save_this_job).performClick();
        assertEquals("Δεν έχετε ορίσει όνομα εργασίας!", ShadowToast.getTextOfLatestToast());
        assertFalse(nj.isFinishing());
        assertEquals(0, db.getALLJobs().size());
        create("Plot");
        create("Plot2");
        assertEquals(2, db.getALLJobs().size());

        Spinner list = jobs.getView().findViewById(R.id.job_spinner);
        // The newest job is the one selected after creation.
        assertEquals("Plot2", list.getSelectedItem());
        list.setSelection(0);
        // Spinner selection is dispatched through the main looper, so it is idled before the
        // current job is read.
        shadowOf(Looper.getMainLooper()).idle();
        int plot = db.get_job_by_name("Plot").id, plot2 = db.get_job_by_name("Plot2").id;
        assertEquals("Plot", myglobal.my_curnet_job);
        assertEquals(plot, myglobal.my_current_job_id);
        // The choice is also kept in the MyRTK SharedPreferences under my_current_job and
        // my_current_job_id.
        assertEquals("Plot", host.getSharedPreferences("MyRTK", 0).getString("my_current_job", ""));
        assertEquals(plot, host.getSharedPreferences("MyRTK", 0).getInt("my_current_job_id", -1));
        newJob().finish(); // backed out: the current job stays
        shadowOf(host).receiveResult(started, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Plot", myglobal.my_curnet_job);

        point(plot, "1");
        point(plot2, "2");
        // Delete asks through a dialog; its positive button removes the current job Plot with its
        // point and leaves Plot2 and its point.
        jobs.getView().findViewById(R.id.diagrafh_ergasia).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getALLJobs().size());
        assertEquals(0, db.point_list_jobs(plot).size());
        assertEquals(1, db.point_list_jobs(plot2).size());
    }
}
