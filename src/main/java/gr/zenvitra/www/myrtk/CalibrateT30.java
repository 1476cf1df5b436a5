/*
 * Runs magnetic and accelerometer calibration on a receiver by writing text commands through
 * myglobal.mygps_sets and showing results from local broadcasts with action "calibrateT300PLUS".
 * Each start button first configures the interfaces, tilt logging and antenna height, then sends
 * its calibration command and swaps the logo in the WebView for an instruction. Incoming
 * "calibration_" strings containing MAG or ACC are split on ':', and the code after the first
 * colon selects a message for mytext (MAG) or magcal (ACC); the success code also sends the
 * recalibration-days command. Cancel sends the cancel command and closes, and the broadcast
 * receiver is unregistered in onDestroy.
 */
package gr.zenvitra.www.myrtk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CalibrateT30  extends AppCompatActivity {
    TextView mytext;
    TextView magcal;
    WebView wb;
    LocalBroadcastManager lbm;
    /**
     * Set to "1" by the magnetic button and "2" by the accelerometer button.
     */
    String what_cal = "0";
    /**
     * Incremented once for every non-null broadcast and used as a prefix, so repeated identical
     * statuses can still be told apart on screen.
     */
    int counter_in = 0;

    public BroadcastReceiver thecalibe = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Post-increment means the first broadcast is shown as "0  :" and the third as "2
                // :".
                String mystorage = String.valueOf(counter_in++) + "  :";

                try {
                    String s = intent.getStringExtra("calibration_");
                      if (s != null) {

                           if (s.contains("MAG")) {
                            // For example, "MAG:1" splits into ["MAG","1"] and shows success. A
                            // message with no colon throws ArrayIndexOutOfBoundsException, which
                            // the catch below swallows, and codes other than 1, 2, -1, -2 and -3
                            // leave the text unchanged.
                            String[] lines = s.split(":");
                            String magdata = lines[1];
                            if (magdata.equals("1")) {
                                mytext.setText(mystorage + "Magnetic Calibration Success");
                                send_days_to_again();
                            }
                            else if (magdata.equals("2")) {
                                mytext.setText(mystorage + "Magnetic Under Calibrating");
                            }
                            else if (magdata.equals("-1")) {
                                mytext.setText(mystorage + "Magnetic Calibration failed");
                            }
                            else if (magdata.equals("-2")) {
                                mytext.setText(mystorage + "Magnetic Calibration not start");
                            }
                            else if (magdata.equals("-3")) {
                                mytext.setText(mystorage + "Magnetic Calibration Canceled");
                            }
                           }

                           // This is a separate if, not an else, so a string containing both MAG
                           // and ACC updates both views from the same lines[1].
                           if (s.contains("ACC")) {
                               String[] lines = s.split(":");
                               String accdata = lines[1];
                               if (accdata.equals("1")) {
                                   magcal.setText(mystorage + "accelerometer sensor Calibration Success");
                                   send_days_to_again();
                               }
                               else if (accdata.equals("2")) {
                                   magcal.setText(mystorage + "accelerometer sensor Under Calibrating");
                               }
                               else if (accdata.equals("-1")) {
                                   magcal.setText(mystorage + "accelerometer sensor Calibration failed");
                               }
                               else if (accdata.equals("-2")) {
                                   magcal.setText(mystorage + "accelerometer sensor Calibration not start");
                               }
                               else if (accdata.equals("-3")) {
                                   magcal.setText(mystorage + "accelerometer sensor Calibration Canceled");
                               }
                           }
                       }
                }catch (Exception ex) {

                      }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate_t30);

        Button btn = (Button) findViewById(R.id.btna1);
        final Button btn2 = (Button) findViewById(R.id.btnb1);

        magcal = (TextView) findViewById(R.id.text_view_mag1);
        mytext = (TextView) findViewById(R.id.text_view_ida1);

        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    what_cal = "1"; //mag cal
                    beginCalibration();

                }

            });
        }
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                what_cal = "2"; //acc cal
                beginaccCalibration();
            }

        });


        final Button btn3 = (Button) findViewById(R.id.btna2);
        if (btn3 != null) {
            btn3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cancel_calib();
                    finish();
                }

            });
        }

        final Button tilt = (Button) findViewById(R.id.btna3);
        if (tilt!= null) {
            tilt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Resends only the tilt-logging and antenna-height commands, without starting
                    // any calibration.
                    myglobal.mygps_sets.write_toreceiver("log tiltsensorstatusb ontime 0.1\r\n");
                    myglobal.mygps_sets.write_toreceiver("set anthigh 2.071\r\n");
                }

            });
        }
        wb = (WebView) findViewById(R.id.webView);

         //image from assets
        wb.loadDataWithBaseURL("file:///android_asset/", "<img src=\"civilshoplogo.png\" style='width:100%' />", "text/html", "utf-8", null);
        // Built-in zoom is on but the on-screen controls are hidden, so the image zooms by pinch
        // only.
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setDisplayZoomControls(false);

        lbm = LocalBroadcastManager.getInstance(myglobal.context);

        lbm.registerReceiver(thecalibe, new IntentFilter("calibrateT300PLUS"));

    }

    @Override
    protected void onDestroy() {
        // Guards the unregister, so destroying the activity before lbm has been assigned does not
        // throw.
        if (lbm != null) {
            lbm.unregisterReceiver(thecalibe);
        }
        super.onDestroy();
    }

    void start_display_cal(){
        // Replaces the logo with the animated instruction image; only the magnetic calibration
        // uses this.
        wb.loadDataWithBaseURL("file:///android_asset/", "<img src=\"comnav.gif\" style='width:100%' />", "text/html", "utf-8", null);
        wb.getSettings().setBuiltInZoomControls(true);
        wb.getSettings().setDisplayZoomControls(false);
    }

    void cancel_calib(){
        myglobal.mygps_sets.write_toreceiver("set calibration cancel\r\n");

    }
     /**
      * The compass interface is enabled on com3, com2 and the default port, tilt logging starts
      * and the antenna height is set, all before the magnetic calibration command is sent last.
      */
     void beginCalibration(){
         start_display_cal();
         myglobal.mygps_sets.write_toreceiver("interfacemode com3 compass compass on\r\n");
         myglobal.mygps_sets.write_toreceiver("interfacemode com2 compass compass on\r\n");
         myglobal.mygps_sets.write_toreceiver("interfacemode compass compass on\r\n");
         myglobal.mygps_sets.write_toreceiver("log tiltsensorstatusb ontime 0.1\r\n");
         myglobal.mygps_sets.write_toreceiver("set anthigh 2.071\r\n");
         myglobal.mygps_sets.write_toreceiver("set calibration mag\r\n"); //mag
                             mytext.setText("Start Calibration!");
         speak_("Start Calibration");
    }
    void beginaccCalibration(){

        // Unlike the magnetic path, this shows a text heading instead of an image, then sends the
        // same setup commands followed by the accelerometer calibration command.
        wb.loadData("<html><body><h1>Level GNSS on a Tribrach </h1></body></html>","text/html","UTF-16");

        myglobal.mygps_sets.write_toreceiver("interfacemode com3 compass compass on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode com2 compass compass on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode compass compass on\r\n");
        myglobal.mygps_sets.write_toreceiver("log tiltsensorstatusb ontime 0.1\r\n");
        myglobal.mygps_sets.write_toreceiver("set anthigh 2.071\r\n");

        myglobal.mygps_sets.write_toreceiver("log tiltsensorstatusb ontime 0.1\r\n");
        myglobal.mygps_sets.write_toreceiver("set calibration acc\r\n");//acc
        mytext.setText("Start Calibration Accelometer sensor !");
        speak_("Start Calibration Accelometer");

    }

    /**
     * Same mechanism as in CalibrateS9X: the text goes into the shared global, speak_it is started
     * from a background thread, and exceptions are swallowed.
     */
    void speak_(final String mytts){
        try {
            myglobal.text_to_speak=mytts;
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

   /**
    * Called only when a MAG or ACC status code is "1", and sends "set recaldays 20" to the
    * receiver.
    */
   void send_days_to_again(){
       myglobal.mygps_sets.write_toreceiver("set recaldays 20\r\n");
   }

    void checkstatus(){
    }

    void displayCalibrationresult(){

    }
}
