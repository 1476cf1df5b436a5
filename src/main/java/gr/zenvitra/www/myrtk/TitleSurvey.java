/*
 * Runs a live RTK survey screen: a map with the receiver position, fix status, accuracy and
 * battery readouts, and several ways to store points into the current job's database. starting
 * wires the views, preferences, connection and a broadcast receiver. The map-ready callback then
 * loads stored points, lines and an image overlay and calls gpsdisplay, whose timer tick reads the
 * shared myglobal.my_receiver state on the UI thread. Each tick corrects the position for pole
 * tilt, writes current_pos and drives two counters: one for automatic storing on a level pole and
 * one for three-shot tilt capture. onDestroyView stops the timer, releases the wake lock and
 * unregisters the receiver.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.geometry.Circle;
import util.geometry.CircleCircleIntersection;
import util.geometry.Vector2;

/**
 * The fragment keeps its whole survey state in plain fields that the UI thread and the timer tick
 * share, so methods can rely on each other's last writes only because every tick body runs through
 * runOnUiThread.
 */
public class TitleSurvey extends Fragment {

    /**
     * Set only in onCreateView. Every view lookup and most contexts in this class go through it,
     * so starting and gpsdisplay must not run before the view is inflated.
     */
    View rootView;

    GoogleMap mMap;
    /**
     * Last solved position. Each timer tick replaces it with the freshly computed point. The store
     * paths read it, and the disconnect and timeout handling set its x, y and z to zero.
     */
    civil_point current_pos=new civil_point();
    boolean hybridic= false;
    /**
     * Zoom used whenever the camera is centred. Each store refreshes it from the current camera so
     * a save keeps the user's zoom, and it falls back to 18 if the camera cannot be read.
     */
    float map_zoom=18;
    Button store,tstore,tauto;
    ImageButton title_o,mycalibration;

    TextView displaycords, ycord, zcord,status_infos,my_titldispl,age_delay,point_name_is,Vsdv_view,Hsdv_view,the_sats,pt_code;
    TextView ht_a;
    my_db_makes db;
    /**
     * Marker-click line drawing state. While drawnow is "LINE", the first marker click records
     * Startpoint and StartPointmarker, and the second click draws and saves the segment, then
     * clears both strings.
     */
    String drawnow="";
    String Startpoint="";
    Marker StartPointmarker;
    /**
     * Running polyline id. Loading sets it from the stored ids, and each newly drawn line
     * increments it before saving, so new lines continue the numbering.
     */
    int polylineid=0;
    MarkerOptions mycurrent_pos;
    Marker mymarker,mybase;
    /**
     * Makes the base marker get created once, on the first tick that reaches that block. Later
     * ticks only move it when a new base arrives.
     */
    boolean just_start=true;
    /**
     * Text label of the current solution. Stores copy it into Point_info and choose marker colours
     * from it. It starts as "Auto", which is not one of the labels the tick assigns.
     */
    String status_is="Auto";
    /**
     * Defaults for the tolerance limits, replaced by preference values in starting when they
     * parse. store_point compares current_pos.acc against maxhsdv and current_pos.vacc against
     * maxvsdv.
     */
    Double maxpdop=9.0,maxhsdv=0.030,maxvsdv= 0.06;
    ImageView myimagea;
    TableRow toputcollor;
    /**
     * Counts ticks between internet checks in check_if_is_with_internallnet and resets after each
     * check.
     */
    int connect_counter=0;
    ProgressBar mProgressBar;
    /**
     * Makes the camera jump to the receiver only on the first tick with a non-zero position.
     */
    boolean my_first_pos= true;
    /**
     * Keeps dialogs from stacking: set true when the disconnect or tolerance dialog is shown, and
     * cleared by either of their buttons.
     */
    boolean is_allert=false;
    /**
     * Toggled by the tilt-start button (green while on). While true, the tick counts level, fixed
     * ticks and stores automatically.
     */
    boolean makestore=false;
    /**
     * Toggled by the tilt-store button (green while on). While true, the tick captures a
     * three-shot measurement every few ticks.
     */
    boolean make_tri_point=false;
    /**
     * Time of the last broadcast received by receiverab. timedes measures the gap from it, and it
     * stays null until the first broadcast arrives.
     */
    Calendar startDate;
    /**
     * Consecutive ticks with a level pole, a fixed solution and auto-store on. It is reset to 0 by
     * any tick that fails those conditions, and set to -3 after a store to delay the next one.
     */
    int counter_titl_store=0;
    private ProgressBar progressBar;
    /**
     * Ticks since the last three-shot capture. It drives the progress bar and the beep before each
     * capture.
     */
    int counter_inter_store=0;
    Button titlstore;
    /**
     * Shots of the current three-shot series, indices 0 to 2. They are cleared when shot 0 is
     * taken and read by makethecalc.
     */
    List<rtk_points>the_tri_poitns;
    /**
     * Snapshot of current_pos taken by store_point before the tolerance check. If the user
     * confirms, second_step_save_tmp saves this snapshot rather than a later position.
     */
    rtk_points temp_point;
 /**
  * Last solution code announced by work_status. Starting at "-1" makes the first tick differ and
  * speak.
  */
 String last_status="-1";
 /**
  * Throttle for display_battery_level. Starting at 100 means the second call already refreshes the
  * bar.
  */
 int counter_battery=100;
 /**
  * Coordinate strings of the last stored point, compared by make_the_store to warn about a
  * repeated position.
  */
 String last_point_z,last_point_y,last_point_x;
 Boolean tosave=false;
    private TitleSurveyViewModel mViewModel;

    public static TitleSurvey newInstance() {
        return new TitleSurvey();
    }
    /**
     * Any non-null broadcast on the registered filter resets startDate to now. Both branches do
     * the same thing, so the first broadcast and every later one restart the no-data clock read by
     * timedes.
     */
    public BroadcastReceiver receiverab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if(intent != null)
            {
                String message = intent.getStringExtra("receiving");
                if(startDate==null) startDate=Calendar.getInstance();
                else  startDate=Calendar.getInstance();
            }
        }
    };
/**
 * Small holder for a point, a proximity flag and a partner name. displaycommon creates a fresh
 * empty list of these in mypo.
 */
class my_point_tofind
{
   public double point_x=0;
   public double point_y=0;
   public boolean isneartother=false;
   public String withwhat="";

}
    List<my_point_tofind>mypo;
    /**
     * Index of the next three-shot capture. It is -1 until the tilt-store button is pressed, and
     * that button sets it to 0 whichever way it toggles.
     */
    int count_mesure=-1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.title_survey_fragment, container, false);


        return rootView;
    }

    /**
     * The timer is cancelled first so no later tick touches views that are being torn down. The
     * wake lock is released only if still held, and the receiver registered in starting is removed
     * here.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(receiverab);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list for three-shot captures is created before starting, and progressBar is looked
        // up right after starting, before any tick that uses either can run from the map-ready
        // callback.
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(TitleSurveyViewModel.class);
        the_tri_poitns=new LinkedList<rtk_points>();
        starting();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_cyclic);
        progressBar.setVisibility(View.INVISIBLE);

    }


    /**
     * Setup for the whole screen in a fixed order: views and buttons, preferences, wake lock,
     * field watchers, database, connection, broadcast receiver, then an asynchronous map load that
     * ends by starting the timer.
     */
    void starting() {

        displaycords = (TextView) rootView.findViewById(R.id.the_x_s);
        ycord = (TextView) rootView.findViewById(R.id.the_y_s);
        zcord = (TextView) rootView.findViewById(R.id.the_z_s);
        Vsdv_view = (TextView) rootView.findViewById(R.id.vstv);
        Hsdv_view = (TextView) rootView.findViewById(R.id.hstv);
        the_sats = (TextView) rootView.findViewById(R.id.totalsats);
        status_infos = (TextView) rootView.findViewById(R.id.statusgps);
        // point_name_is, pt_code and ht_a are EditTexts held through TextView fields. Stores read
        // their current text when a point is saved.
        point_name_is = (EditText) rootView.findViewById(R.id.ptname_t);
        pt_code = (EditText) rootView.findViewById(R.id.code_t);
        ht_a = (EditText) rootView.findViewById(R.id.anthh_t);
        // Default pole height shown before preferences and the global height are applied below.
        ht_a.setText("2.00");
        my_titldispl = (TextView) rootView.findViewById(R.id.my_titldispl);
        age_delay = (TextView) rootView.findViewById(R.id.my_age_delay);
        toputcollor = (TableRow) rootView.findViewById(R.id.mytabler);
        mProgressBar=(ProgressBar)rootView.findViewById(R.id.pb);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(30);
        // Tapping the battery bar shows the raw battery string from the receiver, not the parsed
        // level the bar displays.
        mProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mytoast(getActivity().getApplicationContext(),"Battery Level : "+myglobal.my_receiver.receiver_battery);

            }
        });



        store=(Button) rootView.findViewById(R.id.Store_Point1);

        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                store_point();

            }
        });

        title_o=(ImageButton) rootView.findViewById(R.id.my_titlsensor);
        mycalibration=(ImageButton) rootView.findViewById(R.id.mycalibration);
        // Sends two level-calibration commands to the receiver in sequence. The toast appears
        // right after writing and does not wait for any reply.
        mycalibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.CALIBRATE.LEVEL\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.CALIBRATE.LEVEL,PITCH|ROLL\r\n");
                mytoast(getContext(),"Callibration Completed!");
            }
        });

        final Button titlstart=(Button) rootView.findViewById(R.id.button_id_titl);

        titlstart.setBackgroundColor(Color.RED);
        // Toggles automatic storing. The button colour mirrors makestore, red for off and green
        // for on.
        titlstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(makestore){
                    makestore=false;
                    titlstart.setBackgroundColor(Color.RED);
                }
                else{
                    titlstart.setBackgroundColor(Color.GREEN);
                    makestore=true;
                }
            }
        });

        titlstore=(Button) rootView.findViewById(R.id.button_id_titl_store);

        titlstore.setBackgroundColor(Color.RED);
        // Toggles three-shot mode. count_mesure is reset to 0 either way, so the next capture
        // starts a new series and clears the old shots.
        titlstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(make_tri_point){
                    make_tri_point=false;
                    titlstore.setBackgroundColor(Color.RED);
                    count_mesure=0;
                }
                else{
                    count_mesure=0;
                    titlstore.setBackgroundColor(Color.GREEN);
                    make_tri_point=true;
                }
            }
        });



        // Loads tolerance limits and the map type. Each parse runs in order and any failure jumps
        // to the catch. For example, if PDOP was never saved, parsing "" throws, and hstdv, vstdv,
        // the map type and the height block keep their defaults.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.rootView.getContext());
            maxpdop = Double.parseDouble(sharedPreferences.getString("PDOP", "").toString());
            maxhsdv = Double.parseDouble(sharedPreferences.getString("hstdv", "").toString());
            maxvsdv = Double.parseDouble(sharedPreferences.getString("vstdv", ""));
            hybridic = sharedPreferences.getBoolean("hybridic_map", false);
            // When the global height is still the default, the height saved under HT in the MyRTK
            // preferences is shown if it is not empty. Otherwise the default is written back to
            // the global.
            if (myglobal.ant_ht == "2.00") {

                if (getActivity().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).getString("HT", "").toString() != "") {
                    ht_a.setText(getActivity().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).getString("HT", "").toString());
                } else {
                    myglobal.ant_ht = "2.00";
                    ht_a.setText(myglobal.ant_ht);
                }


            }
            String rrr = sharedPreferences.getString("example_list", "").toString();


        } catch (Exception ss) {

        }

        // Acquire a wake lock to keep the screen on while surveying
        try {
            // A dim-screen wake lock keeps the display on during a survey. It is released in
            // onDestroyView, and a failure to get it is ignored.
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Des t");
            wakeLock.acquire();
        } catch (Exception DD)
        {

        }


        // Mirrors every edit of the code field into myglobal.pt_code. onActivityResult for request
        // 22023 copies that global back into the field.
        pt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                myglobal.pt_code=pt_code.getText().toString();
            }
        });

        // A non-default global height takes priority over the "2.00" set earlier. An empty global
        // is reset to "2.00" before being shown.
        if (myglobal.ant_ht != "2.00") {
            if (myglobal.ant_ht == "") {
                myglobal.ant_ht = "2.00";
            }
            ht_a.setText(myglobal.ant_ht);
        }

        // Long-pressing the height field opens Antennah with request code 22022. onActivityResult
        // then reloads the field from myglobal.ant_ht, so the picked height travels through that
        // global.
        ht_a.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Intent iante = new Intent(getActivity(), Antennah.class);
                startActivityForResult(iante, 22022);
                return true;
            }
        });

        // From here on, every change to ht_a, including setText calls later in starting, is
        // written back to myglobal.ant_ht.
        ht_a.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                myglobal.ant_ht = ht_a.getText().toString();

            }
        });

        // If the database cannot be opened, db stays null and later database calls fail inside
        // their own try blocks.
        try {
            db = new my_db_makes(this.rootView.getContext());
        } catch (Exception xxx) {

        }

        // Repeats the preference load after the height watcher is registered. Any setText here
        // therefore also updates myglobal.ant_ht.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.rootView.getContext());
            maxpdop = Double.parseDouble(sharedPreferences.getString("PDOP", "").toString());
            maxhsdv = Double.parseDouble(sharedPreferences.getString("hstdv", "").toString());
            maxvsdv = Double.parseDouble(sharedPreferences.getString("vstdv", ""));
            hybridic = sharedPreferences.getBoolean("hybridic_map", false);
            if (myglobal.ant_ht == "2.00") {

                if (getActivity().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).getString("HT", "").toString() != "") {
                    ht_a.setText(getActivity().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).getString("HT", "").toString());
                } else {
                    myglobal.ant_ht = "2.00";
                    ht_a.setText(myglobal.ant_ht);
                }


            }
            String rrr = sharedPreferences.getString("example_list", "").toString();


        } catch (Exception ss) {

        }
        try {


            // Hands the activity to the global connection code and opens the receiver connection.
            // A failure only shows its message and setup continues.
            myglobal.give_cont(this.getActivity());
            myglobal.make_connection();

        } catch (Exception dr) {
            mytoast(this.getActivity().getApplicationContext(), dr.getMessage());
        }

        try {
            if (myglobal.ant_ht == "") {
                ht_a.setText("2.00");
            }
        } catch (Exception dd) {
            ht_a.setText("2.00");
        }

        // Sets the connection icon once from the configured connection type.
        display_collectors_or_gprs_wifi();
        // Received data restarts the no-data clock that timedes reads, as on the survey screen.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(receiverab, new IntentFilter("filter_string"));
        //Read The Map Fragment




        try {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_n)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;


                    if (mMap != null) {


                        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_n)).getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {

                                if (googleMap != null) {
                                    googleMap.getUiSettings().setCompassEnabled(true);
                                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                                    googleMap.getUiSettings().setRotateGesturesEnabled(true);
                                    if (hybridic)
                                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                                }
                            }
                        });

                    }
                    if (mMap != null) {
                        setUpMap();


                        // Placeholder position marker at 0,0. The first tick moves it to the
                        // receiver position and recolours it.
                        mycurrent_pos=new MarkerOptions().position(new LatLng(0,0)).title("My Possition");

                        mymarker=mMap.addMarker(mycurrent_pos);


                    } else {
                        mytoast(getActivity().getApplicationContext(), "Πρόβλημα στην δημιουργία του χάρτη");
                    }

                    // With no current job name, a default job is created and made current with the
                    // default datum. Otherwise a warning appears only if neither the stored id nor
                    // the named job resolves.
                    if (myglobal.my_curnet_job == "") {

                        my_rtk_jobs myfirstjobs = new my_rtk_jobs();
                        myfirstjobs.job_name = "Αρχική Εργασία";
                        myfirstjobs.Info_about_job = "Είναι η αρχική εργασία";
                        myfirstjobs.Datum = "HEPOS/GGRS87";
                        db.make_job(myfirstjobs);
                        myglobal.my_current_job_id = db.give_jobs_id("Αρχική Εργασία");
                        myglobal.my_curnet_job = "Αρχική Εργασία";
                        myglobal.my_current_datum="HEPOS/GGRS87";

                    } else {
                        int my_job_id_curent = db.give_jobs_id(myglobal.my_curnet_job);
                        if ((myglobal.my_current_job_id == -1) && (my_job_id_curent == -1)) {
                            mytoast(getActivity().getApplicationContext(), "Δεν υπάρχει επιλεγμένη εργασία");
                        }
                    }


                    if (mMap != null) {

                        // Draws every stored point of the current job at half opacity. The colour
                        // comes from Point_info: FIX green, FLOAT magenta, FREE red, anything else
                        // yellow.
                        List<rtk_points> myjobspoints = db.point_list_jobs(myglobal.my_current_job_id);
                        int realpointis = 0;
                        for (int ipoint = 0; ipoint < myjobspoints.size(); ipoint++) {
                            BitmapDescriptor markcolor = null;
                            if (myjobspoints.get(ipoint).Point_info.equals("FIX")) {
                                markcolor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
                            } else if (myjobspoints.get(ipoint).Point_info.equals("FLOAT")) {
                                markcolor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
                            } else if (myjobspoints.get(ipoint).Point_info.equals("FREE")) {
                                markcolor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
                            } else {
                                markcolor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
                            }

                            mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(myjobspoints.get(ipoint).Point_lat), Double.parseDouble(myjobspoints.get(ipoint).Point_lon))).title(myjobspoints.get(ipoint).Point_pt).icon(markcolor)
                                    .alpha(0.50f));

                            // Remembers the last index whose name is not a base record, so a base
                            // saved last does not drive the next point name.
                            if (!myjobspoints.get(ipoint).Point_pt.contains("BASEID"))
                                realpointis = ipoint;
                            // For the last point, the camera centres on it and the name field is
                            // prefilled with that point's name incremented.
                            if ((myjobspoints.size() - 1) == ipoint) {


                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(Double.parseDouble(myjobspoints.get(ipoint).Point_lat), Double.parseDouble(myjobspoints.get(ipoint).Point_lon)), map_zoom));
                                // Joins all digits of the name into one number and replaces that
                                // digit run with the number plus one. For example, "PT12" gives
                                // 12, so the field gets "PT13". A name whose digits are not
                                // contiguous, such as "A1B2", gives 12, which is not found, so it
                                // stays unchanged.
                                int result = 0;
                                for (int i = 0; i < myjobspoints.get(ipoint).Point_pt.length(); i++) {
                                    char c = myjobspoints.get(ipoint).Point_pt.charAt(i);
                                    if (c >= '0' && c <= '9')
                                        result = (result * 10) + (c - '0');
                                }

                                if (!myjobspoints.get(ipoint).Point_pt.contains("BASEID")) {
                                    String mytext = myjobspoints.get(ipoint).Point_pt;

                                    String ss_repl = Integer.toString(result);

                                    mytext = mytext.replace(ss_repl, Integer.toString(result + 1));


                                    point_name_is.setText(mytext);
                                } else {
                                    // The last point is a base record, so the name is taken from
                                    // the last non-base point instead. If that index is 0, "PT1"
                                    // is used.
                                    try {


                                        result = 0;
                                        for (int i = 0; i < myjobspoints.get(realpointis).Point_pt.length(); i++) {
                                            char c = myjobspoints.get(realpointis).Point_pt.charAt(i);
                                            if (c >= '0' && c <= '9')
                                                result = (result * 10) + (c - '0');
                                        }


                                        String mytext = myjobspoints.get(realpointis).Point_pt;

                                        String ss_repl = Integer.toString(result);

                                        mytext = mytext.replace(ss_repl, Integer.toString(result + 1));


                                        point_name_is.setText(mytext);
                                        if (realpointis == 0) point_name_is.setText("PT1");
                                    } catch (Exception zz) {

                                    }
                                }


                            }


                        }
                    }


                    // Stored polylines are rows in consecutive pairs, one with end flag "0" and
                    // one with "1". Each iteration reads rows i and i+1, and the extra i++ moves
                    // past the pair.
                    if (mMap != null) {
                        try {
                            List<polylines> mypoly = db.polyline_list_jobs(myglobal.my_current_job_id);
                            List<rtk_points> myjobspoints = db.point_list_jobs(myglobal.my_current_job_id);
                            LatLng startpoint = new LatLng(0, 0);
                            LatLng endpoint = new LatLng(0, 0);
                            for (int i = 0; i < mypoly.size(); i++) {


                                // The start is the position of the job point whose name matches.
                                // If several match, the last one wins, and if none match, the
                                // previous start (initially 0,0) is reused.
                                for (int ipoint = 0; ipoint < myjobspoints.size(); ipoint++) {

                                    if (mypoly.get(i).Point_pt.equals(myjobspoints.get(ipoint).Point_pt)) {
                                        startpoint = new LatLng(Double.parseDouble(myjobspoints.get(ipoint).Point_lat), Double.parseDouble(myjobspoints.get(ipoint).Point_lon));
                                    }

                                }
                                for (int ipoint = 0; ipoint < myjobspoints.size(); ipoint++) {
                                    if (mypoly.get(i + 1).Point_pt.equals(myjobspoints.get(ipoint).Point_pt)) {
                                        endpoint = new LatLng(Double.parseDouble(myjobspoints.get(ipoint).Point_lat), Double.parseDouble(myjobspoints.get(ipoint).Point_lon));
                                    }
                                }
                                i++;
                                PolylineOptions option = new PolylineOptions().width(2.0f).add(startpoint).add(endpoint);

                                Polyline line = mMap.addPolyline(option);
                                line.setClickable(true);
                                try {
                                    // Keeps polylineid at the id of the last loaded pair, so lines
                                    // drawn later get higher ids.
                                    polylineid = Integer.parseInt(mypoly.get(i).Polyline_ID);
                                } catch (Exception zz) {

                                }


                            }
                        } catch (Exception mexca) {

                            mytoast(getActivity().getApplicationContext(), mexca.getMessage());
                        }
                    }


                    // Returning true stops the map's default marker behaviour. In line mode two
                    // clicks make a segment, and otherwise the point's details open.
                    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            String markson = marker.getTitle();
                            if (drawnow == "LINE") {

                                if (Startpoint == "") {

                                    Startpoint = markson;
                                    StartPointmarker = marker;
                                } else {
                                    drawnow = "";
                                    Startpoint = "";

                                    // The segment is drawn between the two clicked markers, then
                                    // saved as two rows sharing the new id with end flags "0" and
                                    // "1". This matches how the loader pairs them.
                                    PolylineOptions iline = new PolylineOptions().width(2.0f).add(StartPointmarker.getPosition()).add(marker.getPosition());

                                    Polyline line = mMap.addPolyline(iline);
                                    line.setClickable(true);
                                    polylineid = polylineid + 1;

                                    try {
                                        polylines mypolylines = new polylines();
                                        mypolylines.Point_pt = StartPointmarker.getTitle();
                                        mypolylines.Job_id = myglobal.my_current_job_id;
                                        if (db.line_add(mypolylines, String.valueOf(polylineid), "0")) {
                                            mytoast(getActivity().getApplicationContext(), "Line add 0!");
                                        } else {
                                            mytoast(getActivity().getApplicationContext(), "Error Adding line 0: " + my_db_makes.last_error);
                                        }
                                        mypolylines = new polylines();
                                        mypolylines.Point_pt = marker.getTitle();
                                        mypolylines.Job_id = myglobal.my_current_job_id;
                                        if (db.line_add(mypolylines, String.valueOf(polylineid), "1")) {
                                            mytoast(getActivity().getApplicationContext(), "Line add !");
                                        } else {
                                            mytoast(getActivity().getApplicationContext(), "Error Adding line : " + my_db_makes.last_error);
                                        }


                                    } catch (Exception r4) {
                                        mytoast(getActivity().getApplicationContext(), r4.getMessage());
                                    }


                                }
                            } else {


                                // The marker title, which is the point name, is passed as PointID
                                // to the details screen.
                                Intent ipointdetails = new Intent(rootView.getContext(), PointDetails.class);
                                ipointdetails.putExtra("PointID", markson);
                                startActivity(ipointdetails);
                            }

                            return true;
                        }
                    });

                    mMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
                        @Override
                        public void onPolylineClick(final Polyline polyline) {

                            // The popup is anchored to the store button. The menu item is matched
                            // by its exact title text, and deleting removes only the shape from
                            // the map.
                            PopupMenu iride = new PopupMenu(getActivity().getApplicationContext(), store);
                            iride.getMenuInflater().inflate(R.menu.menupoly, iride.getMenu());
                            iride.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getTitle().equals("Delete Plolyline")) {

                                        polyline.getTag();

                                        polyline.remove();
                                    }
                                    return true;
                                }
                            });

                            iride.show();


                        }
                    });
                    try {
                        // Failure to load the georeferenced image is ignored, so the map works
                        // without an overlay.
                        load_gefence_image();
                    } catch (Exception g) {

                    }
                    // Long-pressing the map stores a free point at the pressed location with zero
                    // height and zero sats and PDOP, using the current name field. The field is
                    // then incremented like a measured point.
                    mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
                        @Override
                        public void onMapLongClick(LatLng point) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(point);
                            String ptname = point_name_is.getText().toString().trim();
                            markerOptions.title(ptname);
                            mMap.addMarker(markerOptions);

                            rtk_points mypoint = new rtk_points();
                            mypoint.Job_id = myglobal.my_current_job_id;
                            mypoint.Point_pt = ptname;
                            mypoint.Point_lat = String.valueOf(point.latitude);
                            mypoint.Point_lon = String.valueOf(point.longitude);
                            mypoint.Point_alt = "0.0";
                            civil_point my_curent_position = new civil_point();
                            my_curent_position.lat = point.latitude;
                            my_curent_position.lon = point.longitude;
                            my_curent_position.alt = 0.0;
                            // x and y are read back from the same object after the coord_make
                            // call, whose return value is not used here.
                            coord_make.mypoint(my_curent_position);
                            mypoint.Point_x = String.valueOf(my_curent_position.x);
                            mypoint.Point_y = String.valueOf(my_curent_position.y);
                            mypoint.Point_z = "0";
                            mypoint.Point_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            mypoint.Point_info = "FREE";
                            mypoint.Point_sats = "0";
                            mypoint.Point_pdop = "0";

                            int result = 0;
                            for (int i = 0; i < ptname.length(); i++) {
                                char c = ptname.charAt(i);
                                if (c >= '0' && c <= '9')
                                    result = (result * 10) + (c - '0');
                            }

                            String mytext = ptname;

                            String ss_repl = Integer.toString(result);

                            mytext = mytext.replace(ss_repl, Integer.toString(result + 1));


                            point_name_is.setText(mytext);
                            mypoint.Point_code=pt_code.getText().toString();
                            db.point_add(mypoint);

                            mytoast(getActivity().getApplicationContext(), "Free Point Insert!");
                            // Each sound gets its own player, released when playback completes so
                            // repeated stores do not keep players open.
                            MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mp.release();
                                }
                            });
                            mp.start();


                        }

                    });


                    // The timer starts only after the map, the position marker and the listeners
                    // exist, because each tick moves mymarker and may move the camera.
                    gpsdisplay(rootView);

                    try {
                        myglobal.my_receiver.start();
                    } catch (Exception rr) {


                    }

                }
            });


        } catch (Exception d) {
            mytoast(getActivity().getApplicationContext(), d.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 22022 comes from the height long-press and 22023 from the code picker. Both only
        // copy the matching global back into its field, whatever the result code.
        if (requestCode == 22022) {
            try {
                ht_a.setText(myglobal.ant_ht);


            } catch (Exception c) {

            }
        }
        if (requestCode == 22023) {
            try {
                pt_code.setText(myglobal.pt_code);


            } catch (Exception c) {

            }
        }
    }

    void mytoast(Context mycontext, String textis)
    {
        // Any failure while building or showing the toast is swallowed, so callers can toast from
        // callbacks without guarding.
        try{


        // A toast is skipped only when the release string is one of the four listed and the
        // context is a finishing Activity. Any other context, including an application context,
        // shows the toast.
        if (!((Build.VERSION.RELEASE.trim().equals("7.1.1") || Build.VERSION.RELEASE.trim().equals("7.0.0") || Build.VERSION.RELEASE.trim().equals("7.1.0") || Build.VERSION.RELEASE.trim().equals("7.1.2_"))
                && (mycontext instanceof Activity) && ((Activity) mycontext).isFinishing()))
        {
            Toast.makeText(mycontext, textis, Toast.LENGTH_SHORT).show();
        }
    } catch (Exception c) {

    }

    }




    /**
     * Overlays an image named after the current job, from the MyRTK folder on external storage.
     * Placement comes from a world file of the same name: it reads the first line as the x pixel
     * size, skips two, then reads the y pixel size and the reference x and y.
     */
    void load_gefence_image() {
        try {
            Float xpixel, ypixel;
            xpixel = 0.0f;
            ypixel = 0.0f;
            File file = Environment.getExternalStorageDirectory();
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath() + "/MyRTK/" + myglobal.my_curnet_job + ".jpg");
            String xgeo = "", ygeo = "";
            File file2 = new File(file.getAbsolutePath() + "/MyRTK/" + myglobal.my_curnet_job + ".jgw");
            if (file2.exists()) {
                StringBuilder text = new StringBuilder();

                try {
                    BufferedReader br = new BufferedReader(new FileReader(file2));
                    xpixel = Float.parseFloat(br.readLine());
                    br.readLine();
                    br.readLine();
                    ypixel = Float.parseFloat(br.readLine());
                    xgeo = br.readLine();
                    ygeo = br.readLine();
                } catch (Exception mmm) {
                    // A read or parse error clears ygeo and toasts. xgeo may still hold a value,
                    // in which case parsing the empty ygeo below throws and the outer catch toasts
                    // again.
                    mytoast(rootView.getContext(), "File " +file2+ " Gerefernce not found" + mmm.getMessage());
                    ygeo = "";
                }


            }
            if (xgeo != "") {

                // The world-file reference point is converted to latitude and longitude by
                // coord_make.my_latfromegsa before placing the overlay.
                civil_point empros = new civil_point();
                empros.x = Double.parseDouble(xgeo);
                empros.y = Double.parseDouble(ygeo);
                empros.z = 0;
                empros = coord_make.my_latfromegsa(empros);
                // The overlay is anchored at its lower-left corner. Its width is the bitmap width
                // divided by xpixel, made positive; for example, 1000 px with xpixel 0.5 gives
                // 2000, and the height is computed the same way with ypixel.
                GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .anchor(0, 1)
                        .position(new LatLng(empros.lat, empros.lon), Math.abs(bitmap.getWidth() / xpixel), Math.abs(bitmap.getHeight() / ypixel));
                mMap.addGroundOverlay(groundOverlayOptions);
                mytoast(rootView.getContext(), "Loading Geo refernce!");
            }
        } catch (Exception mmm) {
            mytoast(rootView.getContext(), "File Gerefernce not found" + mmm.getMessage());
        }
    }

    /**
     * The timer and task live in fields so onDestroyView can cancel them. The wake lock is set in
     * starting.
     */
    Timer timer;
    TimerTask myTimerTask;
    PowerManager.WakeLock wakeLock;

    /**
     * Builds the per-tick work and schedules it once. Each tick hops to the UI thread and reads
     * the shared receiver state; it stays inert when the receiver reports it cannot get a
     * location.
     */
    void gpsdisplay(View view) {
        myTimerTask = new TimerTask() {
            @Override
            public void run() {

                // The timer is cancelled in onDestroyView. If a tick still runs after the fragment
                // is detached, getActivity() returns null and the tick does nothing.
                if (getActivity() != null) {
                    try {

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                if (myglobal.my_receiver.canGetLocation()) {


                                    // Disconnect and timeout handling run first, so a lost link
                                    // zeroes the position before this tick draws it.
                                    checkifisdesconnected();


                                    check_if_is_with_internallnet();

                                    try {
                                        // Cycles UTCTIme from 0 to 1 to 2 to 3, and any value of 3
                                        // or more back to 0. Only a value below 3 that is not
                                        // exactly 0, 1 or 2 (for example 2.5 or a negative) sets
                                        // 4.0 and warns for external receivers.
                                        if (Double.parseDouble(myglobal.my_receiver.UTCTIme) == 0) {
                                            myglobal.my_receiver.UTCTIme = "1.0";
                                        } else if (Double.parseDouble(myglobal.my_receiver.UTCTIme) == 1) {
                                            myglobal.my_receiver.UTCTIme = "2.0";
                                        } else if (Double.parseDouble(myglobal.my_receiver.UTCTIme) == 2) {
                                            myglobal.my_receiver.UTCTIme = "3.0";
                                        } else if (Double.parseDouble(myglobal.my_receiver.UTCTIme) < 3) {
                                            myglobal.my_receiver.UTCTIme = "4.0";
                                            if (!(myglobal.mygps_sets.the_current_receiver.equals("Δέκτης χειριστηρίου") || myglobal.mygps_sets.the_current_receiver.equals("internal"))) {
                                                mytoast(getActivity().getApplicationContext(), "Long period with out update!!!! from bluetooth");

                                            }

                                        } else {
                                            myglobal.my_receiver.UTCTIme = "0.0";
                                        }
                                    } catch (Exception dd) {

                                    }

                                    // A labelled block, so a failed base save can break out and
                                    // skip the distance report. A new base is detected when base_e
                                    // is non-zero and differs from the last one seen.
                                    base_block:
                                    if ((myglobal.my_receiver.base_e != 0) && (myglobal.last_basee != myglobal.my_receiver.base_e)) {

                                        // The last-base globals are updated before saving, so even
                                        // a failed save is not retried on the next tick.
                                        myglobal.last_basee = myglobal.my_receiver.base_e;
                                        myglobal.last_basen = myglobal.my_receiver.base_n;
                                        myglobal.last_basea = myglobal.my_receiver.base_elev;
                                        try {
                                            // base_e and base_n are used as latitude and longitude
                                            // in that order. The call throws and is ignored until
                                            // mybase exists.
                                            mybase.setPosition(new LatLng(myglobal.last_basee, myglobal.last_basen));
                                        } catch (Exception mbase) {

                                        }
                                        rtk_points mypoint;
                                        try {
                                            mypoint = new rtk_points();

                                            mypoint.Job_id = myglobal.my_current_job_id;
                                            mypoint.Point_alt = Double.toString(myglobal.my_receiver.base_elev);
                                            mypoint.Point_lat = Double.toString(myglobal.my_receiver.base_e);
                                            mypoint.Point_lon = Double.toString(myglobal.my_receiver.base_n);
                                            mypoint.Point_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                                            civil_point my_curent_position = new civil_point();
                                            my_curent_position.lat = myglobal.my_receiver.base_e;
                                            my_curent_position.lon = myglobal.my_receiver.base_n;
                                            my_curent_position.alt = myglobal.my_receiver.base_elev;
                                            my_curent_position = coord_make.mypoint(my_curent_position);
                                            mypoint.Point_x = my_curent_position.xcord().replace(',', '.');
                                            mypoint.Point_y = my_curent_position.ycord().replace(',', '.');
                                            mypoint.Point_z = my_curent_position.zcord().replace(',', '.');
                                            // Base positions are stored as points named "BASEID".
                                            // The point loader and the name prefill look for that
                                            // text to skip them.
                                            mypoint.Point_pt = "BASEID";
                                            mypoint.Point_code = "new base";
                                            mypoint.Point_hsdv = "";
                                            mypoint.Point_ht = "";
                                            mypoint.Point_vsdv = "";
                                            mypoint.Point_pdop = "";
                                            mypoint.Point_sats = "";
                                            db.point_add(mypoint);
                                        } catch (Exception fdd) {
                                            mytoast(getActivity().getApplicationContext(), fdd.getMessage());

                                            break base_block;
                                        }

                                        try {
                                            Double dx, dy;
                                            // Plane distance from the last solved position to the
                                            // new base. For example, dx 30 and dy 40 give 50.
                                            dx = (Double.parseDouble(mypoint.Point_x) - current_pos.x);
                                            dy = (Double.parseDouble(mypoint.Point_y) - current_pos.y);

                                            myglobal.distance_to_base = Math.sqrt(dx * dx + dy * dy);
                                            mytoast(getActivity().getApplicationContext(), "New Base RTK messages! Saved! Distance to base is : " + String.valueOf(myglobal.distance_to_base));
                                            MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mediaPlayer) {
                                                    mp.release();
                                                }
                                            });
                                            mp.start();
                                            speak_("New Base Connected !");


                                        } catch (Exception fror) {

                                        }

                                    }
                                    try {
                                        if (just_start) {

                                            just_start = false;
                                            // The base marker is created on the first tick using
                                            // the last known base coordinates, with hue 180.
                                            BitmapDescriptor markcolor = BitmapDescriptorFactory.defaultMarker(180);
                                            mybase = mMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(myglobal.last_basee, myglobal.last_basen)).title("BASE RTK").icon(markcolor).flat(true));

                                        }
                                    } catch (Exception g) {

                                    }

                                    civil_point my_curent_position = new civil_point();
                                    // lat is filled from d_latitude and lon from d_longitude. The
                                    // map marker and camera later use them as latitude and
                                    // longitude.
                                    my_curent_position.lat = myglobal.my_receiver.d_latitude;
                                    my_curent_position.lon = myglobal.my_receiver.d_longitude;


                                    try { // Ground height: antenna height and receiver offsets removed
                                        // Ground height is the antenna height minus the typed pole
                                        // height and both receiver offsets. If the height field
                                        // does not parse, the altitude becomes 0.0.
                                        my_curent_position.alt = myglobal.my_receiver.d_altitude - Double.parseDouble(ht_a.getText().toString()) - myglobal.my_receiver.receiver_ofsset_H - myglobal.my_receiver.receiver_ofsset_HL1;
                                    } catch (Exception fdsx) {
                                        my_curent_position.alt = 0.0;

                                    }



                                    try {
                                        my_curent_position.acc = myglobal.my_receiver.d_hrms;
                                        my_curent_position.vacc = myglobal.my_receiver.d_vrms;

                                    } catch (Exception fer) {
                                        // Only the horizontal value gets a fallback here; vacc
                                        // keeps whatever the civil_point default is.
                                        my_curent_position.acc = 999.0;
                                    }

                                    my_curent_position = coord_make.mypoint(my_curent_position);


                                    try {
                                        double the_x_of_antenna, the_y_of_antenna, the_z_of_antenna;
                                        Double the_H, the_H_to_corection,the_tilt_deg;




                                        // First tilt model, used when the tilt sensor is enabled
                                        // and the receiver is one of the two names listed.
                                        // Firmware info is re-read while it is empty.
                                        if ((myglobal.Use_titl_sensor==1) &&(myglobal.my_current_receiver_is.RECEIVER.equals("S10") || myglobal.my_current_receiver_is.RECEIVER.equals("S10A"))) {
                                            try {
                                                if(myglobal.my_receiver.receiver_firmware.equals("")) myglobal.my_receiver.read_again_infos();
                                            } catch (Exception fw) {
                                                myglobal.my_receiver.read_again_infos();
                                            }


                                            // The tilt icon is green only when both the static and
                                            // interference states are non-zero.
                                            if ((myglobal.my_receiver.Static_state != 0) && (myglobal.my_receiver.Interference_state != 0))
                                                title_o.setImageResource(R.drawable.titlok);
                                            else
                                                title_o.setImageResource(R.drawable.titlex);

                                            // Pole-tip correction: H is pole height plus offsets,
                                            // horizontal reach is H·cos(90−tilt) split by
                                            // orientation, and vertical reach is H·sin(90−tilt).
                                            // For example, H 2.10 with tilt 10 and orientation 0
                                            // gives x 0.365, y 0 and z 2.068.
                                            the_H_to_corection = myglobal.my_receiver.receiver_ofsset_H + myglobal.my_receiver.receiver_ofsset_HL1;


                                            the_tilt_deg = myglobal.my_receiver.Tilt_Orientation;
                                            the_H = Double.parseDouble(ht_a.getText().toString())+ the_H_to_corection;
                                            the_x_of_antenna = the_H * Math.cos(Math.toRadians(90 - myglobal.my_receiver.Tilt_Angle)) * Math.cos(Math.toRadians(the_tilt_deg));
                                            the_y_of_antenna = the_H * Math.cos(Math.toRadians(90 - myglobal.my_receiver.Tilt_Angle)) * Math.sin(Math.toRadians(the_tilt_deg));
                                            the_z_of_antenna = the_H * Math.sin(Math.toRadians(90 - myglobal.my_receiver.Tilt_Angle));
                                            String pitch = String.format("%.2f", myglobal.my_receiver.Tilt_Angle);
                                            // The cosine part of the reach is taken off y and the
                                            // sine part off x. z loses the vertical reach and gets
                                            // back the height already removed from alt; with H
                                            // 2.10 and tilt 10 that is −2.068 + 2.10, a net
                                            // +0.032.
                                            my_curent_position.x = my_curent_position.x - the_y_of_antenna;
                                            my_curent_position.y = my_curent_position.y - the_x_of_antenna;
                                            my_curent_position.z = my_curent_position.z - the_z_of_antenna + Double.parseDouble(ht_a.getText().toString()) + the_H_to_corection;

                                            try {
                                                // substring(0, 5) throws for short texts such as
                                                // "0.0". The catch then leaves the previous tilt
                                                // text on screen.
                                                my_titldispl.setText("T:" + pitch + "Or " + String.valueOf(the_tilt_deg).substring(0, 5) + "DX:" + String.valueOf(the_x_of_antenna).substring(0, 5) + "DY:" + String.valueOf(the_y_of_antenna).substring(0, 5));
                                            } catch (Exception cc) {
                                            }

                                        } else {

                                            // Second tilt model: the receiver supplies ready east,
                                            // north and height deltas, which are added directly,
                                            // with the pole height added back to z. A magnetic
                                            // reading above 200 also turns the icon red.
                                            if ((myglobal.Use_titl_sensor==1) && (myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS"))) {
                                                if ((myglobal.my_receiver.Static_state != 0) && (myglobal.my_receiver.Interference_state != 0) &&  !(myglobal.my_receiver.magnetic>200))
                                                    title_o.setImageResource(R.drawable.titlok);
                                                else
                                                    title_o.setImageResource(R.drawable.titlex);
                                                try {
                                                    my_titldispl.setText("DE : " + myglobal.my_receiver.delta_east + "DN :  " + myglobal.my_receiver.delta_north+ "DH : " + myglobal.my_receiver.delta_hight);
                                                } catch (Exception dd) {
                                                }

                                                my_curent_position.x = my_curent_position.x + myglobal.my_receiver.delta_east;
                                                my_curent_position.y = my_curent_position.y + myglobal.my_receiver.delta_north;
                                                my_curent_position.z = my_curent_position.z + myglobal.my_receiver.delta_hight +Double.parseDouble(ht_a.getText().toString());




                                            } else {
                                                // With no tilt model in use, the tilt text is
                                                // cleared and the position stays as computed.
                                                my_titldispl.setText("");
                                            }


                                        }


                                    } catch (Exception gr) {
                                        my_titldispl.setText(gr.getMessage());
                                    }


                                    // Auto-store needs |pitch| and |roll| under 3 degrees,
                                    // solution "4" and auto mode on. Starting from 0, qualifying
                                    // ticks count 1 to 5 with a beep at 2, and the next tick
                                    // stores and sets -3. The next store then needs nine more
                                    // qualifying ticks.
                                    if ((Math.abs(myglobal.my_receiver.Pitch)<3) && (Math.abs(myglobal.my_receiver.Roll)<3)  &&  myglobal.my_receiver.solution.equals("4")  && makestore){
                                        if(counter_titl_store==5){
                                            store_point();
                                            counter_titl_store=-3;
                                        }     else
                                        counter_titl_store++;

                                        if(counter_titl_store==2){
                                            MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.countone);
                                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mediaPlayer) {
                                                    mp.release();
                                                }
                                            });
                                            mp.start();
                                        }

                                    }
                                    else{  counter_titl_store=0;
                                    }

                                    // Three-shot timing: each tick in tri mode adds 1 and sets the
                                    // bar to 25 per count, beeping at 4. The tick after the count
                                    // reaches 5 captures a shot and resets, so a shot is taken
                                    // every sixth tick.
                                    if((make_tri_point ) && (counter_inter_store>4)){
                                       counter_inter_store=0;
                                       make_the_tri_store();
                                       progressBar.setVisibility(View.INVISIBLE);
                                    }
                                    else if(make_tri_point) {
                                        counter_inter_store++;
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(counter_inter_store*25);
                                        if(counter_inter_store==4)  {
                                            try {
                                            MediaPlayer mpt = MediaPlayer.create(rootView.getContext(), R.raw.countone);
                                            mpt.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mediaPlayer) {
                                                    mpt.release();
                                                }
                                            });
                                        mpt.start();
                                    } catch (Exception dd)
                                            {

                                            }
                                        }

                                    }

                                    try{
                                      // The bubble drawing is chosen by receiver name. Other
                                      // receivers get no bubble, and drawing errors are ignored.
                                      if(myglobal.my_current_receiver_is.RECEIVER.equals("S9i")  ) show_bubbles9i();
                                      else if(myglobal.my_current_receiver_is.RECEIVER.equals("S10") ||myglobal.my_current_receiver_is.RECEIVER.equals("S10A") ||myglobal.my_current_receiver_is.RECEIVER.equals("S900") ) show_bubblesS10();
                                      else if(myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS") ) show_bubblesS10();
                                    }catch (Exception gg){

                                    }
                                            // current_pos and the global solved position become
                                            // the same object. Later changes to one are seen
                                            // through the other until the next tick replaces both.
                                            current_pos = my_curent_position;
                                    myglobal.current_solved_pos = my_curent_position;

                                    // Maps the receiver solution code to a label and row colour:
                                    // "4" FIX, "5" FLOAT, "1" AUTO, "0" SINGLE, "2" and "3" DGPS.
                                    // Other codes keep "Auto", which the marker colouring treats
                                    // as unknown (violet).
                                    if (myglobal.my_receiver != null) {
                                        status_is = "Auto";
                                        if (myglobal.my_receiver.solution.equals("4")) {
                                            status_is = "FIX";
                                            status_infos.setTextColor(Color.BLACK);
                                            toputcollor.setBackgroundColor(Color.GREEN);
                                            toputcollor.setAlpha(25);
                                        } else if (myglobal.my_receiver.solution.equals("5")) {
                                            status_is = "FLOAT";
                                            status_infos.setTextColor(Color.BLACK);
                                            toputcollor.setBackgroundColor(Color.MAGENTA);
                                            toputcollor.setAlpha(20);
                                        } else if (myglobal.my_receiver.solution.equals("1")) {
                                            status_is = "AUTO";
                                            status_infos.setTextColor(Color.BLACK);
                                            toputcollor.setBackgroundColor(Color.RED);
                                            toputcollor.setAlpha(20);
                                        } else if (myglobal.my_receiver.solution.equals("0")) {
                                            status_is = "SINGLE";
                                            status_infos.setTextColor(Color.BLACK);
                                            toputcollor.setBackgroundColor(Color.LTGRAY);
                                            toputcollor.setAlpha(20);
                                        } else if (myglobal.my_receiver.solution.equals("2")) {
                                            status_is = "DGPS";
                                            status_infos.setTextColor(Color.BLACK);
                                            toputcollor.setBackgroundColor(Color.GRAY);
                                            toputcollor.setAlpha(20);
                                        } else if (myglobal.my_receiver.solution.equals("3")) {
                                            status_is = "DGPS";
                                            status_infos.setTextColor(Color.BLACK);
                                            toputcollor.setBackgroundColor(Color.DKGRAY);
                                            toputcollor.setAlpha(20);
                                        }


                                        // Announces the label only when the solution code changes.
                                        // It runs after status_is is set so the spoken text
                                        // matches this tick.
                                        work_status(myglobal.my_receiver.solution);
                                        try {
                                            BitmapDescriptor markcolor = status_is.equals("FIX") ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN) :
                                                    (status_is.equals("FLOAT")) ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA) : (status_is.equals("DGPS")) ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW) :
                                                            (status_is.equals("AUTO")) ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED) : BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);

                                            mymarker.setPosition(new LatLng(current_pos.lat, current_pos.lon));
                                            mymarker.setIcon(markcolor);

                                        } catch (Exception w) {

                                        }

                                        status_infos.setText(status_is);
                                        the_sats.setText(" " + myglobal.my_receiver.sats);
                                        Hsdv_view.setText(" Hsdv: " + convertto3decim(String.valueOf((my_curent_position.acc)) ));
                                        Vsdv_view.setText(" Vsdv: " + convertto3decim(String.valueOf((my_curent_position.vacc)) ));
                                        // The differential age field keeps its previous text
                                        // unless a new value is set.
                                        if (myglobal.my_receiver.dif_age != "0") {
                                            age_delay.setText(myglobal.my_receiver.dif_age);
                                        }

                                    }

                                    // Zero latitude or longitude means no position. The disconnect
                                    // and timeout handling write 0 to both, which leads to this
                                    // branch.
                                    if ((myglobal.my_receiver.d_latitude != 0) && (myglobal.my_receiver.d_longitude != 0)) {

                                        if (my_first_pos) {
                                            my_first_pos = false;
                                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                                    new LatLng(current_pos.lat, current_pos.lon), map_zoom));

                                        }

                                        displaycords.setText(" X: " + my_curent_position.xcord());
                                        ycord.setText(" Y: " + my_curent_position.ycord());
                                        zcord.setText(" Z: " + my_curent_position.zcord());
                                    } else {
                                        displaycords.setText("Δεν είναι διαθέσιμη η θέση!");
                                        ycord.setText("-");
                                        zcord.setText("-");
                                    }

                                    // Called every tick; display_battery_level itself throttles
                                    // how often the bar changes.
                                    display_battery_level();
                                } else {
                                    displaycords.setText("No Provider Enabled Reconnect BT");
                                    ycord.setText(" - ");
                                    zcord.setText(" - ");
                                }
                            }
                        });
                    } catch (Exception ijp) {
                        mytoast(getActivity().getApplicationContext(), "Timer Task Error ! " + ijp.getMessage());
                    }
                }
            }
        };

        // The timer is created only once per view; onDestroyView cancels it. A second gpsdisplay call replaces
        // myTimerTask but leaves the schedule running on the old task. The 1500 ms sleep blocks
        // the calling thread, which here is the map-ready callback.
        if (timer == null) {
            // Waits 1.5 s on the calling thread before the first tick, giving the connection time
            // to deliver data.
            try {
                Thread.sleep(1500);
            } catch (Exception dg) {

            }

            timer = new java.util.Timer();


            // Refresh rates 5, 10, 20 and 50 tick every 500 ms, and 1 or any other rate every 1000
            // ms. Tick-based counters therefore stretch with the period: the six-tick tri capture
            // takes about 3 s at 500 ms and 6 s at 1000 ms.
            if (myglobal.my_receiver.refresh_rate == 1) {
                timer.scheduleAtFixedRate(
                        myTimerTask,
                        0,      // run first occurrence immediately
                        1000);
            } else if (myglobal.my_receiver.refresh_rate == 5) {
                timer.scheduleAtFixedRate(
                        myTimerTask,
                        0,      // run first occurrence immediately
                        500);
            } else if (myglobal.my_receiver.refresh_rate == 10) {
                timer.scheduleAtFixedRate(
                        myTimerTask,
                        0,      // run first occurrence immediately
                        500);
            } else if (myglobal.my_receiver.refresh_rate == 20) {
                timer.scheduleAtFixedRate(
                        myTimerTask,
                        0,      // run first occurrence immediately
                        500);
            } else if (myglobal.my_receiver.refresh_rate == 50) {
                timer.scheduleAtFixedRate(
                        myTimerTask,
                        0,      // run first occurrence immediately
                        500);
            } else
                timer.scheduleAtFixedRate(
                        myTimerTask,
                        0,      // run first occurrence immediately
                        1000);
        }
    }

    private void setUpMap() {


    }

  /**
   * The text travels through myglobal.text_to_speak, not the intent, so the speaking activity sees
   * whatever was set last. The activity is started from a background executor thread.
   */
  void speak_(String texttospeak)
  {
      try{
          myglobal.text_to_speak=texttospeak;

      AsyncTask.execute(new Runnable() {
          @Override
          public void run() {

              Intent intent = new Intent(rootView.getContext(),speak_it.class);
              startActivity(intent);
          }
      });
  }
  catch (Exception g)
  {}

 }
    /**
     * Draws a level bubble over the map in a square bitmap as wide as the screen. Two rings are
     * centred at half the map height, and the bubble is offset by pitch and roll divided by 90
     * times twice the width. For example, pitch 3 at width 1080 moves it 72 px.
     */
    void show_bubbles9i() {

       try {
            // get a reference to the already created main layout

            ImageView mQrView =(ImageView) rootView. findViewById(R.id.timageView1);
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;


            Bitmap bitmap =Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

            // a new Canvas with the bitmap we've just created
            Canvas canvas =new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);// Set the color
            paint.setStyle(Paint.Style.STROKE);// Set the style
            paint.setStrokeWidth(5);// This the width of the strike
            paint.setAntiAlias(true); // Obviously, anti aliasing
            paint.setAlpha(50);  // Make it transparent
            Paint paintt = new Paint();
            // Green uses the same under-3-degree limit as auto-store, so a green bubble means the
            // level part of that check passes.
            if((Math.abs(myglobal.my_receiver.Pitch)<3) && (Math.abs(myglobal.my_receiver.Roll)<3) ){
            paintt.setColor(Color.GREEN);}
            else        paintt.setColor(Color.RED);
            paintt.setStyle(Paint.Style.STROKE);// Set the style
            paintt.setStrokeWidth(10);// This the width of the strike
            paintt.setAntiAlias(true); // Obviously, anti aliasing
            paintt.setAlpha(40);  // Make it transparent
            int y = getChildFragmentManager().findFragmentById(R.id.map_n).getView().getMeasuredHeight()/2;
            canvas.drawCircle(
                    /*x*/ width/2,
                    /*y*/ y,
                    /*radius*/ width /2,
                     /*Paint*/ paint
               );

            canvas.drawCircle(width/2, y,  width /6, paint);
            float x_delta =(float) myglobal.my_receiver.Pitch;
             x_delta = x_delta/90f;

            float y_delta = (float) myglobal.my_receiver.Roll;
            y_delta = y_delta/90f;


            // Pitch moves the bubble along x and roll along y, with positive roll moving it up.
            canvas.drawCircle(width/2+ x_delta * width *2,y - y_delta * width *2,width/28 ,paintt);

            Paint paint_Blck = new Paint();
            paint_Blck.setColor(Color.BLACK);// Set the color
            paint_Blck.setStyle(Paint.Style.STROKE);// Set the style
            paint_Blck.setStrokeWidth(5);// This the width of the strike

            paint.setAlpha(70);  // Make it transparent

            // The readout uses the default text size, unlike the other bubble method.
            canvas.drawText("P : "+myglobal.my_receiver.Pitch+" R : "+myglobal.my_receiver.Roll +" T : "+myglobal.my_receiver.Tilt_Angle ,10,45,paint_Blck);



            mQrView.setImageBitmap (bitmap);


        }
        catch (Exception vv)
        {
              mytoast(getActivity().getApplicationContext() ,vv.getMessage());
        }
    }

    /**
     * Second bubble layout, in a bitmap as wide as the screen and as tall as the map. Axes are
     * swapped relative to show_bubbles9i.
     */
    void show_bubblesS10() {

      try{  final Bitmap[] bitmap = {null};
        // get a reference to the already created main layout
        ImageView mQrView =(ImageView) rootView. findViewById(R.id.timageView1);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int y = getChildFragmentManager().findFragmentById(R.id.map_n).getView().getMeasuredHeight();

             bitmap[0] = Bitmap.createBitmap(width, y, Bitmap.Config.ARGB_8888);

            // a new Canvas with the bitmap we've just created
        Canvas canvas =new Canvas(bitmap[0]);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);// Set the color
        paint.setStyle(Paint.Style.STROKE);// Set the style
        paint.setStrokeWidth(5);// This the width of the strike
        paint.setAntiAlias(true); // Obviously, anti aliasing
        paint.setAlpha(20);
            Paint paintt = new Paint();

            if((Math.abs(myglobal.my_receiver.Pitch)<3) && (Math.abs(myglobal.my_receiver.Roll)<3) ){
                paintt.setColor(Color.GREEN);}
            else        paintt.setColor(Color.RED);

            paintt.setStyle(Paint.Style.STROKE);// Set the style
        paintt.setStrokeWidth(11);// This the width of the strike
        paintt.setAntiAlias(true); // Obviously, anti aliasing
        paintt.setAlpha(60);

            canvas.drawCircle(width/2, y/2, width /2, paint);

            canvas.drawCircle(width/2, y/2, width /6, paint);
            float x_delta =(float) myglobal.my_receiver.Pitch;
            x_delta = x_delta/90f;
            // Roll is negated and drives x, and pitch drives y. For example, roll 1.5 at width
            // 1080 moves the bubble 36 px left.
            float y_delta = (float) -myglobal.my_receiver.Roll;
            y_delta = y_delta/90f;

            canvas.drawCircle(width/2+ y_delta * width *2,y/2 - x_delta * width *2,width/28 ,paintt);;
            Paint paint_Blck = new Paint();
            paint_Blck.setColor(Color.BLACK);// Set the color
            paint_Blck.setStyle(Paint.Style.STROKE);// Set the style
            paint_Blck.setStrokeWidth(2);// This the width of the strike
            paint_Blck.setTextSize(40f);

            canvas.drawText("P : "+myglobal.my_receiver.Pitch+" R : "+myglobal.my_receiver.Roll +" T :" +myglobal.my_receiver.Tilt_Angle ,10,45,paint_Blck);

            mQrView.setImageBitmap (bitmap[0]);

     }
     catch (Exception g){}


    }


    /**
     * Speaks status_is only when the code differs from the last announced one. Repeated codes stay
     * silent, so a fix is announced once per change.
     */
    void work_status(String stat_isicurrent)
    {
        try {
            if (last_status.equals(stat_isicurrent))
            {


            }
            else
            {
                last_status = stat_isicurrent;
                speak_(status_is);
            }
        } catch (Exception s){}
  }
    /**
     * Updates the bar on the call after the counter passes 100, then restarts from 0. After the
     * first refresh that is every 102 calls; at 500 ms ticks that is about 51 s.
     */
    void display_battery_level()
    {
       try{

           String levelS = myglobal.my_receiver.receiver_battery.replace('%',' ');
           if(counter_battery >100)
           {
               counter_battery=0;
               int level=5;
               // A "|" in the battery string means the part before it is parsed and a power
               // reading is requested. Otherwise the whole string, with "%" replaced by a space,
               // is parsed. A parse failure leaves the bar unchanged until the next refresh.
               if (myglobal.my_receiver.receiver_battery.contains("|")){
                  String[] dfg= myglobal.my_receiver.receiver_battery.split("\\|");
                  if(dfg[0] !=null){
                      level = Integer.parseInt(dfg[0]);
                  }
                  else if(dfg[1]!=null){level = Integer.parseInt(dfg[1]);}
                   myglobal.my_receiver.getpower();
               }
               else{
                   level = Integer.parseInt(levelS);
               }


               mProgressBar.setProgress(level);
           }
           else
           {
               counter_battery++;}
       } catch (Exception k)
       {

       }
    }

    /**
     * Runs each tick. On a "NOK" link with no dialog open it speaks, zeroes the position and
     * receiver values, and asks whether to reconnect. Separately, it zeroes the same values when
     * no broadcast arrived for over 5 s.
     */
    void checkifisdesconnected()
    {
        try {
            if (myglobal.bluetooth_status.equals("NOK") && !is_allert) {

                AlertDialog.Builder alert = new AlertDialog.Builder(rootView.getContext());
                try {
                    speak_("Disconnected !");
                } catch (Exception file) {
                }
                alert.setTitle("Επανασύνδεση με τη συσκευή?");
                alert.setMessage("Να γίνει Επανασύνδεση με τη συσκευή με τη συσκευή BT?");

                // Zeroing here, before the dialog, makes the same tick show the no-position text,
                // because latitude and longitude become 0.
                current_pos.x = 0;
                current_pos.y = 0;
                current_pos.z = 0;
                current_pos.acc = 100.0;
                current_pos.vacc = 100;
                myglobal.my_receiver.d_latitude = 0;
                myglobal.my_receiver.d_longitude = 0;
                myglobal.my_receiver.d_altitude = 0;
                myglobal.my_receiver.d_hrms = 100;
                myglobal.my_receiver.d_vrms = 10;
                myglobal.my_receiver.solution = "1";
                myglobal.my_receiver.sats = "0";
                status_is = "BT disc";

                alert.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        myglobal.my_receiver.d_latitude = 0;
                        myglobal.my_receiver.d_longitude = 0;
                        myglobal.my_receiver.d_altitude = 0;
                        myglobal.my_receiver.d_hrms = 20;
                        myglobal.my_receiver.d_vrms = 10;
                        status_is = "BT disc";
                        // Yes asks the connection layer to reconnect. Either button clears
                        // is_allert so a later "NOK" can raise the dialog again.
                        myglobal.mygps_sets.reconnect();
                        is_allert = false;
                        myglobal.my_receiver.solution = "1";
                        myglobal.my_receiver.sats = "0";

                        current_pos.x = 0;
                        current_pos.y = 0;
                        current_pos.z = 0;

                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        myglobal.my_receiver.d_latitude = 0;
                        myglobal.my_receiver.d_longitude = 0;
                        myglobal.my_receiver.d_altitude = 0;
                        myglobal.my_receiver.d_hrms = 30;
                        myglobal.my_receiver.d_vrms = 100;
                        // No clears bluetooth_status, so the dialog does not reappear on the next
                        // tick.
                        myglobal.bluetooth_status = "";
                        myglobal.my_receiver.solution = "1";
                        myglobal.my_receiver.sats = "0";
                        current_pos.x = 0;
                        current_pos.y = 0;
                        current_pos.z = 0;
                        status_is = "BT disc";

                        is_allert = false;
                        dialog.dismiss();

                    }
                });
                AlertDialog alertc = alert.create();
                is_allert = true;
                alertc.show();

            }
            // Before any broadcast arrives startDate is null; the call then throws inside this try
            // and the timeout reset is skipped.
            if (timedes()) {
                current_pos.x = 0;
                current_pos.y = 0;
                current_pos.z = 0;
                current_pos.acc = 100.0;
                current_pos.vacc = 100;
                myglobal.my_receiver.d_latitude = 0;
                myglobal.my_receiver.d_longitude = 0;
                myglobal.my_receiver.d_altitude = 0;
                myglobal.my_receiver.d_hrms = 10;
                myglobal.my_receiver.d_vrms = 10;
                myglobal.my_receiver.solution = "1";
                myglobal.my_receiver.sats = "0";

            }

        } catch (Exception mm) {

        }
    }


    /**
     * Only applies to the collector-internet connection. The check runs when the counter exceeds
     * five times the refresh rate; at rate 1 that is every seventh tick. A failed check toasts and
     * asks the receiver to set up networking again.
     */
    void check_if_is_with_internallnet()
    {
        try{
            if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet"))
            {
                 if(connect_counter> (myglobal.my_receiver.refresh_rate*5)) {
                     if(!myglobal.my_receiver.internet_status()) {
                         mytoast(getActivity().getApplicationContext(), "Network disconnected ! try Reconnection !");
                         myglobal.my_receiver.setup_networking();
                     }
                     connect_counter=0;
                 }
                 else
                 {
                     connect_counter++;
                 }
            }

        } catch(Exception r)
        {}
    }

    /**
     * Manual and automatic store entry. External receivers are checked against the tolerance
     * limits using a snapshot, while the controller or internal receiver stores straight away
     * without a tolerance check.
     */
    void store_point() {

      try {
        tosave=false;
        if (!(myglobal.mygps_sets.the_current_receiver.equals("Δέκτης χειριστηρίου") || myglobal.mygps_sets.the_current_receiver.equals("internal"))) {




            temp_point();
            // Stores at once when both values are within the limits, including values exactly at a
            // limit. For example, acc 0.045 against maxhsdv 0.030 goes to the confirm dialog.
            if (!(maxvsdv < current_pos.vacc) && !(maxhsdv < current_pos.acc)) {
                make_the_store();
                tosave=true;
            } else {
                MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mp.release();
                    }
                });
                mp.start();
                AlertDialog.Builder alert = new AlertDialog.Builder(rootView.getContext());

                if ((maxvsdv < current_pos.vacc) && (maxhsdv < current_pos.acc)) {
                    alert.setTitle("Ανοχή εκτός ορίων !HSDV: " + String.valueOf(current_pos.acc) + "(" + maxhsdv.toString() + ") VHSDV: " + String.valueOf(current_pos.vacc) + "(" + maxvsdv.toString() + ")");
                } else if (maxvsdv < current_pos.vacc) {
                    alert.setTitle("Ανοχή εκτός ορίων !HSDV: " + String.valueOf(current_pos.acc) + "(" + maxhsdv.toString() + ") VHSDV: " + String.valueOf(current_pos.vacc));
                } else if (maxhsdv < current_pos.acc) {
                    alert.setTitle("Ανοχή εκτός ορίων ! " + " VHSDV: " + String.valueOf(current_pos.vacc) + "(" + maxvsdv.toString() + ")");
                } else {
                    alert.setTitle("Ανοχή εκτός ορίων !HSDV: " + String.valueOf(current_pos.acc) + "(" + maxhsdv.toString() + ") VHSDV: " + String.valueOf(current_pos.vacc) + "(" + maxvsdv.toString() + ")");
                }
                alert.setMessage("Να γίνει η αποθήκευση?");
                // Yes saves the snapshot taken at press time through second_step_save_tmp, not the
                // position at confirm time. No discards it.
                alert.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        tosave=true;
                        is_allert = false;
                        second_step_save_tmp();


                        dialog.dismiss();
                    }
                });
                alert.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        tosave=false;
                        is_allert = false;
                        dialog.dismiss();

                    }
                });
                AlertDialog alertc = alert.create();
                is_allert = true;
                alertc.show();
            }
        }
        else
        {
            tosave=true;
            make_the_store();

        }
      } catch (Exception sp) {

      }
    }

/**
 * Saves current_pos under the name in the field, then increments the field, adds a marker and
 * centres the camera. With the tilt sensor enabled it refuses while either sensor state is 0.
 */
void make_the_store()
{

    Boolean continu=true;

    if(myglobal.Use_titl_sensor==1 ){
          if((myglobal.my_receiver.Static_state ==0) || (myglobal.my_receiver.Interference_state ==0) )
          {continu=false;
              MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
              mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                  @Override
                  public void onCompletion(MediaPlayer mediaPlayer) {
                      mp.release();
                  }
              });
              mp.start();
              mytoast(getActivity().getApplicationContext(), "Not Ready the Titl Sensor !!!!");
          }
    }

    if(continu){


        String ptname=point_name_is.getText().toString().trim();

        rtk_points mypoint=new rtk_points();
        mypoint.Job_id=myglobal.my_current_job_id;
        mypoint.Point_pt=ptname;
        mypoint.Point_lat=Double.toString(current_pos.lat);
        mypoint.Point_lon=Double.toString(current_pos.lon);
        mypoint.Point_alt=Double.toString(current_pos.alt);
        mypoint.Point_x=Double.toString(current_pos.x);
        mypoint.Point_y=Double.toString(current_pos.y);
        mypoint.Point_z=Double.toString(current_pos.z);
        mypoint.Point_time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        mypoint.Point_info=status_is;
        mypoint.Point_sats=myglobal.my_receiver.sats.toString();
        mypoint.Point_pdop=myglobal.my_receiver.pdop;
        try {
            // A point with exactly the same coordinate strings as the last stored one only gets a
            // warning and sound; it is still saved below. The first store never matches because
            // the last values start null.
            if ((mypoint.Point_x.equals(last_point_x)) && (mypoint.Point_y.equals(last_point_y)) && (mypoint.Point_z.equals(last_point_z))) {
                mytoast(getActivity().getApplicationContext(), "Last Point Saved is same as the current !!!!");
                last_point_x=mypoint.Point_x;
                last_point_y=mypoint.Point_y;
                last_point_z=mypoint.Point_z;
                MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mp.release();
                    }
                });
                mp.start();
            } else {
                last_point_x=mypoint.Point_x;
                last_point_y=mypoint.Point_y;
                last_point_z=mypoint.Point_z;
            }
        } catch (Exception dd){}
        // When acccord gives null, the horizontal value becomes "N/A" and the vertical value is
        // left unset.
        if (current_pos.acccord() != null) {
            mypoint.Point_hsdv = current_pos.acccord();
            mypoint.Point_vsdv = Double.toString(current_pos.vacc);
        } else {
            mypoint.Point_hsdv = "N/A";

        }

            mypoint.Point_ht = ht_a.getText().toString();



        // Same name increment as elsewhere: the point is saved under the old name and the field
        // gets the next one. For example, "P7" is saved and "P8" is shown.
        int result = 0;
        for (int i = 0; i < ptname.length(); i++) {
            char c = ptname.charAt(i);
            if (c >= '0' && c <= '9')
                result = (result * 10) + (c - '0');
        }

        String mytext = ptname;

        String ss_repl = Integer.toString(result);

        mytext = mytext.replace(ss_repl, Integer.toString(result + 1));
        point_name_is.setText(mytext);
        mypoint.Point_code=pt_code.getText().toString();
        db.point_add(mypoint);
        // New markers use green for FIX, magenta for FLOAT and yellow for anything else, so they
        // differ from reloaded FREE points, which are red.
        BitmapDescriptor markcolor = status_is.equals("FIX") ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN) :
                (status_is.equals("FLOAT")) ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA) :
                        BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);

        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(current_pos.lat, current_pos.lon)).title(ptname).icon(markcolor));
        try {
            map_zoom = mMap.getCameraPosition().zoom;
        } catch (Exception sdrr) {
            map_zoom = 18;
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(this.current_pos.lat, this.current_pos.lon), map_zoom));
        mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε!");
        MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mp.release();
            }
        });
        mp.start();
    }
}

    /**
     * Fills the snapshot from current_pos at press time. The point code is added later, in
     * second_step_save_tmp, from the field as it is at confirm time.
     */
    void temp_point()
    {
        String ptname=point_name_is.getText().toString().trim();
        temp_point=new rtk_points();
        temp_point.Job_id=myglobal.my_current_job_id;
        temp_point.Point_pt=ptname;
        temp_point.Point_lat=Double.toString(current_pos.lat);
        temp_point.Point_lon=Double.toString(current_pos.lon);
        temp_point.Point_alt=Double.toString(current_pos.alt);
        temp_point.Point_x=Double.toString(current_pos.x);
        temp_point.Point_y=Double.toString(current_pos.y);
        temp_point.Point_z=Double.toString(current_pos.z);
        temp_point.Point_time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        temp_point.Point_info=status_is;
        temp_point.Point_sats=myglobal.my_receiver.sats.toString();
        temp_point.Point_pdop=myglobal.my_receiver.pdop;

        if (current_pos.acccord() != null) {
            temp_point.Point_hsdv = current_pos.acccord();
            temp_point.Point_vsdv = Double.toString(current_pos.vacc);
        } else {
            temp_point.Point_hsdv = "N/A";
        }

            temp_point.Point_ht = ht_a.getText().toString();

    }

    /**
     * Called by the tick in tri mode. It captures shots 0, 1 and 2. After the third it builds the
     * result text, turns tri mode off and resets the index before the dialog, and Yes stores the
     * solved point.
     */
    void make_the_tri_store() {

        if ((count_mesure > -1) && (count_mesure < 4) ) {
            is_ok_tosave_tri(count_mesure);
            count_mesure++;

            if (count_mesure == 3     )
            {    AlertDialog.Builder iaginois = new AlertDialog.Builder(rootView.getContext());
                iaginois.setTitle("Titl Calculation?");
                iaginois.setMessage(makethecalc());

                make_tri_point=false;
                titlstore.setBackgroundColor(Color.RED);
                count_mesure=0;
                iaginois.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        makethetristore();


                        dialog.dismiss();
                    }
                });

                iaginois.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });

                AlertDialog alertc = iaginois.create();

                alertc.show();





            }


        }

    }
    /**
     * Result of the last makethecalc run. makethetristore reads them, so they hold until the next
     * calculation.
     */
    double middle_x=0,middle_y=0,middle_z=0;

    /**
     * Solves the pole tip from three tilted shots. Each shot gives a circle around its antenna x,y
     * with radius (its pole height + offsets)·cos(90−tilt). For example, 2.00 + 0.10 at tilt 10
     * gives 0.365 m. Pairwise intersections are then matched by displaycommon.
     */
    String makethecalc()
    {
       try{

            Double midllegoofant = myglobal.my_receiver.receiver_ofsset_H + myglobal.my_receiver.receiver_ofsset_HL1;

            // Each tilted measurement gives a circle of possible pole-tip positions around the antenna
            Circle circle_p1, circle_p2, circle_p3;

            // Needs at least three shots in the list. With fewer, get throws and the exception
            // message becomes the dialog text.
            Vector2 center1 = new Vector2(Double.valueOf( the_tri_poitns.get(0).Point_x),Double.valueOf( the_tri_poitns.get(0).Point_y));
            Vector2 center2 = new Vector2(Double.valueOf(the_tri_poitns.get(1).Point_x),Double.valueOf(the_tri_poitns.get(1).Point_y));
            Vector2 center3 = new Vector2(Double.valueOf(the_tri_poitns.get(2).Point_x), Double.valueOf(the_tri_poitns.get(2).Point_y));


            // Each circle uses the pole height stored with its own shot, while middle_z below uses
            // the height currently in the field.
            double zh=Double.parseDouble(the_tri_poitns.get(0).Point_ht) + midllegoofant;
            circle_p1 = new Circle(center1, zh*Math.cos(Math.toRadians( 90 - Double.parseDouble(the_tri_poitns.get(0).Point_Tilt_Angle))));
            zh=Double.parseDouble(the_tri_poitns.get(1).Point_ht) + midllegoofant;
            circle_p2 = new Circle(center2, zh*Math.cos(Math.toRadians( 90 - Double.parseDouble(the_tri_poitns.get(1).Point_Tilt_Angle))));
            zh=Double.parseDouble(the_tri_poitns.get(2).Point_ht) + midllegoofant;
            circle_p3 = new Circle(center3, zh*Math.cos(Math.toRadians( 90 - Double.parseDouble(the_tri_poitns.get(2).Point_Tilt_Angle))));
            CircleCircleIntersection cc1 = new CircleCircleIntersection(circle_p1, circle_p2);
            CircleCircleIntersection cc2 = new CircleCircleIntersection(circle_p2, circle_p3);
            CircleCircleIntersection cc3 = new CircleCircleIntersection(circle_p1, circle_p3);
            zh=Double.parseDouble(ht_a.getText().toString()) + midllegoofant;


             // Averages the three shots into one ground height. Each term is the shot's stored Z,
             // raised by zh (the current pole height plus receiver offsets), then lowered by
             // zh × sin(90° − tilt), the vertical reach of the tilted pole. Example with tilt 0,
             // pole 2.00 and offsets 0.10: zh is 2.10, and each term is
             // Z + 2.10 − 2.10 = Z.
             middle_z=(  (Double.valueOf( the_tri_poitns.get(0).Point_z) + zh)  -  zh*Math.sin(Math.toRadians( 90 - Double.parseDouble(the_tri_poitns.get(0).Point_Tilt_Angle))) + (Double.valueOf( the_tri_poitns.get(1).Point_z) + zh) -  zh*Math.sin(Math.toRadians( 90 - Double.parseDouble(the_tri_poitns.get(1).Point_Tilt_Angle))) + (Double.valueOf(the_tri_poitns.get(2).Point_z) + zh)- zh*Math.sin(Math.toRadians( 90 - Double.parseDouble(the_tri_poitns.get(2).Point_Tilt_Angle))))/3;
            // displaycommon runs first and sets middle_x and middle_y even when the intersection
            // check then rejects the result. Its text is returned only if all three pairs have
            // more than one intersection point.
            String themesage = displaycommon(cc1,cc2,cc3);
            if (cc1.getIntersectionPoints().length > 1 && cc2.getIntersectionPoints().length > 1 && cc3.getIntersectionPoints().length > 1) {
                return themesage;
            }
            return " !!!! No getIntersection Points !!!!!";

    }
       catch (Exception hg)
       {
           return hg.getMessage();
       }


    }


/**
 * Matches intersection points of circles 1-2 with those of circles 2-3 within 0.1 on each axis.
 * The result is the midpoint of the matched pair, and the error is their difference. If nothing
 * matches, middle_x and middle_y become 0 and error text is returned.
 */
String  displaycommon(CircleCircleIntersection cc1, CircleCircleIntersection cc2, CircleCircleIntersection cc3  )
{

    mypo =new LinkedList<>();
      Double XX,YY, X1,Y1;
      XX=0.0;
      YY=0.0;
      X1=0.0;
      Y1=0.0;
      int counttie=0;

        // The four checks cover every pairing of the two points. A later match overwrites an
        // earlier one. For example, (100.02, 200.01) and (100.06, 199.97) give the midpoint
        // (100.04, 199.99) and an error of −0.04, 0.04.
        if (giveifisnear(cc1, cc2, 0.1))
        {

            XX=cc1.intersectionPoint1.x + cc2.intersectionPoint1.x;
            YY=cc1.intersectionPoint1.y + cc2.intersectionPoint1.y;
            X1=cc1.intersectionPoint1.x - cc2.intersectionPoint1.x;
            Y1=cc1.intersectionPoint1.y - cc2.intersectionPoint1.y;
            counttie=1;
        }
        if  (giveifisnear1(cc1, cc2, 0.1))
        {

           XX=cc1.intersectionPoint1.x + cc2.intersectionPoint2.x;
           YY=cc1.intersectionPoint1.y + cc2.intersectionPoint2.y;
           X1= cc1.intersectionPoint1.x - cc2.intersectionPoint2.x;
           Y1= cc1.intersectionPoint1.y - cc2.intersectionPoint2.y;
            counttie=1;
        }
        if  (giveifisnear2(cc1, cc2, 0.1))
        {

           XX= cc1.intersectionPoint2.x + cc2.intersectionPoint2.x;
           YY= cc1.intersectionPoint2.y + cc2.intersectionPoint2.y;
           X1= cc1.intersectionPoint2.x - cc2.intersectionPoint2.x;
           Y1= cc1.intersectionPoint2.y - cc2.intersectionPoint2.y;
            counttie=1;
        }
        if (giveifisnear3(cc1, cc2, 0.1))
        {
           XX= cc1.intersectionPoint2.x + cc2.intersectionPoint1.x;
            YY= cc1.intersectionPoint2.y + cc2.intersectionPoint1.y;
            X1=cc1.intersectionPoint2.x - cc2.intersectionPoint1.x;
            Y1=cc1.intersectionPoint2.y - cc2.intersectionPoint1.y;
            counttie=1;
        }
        XX=XX/2;
        YY=YY/2;

        middle_x=XX;
        middle_y=YY;
    if(counttie!=0) {
    StringBuilder my_Xcord=new StringBuilder();
    my_Xcord.append("Coordinates :\r\n X :  " + String.valueOf(XX));
    my_Xcord.append("\n Y:" + String.valueOf(YY));
    my_Xcord.append("\n Z" + String.valueOf(middle_z));


    my_Xcord.append("\n error X:"+ X1);
    my_Xcord.append("\n error Y:"+ Y1);
    return my_Xcord.toString();
}
else return "Error estimated to high!!!Coordinates : X :  "  ;



}

    /**
     * Box test rather than distance: both the x and y differences must be under the tolerance.
     * Without a suffix the method compares point 1 with point 1; suffix 1 compares 1 with 2,
     * suffix 2 compares 2 with 2, and suffix 3 compares 2 with 1.
     */
    boolean giveifisnear(CircleCircleIntersection cc1, CircleCircleIntersection cc2, double mesuere)
    {

       if ( (Math.abs(cc1.intersectionPoint1.x - cc2.intersectionPoint1.x) < mesuere) && (Math.abs(cc1.intersectionPoint1.y - cc2.intersectionPoint1.y)< mesuere))
       {
           return true;
       }
       else return false;
    }

    boolean giveifisnear1(CircleCircleIntersection cc1, CircleCircleIntersection cc2, double mesuere)
    {

        if ( (Math.abs(cc1.intersectionPoint1.x - cc2.intersectionPoint2.x) < mesuere) && (Math.abs(cc1.intersectionPoint1.y - cc2.intersectionPoint2.y)< mesuere))
        {
            return true;
        }
       else return false;
    }

    boolean giveifisnear2(CircleCircleIntersection cc1, CircleCircleIntersection cc2, double mesuere)
    {

        if ( (Math.abs(cc1.intersectionPoint2.x - cc2.intersectionPoint2.x) < mesuere) && (Math.abs(cc1.intersectionPoint2.y - cc2.intersectionPoint2.y)< mesuere))
        {
            return true;
        }
      else return false;
    }

    boolean giveifisnear3(CircleCircleIntersection cc1, CircleCircleIntersection cc2, double mesuere)
    {

        if ( (Math.abs(cc1.intersectionPoint2.x - cc2.intersectionPoint1.x) < mesuere) && (Math.abs(cc1.intersectionPoint2.y - cc2.intersectionPoint1.y)< mesuere))
        {
            return true;
        }
       else return false;
    }
    /**
     * Saves the tilt-solved point under the name shown and leaves the incremented name in the
     * field. Lat, lon and alt come from converting middle_x, middle_y and middle_z. Unlike
     * make_the_store, this does not move the camera.
     */
    void makethetristore(){

      String ptname=point_name_is.getText().toString().trim();
      rtk_points mypoint=new rtk_points();


      mypoint.Point_ht = ht_a.getText().toString();


        // The field is incremented before saving, but the point keeps the original name held in
        // ptname.
        int result = 0;
        for (int i = 0; i < ptname.length(); i++) {
            char c = ptname.charAt(i);
            if (c >= '0' && c <= '9')
                result = (result * 10) + (c - '0');
        }

        String mytext = ptname;

        String ss_repl = Integer.toString(result);

        mytext = mytext.replace(ss_repl, Integer.toString(result + 1));
        point_name_is.setText(mytext);
        mypoint.Point_pt=ptname;
        mypoint.Point_code=pt_code.getText().toString();
        mypoint.Point_y = String.valueOf(middle_y);
        mypoint.Point_z = String.valueOf(middle_z);
        mypoint.Point_x = String.valueOf(middle_x);


        civil_point my_curent_position = new civil_point();

        civil_point zo=new civil_point();
        zo.x=middle_x;
        zo.y=middle_y;
        try {
            zo.z = middle_z;
        } catch (Exception ff)
        {
            zo.z = 0;
        }


        // Latitude, longitude and altitude come from converting the solved plane coordinates, so
        // the marker sits at the solved tip rather than the antenna.
        my_curent_position = coord_make.my_latfromegsa(zo);
        mypoint.Point_lat=String.valueOf(my_curent_position.lat);
        mypoint.Point_lon = String.valueOf(my_curent_position.lon);
        mypoint.Point_alt = String.valueOf(my_curent_position.alt);


        mypoint.Job_id = myglobal.my_current_job_id;

        mypoint.Point_time=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        mypoint.Point_info=status_is;
        mypoint.Point_sats=myglobal.my_receiver.sats.toString();

        mypoint.Point_pdop=myglobal.my_receiver.pdop;



        db.point_add(mypoint);
        BitmapDescriptor markcolor = status_is.equals("FIX") ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN) :
                (status_is.equals("FLOAT")) ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA) :
                        BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);




        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(my_curent_position.lat, my_curent_position.lon)).title(ptname).icon(markcolor));
        try {
            map_zoom = mMap.getCameraPosition().zoom;
        } catch (Exception sdrr) {
            map_zoom = 18;
        }


        mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε!");
        MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mp.release();
            }
        });
        mp.start();



    }

    /**
     * Records shot kk from current_pos with pitch, roll and tilt angle as strings. Shot 0 clears
     * the list first, so each series starts fresh. A failed shot is not added, and makethecalc may
     * then find fewer than three shots.
     */
    void is_ok_tosave_tri(int kk)
       {
           if (kk == 0) the_tri_poitns.clear();
           try {
               rtk_points mypoint = new rtk_points();
               mypoint.Job_id = myglobal.my_current_job_id;
               // The shot index is used as the point name; these shots are kept in memory only and
               // are not written to the database here.
               mypoint.Point_pt = String.valueOf(kk);
               mypoint.Point_lat = Double.toString(current_pos.lat);
               mypoint.Point_lon = Double.toString(current_pos.lon);
               mypoint.Point_alt = Double.toString(current_pos.alt);
               mypoint.Point_ht = ht_a.getText().toString();
               mypoint.Point_x = Double.toString(current_pos.x);
               mypoint.Point_y = Double.toString(current_pos.y);
               mypoint.Point_z = Double.toString(current_pos.z);
               mypoint.Point_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
               mypoint.Point_info = status_is;
               mypoint.Point_sats = myglobal.my_receiver.sats.toString();
               mypoint.Point_pdop = myglobal.my_receiver.pdop;
               mypoint.Point_titlx = String.valueOf(myglobal.my_receiver.Pitch);
               mypoint.Point_titily = String.valueOf(myglobal.my_receiver.Roll);
               mypoint.Point_Tilt_Angle = String.valueOf(myglobal.my_receiver.Tilt_Angle);
               the_tri_poitns.add(mypoint);
               MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
               mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                   @Override
                   public void onCompletion(MediaPlayer mediaPlayer) {
                       mp.release();
                   }
               });
               mp.start();

           } catch (Exception aa) {
               Toast.makeText(getContext(), String.valueOf(kk) + " " + aa.getMessage(), Toast.LENGTH_SHORT).show();

           }
       }

/**
 * Completes a confirmed out-of-tolerance save: the snapshot gets the current code, is stored, and
 * gets a marker. The camera moves to it and the name field is incremented.
 */
void second_step_save_tmp()
{
    String ptname = point_name_is.getText().toString().trim();


    int result = 0;
    for (int i = 0; i < ptname.length(); i++) {
        char c = ptname.charAt(i);
        if (c >= '0' && c <= '9')
            result = (result * 10) + (c - '0');
    }

    String mytext = ptname;

    String ss_repl = Integer.toString(result);

    mytext = mytext.replace(ss_repl, Integer.toString(result + 1));

    point_name_is.setText(mytext);
    temp_point.Point_code=pt_code.getText().toString();
    db.point_add(temp_point);
    BitmapDescriptor markcolor = status_is.equals("FIX") ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN) :
            (status_is.equals("FLOAT")) ? BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA) :
                    BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);

    mMap.addMarker(new MarkerOptions()
            .position(new LatLng(Double.parseDouble(temp_point.Point_lat), Double.parseDouble(temp_point.Point_lon))).title(ptname).icon(markcolor));
    try {
        map_zoom = mMap.getCameraPosition().zoom;
    } catch (Exception sdrr) {
        map_zoom = 18;
    }
    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
            new LatLng(Double.parseDouble(temp_point.Point_lat), Double.parseDouble(temp_point.Point_lon)), map_zoom));
    mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε!");
    MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mp.release();
        }
    });
    mp.start();
}

/**
 * Formats to three decimals. A comma is turned into a dot before parsing, and any comma the locale
 * puts back is replaced. For example, "0,01234" gives "0.012", and unparsable text gives "0".
 */
public String convertto3decim(String giveme)
{
    String svalue;
    try{
        Double value=   Double.parseDouble(giveme.replace(',', '.'));
        DecimalFormat number = new DecimalFormat("0.000");
        svalue = number.format(value);
        return svalue.replace( ',', '.');
    }
    catch (Exception r)
    {
        return "0";
    }
}
    /**
     * True when more than 5000 ms passed since the last broadcast. For example, a start at
     * 10:00:00.000 and a check at 10:00:05.200 gives 5200, which is true. It throws if no
     * broadcast has arrived yet.
     */
    Boolean timedes()
    {

        Boolean istimeides=false;
        Calendar mydate_now;
        mydate_now=Calendar.getInstance();
        long milii_now,milli_start;
        milii_now=mydate_now.getTimeInMillis();
        milli_start=startDate.getTimeInMillis();
        if ((milii_now-milli_start)>5000)
            istimeides=true;

        return istimeides;
    }

    /**
     * Chooses the connection icon by connection type. Collector internet shows link diagnostics on
     * tap. Internal UHF opens one of three UHF screens chosen by receiver name, and other names do
     * nothing on tap. Any other type only sets the icon.
     */
    void display_collectors_or_gprs_wifi()
    {
        try{
    if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet"))
    {
        myimagea = (ImageView)rootView.findViewById(R.id.imageconnection);
        myimagea.setImageResource(R.drawable.collectorsgprsok);
        myimagea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the network receiver's last error and NMEA line with the link status and
                // last link error, plus a second toast when raw data is being saved to file.
                mytoast(getActivity().getApplicationContext(), myglobal.my_receiver.my_net_receiver.error_con+"\r\n Last NMEA "+myglobal.my_receiver.my_net_receiver.last_nmea+"\r\n BT Status :"+ myglobal.bluetooth_status + "Last BT error : "+ myglobal.bluetooth_error );
                if(myglobal.my_receiver.my_net_receiver.to_save_to_file) mytoast(getActivity().getApplicationContext(), "Saving Raw Data!");
            }
        });
    }
    else if(myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF"))
    {
        myimagea = (ImageView)rootView.findViewById(R.id.imageconnection);
        myimagea.setImageResource(R.drawable.uhf);
        myimagea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(myglobal.my_current_receiver_is.RECEIVER.equals("S9 III")  || myglobal.my_current_receiver_is.RECEIVER.equals("S8+") || myglobal.my_current_receiver_is.RECEIVER.startsWith("S800") || myglobal.my_current_receiver_is.RECEIVER.startsWith("S800A")  || myglobal.my_current_receiver_is.RECEIVER.equals("S10")  || myglobal.my_current_receiver_is.RECEIVER.equals("S9 III +") || myglobal.my_current_receiver_is.RECEIVER.equals("S10A") || myglobal.my_current_receiver_is.RECEIVER.equals("S900"))
               {
                   Intent iwiffy=new Intent(getActivity(),  S9IIIUHF.class);
                   startActivity(iwiffy);
               }
               else if(myglobal.my_current_receiver_is.RECEIVER.equals("T300-GPRS"))
               {
                   Intent iwiffy=new Intent(getActivity(), T300UHF.class);
                   startActivity(iwiffy);
               }
               else if(myglobal.my_current_receiver_is.RECEIVER.equals("S86") || myglobal.my_current_receiver_is.RECEIVER.equals("S9 I") || myglobal.my_current_receiver_is.RECEIVER.equals("S9 II") || myglobal.my_current_receiver_is.RECEIVER.equals("S82-2008")|| myglobal.my_current_receiver_is.RECEIVER.equals("S86+"))
               {
                   Intent iwiffy=new Intent(getActivity(), SouthUHF.class);
                   startActivity(iwiffy);
               }
            }
        });
    }
    else {
        myimagea = (ImageView) rootView.findViewById(R.id.imageconnection);
        myimagea.setImageResource(R.drawable.internalgprs);
    }
} catch (Exception dd)
    {

    }
    }

}
