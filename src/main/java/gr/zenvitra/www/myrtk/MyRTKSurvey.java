/*
 * Before any screen appears, onCreate hands the context to myglobal, sets up its first state,
 * loads the tolerance defaults and restores the saved settings. Only on a fresh start does it ask
 * for permissions and show myenterscreen, because a recreated activity gets its fragment back.
 * Back switches between myenterscreen and toexit, and the saved store key calls
 * storepoints.store_point.
 */
package gr.zenvitra.www.myrtk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

/**
 * The launcher: hosts the app's screens in R.id.container, starting with myenterscreen, and
 * restores the job, datum, receiver profile and client settings saved in the "MyRTK" preferences.
 */
public class MyRTKSurvey extends AppCompatActivity {

    /**
     * Static, so it can be reached without this activity's instance; it is replaced on each
     * onCreate.
     */
    static FragmentManager fragmentManager1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rtksurvey);
        fragmentManager1 = getSupportFragmentManager();
        myglobal.give_cont(getApplicationContext());
        myglobal.make_first();
        // With false, the defaults are written only on the first run and never over values already
        // set.
        PreferenceManager.setDefaultValues(this, R.xml.tolerance, false);
        restore_settings();
        if (savedInstanceState == null) {
            // The dangerous permissions the manifest lists and the jobs use; Bluetooth's from Android 12.
            String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
            // Arrays.copyOf keeps the first six entries, so older systems are asked only for
            // location, camera, audio and storage.
            ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT >= 31 ? asked : Arrays.copyOf(asked, 6), 1);
            fragmentManager1.beginTransaction().replace(R.id.container, new myenterscreen()).commit();
        }
    }

    void restore_settings() {
        SharedPreferences prefs = getSharedPreferences("MyRTK", Context.MODE_PRIVATE);
        myglobal.my_curnet_job = prefs.getString("my_current_job", "");
        myglobal.my_current_datum = prefs.getString("my_current_datum", "");
        // -1 when no job has been saved.
        myglobal.my_current_job_id = prefs.getInt("my_current_job_id", -1);
        myglobal.my_current_profile = prefs.getString("my_current_profile", "");
        myglobal.custom_ntrip = prefs.getString("custom_ntrip", "");
        myglobal.custom_port = prefs.getString("custom_port", "");
        myglobal.custom_datum = prefs.getString("custom_datum", "");
        TheReceiver profile = new my_db_makes(this).givereceiver(myglobal.my_current_profile);
        // If the saved profile is not found, the receiver profile already in myglobal is kept.
        if (profile != null) {
            myglobal.my_current_receiver_is = profile;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment shown = fragmentManager1.findFragmentById(R.id.container);
        // From the start screen back shows toexit; from any other screen it returns to the start
        // screen, so back never closes the activity directly.
        fragmentManager1.beginTransaction()
                .replace(R.id.container, shown instanceof myenterscreen ? new toexit() : new myenterscreen())
                .commit();
    }

    /** The key chosen in ButtonSelect stores a point while the survey screen is shown. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment shown = fragmentManager1.findFragmentById(R.id.container);
        // Compares with myglobal.key_to_store, not with the preference; any other key, or this key
        // on another screen, goes to the default handling.
        if (keyCode == myglobal.key_to_store && shown instanceof storepoints) {
            ((storepoints) shown).store_point();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
