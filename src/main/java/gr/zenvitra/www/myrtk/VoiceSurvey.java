/*
 * Lets the user pick a point through MapChoosePoint, then toggles a MediaRecorder with one button.
 * The first press starts recording to a file named after the job and point; the second stops it
 * and saves the path into the point's row. A non-null recorder is the recording state that both
 * the button and onPause test.
 */
package gr.zenvitra.www.myrtk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;

/**
 * Records a sound note for a point of the job picked on the map, into
 * <external>/MyRTK/<job>_<point>.3gp, and keeps that path in the point's Point_sound.
 */
public class VoiceSurvey extends AppCompatActivity {
    TextView info;
    Button record;
    /**
     * Set only in onActivityResult; null until a point is chosen, and again after a failed lookup.
     */
    rtk_points point;
    MediaRecorder recorder;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_survey);
        info = findViewById(R.id.sound_info);
        record = findViewById(R.id.record_sound);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The answer is not waited for; if access is refused, the failure surfaces later in
            // startRecording's catch.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        findViewById(R.id.choose_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getBaseContext(), MapChoosePoint.class), 1);
            }
        });
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) startRecording();
                else stopRecording();
            }
        });
    }

    /** MapChoosePoint sets myglobal.point_to_stake and finishes without a result code. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        try {
            // myglobal.point_to_stake is used as an index into the job's point list; an
            // out-of-range index lands in the catch and clears the point.
            point = new my_db_makes(getBaseContext()).point_list_jobs(myglobal.my_current_job_id).get(myglobal.point_to_stake);
            info.setText("Point: " + point.Point_pt + (point.Point_sound == null || point.Point_sound.isEmpty() ? "" : "\nNote: " + point.Point_sound));
        } catch (Exception e) {
            point = null;
        }
    }

    void startRecording() {
        if (point == null) {
            Toast.makeText(this, "Choose a point first", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/");
        dir.mkdirs();
        // Recording the same point again overwrites the earlier file.
        path = new File(dir, myglobal.my_curnet_job + "_" + point.Point_pt + ".3gp").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            record.setText("Stop");
            info.setText("Recording " + point.Point_pt + " ...");
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Recording " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void stopRecording() {
        try {
            recorder.stop();
            // Point_sound and the database are updated only when stop succeeds; stop throws when
            // nothing was captured, for example after a very short press.
            point.Point_sound = path;
            new my_db_makes(getBaseContext()).update_point(point);
            info.setText("Point: " + point.Point_pt + "\nNote: " + path);
        } catch (Exception e) {
            Toast.makeText(this, "Recording " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Released in every case, so the next press builds a new recorder.
        recorder.release();
        recorder = null;
        record.setText("Record");
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends and saves a running recording, so the microphone is not held in
        // the background.
        if (recorder != null) stopRecording();
        super.onPause();
    }
}
