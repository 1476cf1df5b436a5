/*
 * Runs a pole-sensor calibration on a GNSS receiver. The start button sends the calibrate command,
 * speaks a prompt, and starts a reminder that repeats every 8 seconds. Progress arrives as local
 * broadcasts with action "calibrateS95x", whose "calibration_" extra is a fix status, a GEINS
 * update that moves the progress bar using myglobal.my_receiver.magnetic, or text added to a log.
 * Calibration ends either when magnetic stays below 5 across enough GEINS messages or when the
 * stop button is pressed; both paths send the finish command, set isfinished so the reminders
 * stop, and close the activity. For speech, the text goes into myglobal.text_to_speak and a
 * speak_it activity is started.
 */
package gr.zenvitra.www.myrtk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CalibrateS9X extends AppCompatActivity {

    TextView mytext;
    TextView gnss_status;

    LocalBroadcastManager lbm;
    ProgressBar mybar;
    /**
     * Checked when each reminder timer ends. It is set by both finish paths, by
     * send_finish_calibration and by onDestroy.
     */
    boolean isfinished=false;
    /**
     * Counts consecutive GEINS messages in which magnetic is below 5, and is reset to 0 by any
     * reading of 5 or more.
     */
    int isoktoexit=0;

    public BroadcastReceiver thecalibe = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    // Every update from the receiver arrives as this single string extra, and a
                    // missing extra is ignored.
                    String s = intent.getStringExtra("calibration_");

                    if (s != null) {
                        // The log is kept to 200 characters below, so this check always passes.
                        if (mytext.getText().length() <= 200) {
                            // A status exactly equal to "FIX" is spoken as "FIX", and any other
                            // status containing FIX is spoken as "NO FIX". Speech only happens
                            // when the displayed status text changes, so a repeated status is not
                            // voiced again.
                            if (s.contains("FIX")) {
                                if (s.equals("FIX")) {
                                    if (!gnss_status.getText().equals("GNSS Status : " + s)) {
                                       speak_("FIX");
                                    }
                                } else {
                                    if (!gnss_status.getText().equals("GNSS Status : " + s))
                                    {     speak_("NO FIX");
                                        }
                                }
                                gnss_status.setText("GNSS Status : " + s);
                            } else if (s.contains("GEINS")) {
                                // The bar's maximum is 1700 and progress is 1700 minus magnetic,
                                // truncated to int. For example, a magnetic value of 1200.7 gives
                                // a progress of 500.
                                mybar.setProgress(1700-(int) myglobal.my_receiver.magnetic);
                                if (myglobal.my_receiver.magnetic < 5) {
                                    //wait more to be sure
                                    if (isoktoexit > 3) {
                                        isfinished=true;
                                        speak_("Calibration succesfull");
                                        //ok finish calibration
                                        lbm.unregisterReceiver(thecalibe);
                                        send_finish_calibration();
                                        finish();


                                    }
                                    isoktoexit++;
                                } else {
                                    isoktoexit=0;
                                }
                            }
                            else {
                                // Any message that is neither FIX nor GEINS is appended to the
                                // log, unless it would make the log longer than 200 characters.
                                if (mytext.getText().length() + s.length() <= 200) {
                                    mytext.setText(mytext.getText() + s);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate_s9_x);

        mytext = (TextView) findViewById(R.id.text_view_id);
        gnss_status=(TextView) findViewById(R.id.receiver_status_fix);

        Button s95x = (Button) findViewById(R.id.btn1);
        mybar=(ProgressBar) findViewById(R.id.progressBar2);
        mybar.setMax(1700);
        if (s95x != null) {
            s95x.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tells the receiver to begin calibration, then counter() starts the reminder
                    // loop.
                    myglobal.mygps_sets.write_toreceiver("SET,SENSOR.CALIBRATE.POLE\r\n");

                    mytext.setText("Start Calibration!");
                    speak_("Start Calibration");

                    counter();
                }

            });
        }

        Button stop = (Button) findViewById(R.id.btn2);
        if (stop != null) {
            stop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    send_finish_calibration();
                    lbm.unregisterReceiver(thecalibe);
                    //finish calibration
                    send_finish_calibration();
                    speak_("End Calibration");
                    finish();
                }

            });
        }

        Button refresh = (Button) findViewById(R.id.btn3);
        if (refresh != null) {
            refresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only asks the receiver for its calibration state; nothing else on screen
                    // changes here.
                    myglobal.mygps_sets.write_toreceiver("GET,SENSOR.CAL_STATE\r\n");
                }

            });
        }

        // The manager comes from myglobal.context, and the same lbm instance is used for every
        // unregister in this class.
        lbm = LocalBroadcastManager.getInstance(myglobal.context);
           lbm.registerReceiver(thecalibe, new IntentFilter("calibrateS95x"));

    }

    @Override
    protected void onDestroy() {
        // Stops a timer that is still pending from scheduling another reminder after the activity
        // is gone.
        isfinished=true;
        lbm.unregisterReceiver(thecalibe);
        super.onDestroy();
    }
    void send_finish_calibration(){
        myglobal.mygps_sets.write_toreceiver("SET,SENSOR.CALIBRATE.FINISH\r\n");
        isfinished=true;
    }
    // repeats the shake instruction every 8 seconds until calibration is finished
    void counter(){
        // The 1000 ms ticks do nothing; only onFinish matters. It always speaks the prompt first
        // and then checks isfinished, so a timer already running when calibration ends still
        // speaks one last time.
        new CountDownTimer(8000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                speak_("turn 90 degrees Shake the pole back and forward for several times. ");
                if(!isfinished){
                     check_ifneed_again();
                }
            }

        }.start();
    }
    /**
     * Restarting counter() here is what keeps the reminders looping until isfinished becomes true.
     */
    void check_ifneed_again(){
        counter();

    }

    /**
     * The text is stored in the shared global first, then speak_it is started from a background
     * thread. Any exception is swallowed, so speech failures never interrupt calibration.
     */
    void speak_(final String mys){
        try {
            myglobal.text_to_speak=mys;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(getBaseContext(), speak_it.class);
                    startActivity(i);
                }
            });

        }
        catch(Exception ex){
        }
    }
}
