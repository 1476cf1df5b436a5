/*
 * Drives the live survey screen: a map fragment that polls the shared receiver state in myglobal
 * on a timer, turns it into a projected position with coord_make, shows solution quality,
 * accuracy, tilt and battery, and writes surveyed points to the job database through my_db_makes.
 * onCreateView wires the views and menus, reads preferences and starts the connection thread. Once
 * the map is ready, it draws the job's stored points and lines, then calls gpsdisplay and starts
 * the receiver reader. Each timer tick rebuilds current_pos and status_is. Every store path (store
 * button, tolerance dialog, voice, averaging, autosave, map long press) reads those fields and the
 * point name text, then advances the number in that name. Disconnection and data-age checks zero
 * the shared coordinates so the display reports no position, while onDestroyView and onDestroy
 * cancel the timer, unregister the broadcast receiver, release the wake lock and save the rod
 * height.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.exlyo.gmfmt.FloatingMarkerTitlesOverlay;
import com.exlyo.gmfmt.MarkerInfo;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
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
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.data.kml.KmlLayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most fields are touched from the UI thread: view listeners, activity results and the timer task,
 * which posts its work through runOnUiThread. The exceptions are the connection thread and the
 * speak_ task. State shared with other screens travels through static fields of myglobal, Average
 * and AutoStore rather than through arguments.
 */
public class storepoints extends Fragment {

    /**
     * Request code for the FileChooser launched by import_geotag_image; onActivityResult picks an
     * importer by the chosen file's extension.
     */
    private static final int FILE_CHOOSER = 10;
    private static final String TAG = "MyStoreAct";

    /**
     * Opened in onCreateView with the view's context. If its constructor throws, the field stays
     * null and the later db calls fail inside their own try blocks.
     */
    my_db_makes db;

    View rootView;

    TextView  displaycords;
    TextView the_tilt_display,my_titldispl;
    TextView  ycord;
    TextView  zcord;
    TextView  the_sats;
    TextView  Hsdv_view;
    TextView  Vsdv_view;
    TextView status_infos;
    TextView ht_a;
    TextView point_name_is;
    TextView age_delay;
    TextView pt_code;
    TableRow gridView1;
    ImageButton title_o;
    Button store;
    /**
     * Shows the receiver battery on a 0 to 100 scale. It is set to 30 in onCreateView and updated
     * by display_battery_level at a throttled rate.
     */
    ProgressBar mProgressBar;
    // current position
    civil_point current_pos = new civil_point();
    Double maxpdop = 9.0;
    /**
     * Horizontal and vertical tolerance, compared directly with current_pos.acc and
     * current_pos.vacc. A store from an external receiver with acc 0.05 against the default 0.03
     * opens the confirmation dialog. Averaging and autosave apply the same limits when their
     * usetolerance flags are set.
     */
    Double maxhsdv = 0.03;
    Double maxvsdv = 0.06;
    /**
     * Moving marker for the live position. It is added at 0,0 when the map is ready, then
     * repositioned and recoloured by each timer tick.
     */
    Marker mymarker;
    /**
     * Base marker, created on the first timer tick and moved when a new base position arrives. It
     * is null until then, so earlier setPosition calls fall into their catch.
     */
    Marker mybase;
    MarkerOptions mycurrent_pos;
    // image capture request
    final int CAPTURE_IMAGE2 = 20001;
    /**
     * Connection-type icon set by display_collectors_or_gprs_wifi, which also attaches its click
     * handler.
     */
    ImageView myimagea;
    private GoogleMap mMap;
    /**
     * Hybrid map preference. It is applied inside the second map-ready callback, so it only takes
     * effect once the map exists.
     */
    boolean hybridic = false;
    // voice insert
     boolean voicereg = false;

    // autostore
     boolean calculate_average = false;
     /**
      * Copied from AutoStore.autosave when the AutoStore screen returns; while true, every timer
      * tick calls do_autosave.
      */
     boolean autosave = false;

    /**
     * Zoom used for every camera move. The store paths refresh it from the current camera before
     * moving, so a zoom the user chose is kept; it falls back to 18 if the camera cannot be read.
     */
    float map_zoom = (float) 18.0;

    /**
     * Set to "LINE" by the draw menu. While set, marker clicks build a line instead of opening
     * point details.
     */
    String drawnow = "";
    Marker StartPointmarker;
    /**
     * Title of the first marker picked in line mode; empty means the next click picks the start
     * point.
     */
    String Startpoint = "";
    /**
     * Line identifier. The map-ready callback leaves it at the id of the last stored line pair.
     * Each line drawn by marker clicks increments it first, so new pairs continue from the stored
     * numbering.
     */
    int polylineid = 0;

    // store key
    int keycode_button_store = -200;
    Boolean is_gps_on = false;
    /**
     * True until the first timer tick, which uses it to create the base marker once.
     */
    boolean just_start = true;
    /**
     * True until the first tick with a non-zero receiver position, which centres the camera once;
     * later ticks leave the camera where the user put it.
     */
    boolean my_first_pos = true;

    /**
     * Text label of the solution quality, refreshed each tick from the receiver's solution code.
     * It becomes Point_info of stored points and chooses marker colours. It also gates FIX-only
     * averaging and autosave, and it is what work_status speaks.
     */
    String status_is = "Auto";
    Boolean tosave = false;
    /**
     * Solution code last announced by work_status. Starting at "-1" makes the first tick's code
     * count as a change, so it is spoken.
     */
    String last_status = "-1";
    /**
     * True while a reconnect dialog or tolerance dialog is open. checkifisdesconnected runs every
     * tick and shows its dialog only when this is false, so its dialogs do not pile up.
     */
    boolean is_allert = false;
    TimerTask myTimerTask;
    /**
     * Ticks counted since the last network check in check_if_is_with_internallnet.
     */
    int connect_counter = 0;

    // average calculation
    int num_of_av = 0;
    /**
     * Result of the last finished average, in projected coordinates.
     */
    double av_x, av_y, av_z;
    /**
     * Running sums of each accepted sample's offset from the first sample; the average is the
     * first sample plus the mean of these offsets.
     */
    double sum_of_dif_x = 0;
    double sum_of_dif_y = 0;
    double sum_of_dif_z = 0;
    /**
     * First sample of the current averaging run, used as the reference for the offsets.
     */
    double starting_x, starting_y, starting_z;
    /**
     * Samples accepted in the current run, the first one included; this count is the divisor of
     * the average.
     */
    double num_of_valid = 0;
    // last stored coordinates, to warn about a repeated store
    String last_point_x;
    String last_point_y;
    String last_point_z;

    // autosave interval counter
    int theinterv = 0;
    /**
     * Time of the most recent broadcast on "filter_string", set by receiverab and read by timedes.
     * It stays null until the first broadcast arrives.
     */
    Calendar startDate;

    // counter for battery update
    int  counter_battery  = 100;

    /**
     * Screen-dim wake lock acquired in onCreateView and released in onDestroy, keeping the screen
     * on while this fragment exists.
     */
    PowerManager.WakeLock wl;

    public storepoints() {
        // Required empty public constructor
    }


    /**
     * Draws text titles next to point markers. It is bound to the map in the map-ready callback
     * and fed by the point-loading loop and by make_the_store.
     */
    private FloatingMarkerTitlesOverlay floatingMarkersOverlay;


    /**
     * Builds the screen in a fixed order: find views and attach listeners, open the database, take
     * the wake lock, read preferences, start the connection thread, request the map, then set up
     * the menus, tilt button, connection icon, battery bar and broadcast receiver. The map work,
     * including starting the timer through gpsdisplay, runs later in the map-ready callback. Code
     * placed earlier in this method therefore cannot rely on mMap, the markers or the timer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.storemap, container, false);

        try {
            // Gives other screens a fresh, empty solved position until the first timer tick
            // replaces it with current_pos.
            myglobal.current_solved_pos = new civil_point();
        } catch (Exception ignored) {

        }
        ImageButton Store_button;

        try {
            my_titldispl =  rootView.findViewById(R.id.my_titldispl);
            age_delay = rootView.findViewById(R.id.my_age_delay);
            ycord = rootView.findViewById(R.id.coordinatesy);
            zcord =  rootView.findViewById(R.id.coordinatesz);
            the_sats = rootView.findViewById(R.id.the_sats);
            Hsdv_view = rootView.findViewById(R.id.the_HSDV);
            Vsdv_view = rootView.findViewById(R.id.the_VSDV);
            the_tilt_display =  rootView.findViewById(R.id.the_tilt);
            gridView1 =  rootView.findViewById(R.id.thetablerow);
            displaycords = rootView.findViewById(R.id.coordinates);
            point_name_is = rootView.findViewById(R.id.point_name_is);
            status_infos = rootView.findViewById(R.id.status_t);
            pt_code = rootView.findViewById(R.id.the_code_pt);
            // The point code is shared through myglobal.pt_code, so it survives this view being
            // rebuilt; the watcher below writes every edit back.
            pt_code.setText(myglobal.pt_code);

            // A long press opens PutCODE with request 22023. onActivityResult then reloads the
            // text from myglobal.pt_code.
            pt_code.setOnLongClickListener( new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    Intent intxA;
                    intxA = new Intent(getActivity(), PutCODE.class);
                    startActivityForResult(intxA, 22023);
                    return true;
                }
            });

        } catch (Exception ignored) {

        }


        pt_code.addTextChangedListener(new TextWatcher() {

                                               public void afterTextChanged(Editable s) {
                                                   // Carriage returns are turned into spaces only in
                                                   // the shared copy in myglobal. Stores read pt_code
                                                   // directly.
                                                   myglobal.pt_code = pt_code.getText().toString().replace('\r', ' ');

                                               }

                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                               }

                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                               }
                                           }
        );
        ht_a = rootView.findViewById(R.id.the_ht);

        if (myglobal.ant_ht != "2.00" ){

            if (myglobal.ant_ht == "" ){myglobal.ant_ht ="2.00";}
            ht_a.setText(myglobal.ant_ht);
            // The height watcher is attached further down, so this setText does not reach the
            // receiver. The value is therefore passed to set_ant_heiht explicitly.
            myglobal.my_receiver.set_ant_heiht(myglobal.ant_ht.toString().trim());

        }

        // A long press opens Antennah with request 22022. On return, ht_a is set from
        // myglobal.ant_ht, and that setText fires the watcher below, which forwards the height to
        // the receiver.
        ht_a.setOnLongClickListener(  new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Intent intxA;
                intxA = new Intent(getActivity(), Antennah.class);
                startActivityForResult(intxA,22022);
                return true;
            }
        });
        // listener of height change
        ht_a.addTextChangedListener(new TextWatcher() {

                                        public void afterTextChanged(Editable s) {

                                            // The text is stored in myglobal and sent to the
                                            // receiver before it is checked, so a value such as
                                            // "2,0" is still shared. The parse only decides
                                            // whether the warning toast and spoken message follow.
                                            myglobal.ant_ht = ht_a.getText().toString().trim();
                                            myglobal.my_receiver.set_ant_heiht(ht_a.getText().toString().trim());
                                            try {
                                                Double.parseDouble(ht_a.getText().toString());

                                            } catch (Exception e) {
                                                mytoast(rootView.getContext(), "error height input");
                                                speak_("Error Height input");
                                            }

                                        }

                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }
                                    }
        );

        try {

            db = new my_db_makes(rootView.getContext());
        } catch (Exception ignored) {
        }
        try {

            // SCREEN_DIM_WAKE_LOCK keeps the screen from switching off. If getting the lock
            // throws, wl stays null and the release in onDestroy lands in its catch.
            final PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wl.acquire();

        } catch (Exception ignored) {
        }

        try {

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(rootView.getContext());
            // An empty or non-numeric preference makes parseDouble throw, which skips every read
            // after it. For example, if "PDOP" is empty, the limits, the map type, the height
            // and the store key all keep their field defaults.
            maxpdop = Double.parseDouble(sharedPrefs.getString("PDOP", "").toString());
            maxhsdv = Double.parseDouble(sharedPrefs.getString("hstdv", "").toString());
            maxvsdv = Double.parseDouble(sharedPrefs.getString("vstdv", ""));
            // Read after the three limits, so it is only applied when all of them parsed.
            hybridic = sharedPrefs.getBoolean("hybridic_map", false);
            if (myglobal.ant_ht == "2.00" )
                if (rootView.getContext().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).getString("HT", "").toString() != "")
                    ht_a.setText(rootView.getContext().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).getString("HT", "").toString());
                else {
                    myglobal.ant_ht = "2.00";
                    ht_a.setText(myglobal.ant_ht);
                }
            // Key code of the hardware store key, shared through myglobal. -200 is the default
            // when the preference is missing, matching keycode_button_store.
            myglobal.key_to_store = sharedPrefs.getInt("STOREBUTTON1", -200);

            sharedPrefs.getString("example_list", "").toString();

        } catch (Exception ignored) {


        } // read ini
        // start the parallel connection thread
        try {
            // give_cont hands the activity to myglobal before make_connection runs on its own
            // thread, so onCreateView returns without waiting for the connection.
            myglobal.give_cont(getActivity());
            new Thread() {
                public void run() {
                    mytoast(getActivity().getApplicationContext(), "Connecting to Bluetooth .......");
                    myglobal.make_connection();

                }
            }.start();
        } catch (Exception myer) {
            String local_msg = myer.getMessage();
            mytoast(getActivity().getApplicationContext(), local_msg);
        }
        Store_button = (ImageButton) rootView.findViewById(R.id.Store_Point);

        Store_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                store_point(); //it calls the function when the button is clicked

            }
        });

        // A long press starts a five-sample average: Average.timeinterval and myglobal.average
        // both become 5 and the counters are reset. The timer then feeds calculation_of_an_average
        // once per tick, so at a 1000 ms period the point is stored after about five seconds.
        Store_button.setOnLongClickListener (new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // using automatic calculation
                Average.timeinterval = 5;
                myglobal.average = 5;
                num_of_av = 0;
                clear_average();
                calculate_average = true;
                return true;
            }

        });
        // to map
        try{
            Log.i(TAG, "Starting Map" );

            // Everything that needs the map is done in this callback: stored points and lines,
            // click listeners, the job image overlay, and finally gpsdisplay and the receiver
            // start. Because of that order, the timer cannot tick before mMap is set.
            SupportMapFragment mapFragment= (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map1);

            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {


                    mMap = googleMap;
                    floatingMarkersOverlay = (FloatingMarkerTitlesOverlay) rootView.findViewById(R.id.map_floating_markers_overlay);
                    floatingMarkersOverlay.setSource(mMap);
                    // A second getMapAsync on the same fragment applies the UI settings and, when
                    // the preference asks for it, the hybrid map type.
                    if (mMap != null) {
                        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map1)).getMapAsync(new OnMapReadyCallback() {

                            @Override
                            public void onMapReady(GoogleMap map) {

                                if (map != null){
                                    map.getUiSettings().setCompassEnabled(true);
                                    map.getUiSettings().setZoomControlsEnabled(true);
                                    map.getUiSettings().setMyLocationButtonEnabled(true);
                                    map.getUiSettings().setRotateGesturesEnabled(true);

                                    if (hybridic){
                                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                                    }
                                }

                            }});

                    }

                    if (mMap !=null){

                        setUpMap();
                        // put my current position
                        mycurrent_pos = new MarkerOptions()
                                .position(new LatLng(0, 0))
                                .title("My Possition");
                        // The live-position marker starts at 0,0 and is moved by the first tick
                        // that has a position.
                        mymarker = mMap.addMarker(mycurrent_pos);

                    } else
                        mytoast(getActivity().getApplicationContext(),
                                "Πρόβλημα στην δημιουργία του χάρτη");
                    // put points and polylines
                    Log.i(TAG, "Starting job in map" );
                    if (myglobal.my_curnet_job == "") {
                        my_rtk_jobs my_job = new my_rtk_jobs();
                        my_job.job_name = "Αρχική Εργασία";
                        my_job.Info_about_job = "Είναι η αρχική εργασία";
                        my_job.Datum = "HEPOS/GGRS87";
                        // The new default job is stored, then its id is looked up by name. That id
                        // becomes the current job id, and the job's name and datum are set in
                        // myglobal.
                        db.make_job(my_job);
                        myglobal.my_current_job_id =  db.give_jobs_id ("Αρχική Εργασία");
                        myglobal.my_curnet_job = "Αρχική Εργασία";
                        myglobal.my_current_datum = "HEPOS/GGRS87";

                    } else {
                        // The looked-up id only decides the warning toast;
                        // myglobal.my_current_job_id is left unchanged here.
                        int pr_s_id = db.give_jobs_id(myglobal.my_curnet_job);
                        if (myglobal.my_current_job_id == -1){
                            if (pr_s_id == -1){
                                mytoast(getActivity().getApplicationContext(),
                                        "Δεν υπάρχει επιλεγμένη εργασία");
                            }


                        }

                    }
                    Log.i(TAG, "display in Map" );

                    // display points
                    try{

                    if (mMap !=null){
                        List<rtk_points> points_list;
                        // All points of the current job, in the order the database returns them.
                        // The last one decides where the camera goes and what the next point name
                        // is.
                        points_list = db.point_list_jobs(myglobal.my_current_job_id);
                        if (points_list !=null){

                            Log.i(TAG, "display points " + points_list.size() );

                            }
                        int  numb = 0;
                        for (int i=0; i<points_list.size(); i++){
                            Log.i(TAG, " points " + String.valueOf(i)  );
                            BitmapDescriptor marker;
                            // Marker colour by stored quality: FIX green, FLOAT magenta, FREE (map
                            // long-press points) red, and anything else, such as AVERAGE, yellow.
                            // Stored markers are drawn at 0.5 alpha.
                            if (points_list.get(i).Point_info.equals("FIX")){
                                marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
                            } else if (points_list.get(i).Point_info.equals("FLOAT")) {
                                marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
                            } else if (points_list.get(i).Point_info.equals("FREE")) {
                                marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
                            } else marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
                            mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(points_list.get(i).Point_lat),
                                            Double.parseDouble(points_list.get(i).Point_lon)))
                                    .title(points_list.get(i).Point_pt)
                                    .icon(marker)
                                    .alpha(0.5f) );
                            MarkerInfo markerInfo = new MarkerInfo(     // lat_lon as LatLng
                                    new LatLng(Double.parseDouble(points_list.get(i).Point_lat),
                                            Double.parseDouble(points_list.get(i).Point_lon)),
                                    points_list.get(i).Point_pt,    // title of marker
                                    Color.BLACK);   // title color
                            // Each stored point also gets a black floating title at layer 0.
                            floatingMarkersOverlay.addMarker(0, markerInfo);
                            // remember the last point that is not a base
                            if (!points_list.get(i).Point_pt.contains("BASEID"))   numb =i;
                            // Only the last point in the list moves the camera and proposes the
                            // next name.
                            if (points_list.size()-1 == i ){
                                mMap.moveCamera(CameraUpdateFactory
                                        .newLatLngZoom(new LatLng(Double.parseDouble(points_list.get(i).Point_lat),
                                                Double.parseDouble(points_list.get(i).Point_lon)), map_zoom));

                                // All digits of the name are joined into one number, wherever they
                                // sit: "PT12" gives 12 and "A1B2" also gives 12. Every occurrence
                                // of that number's text is then replaced by the next value, so
                                // "PT12" becomes "PT13" and "PT9" becomes "PT10". A name with no
                                // digits gives 0, has no "0" to replace and stays the same.
                                int the_number = 0;

                                for (int t = 0; t < points_list.get(i).Point_pt.length(); t++) {
                                    char c = points_list.get(i).Point_pt.charAt(t);
                                    if (c >= '0' && c <= '9') {
                                        the_number = the_number * 10 + (c - '0');
                                    }


                                }

                                // When the last point is a base, the next name is built from the
                                // last non-base point, at index numb, instead.
                                if (!points_list.get(i).Point_pt.contains("BASEID")) {

                                    String result = points_list.get(i).Point_pt
                                            .replace(Integer.toString(the_number), Integer.toString(++the_number));

                                    point_name_is.setText(result);
                                } else {
                                    int base_number = 0;
                                    try {
                                        for (int t = 0; t < points_list.get(numb).Point_pt.length(); t++) {
                                            char c = points_list.get(numb).Point_pt.charAt(t);
                                            if (c >= '0' && c <= '9') {
                                                base_number = base_number * 10 + (c - '0');
                                            }
                                        }

                                        String result = points_list.get(numb).Point_pt
                                                .replace(Integer.toString(base_number), Integer.toString(++base_number));
                                        point_name_is.setText(result);

                                        // numb is 0 when no non-base point exists after index 0.
                                        // The name is then forced to PT1, whatever the first point
                                        // was called.
                                        if (numb == 0) point_name_is.setText("PT1");

                                    }catch (Exception ignored){
                                    }

                                }
                            }
                        }
                    }
                    } catch (Exception r){

                        // A failure here, for example an unparsable stored latitude, is only
                        // logged. Later points stay undrawn and the name field stays as it was.
                        Log.i(TAG, "Exception "+ r.getMessage() );
                    }
                    // draw lines
                    Log.i(TAG, "display polylines" );
                    if (mMap !=null) {

                        PolylineOptions it = null;

                        try{
                            List<polylines> my_list_polyline;
                            List<rtk_points> my_list_points;
                            my_list_polyline = db.polyline_list_jobs(myglobal.my_current_job_id);
                            Log.i(TAG, "num of  polylines " +    my_list_polyline.size() );
                            // Points are fetched only when the job has line rows.
                            if (my_list_polyline.size() !=0) {
                                my_list_points = db.point_list_jobs(myglobal.my_current_job_id);
                                Log.i(TAG, "num of  points " +    my_list_points.size() );

                                LatLng pt1 = new LatLng(0,0);
                                LatLng pt2 = new LatLng(0,0);

                                int s;
                                // polyline entries come in pairs: start point, end point
                                for (int a = 0 ; a < my_list_polyline.size() ; a++) {
                                    //find coordinates start
                                    for ( s = 0 ; s<my_list_points.size();s++)
                                        if (my_list_polyline.get(a).Point_pt.
                                                equals(my_list_points.get(s).Point_pt)){
                                            // Each inner loop keeps the last point whose name
                                            // matches. When none matches, pt1 or pt2 keeps its
                                            // value from the previous pair, or 0,0 for the first
                                            // pair.
                                            pt1 = new LatLng(Double.parseDouble(my_list_points.get(s).Point_lat),
                                                    Double.parseDouble(my_list_points.get(s).Point_lon));

                                        }
                                    //find coordinates end
                                    for ( s = 0 ; s<my_list_points.size();s++)
                                        if (my_list_polyline.get(a+1).Point_pt.
                                                equals(my_list_points.get(s).Point_pt)){
                                            pt2 = new LatLng(Double.parseDouble(my_list_points.get(s).Point_lat),
                                                    Double.parseDouble(my_list_points.get(s).Point_lon));

                                        }
                                    // Skips the end row of the pair; together with the loop's own
                                    // increment, the next pass starts at the following start row.
                                    a = a + 1;
                                    it = new PolylineOptions()
                                            .width(2)
                                            .add(pt1)
                                            .add(pt2);
                                    Polyline polyline=mMap.addPolyline(it);
                                    polyline.setClickable(true);
                                    try {

                                        // After the loop this holds the id of the last pair read,
                                        // because a now points at that pair's end row. An
                                        // unparsable id leaves the previous value.
                                        polylineid =  Integer.parseInt(my_list_polyline.get(a).Polyline_ID);
                                    }catch (Exception g){
                                        Log.i(TAG, "exe polylines" +   g.getMessage());
                                    }



                                }

                            }

                        } catch (Exception w){

                            mytoast(getActivity().getApplicationContext(), w.getMessage());
                        }
                    }

                    Log.i(TAG, "click listener" );
                    // Returning true from this listener consumes the click, so the map neither
                    // shows its default info window nor moves the camera. In line mode, the first
                    // click records a start marker and the second draws and stores the line.
                    // Otherwise the marker title is passed to PointDetails as PointID.
                    mMap.setOnMarkerClickListener(
                            new GoogleMap.OnMarkerClickListener() {

                                @Override
                                public boolean onMarkerClick(Marker marker) {

                                    String tl =  marker.getTitle() ;
                                    PolylineOptions it = null;
                                    if (drawnow == "LINE"){
                                        if (Startpoint == ""){
                                            Startpoint = tl;
                                            StartPointmarker = marker;
                                        } else{
                                            // Line mode ends after one segment; the draw menu has
                                            // to be used again for another.
                                            drawnow = "";
                                            Startpoint = "";

                                            it = new PolylineOptions()
                                                    .width(2)
                                                    .add(StartPointmarker.getPosition())
                                                    .add(marker.getPosition());
                                            mMap.addPolyline(it).setClickable(true);
                                            // The id is advanced before saving, so the two rows of
                                            // the new line share a number one above the last
                                            // stored pair.
                                            polylineid++;
                                            try {
                                                polylines my_line = new polylines();
                                                my_line.Point_pt = StartPointmarker.getTitle();
                                                my_line.Job_id = myglobal.my_current_job_id;
                                                // The line is stored as two rows with the same id:
                                                // the start point's title with index "0", then the
                                                // end point's title with index "1". The loader above
                                                // reads them back in that pairing.
                                                boolean correct_state =  db.line_add (my_line,
                                                        String.valueOf(polylineid),"0");
                                                if (correct_state){
                                                    mytoast(getActivity().getApplicationContext() , "Line add 0!");
                                                } else {
                                                    mytoast(getActivity().getApplicationContext() , "Error Adding line 0: " +  my_db_makes.last_error);
                                                }
                                                my_line = new polylines();
                                                my_line.Point_pt = marker.getTitle();
                                                my_line.Job_id = myglobal.my_current_job_id;
                                                correct_state =  db.line_add(my_line,
                                                        String.valueOf(polylineid),"1");
                                                if (correct_state){
                                                    mytoast(getActivity().getApplicationContext() , "Line add !");
                                                } else
                                                    mytoast(getActivity().getApplicationContext() , "Error Adding line : " +   my_db_makes.last_error);



                                            }catch (Exception my_erwww){
                                                mytoast(getActivity().getApplicationContext() , my_erwww.getMessage());

                                            }
                                        }
                                    }

                                    else{

                                        // edit point details
                                        Intent intent = new Intent(
                                                rootView.getContext(),
                                                PointDetails.class);
                                        intent.putExtra("PointID", tl);
                                        startActivity(intent);
                                    }
                                    return true;
                                }

                            });

                    Log.i(TAG, "listener polylines" );
                    // A polyline click shows a popup anchored on the store button. Delete only
                    // removes the line from the map. This handler makes no db call, so the stored
                    // rows remain and the line is drawn again the next time the view is created.
                    mMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
                        @Override
                        public void onPolylineClick(Polyline polyline) {

                            PopupMenu popup = new PopupMenu(getActivity().getApplicationContext(), store);

                            //Inflating the Popup using xml file
                            popup.getMenuInflater().inflate(R.menu.menupoly, popup.getMenu());

                            popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem items) {
                                    // The match is on the menu item's title text, so that text
                                    // must equal the title in menupoly exactly.
                                    if (items.getTitle().equals("Delete Plolyline")) {
                                        polyline.getTag();
                                        polyline.remove();

                                    }

                                    return true;
                                }
                            });

                            popup.show();//showing popup menu

                        }
                    });


                    Log.i(TAG, "Reference the Map" );
                    // draw map georeferences
                    try {
                        // Loads the current job's geo-referenced image if one exists; failures are
                        // ignored.
                        load_gefence_image();
                    } catch (Exception ignored) {

                    }

                    // A long press stores a FREE point at the pressed location with altitude 0. It
                    // uses the name in the field, then advances that name the same way as the
                    // other store paths. Unlike a receiver store, sats and pdop are "0" and no
                    // accuracy or height is set.
                    mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

                        @Override
                        public void onMapLongClick(LatLng latLng) {

                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);


                            String  pointname = point_name_is.getText().toString().trim();
                            markerOptions.title(pointname);
                            mMap.addMarker(markerOptions);
                            rtk_points my_point = new rtk_points();
                            my_point.Job_id = myglobal.my_current_job_id;
                            my_point.Point_pt = pointname;
                            my_point.Point_lat = String.valueOf(latLng.latitude);
                            my_point.Point_lon = String.valueOf(latLng.longitude);
                            my_point.Point_alt =	"0.0";

                            civil_point my_temp_point = new civil_point();
                            my_temp_point.lat = latLng.latitude;
                            my_temp_point.lon = latLng.longitude;
                            my_temp_point.alt = 0.0;

                            // Projected x and y are taken from my_temp_point after this call; z is
                            // stored as "0".
                            coord_make.mypoint(my_temp_point);
                            my_point.Point_x =	String.valueOf(my_temp_point.x);
                            my_point.Point_y =	String.valueOf(my_temp_point.y);
                            my_point.Point_z =	"0";

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String	currentDateandTime = sdf.format(new Date());
                            my_point.Point_time = currentDateandTime;
                            my_point.Point_info = "FREE";
                            my_point.Point_sats = "0";
                            my_point.Point_pdop = "0";

                            // increase the number in the point name
                            int i, the_number = 0;
                            for (i = 0; i < pointname.length(); i++) {
                                char c = pointname.charAt(i);
                                if (c >= '0' && c <= '9') {
                                    the_number = the_number * 10 + (c - '0');
                                }
                            }

                            pointname = pointname.replace(Integer.toString(the_number), Integer.toString(++the_number));
                            point_name_is.setText(pointname);

                            my_point.Point_code = 	pt_code.getText().toString();

                            db.point_add(my_point);
                            mytoast(getActivity().getApplicationContext(),
                                    "Free Point Insert!");
                            // Each beep gets its own MediaPlayer, released when playback completes
                            // so players do not accumulate.
                            MediaPlayer mp = MediaPlayer.create(rootView.getContext(),
                                    R.raw.beep02);
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();

                                }
                            });
                            mp.start();


                        }
                    });

                    Log.i(TAG, "GPS display " );

                    try {
                        // The display timer starts only once the map, markers and listeners exist,
                        // since each tick moves mymarker and may move the camera.
                        gpsdisplay(rootView);
                    }catch (Exception r)
                    {  Log.i(TAG, "GPS display error" + r.getMessage() );
                    }

                    try{
                        // The receiver reader is started last, after the timer, and its errors are
                        // ignored.
                        Log.i(TAG, "receiver gps map" );
                        // start to read
                        myglobal.my_receiver.start();
                    } catch (Exception r){

                    }


                }

            });

        } catch (Exception r)
        {  mytoast(getActivity().getApplicationContext(), r.getMessage());
        }

        final ImageButton Satifo = (ImageButton) rootView.findViewById(R.id.Satifo);
        // Satellite menu: one item opens the satellite list, the other the sky plot.
        Satifo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity().getApplicationContext(), v);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;

                        switch (item.getItemId()) {
                            case R.id.item_sat_info:
                                intent = new Intent(getActivity(), SatView.class);
                                startActivity(intent);
                                return true;

                            case R.id.item_sat_view:
                                intent = new Intent(getActivity(), SkyPlot.class);
                                startActivity(intent);
                                return true;

                            default:
                                return true;
                        }

                    }
                });

                popup.inflate(R.menu.satmenu);

                popup.show();

            }
        });


        // map  options

        final ImageButton Satmap = (ImageButton) rootView.findViewById(R.id.Satmap);
        // Map menu: map types, a WMS tile overlay, auto store, offset, average, voice, file import
        // and reference. Results for auto store (993), average (992) and voice (11022) are handled
        // in onActivityResult.
        Satmap.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity().getApplicationContext(), v);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        switch (item.getItemId()) {
                            case R.id.item_maphybr:
                                try {
                                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                                } catch (Exception ignored) {

                                }
                                return true;
                            case R.id.ktimanet:
                                WMSTileProvider ee;
                                // The WMS tiles are added as an overlay and the base map is
                                // switched to MAP_TYPE_NONE, so only the overlay tiles are drawn
                                // under the markers.
                                ee = TileProviderFactory.getOsgeoWmsTileProvider();
                                mMap.addTileOverlay (  new TileOverlayOptions().tileProvider(ee));
                                mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                                return true;
                            case R.id.item_normal:
                                try {

                                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                                } catch (Exception ignored) {

                                }

                                return true;

                            case R.id.item_terrain:
                                try {
                                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                                } catch (Exception ignored) {

                                }
                                return true;
                            case R.id.item_autosave:

                                intent = new Intent(getActivity(), AutoStore.class);
                                startActivityForResult(intent,993);
                                return true;

                            case R.id.item_offset:

                                intent = new Intent(getActivity(), OffsetCalculation.class);
                                startActivityForResult(intent,994);
                                return true;

                            case R.id.item_average:

                                intent = new Intent(getActivity(), Average.class);
                                startActivityForResult(intent,992);
                                return true;
                            // The first selection turns voice mode on and opens the recogniser,
                            // and onActivityResult reopens it after every result while voicereg is
                            // true. Selecting it again only clears the flag, so the next result
                            // does not reopen it.
                            case R.id.item_voicereg:
                                if (voicereg == false) {
                                    voicereg = true;
                                    intent = new Intent(getActivity(),
                                            VoiceRecognitionActivity.class);
                                    startActivityForResult(intent, 11022);
                                } else
                                    voicereg = false; // shut down voice recognition


                                return true;
                            case R.id.item_geotag:

                                // Opens the file chooser; the chosen file is imported from
                                // onActivityResult according to its extension.
                                import_geotag_image();

                                return true;

                            case R.id.item_reference:

                                intent = new Intent(getActivity(), FILEREFERENCE.class);
                                startActivityForResult(intent, 12992);
                                return true;
                            default:
                                return true;
                        }
                    }
                });

                popup.inflate(R.menu.storemenu);

                popup.show();

            }
        });


        // receiver information

        final ImageButton my_reiceiver_info = (ImageButton) rootView.findViewById(R.id.my_reiceiver_info);
        // Opens the receiver information screen.
        my_reiceiver_info.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(getActivity(), ReceiverInformations.class);
                startActivity(intent);

            }
        });

        // point & jobs details

        final ImageButton Store_ikona = (ImageButton) rootView.findViewById(R.id.Store_ikona);
        // Stores the current point and opens PointDetails asking for the last point. When the
        // tolerance dialog appears, store_point returns before saving, so the details screen opens
        // while the dialog still waits for an answer.
        Store_ikona.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                try {
                    Intent intent;
                    intent = new Intent(getActivity(), PointDetails.class);
                    intent.putExtra("ShowLast", "Last");
                    store_point();
                    startActivity(intent);
                }catch (Exception msg){
                }

            }
        });

        // draw

        final ImageButton my_draw = (ImageButton) rootView.findViewById(R.id.my_draw);
        my_draw.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(getActivity().getApplicationContext(), v);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.drawaline:
                                // Toggles line mode. The start point is cleared both ways, so a
                                // line with only its start picked is discarded.
                                if (drawnow == "") {drawnow = "LINE"; Startpoint ="";}
                                else  {drawnow = ""; Startpoint ="";}
                                return true;

                            default:
                                return true;
                        }
                    }
                });

                popup.inflate(R.menu.menudrawl);

                popup.show();

            }
        });


        // tilt sensor
        title_o = (ImageButton) rootView.findViewById(R.id.my_titlsensor);

        // Toggles tilt compensation in myglobal.Use_titl_sensor, which the timer reads on every
        // tick. Turning it on warns when the rod height is 0.00, sends the height to the receiver,
        // and may open a calibration screen depending on the receiver model string and its
        // magnetic reading. The check after the if-else then forces it back off for one model
        // string whose sensor type is not the expected one.
        title_o.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent my_port;
                if (myglobal.Use_titl_sensor == 0) {

                    myglobal.Use_titl_sensor = 1;
                    title_o.setImageResource(R.drawable.titlstar);
                    if (ht_a.getText().toString().equals("0.00")){
                        mytoast(getActivity().getApplicationContext(), "Προσοχή Δεν έχει οριστεί υψός ράβδου!!!");

                    }
                    myglobal.my_receiver.set_ant_heiht(ht_a.getText().toString());
                    if (myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X") && myglobal.my_receiver.magnetic > 60
                            && myglobal.my_receiver.sensor_type.equals("TILT-SURVEY3")) {
                        my_port = new Intent(getActivity(), CalibrateS9X.class);
                        startActivity(my_port);
                    }

                    if ((myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS") || myglobal.my_current_receiver_is.RECEIVER.equals("N5")
                            || myglobal.my_current_receiver_is.RECEIVER.equals("T30"))
                            && myglobal.my_receiver.magnetic > 200) {
                        my_port = new Intent(getActivity(), CalibrateT30.class);
                        startActivity(my_port);
                    }

                    the_tilt_display.setEnabled(true);
                    speak_("Enabled IMU Sensor");

                } else {
                    title_o.setImageResource(R.drawable.titlem);

                    myglobal.Use_titl_sensor = 0;
                    the_tilt_display.setEnabled(true);
                    speak_("disabled IMU Sensor");
                }

                if (myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X") &&
                        (!(myglobal.my_receiver.sensor_type.equals("TILT-SURVEY3")))) {
                    myglobal.Use_titl_sensor = 0;
                    title_o.setImageResource(R.drawable.titlem);

                    the_tilt_display.setEnabled(true);

                }
            }

        });

        // A long press sends the rod height and opens the calibration screen for the receiver
        // model strings that have one, without changing the on/off state.
        title_o.setOnLongClickListener( new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent my_port;
                myglobal.my_receiver.set_ant_heiht(ht_a.getText().toString());
                if (myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X")) {

                    my_port = new Intent(getActivity(), CalibrateS9X.class);
                    startActivity(my_port);
                }

                if (myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS") || myglobal.my_current_receiver_is.RECEIVER.equals("N5")
                        || myglobal.my_current_receiver_is.RECEIVER.equals("T30")) {

                    my_port = new Intent(getActivity(), CalibrateT30.class);
                    startActivity(my_port);
                }

                return true;
            }
        });

        // The tilt button is shown only for the listed receiver model strings and hidden for all
        // others; its icon matches the current setting.
        try {
            if (myglobal.my_current_receiver_is.RECEIVER.equals("S10") ||
                    myglobal.my_current_receiver_is.RECEIVER.equals("S10A") ||
                    myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS") ||
                    myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X") ||
                    myglobal.my_current_receiver_is.RECEIVER.equals("T30") ||
                    myglobal.my_current_receiver_is.RECEIVER.equals("N5")) {

                // enable button
                if ((myglobal.Use_titl_sensor == 0))
                    title_o.setImageResource(R.drawable.titlem);
                else title_o.setImageResource(R.drawable.titlstar);

            } else {
                // disable button
                title_o.setVisibility(View.GONE);


            }
        } catch (Exception ignored) {

        }

        Log.i(TAG, "use localization" );
        // The toast names the receiver selected in myglobal.mygps_sets, and a second toast warns
        // when localization is on.
        mytoast(getActivity().getApplicationContext(), "Επιλεγμένος δέκτης : "
                + myglobal.mygps_sets.the_current_receiver);
        if (myglobal.use_localization) {
            mytoast(getActivity().getApplicationContext(), "Localization is enabled !!!!");
        }

        // A second store button, which is also the anchor view of the polyline popup menu.
        store = (Button) rootView.findViewById(R.id.Store_Point1);
        store.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //it calls the function when the button is clicked
                store_point();

            }
        });

        Log.i(TAG, "Cheking wifi" );

        // Closes the current WiFi connection when its SSID looks like a receiver's; see
        // check_if_is_tore.
        check_if_is_tore();

        Log.i(TAG, "set ant hegh" );
        try{

            if (myglobal.ant_ht == "") {

                ht_a.setText("2.00");
            }
        }catch (Exception ignored) {
            ht_a.setText("2.00");

        }

        // show the connection type
        display_collectors_or_gprs_wifi();

        Log.i(TAG, "display battery level" );

        // The bar starts at 30 until display_battery_level first reads a battery value. A click
        // shows the raw battery text.
        mProgressBar = rootView.findViewById(R.id.pb);

        mProgressBar.setMax(100);

        mProgressBar .setProgress(30);   // Main Progress

        mProgressBar .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mytoast(getActivity().getApplicationContext(), "Battery Level : "
                        + myglobal.my_receiver.receiver_battery);
            }
        });

        Log.i(TAG, "display check if need update" );

        // May run the online code check; see check_if_receiverneedupdate.
        check_if_receiverneedupdate();

        Log.i(TAG, "broadcaster" );

        // receiverab keeps startDate current. It is unregistered in onDestroyView, so each created
        // view registers it once and removes it once.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver((receiverab),
                new IntentFilter("filter_string")
        );

        Log.i(TAG, "display end " );

        return rootView;
    }

    /**
     * When the receiver reports fewer than 8 days to expiry and the shared check flag is set,
     * queries Firebase through checkcode and then clears the flag. The flag is cleared even if the
     * query throws, so the check is not repeated until something else sets the flag again.
     */
    void check_if_receiverneedupdate(){
        try {

            if (myglobal.my_receiver.day_to_expire() < 8) {
                if (myglobal.check_online_update) {
                    mytoast(getActivity().getApplicationContext(), "Will make online update check!");
                    mytoast(getActivity().getApplicationContext(), String.valueOf(myglobal.my_receiver.day_to_expire()));
                    try {
                        checkcode(rootView.getContext());
                    } catch (Exception ignored) {

                    }
                    // the receiver is checked
                    myglobal.check_online_update = false;
                }
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Stops the tick task, releases the wake lock, and saves the rod height under "HT" in the
     * "MyRTK" preferences, where onCreateView reads it back.
     */
    @Override
    public void onDestroy() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        try {
            this.wl.release();
        } catch (Exception ignored) {
        }

        try {
            SharedPreferences my_temp;
            // The height is saved to the "MyRTK" preferences file, where onCreateView reads "HT".
            my_temp = rootView.getContext().getSharedPreferences("MyRTK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = my_temp.edit();
            editor.putString("HT", ht_a.getText().toString());
            // commit writes synchronously, so the value is on disk before the fragment finishes
            // being destroyed.
            editor.commit();
            myglobal.ant_ht = ht_a.getText().toString();
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    /**
     * Removes the map fragment, drops mMap, cancels the timer and unregisters receiverab. The
     * timer is cancelled here as well as in onDestroy because onDestroyView runs first, and ticks
     * after this point would touch views being torn down.
     */
    @Override
    public void onDestroyView() {

        SupportMapFragment f = (SupportMapFragment) getFragmentManager()
                .findFragmentById(R.id.map1);

        if (f != null ) {
            try {

                getFragmentManager().beginTransaction().remove(f).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mMap != null) mMap = null;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(receiverab);

        super.onDestroyView();
    }


    /**
     * Builds a timestamped path in the public Pictures/MyRTKImages folder, creating the folder
     * first: IMG_ followed by yyyyMMdd_HHmmss and .jpg. It returns null when the folder cannot be
     * created; the file itself is not created here.
     */
    private static File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyRTKImages");


        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");




        return mediaFile;
    }



    /**
     * Dispatches on the request code. The blocks are separate ifs, so each result is checked
     * against every code in turn, and each branch guards its own work with try/catch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Image capture result. The current point is stored first. The chosen image is then
        // re-encoded as a JPEG at quality 100 into the MyRTK folder, named after the job and the
        // point name field. Finally it is tagged with GPS EXIF from current_pos and the current
        // time, and added to the media store.
        if (requestCode == CAPTURE_IMAGE2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                mytoast(getContext(), "Image Cancelation ! ");
                return;
            }
            else if (resultCode == Activity.RESULT_OK) {
                Uri inputUri = data.getData();

                try {

                    store_point();
                    InputStream inputStream = rootView.getContext().getContentResolver().openInputStream(inputUri);
                    Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, null);


                    File file22;
                    File sdCard = Environment.getExternalStorageDirectory();

                    String path = new File(sdCard.getAbsolutePath() + "/MyRTK/").getAbsolutePath();
                    Log.d("MyRTK", "The Path :" + path);

                    file22 = new File(path, myglobal.my_curnet_job + "_" + point_name_is.getText().toString().trim() + ".jpg");

                    OutputStream fOut = new FileOutputStream(file22);
                    Log.d("MyRTK", "The name :" + myglobal.my_curnet_job + "_" + point_name_is.getText().toString().trim() + ".jpg");
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);



                    // The output is flushed and closed before ExifInterface opens the same file,
                    // so the tags are written onto a complete JPEG.
                    fOut.flush();
                    fOut.close();
                    inputStream.close();
                    try {
                        ExifInterface exif = new ExifInterface(file22.getAbsolutePath());

                        // Latitude and longitude are written with their N/S and E/W references
                        // from coord_make, using current_pos as it stands after store_point.
                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, coord_make.convert(current_pos.lat));
                        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF ,  coord_make.latitudeRef(current_pos.lat) );
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,  coord_make.convert(current_pos.lon) );
                        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, coord_make.longitudeRef(current_pos.lon));

                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String currentDateandTime = sdf2.format(new Date());
                        exif.setAttribute(ExifInterface.TAG_DATETIME, currentDateandTime);

                        exif.saveAttributes();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        mytoast(getActivity().getApplicationContext(), e.getMessage());
                    }

                    // insertImage also registers the saved file with the system image gallery.
                    MediaStore.Images.Media.insertImage(rootView.getContext().getContentResolver(),file22.getAbsolutePath(), file22.getName(), file22.getName());

                    mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε το σημείο και η φοτωγραφία!");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mytoast(getActivity().getApplicationContext(), e.getMessage());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mytoast(getActivity().getApplicationContext(), e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    mytoast(getActivity().getApplicationContext(), e.getMessage());
                    Log.d("MyRTK", e.getMessage());
                }

            }
        }



        // Voice result: "STORE" stores a point and "END" does nothing here. The shared text is
        // cleared so the same command is not acted on twice, and the recogniser is reopened while
        // voice mode is on.
        if (requestCode == 11022) {

            try {
                if (myglobal.text_regogn.equals("STORE")) {

                    store_point();

                } else if (myglobal.text_regogn.equals("END")) {

                }

                myglobal.text_regogn = "";
                if (voicereg) {
                    startActivityForResult(new Intent(getActivity(), VoiceRecognitionActivity.class), 11022);

                }
            }catch (Exception my_erwww){
                mytoast(getActivity().getApplicationContext() , my_erwww.getMessage());

            }
        }
        // Average screen result: a positive count restarts averaging with cleared counters, and
        // zero or below switches averaging off.
        if (requestCode == 992) {

            try {
                myglobal.average = Average.timeinterval;
                if (myglobal.average > 0) {
                    //set flag clear computed etc
                    clear_average();
                    calculate_average = true;
                } else calculate_average = false;

            }catch (Exception my_erwww){
                mytoast(getActivity().getApplicationContext() , my_erwww.getMessage());

            }
        }

        if (requestCode == 22022) {

            try {

                // Setting the text fires the height watcher, which passes the new height on to the
                // receiver.
                ht_a.setText(myglobal.ant_ht);

            }catch (Exception ignored){

            }
        }

        if (requestCode == 22023) {

            try {

                pt_code.setText(myglobal.pt_code);

            }catch (Exception ignored){

            }
        }
        // Auto store screen result: the flag is copied and the interval counter reset, so the
        // first save comes a full interval after this point.
        if (requestCode == 993){
            try{
                // grab values
                autosave = AutoStore.autosave;
                theinterv =0;
                if (autosave) {
                    try {
                        Toast.makeText(getActivity().getApplicationContext(), "Starting Auto Save ! \r\n Interval " + String.valueOf(AutoStore.timeinterval) + "!", Toast.LENGTH_SHORT).show();

                    } catch ( Exception e) {
                        mytoast(getActivity().getApplicationContext(), "Starting Auto Save !");
                    }

                }
                else
                {
                    try {
                        Toast.makeText(getActivity().getApplicationContext(), "Stoping Auto Save !", Toast.LENGTH_SHORT).show();

                    } catch ( Exception e) {
                        mytoast(getActivity().getApplicationContext(), "Stoping Auto Save !");
                    }

                }
            } catch (
                    Exception my_erwww
                    ){
                mytoast(getActivity().getApplicationContext() , my_erwww.getMessage());

            }
        }

        // Picks the importer by the file's ending: mbtiles, jpw and kml are the endings the
        // chooser offers, a json path goes to importjson, and any other ending is ignored.
        if (requestCode == FILE_CHOOSER && resultCode == Activity.RESULT_OK) {
            //Then get the filepath from intent
            String filepath = data.getStringExtra("fileSelected");
            if (filepath.endsWith("mbtiles")) importmbtiles(filepath);
            else  if (filepath.endsWith("jpw")) import_call_geotag(filepath);
            else if (filepath.endsWith("kml")) importkml(filepath);
            else   if (filepath.endsWith("json")) importjson(filepath);

        }


    }


    /**
     * Reports by toast whether mMap is set, and calls setUpMap when it is.
     */
    private void setUpMapIfNeeded() {
        try {
                if (mMap == null) {
                    mytoast(getActivity().getApplicationContext(), "was mull");

                }
                if (mMap != null) {
                    setUpMap();
                    mytoast(getActivity().getApplicationContext(), " the map");
                } else
                    mytoast(getActivity().getApplicationContext(), "is null the map");
        } catch (Exception myerror){
            mytoast(getActivity().getApplicationContext(), myerror.getMessage());

        }
    }

    private void setUpMap() {


    }


    /**
     * The single display timer. gpsdisplay creates it only when it is null, and onDestroyView and
     * onDestroy cancel and clear it.
     */
    Timer timer;
    /**
     * Creates the per-tick task and schedules it. Each tick runs on the UI thread: connection
     * checks, a no-update counter, new-base handling, building the position with or without tilt,
     * then the quality display, battery, averaging and autosave. Averaging and autosave therefore
     * count ticks, not seconds.
     */
    void gpsdisplay(View view) {

        this.myTimerTask = new TimerTask() {
            public void run() {
                // post a runnable to the ui thread

                if ( storepoints.this.getActivity() != null ) try {
                    storepoints.this.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Without a location from the receiver, the tick only shows the
                            // no-connection text, and none of the checks or stores below run.
                            if (myglobal.my_receiver.canGetLocation()) {

                                checkifisdesconnected();

                                check_if_is_with_internallnet();


                                // Each tick moves the value from 0 to 1, 2 and 3, and a value of
                                // 3.0 or above resets it to 0.0, so a value left alone cycles
                                // every four ticks. Only a value below 3.0 other than 0, 1 and 2,
                                // such as 2.5, reaches the toast branch and becomes 4.0. A
                                // non-numeric value throws and is ignored.
                                try {
                                    // count the timer ticks without an update
                                    if (Double.parseDouble(myglobal.my_receiver.UTCTIme) == 0.0) {
                                        myglobal.my_receiver.UTCTIme = "1.0";

                                    } else if (Double.parseDouble(myglobal.my_receiver.UTCTIme) == 1.0) {
                                        myglobal.my_receiver.UTCTIme = "2.0";
                                    } else if (Double.parseDouble(myglobal.my_receiver.UTCTIme) == 2.0) {
                                        myglobal.my_receiver.UTCTIme = "3.0";

                                    } else if (Double.parseDouble(myglobal.my_receiver.UTCTIme) < 3.0) {
                                        myglobal.my_receiver.UTCTIme = "4.0";


                                        if (!myglobal.mygps_sets.the_current_receiver.equals(
                                                "Δέκτης χειριστηρίου") &&
                                                !myglobal.mygps_sets.the_current_receiver.equals("internal")) {
                                            mytoast(getActivity().getApplicationContext(),
                                                    "Long period with out update!!!! from bluetooth");

                                        }
                                    } else {
                                        myglobal.my_receiver.UTCTIme = "0.0";
                                    }
                                } catch (Exception ignored) {
                                }
                                // a new RTK base: move its marker and store it as a point

                                if (myglobal.my_receiver.base_e != 0) {
                                    // A base counts as new when base_e is non-zero and differs
                                    // from the last one seen. The last values in myglobal are
                                    // updated first, so the same base is handled once even if
                                    // saving it fails.
                                    if (myglobal.last_basee != myglobal.my_receiver.base_e) {


                                        myglobal.last_basee = myglobal.my_receiver.base_e;
                                        myglobal.last_basen = myglobal.my_receiver.base_n;
                                        myglobal.last_basea = myglobal.my_receiver.base_elev;

                                        try {
                                            // base_e is used as latitude and base_n as longitude,
                                            // both here and in the stored point.
                                            mybase.setPosition(new LatLng(myglobal.last_basee,
                                                    myglobal.last_basen));
                                        } catch (Exception ignored) {

                                        }

                                        rtk_points my_point = null;
                                        boolean base_saved = false;
                                        try {

                                            my_point = new rtk_points();
                                            my_point.Job_id = myglobal.my_current_job_id;

                                            my_point.Point_alt = Double.toString(myglobal.my_receiver.base_elev);
                                            my_point.Point_lat = Double.toString(myglobal.my_receiver.base_e);
                                            my_point.Point_lon = Double.toString(myglobal.my_receiver.base_n);

                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String currentDateandTime = sdf.format(new Date());

                                            my_point.Point_time = currentDateandTime;
                                            civil_point tempb = new civil_point();
                                            tempb.lat = myglobal.my_receiver.base_e;
                                            tempb.lon = myglobal.my_receiver.base_n;
                                            tempb.alt = myglobal.my_receiver.base_elev;
                                            tempb = coord_make.mypoint(tempb);

                                            // Any comma in the coordinate text becomes a dot, the
                                            // only decimal separator parseDouble accepts. The
                                            // distance below parses these strings.
                                            my_point.Point_x = tempb.xcord().replace(',', '.');
                                            my_point.Point_y = tempb.ycord().replace(',', '.');
                                            my_point.Point_z = tempb.zcord().replace(',', '.');
                                            // Stored under the fixed name BASEID, which the map
                                            // loader uses to skip bases when proposing the next
                                            // point name.
                                            my_point.Point_pt = "BASEID";

                                            my_point.Point_code =   "new base";
                                            my_point.Point_hsdv =    "";
                                            my_point.Point_ht = "";
                                            my_point.Point_vsdv = "";
                                            my_point.Point_pdop = "";
                                            my_point.Point_sats = "";


                                            db.point_add(my_point);
                                            base_saved = true;
                                        } catch (Exception e) {
                                            mytoast(getActivity().getApplicationContext(), e.getMessage());
                                        }
                                        if (base_saved) {
                                            try {
                                                Double xx = Double.parseDouble(my_point.Point_x)
                                                        - current_pos.x;
                                                Double yy = Double.parseDouble(my_point.Point_y)
                                                        - current_pos.y;
                                                // Planar distance from the base to current_pos,
                                                // which at this point still holds the previous
                                                // tick's position. A base 3 m east and 4 m north
                                                // gives 5.
                                                myglobal.distance_to_base =  Math.sqrt((xx * xx) + (yy * yy));
                                                mytoast(getActivity().getApplicationContext(), "New Base RTK messages! Saved! Distance to base is : " + String.valueOf(myglobal.distance_to_base));
                                                MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        mp.release();

                                                    }
                                                });
                                                mp.start();
                                                speak_("New Base Connected !");
                                            } catch (Exception ignored) {
                                            }
                                        }

                                    }
                                }
                                try {
                                    // put the base marker
                                    if (just_start) {
                                        // The flag is cleared before addMarker, so if that call
                                        // throws the base marker is not retried and later moves
                                        // fall into the catch around setPosition. The marker
                                        // starts at the last known base, or 0,0 if none has
                                        // arrived.
                                        just_start = false;

                                        BitmapDescriptor basemarker
                                                = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN);
                                        mybase = mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(myglobal.last_basee, myglobal.last_basen))
                                                .title("BASE RTK")
                                                .icon(basemarker)
                                                .flat(true));

                                    }
                                } catch (Exception ignored) {

                                }
                                // A new civil_point is built each tick and replaces current_pos
                                // only at the end, so a store between ticks sees the previous
                                // complete position.
                                civil_point d_x = new civil_point();
                                // For one receiver model string with tilt on, the receiver's
                                // corrected coordinates are taken as they are and the figures turn
                                // blue. Every other case uses the raw coordinates and black
                                // figures.
                                if ((myglobal.Use_titl_sensor == 1)
                                        && myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X")) {
                                    d_x.lat = myglobal.my_receiver.corrected_d_latitude;
                                    d_x.lon = myglobal.my_receiver.corrected_d_longitude;
                                    try {
                                        d_x.alt = myglobal.my_receiver.corrected_d_altitude;
                                    } catch (Exception ex) {
                                        d_x.alt = 0.0;
                                    }
                                    try {
                                        d_x.acc = myglobal.my_receiver.d_hrms;
                                        d_x.vacc = myglobal.my_receiver.d_vrms;
                                    } catch (Exception ignored) {
                                        d_x.acc = 999.0;
                                    }
                                    d_x = coord_make.mypoint(d_x);
                                    displaycords.setTextColor(Color.BLUE);
                                    ycord.setTextColor(Color.BLUE);
                                    zcord.setTextColor(Color.BLUE);
                                } else {
                                    // no tilt sensor
                                    d_x.lat = myglobal.my_receiver.d_latitude;
                                    d_x.lon = myglobal.my_receiver.d_longitude;
                                    try {
                                        // The antenna altitude is reduced to ground level by
                                        // subtracting the rod height and both receiver offsets:
                                        // 102.50 with a 2.00 rod and offsets 0.10 and 0.05 gives
                                        // 100.35. A rod height that does not parse sets the
                                        // altitude to 0.0.
                                        d_x.alt = myglobal.my_receiver.d_altitude -
                                                Double.parseDouble(ht_a.getText().toString()) -
                                                myglobal.my_receiver.receiver_ofsset_H -
                                                myglobal.my_receiver.receiver_ofsset_HL1
                                        ;
                                    } catch (Exception ex) {
                                        d_x.alt = 0.0;
                                    }
                                    try {
                                        d_x.acc = myglobal.my_receiver.d_hrms;
                                        d_x.vacc = myglobal.my_receiver.d_vrms;
                                    } catch (Exception ignored) {
                                        d_x.acc = 999.0;
                                    }

                                    d_x = coord_make.mypoint(d_x);
                                    displaycords.setTextColor(Color.BLACK);
                                    ycord.setTextColor(Color.BLACK);
                                    zcord.setTextColor(Color.BLACK);

                                }
                                try
                                {
                                    // Tilt correction from angle and orientation, with dd the rod
                                    // height plus offsets. The horizontal lean dd·sin(T) is split
                                    // into north by cos and east by sin of the orientation, and
                                    // the vertical part is dd·cos(T). For a 2.00 rod, no offsets,
                                    // T 10° and orientation 0°: north 0.347, east 0, vertical
                                    // 1.970. So y drops by 0.347 and z rises by 2.00 − 1.970 =
                                    // 0.030.
                                    if ((myglobal.Use_titl_sensor == 1)
                                            && (myglobal.my_current_receiver_is.RECEIVER.equals("S10") || myglobal.my_current_receiver_is.RECEIVER.equals("S10A"))) {
                                        try {
                                            if (myglobal.my_receiver.receiver_firmware.equals(""))
                                                myglobal.my_receiver.read_again_infos();
                                        } catch (Exception ignored) {
                                            myglobal.my_receiver.read_again_infos();
                                        }
                                        // The tilt icon shows ready when both state values are
                                        // non-zero and magnetic is at most 1.
                                        if ((myglobal.my_receiver.Static_state != 0.0) && (myglobal.my_receiver.Interference_state != 0.0)
                                                && !(myglobal.my_receiver.magnetic > 1))
                                            title_o.setImageResource(R.drawable.titlok);
                                        else title_o.setImageResource(R.drawable.titlex);


                                        Double horizontal_offset = myglobal.my_receiver.receiver_ofsset_H +
                                                myglobal.my_receiver.receiver_ofsset_HL1;
                                        Double vertical_offser = myglobal.my_receiver.Tilt_Orientation;
                                        Double dd = Double.parseDouble(ht_a.getText().toString()) +  horizontal_offset;
                                        Double Local_delta_north = dd * Math.cos(Math.toRadians(90 - myglobal.my_receiver.Tilt_Angle)) * Math.cos(Math.toRadians(vertical_offser));
                                        Double Local_delta_east = dd * Math.cos(Math.toRadians(90 - myglobal.my_receiver.Tilt_Angle)) * Math.sin(Math.toRadians(vertical_offser));
                                        Double Local_delta_hight = dd * Math.sin(Math.toRadians(90 - myglobal.my_receiver.Tilt_Angle));
                                        String angles = String.format("%.2f", myglobal.my_receiver.Tilt_Angle);
                                        double x_t = d_x.x;
                                        d_x.x = x_t - Local_delta_east;
                                        double y_t = d_x.y;
                                        d_x.y = y_t - Local_delta_north;
                                        double z_t = d_x.z;
                                        d_x.z = z_t + -Local_delta_hight + Double.parseDouble(ht_a.getText()
                                                .toString()) + horizontal_offset;
                                        try {

                                            // substring throws for texts shorter than the cut, for
                                            // example "0.0" against substring(0, 5), and that
                                            // skips the rest of this display block. The coordinate
                                            // correction above has already been applied by then.
                                            the_tilt_display.setText(String.valueOf(myglobal.my_receiver.Tilt_Angle).substring(0, 1));
                                            my_titldispl.setText("T:" + angles +
                                                    "Or " + String.valueOf(vertical_offser).substring(0, 5) +
                                                    "DX:" + String.valueOf(Local_delta_north).substring(0, 5)
                                                    + "DY:" + String.valueOf(Local_delta_east).substring(0, 5)
                                                    +" Diff "+ myglobal.my_receiver.magnetic);
                                        } catch ( Exception ignored) {

                                        }
                                        d_x.tiltx = myglobal.my_receiver.Pitch;
                                        d_x.tilty = myglobal.my_receiver.yaw;
                                    } else
                                    if ((myglobal.Use_titl_sensor == 1)
                                            && (myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS")
                                            || (myglobal.my_current_receiver_is.RECEIVER.equals("T30"))
                                            || (myglobal.my_current_receiver_is.RECEIVER.equals("N5")))) {

                                        // Here the receiver supplies the offsets itself:
                                        // delta_east, delta_north and delta_hight are added to x,
                                        // y and z. The rod height, subtracted from the altitude
                                        // above, is added to z as well.
                                        the_tilt_display.setText(" T :"+ String.valueOf(myglobal.my_receiver.Roll).substring(0, 1));
                                        // For these model strings the magnetic threshold for the
                                        // ready icon is 200.
                                        if ((myglobal.my_receiver.Static_state != 0.0)
                                                && (myglobal.my_receiver.Interference_state != 0.0)
                                                && !(myglobal.my_receiver.magnetic > 200))
                                            title_o.setImageResource(R.drawable.titlok);
                                        else title_o.setImageResource(R.drawable.titlex);
                                        try {

                                            my_titldispl.setText("DE : " +
                                                    myglobal.my_receiver.delta_east
                                                    + "DN :  " +
                                                    myglobal.my_receiver.delta_north
                                                    +"DH : "+ myglobal.my_receiver.delta_hight);
                                        } catch ( Exception ignored) {

                                        }
                                        d_x.x = d_x.x  + myglobal.my_receiver.delta_east;
                                        d_x.y  = d_x.y  + myglobal.my_receiver.delta_north;
                                        d_x.z = d_x.z  + myglobal.my_receiver.delta_hight + Double.parseDouble(ht_a.getText().toString());
                                        d_x.tiltx = myglobal.my_receiver.Pitch;
                                        d_x.tilty = myglobal.my_receiver.yaw;
                                    } else
                                    if ( (myglobal.Use_titl_sensor == 1)
                                            && (myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X"))) {

                                        try {

                                            // For this model string the magnetic threshold is 700.
                                            // The receiver has already corrected the position, so
                                            // only the icon, the display and the tilt fields are
                                            // set.
                                            if (myglobal.my_receiver.magnetic > 700) title_o.setImageResource(R.drawable.titlex);
                                            else title_o.setImageResource(R.drawable.titlok);
                                            d_x.tiltx = myglobal.my_receiver.Pitch;
                                            d_x.tilty = myglobal.my_receiver.yaw;
                                            the_tilt_display.setText(" T :" + String.valueOf(myglobal.my_receiver.Pitch).substring(0, 4));
                                            my_titldispl.setText ( "Y:" + String.valueOf( myglobal.my_receiver.yaw ) +
                                                    "R " +  String.valueOf(myglobal.my_receiver.Roll).substring(0, 5) +
                                                    "P:" + String.valueOf(myglobal.my_receiver.Pitch).substring(0, 5)+
                                                    " Mag: " + String.valueOf(myglobal.my_receiver.magnetic) + "L1:" + myglobal.my_receiver.L1_HEIGHT);

                                        } catch (Exception ex) {
                                            my_titldispl.setText( "Exception in Tilt " + ex.getMessage());
                                        }

                                    } else {

                                        // Without tilt, the detail line is cleared.
                                        my_titldispl.setText("") ;
                                    }
                                } catch (Exception ex) {
                                    // Any failure in the tilt block, such as a non-numeric rod
                                    // height, shows its message in the detail line. d_x keeps
                                    // whatever corrections were applied before the failure.
                                    my_titldispl.setText(ex.getMessage()) ;
                                        }


                                try
                                {
                                    // Bubble level chosen by model string: show_bubbles9i draws
                                    // the 90-pixel level and show_bubblesS10 the 180-pixel one,
                                    // both into the same ImageView.
                                    if ((myglobal.my_current_receiver_is.RECEIVER.equals("S9i")) ||
                                            myglobal.my_current_receiver_is.RECEIVER.equals("S900")) {
                                        show_bubbles9i();
                                    }

                                    if (myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X"))
                                        show_bubblesS10();
                                    else if (myglobal.my_current_receiver_is.RECEIVER.equals("S10") ||
                                            myglobal.my_current_receiver_is.RECEIVER.equals("S10A") ) {
                                        show_bubblesS10();
                                    } else if (myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS")
                                            ||(myglobal.my_current_receiver_is.RECEIVER.equals("T30")) ||
                                            (myglobal.my_current_receiver_is.RECEIVER.equals("N5")))
                                        show_bubblesS10();
                                } catch (Exception ignored) {

                                }
                                // current_pos and myglobal.current_solved_pos now refer to the
                                // same object, so later changes to current_pos, such as the
                                // zeroing in checkifisdesconnected, are seen by other screens too.
                                current_pos = d_x;
                                // assign to current position and find quality
                                myglobal.current_solved_pos = current_pos;
                                if (myglobal.my_receiver != null) {
                                    status_is = "Auto";
                                    // Solution code to label and background: "4" FIX green, "5"
                                    // FLOAT magenta, "1" AUTO red, "0" SINGLE light grey, and "2"
                                    // and "3" DGPS in two greys. Any other code keeps "Auto" from
                                    // above and the previous background. "Auto" and "AUTO" differ,
                                    // so such a code gets a violet marker below rather than a red
                                    // one.
                                    if (myglobal.my_receiver.solution.equals("4")) {
                                        gridView1.setBackgroundColor(Color.GREEN);
                                        gridView1.setAlpha((float) 1);
                                        status_is = "FIX";
                                        status_infos.setTextColor(Color.BLACK);
                                    }
                                    else if (myglobal.my_receiver.solution.equals("5")) {
                                        status_is = "FLOAT";
                                        status_infos.setTextColor(Color.BLACK);
                                        gridView1.setBackgroundColor(Color.MAGENTA);
                                        gridView1.setAlpha((float) 1);
                                    }
                                    else if (myglobal.my_receiver.solution.equals("1")) {
                                        status_is = "AUTO";
                                        status_infos.setTextColor(Color.BLACK);
                                        gridView1.setBackgroundColor(Color.RED);
                                        gridView1.setAlpha((float) 1);
                                    }
                                    else if (myglobal.my_receiver.solution.equals("0")) {
                                        status_is = "SINGLE";
                                        status_infos.setTextColor(Color.BLACK);
                                        gridView1.setBackgroundColor(Color.LTGRAY);
                                        gridView1.setAlpha((float) 1);
                                    }
                                    else if (myglobal.my_receiver.solution.equals("2")) {
                                        status_is = "DGPS";
                                        status_infos.setTextColor(Color.BLACK);
                                        gridView1.setBackgroundColor(Color.GRAY);
                                        gridView1.setAlpha((float) 1);
                                    }
                                    else if (myglobal.my_receiver.solution.equals("3")) {
                                        status_is = "DGPS";
                                        status_infos.setTextColor(Color.BLACK);
                                        gridView1.setBackgroundColor(Color.DKGRAY);
                                        gridView1.setAlpha((float) 1);
                                    }

                                    // Speaks the label only when the code differs from the last
                                    // one announced.
                                    work_status(myglobal.my_receiver.solution);

                                    try{

                                        BitmapDescriptor marker;
                                        if (status_is.equals("FIX")){
                                            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
                                        } else if (status_is.equals("FLOAT")) {
                                            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
                                        } else if (status_is.equals("DGPS")) {
                                            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
                                        }  else if (status_is.equals("AUTO")) {
                                            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
                                        }  else marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET);

                                            // mymarker is null until the map-ready callback adds
                                            // it; until then the catch skips the move.
                                            mymarker.setPosition(new LatLng(current_pos.lat ,
                                                    current_pos.lon ));

                                            mymarker.setIcon(marker);

                                    } catch (Exception ignored){

                                    }
                                    status_infos.setText(status_is);
                                    the_sats.setText(" " + myglobal.my_receiver.sats + " ");
                                    Hsdv_view.setText(" Hsdv: " + String.format("%.3f", current_pos.acc));
                                    Vsdv_view.setText(" Vsdv: " + String.format("%.3f", current_pos.vacc));
                                    if (myglobal.my_receiver.dif_age != "0") age_delay.setText(myglobal.my_receiver.dif_age);
                                }


                                // show the position when it is available
                                if ((myglobal.my_receiver.d_latitude != 0) && (myglobal.my_receiver.d_longitude != 0)) {
                                    // Coordinates are shown only when both receiver latitude and
                                    // longitude are non-zero, which is how the disconnect handling
                                    // marks "no position". The first such tick centres the camera.
                                    if (my_first_pos) {
                                        my_first_pos = false;
                                        mMap.moveCamera(CameraUpdateFactory
                                                .newLatLngZoom(new LatLng(current_pos.lat, current_pos.lon),
                                                        map_zoom));
                                    }
                                    displaycords.setText(" X: " + current_pos.xcord());
                                    ycord.setText(" Y: " + current_pos.ycord());
                                    zcord.setText(" Z: " + current_pos.zcord());
                                }
                                else {
                                    displaycords.setText("Δεν είναι διαθέσιμη η θέση!");
                                    ycord.setText("-");
                                    zcord.setText("-");
                                }
                                // Battery, averaging and autosave run after current_pos and
                                // status_is are updated, so they work on this tick's values.
                                display_battery_level();
                                try {
                                    if (calculate_average) calculation_of_an_average();
                                } catch (Exception e) {

                                }
                                try {
                                    if (autosave) do_autosave();
                                } catch (Exception e) {

                                }

                            } // getlocation
                            else {
                                displaycords.setText("No Connection to Receiver");
                                ycord.setText(" - ");
                                zcord.setText(" - ");
                            }
                        }
                    });
                } catch (Exception e) {
                    mytoast(getActivity().getApplicationContext(), "Timer Task Error ! " + e.getMessage());
                }

            }
        };
        // The timer is made once. gpsdisplay first blocks its calling thread for 1.5 s, and since
        // it is called from the map-ready callback, that thread is the UI thread.
        if (timer == null) {
            try {

                Thread.sleep(1500);
            } catch (Exception ignored) {
            }
            timer = new Timer();
                // Period by receiver rate: 1.0 gives 1000 ms, 5.0 gives 500 ms, 10.0 gives 400 ms,
                // 20.0 gives 300 ms, 50.0 gives 200 ms, and any other rate gives 500 ms. A rate of
                // 10.0 therefore yields 2.5 ticks per second.
                if (myglobal.my_receiver.refresh_rate == 1.0)
                     timer.scheduleAtFixedRate( myTimerTask, 0, 1000);
                else if (myglobal.my_receiver.refresh_rate == 5.0)
                    timer.scheduleAtFixedRate( myTimerTask, 0, 500);
                else if (myglobal.my_receiver.refresh_rate == 10.0)
                    timer.scheduleAtFixedRate( myTimerTask, 0, 400);
                else if (myglobal.my_receiver.refresh_rate == 20.0)
                    timer.scheduleAtFixedRate( myTimerTask, 0, 300);
                else  if (myglobal.my_receiver.refresh_rate == 50.0)
                    timer.scheduleAtFixedRate( myTimerTask, 0, 200);
                else
                    timer.scheduleAtFixedRate( myTimerTask, 0, 500);
        }

    }


    /**
     * Draws a 90-pixel bubble level: outer ring radius 45, inner ring 15, and a dot that is green
     * when pitch and roll are both under 3 in absolute value. Pitch moves the dot right and roll
     * moves it up, 2 pixels per unit, since value/90 is scaled by 180. Pitch 3 gives 6 pixels, and
     * 22.5 reaches the outer ring.
     */
    void show_bubbles9i() {
        try {
            ImageView image = (ImageView) rootView.findViewById(R.id.imageView1);

            Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            canvas.drawColor(Color.LTGRAY);
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setAntiAlias(true);

            Paint paint2 = new Paint();
            // within 3 degrees is level
            if ((Math.abs(myglobal.my_receiver.Pitch) < 3) && (Math.abs(myglobal.my_receiver.Roll) < 3 ))

                paint2.setColor(Color.GREEN);
            else paint2.setColor(Color.RED);

            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(6);
            paint2.setAntiAlias(true);
            canvas.drawCircle(45, 45, 45, paint);
            canvas.drawCircle(45, 45, 15, paint);
            // bubble position
            float x = (float) myglobal.my_receiver.Pitch / 90;
            float y = (float) myglobal.my_receiver.Roll / 90;
            canvas.drawCircle(45 + x * 90 * 2, 45 - y * 90 * 2, 2, paint2);

            image.setImageBitmap(bitmap);
        } catch (Exception e_bi) {

            mytoast(getActivity().getApplicationContext(), e_bi.getMessage());
        }

    }

    /**
     * The same level at 180 pixels, with outer ring 90 and inner ring 30, scaled 4 pixels per
     * unit: roll moves the dot left and pitch moves it up. Roll 2 and pitch 2 put it at 82,82, and
     * 22.5 reaches the outer ring. The background is transparent.
     */
    void show_bubblesS10() {
        try {
            ImageView image = (ImageView) rootView.findViewById(R.id.imageView1);
            Bitmap bitmap = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            paint.setColor(Color.GRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setAntiAlias(true);
            Paint paint2 = new Paint();
            // within 3 degrees is level
            if ((Math.abs(myglobal.my_receiver.Pitch) < 3) && (Math.abs(myglobal.my_receiver.Roll) < 3 ))
                paint2.setColor(Color.GREEN);
            else paint2.setColor(Color.RED);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setStrokeWidth(6);
            paint2.setAntiAlias(true);
            canvas.drawCircle(90, 90, 90, paint);
            canvas.drawCircle(90, 90, 30, paint);
            // bubble position
            float x = (float) myglobal.my_receiver.Pitch / 90;
            float y = - (float) myglobal.my_receiver.Roll / 90;
            canvas.drawCircle(90 + y * 180 * 2, 90 - x * 180 * 2, 2, paint2);
            image.setImageBitmap(bitmap);
        } catch (Exception ignored) {

        }

    }

    /**
     * Entry point for the store buttons, voice and the store broadcast. For the two listed
     * built-in receiver labels the point is stored at once. Other receivers first snapshot the
     * position in temp_point; when either accuracy exceeds its limit, a fault sound and a dialog
     * follow. A yes stores that snapshot through second_step_save_tmp, so the position is the one
     * at press time. Within limits, make_the_store stores the live position.
     */
    void store_point() {
        try {
            // used for auto save
            tosave = false;


            if (!(myglobal.mygps_sets.the_current_receiver.equals("Δέκτης χειριστηρίου")) &&
                    !myglobal.mygps_sets.the_current_receiver.equals("internal")) {
                temp_point();
                if ( (maxvsdv < current_pos.vacc)
                        || (maxhsdv < current_pos.acc)) {
                    MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mp.start();

                    AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());

                    // The enclosing test already knows at least one limit is exceeded, so one of
                    // the first three titles is chosen and the last else is not reached.
                    if ((maxvsdv < current_pos.vacc) && (maxhsdv < current_pos.acc))
                        builder.setTitle("Ανοχή εκτός ορίων !" +
                                "HSDV: " +  String.valueOf(current_pos.acc)
                                +   "("  + maxhsdv.toString() + ") " +
                                "VHSDV: " +  String.valueOf(current_pos.vacc)
                                +   "("  + maxvsdv.toString() + ")"
                        );
                    else if (maxvsdv < current_pos.vacc)
                        builder.setTitle("Ανοχή εκτός ορίων !" +
                                "HSDV: " +  String.valueOf(current_pos.acc)
                                +   "("  + maxhsdv.toString() + ") " +
                                "VHSDV: " +  String.valueOf(current_pos.vacc) );
                    else if (maxhsdv < current_pos.acc)
                        builder.setTitle("Ανοχή εκτός ορίων !" +
                                "  VHSDV: " +  String.valueOf(current_pos.vacc)
                                +   "("  + maxvsdv.toString() + ")"
                        );

                    else builder.setTitle("Ανοχή εκτός ορίων !" +
                            "HSDV: " +  String.valueOf(current_pos.acc)
                            +   "("  + maxhsdv.toString() + ") " +
                            "VHSDV: " +  String.valueOf(current_pos.vacc)
                            +   "("  + maxvsdv.toString() + ")"
                    );

                    builder.setMessage("Να γίνει η αποθήκευση?");

                    builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg) {
                            tosave = true;
                            is_allert = false;

                            // The snapshot in temp_point is stored, not the position at the moment
                            // of this click.
                            second_step_save_tmp();


                            dialog.dismiss();


                        }
                    });

                    builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg) {

                            tosave = false;
                            is_allert = false;
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    // Set before show, so the per-tick disconnect check does not open its own
                    // dialog over this one.
                    is_allert = true;
                    dialog.show();
                } else {
                    make_the_store();
                    tosave = true;
                }
            } else {

                tosave = true;
                make_the_store();

            }
        } catch  (Exception ignored) { }
    }

    /**
     * Snapshot of the position taken when an out-of-tolerance store is requested, kept for
     * second_step_save_tmp.
     */
    rtk_points temp_point;

    /**
     * Fills temp_point from current_pos, status_is and receiver values. Unlike make_the_store, it
     * sets no tilt fields, and the point code is filled in later by second_step_save_tmp.
     */
    void temp_point () {

        String pointname = point_name_is.getText().toString().trim();

        temp_point = new rtk_points();
        temp_point.Job_id = myglobal.my_current_job_id;
        temp_point.Point_pt = pointname;
        temp_point.Point_lat = Double.toString(current_pos.lat);
        temp_point.Point_lon = Double.toString(current_pos.lon);
        temp_point.Point_alt = Double.toString(current_pos.alt);
        temp_point.Point_x = Double.toString(current_pos.x);
        temp_point.Point_y = Double.toString(current_pos.y);
        temp_point.Point_z = Double.toString(current_pos.z);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());

        temp_point.Point_time = currentDateandTime;
        temp_point.Point_info = status_is;
        temp_point.Point_sats = myglobal.my_receiver.sats.toString();
        temp_point.Point_pdop = myglobal.my_receiver.pdop;
        // Without formatted accuracy, the horizontal value is "N/A" and the vertical one is left
        // unset.
        if (current_pos.acccord() != null) {
            temp_point.Point_hsdv = current_pos.acccord();
            temp_point.Point_vsdv = Double.toString( current_pos.vacc);
        } else {
            temp_point.Point_hsdv = "N/A";
        }

        temp_point.Point_ht = ht_a.getText().toString();

    }
    /**
     * Stores the snapshot after the user accepts the tolerance warning. It advances the name,
     * saves, adds a marker titled with the stored name, and recentres at the current zoom, then
     * shows a toast and beeps. It adds no floating title and runs none of make_the_store's
     * repeated-coordinates check.
     */
    void    second_step_save_tmp() {

        String pointname = point_name_is.getText().toString().trim();

        // increase the number in the point name
        int i, the_number = 0;
        for (i = 0; i < pointname.length(); i++) {
            char c = pointname.charAt(i);
            if (c >= '0' && c <= '9') {
                the_number = the_number * 10 + (c - '0');
            }
        }

        String next_name = pointname.replace(Integer.toString(the_number), Integer.toString(++the_number));

        point_name_is.setText(next_name);

        temp_point.Point_code = 	pt_code.getText().toString();

        db.point_add( temp_point);

        BitmapDescriptor marker;
        if (status_is.equals("FIX")){
            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
        } else if (status_is.equals("FLOAT")) {
            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
        } else
            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(Double.parseDouble(temp_point.Point_lat),
                        Double.parseDouble(temp_point.Point_lon)))
                .title(pointname)
                .icon(marker));

        try {
            map_zoom = mMap.getCameraPosition().zoom;

        } catch ( Exception ignored){
            map_zoom = (float) 18.0;

        }
        mMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(Double.parseDouble(temp_point.Point_lat),
                                Double.parseDouble(temp_point.Point_lon)),map_zoom));

        mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε!");
        MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();

            }
        });
        mp.start();
    }
    /**
     * Stores the live position. With tilt on, every receiver except one model string must report
     * non-zero static and interference states; otherwise only a fault sound and a toast follow.
     * The point then gets tilt values, the repeated-coordinates warning, the next name, a coloured
     * marker with a floating title, and a camera move.
     */
    void make_the_store() {
        boolean to_save = true;

        // the tilt sensor must be ready, except on S85X/S95X
        if (myglobal.Use_titl_sensor == 1){
            if (!myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X")) {
                if ((myglobal.my_receiver.Static_state == 0.0) || (myglobal.my_receiver.Interference_state == 0.0)) {
                    to_save = false;
                    MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mp.start();
                    mytoast(getActivity().getApplicationContext(), "Not Ready the Titl Sensor !!!!");

                }
            }
        }


        if(to_save){

            String pointname = point_name_is.getText().toString().trim();

            rtk_points my_point = new rtk_points();
            my_point.Job_id = myglobal.my_current_job_id;
            my_point.Point_pt = pointname;
            my_point.Point_lat = Double.toString(current_pos.lat);
            my_point.Point_lon = Double.toString(current_pos.lon);
            my_point.Point_alt = Double.toString(current_pos.alt);
            my_point.Point_x = Double.toString(current_pos.x);
            my_point.Point_y = Double.toString(current_pos.y);
            my_point.Point_z = Double.toString(current_pos.z);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());

            my_point.Point_time = currentDateandTime;
            my_point.Point_info = status_is;
            my_point.Point_sats = myglobal.my_receiver.sats.toString();

            my_point.Point_pdop = myglobal.my_receiver.pdop;
            try {
                my_point.Point_titlx = Double.toString(current_pos.tiltx);
                my_point.Point_titily = Double.toString(current_pos.tilty);
            } catch (Exception ignored){

            }
            // warn when the same coordinates are stored again
            try {
                // Compares the x, y and z text with the last store. The first store compares
                // against null, which String.equals treats as not equal. A match only warns and
                // the point is still saved; the last values are updated in both branches.
                if (my_point.Point_x.equals(last_point_x) &&
                        my_point.Point_y.equals(last_point_y)
                        && my_point.Point_z.equals(last_point_z)) {
                    mytoast(getActivity().getApplicationContext(), "Last Point Saved is same as the current !!!!");
                    last_point_x = my_point.Point_x;
                    last_point_y = my_point.Point_y;
                    last_point_z = my_point.Point_z;
                    MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();

                        }
                    });
                    mp.start();

                } else {
                    last_point_x = my_point.Point_x;
                    last_point_y = my_point.Point_y;
                    last_point_z = my_point.Point_z;

                }
            } catch (Exception ignored) {


            }

            if (current_pos.acccord() != null) {
                my_point.Point_hsdv = current_pos.acccord();
                my_point.Point_vsdv = Double.toString(current_pos.vacc);
            } else
            {
                my_point.Point_hsdv = "N/A";
            }

            my_point.Point_ht = ht_a.getText().toString();

            // increase the number in the point name
            int i , the_number = 0;
            for (i = 0 ; i < pointname.length(); i++)
            {
                char c = pointname.charAt(i);
                if (c >= '0' && c <= '9') {
                    the_number = the_number * 10 + (c - '0');
                }
            }

            // The stored name is the one shown at press time and only the field moves on, so
            // "PT12" is saved and "PT13" is offered next.
            String next_name = pointname.replace(Integer.toString(the_number), Integer.toString(++the_number));
            point_name_is.setText(next_name);

            my_point.Point_code = 	pt_code.getText().toString();

            db.point_add( my_point);

            // marker colour by solution
            BitmapDescriptor marker;
            if (status_is.equals("FIX")){
                marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
            } else if (status_is.equals("FLOAT")) {
                marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
            } else
                marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);


            // Marker colour: FIX green, FLOAT magenta, anything else yellow. The map loader uses
            // the same colours for stored points, apart from FREE points, which it draws red.
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(current_pos.lat ,
                            current_pos.lon ))
                    .title(pointname)
                    .icon(marker)) ;
            MarkerInfo markerInfo = new MarkerInfo(     // lat_lon as LatLng
                    new LatLng(current_pos.lat ,
                            current_pos.lon),
                    my_point.Point_pt,    // title of marker
                    Color.BLACK);   // title color
            floatingMarkersOverlay.addMarker(0, markerInfo);

            try {
                map_zoom = mMap.getCameraPosition().zoom;

            } catch ( Exception ignored){
                map_zoom = (float) 18.0;

            }


            mMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(current_pos.lat ,
                            current_pos.lon ),map_zoom));

            mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε!");
            MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();

                }
            });
            mp.start();
        }
    }

    /**
     * The parameter shadows the field: the new code is compared with this.last_status and, when
     * different, stored and the current label spoken. A change from "5" to "4" speaks FIX once,
     * and repeated "4" ticks stay silent.
     */
    void  work_status (String last_status){
        try{
            if(!(this.last_status.equals(last_status))) {
                this.last_status = last_status;
                speak_(status_is);
            }
        } catch (Exception ignored){

        }

    }

    /**
     * Puts the text in myglobal.text_to_speak and starts the speak_it activity from an AsyncTask
     * worker; each call starts a new activity.
     */
    void speak_(final String text_to_speak) {
        try {
            myglobal.text_to_speak = text_to_speak;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    intent = new Intent(rootView.getContext(), speak_it.class);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Chooses the connection icon from the receiver's connection type. For the collector's
     * internet connection, a click shows the network error, last NMEA line and Bluetooth state.
     * For the internal radio, a click opens the radio settings screen that matches the receiver
     * model string, or does nothing for model strings not listed.
     */
    void display_collectors_or_gprs_wifi(){

        try {
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                myimagea = rootView.findViewById(R.id.imageconnection);
                myimagea.setImageResource(R.drawable.collectorsgprsok);

                myimagea.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        mytoast(getActivity().getApplicationContext(),
                                myglobal.my_receiver.my_net_receiver.error_con +
                                "\r\n Last NMEA " +
                                myglobal.my_receiver.my_net_receiver.last_nmea +
                                "\r\n BT Status :" + myglobal.bluetooth_status
                                + "Last BT error : " + myglobal.bluetooth_error
                        );
                        if (myglobal.my_receiver.my_net_receiver.to_save_to_file)
                        {  mytoast(getActivity().getApplicationContext(),
                                "Saving Raw Data!"
                        );
                        }

                    }
                });
            }
            else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {
                myimagea = rootView.findViewById(R.id.imageconnection);
                myimagea.setImageResource(R.drawable.uhf);

                myimagea.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {

                        Intent intent;
                        if (myglobal.my_current_receiver_is.RECEIVER.equals("S9 III") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S8+") ||
                                myglobal.my_current_receiver_is.RECEIVER.startsWith("S800") ||
                                myglobal.my_current_receiver_is.RECEIVER.startsWith("S800A") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S10") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S9 III +") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S10A") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S900") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S85X/S95X")) {
                            intent = new Intent(getActivity(), S9IIIUHF.class);
                            startActivity(intent);

                        } else if (myglobal.my_current_receiver_is.RECEIVER.equals("T300-GPRS")
                                || myglobal.my_current_receiver_is.RECEIVER.equals("T300-PLUS") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("T30") ||
                                (myglobal.my_current_receiver_is.RECEIVER.equals("N5")) ) {

                            intent = new Intent(getActivity(), T300UHF.class);

                            startActivity(intent);
                        }
                        else if (myglobal.my_current_receiver_is.RECEIVER.equals("S86") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S9 I") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S9 II") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S82-2008") ||
                                myglobal.my_current_receiver_is.RECEIVER.equals("S86+")
                        ) {
                            intent = new Intent(getActivity(), SouthUHF.class);
                            startActivity(intent);
                        }

                    }
                });
            }
            else {
                myimagea = rootView.findViewById(R.id.imageconnection);
                myimagea.setImageResource(R.drawable.internalgprs);

            }
        } catch (Exception r){

        }

    }

    /**
     * For collector internet connections, runs a check once connect_counter exceeds five times the
     * refresh rate, then resets the counter. At rate 1.0 the counter must reach 6, so a check
     * happens every seventh tick. With no satellites the check only warns; otherwise a lost
     * internet status triggers setup_networking.
     */
    void  check_if_is_with_internallnet(){
        try {
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet"))  {
                if (connect_counter >  5 * myglobal.my_receiver.refresh_rate)
                {
                    if ((Integer.parseInt(myglobal.my_receiver.sats.toString()) == 0)){

                        mytoast(getActivity().getApplicationContext(), "No Sat Available !");
                    } else if (!( myglobal.my_receiver.internet_status())) {
                        mytoast(getActivity().getApplicationContext(), "Network disconnected ! try Reconnection !");
                        myglobal.my_receiver.setup_networking();
                    }
                    connect_counter = 0;

                } else connect_counter++;


            }
        } catch (Exception ignored){

        }
    }

    /**
     * Zeroes the shared and local position, marks the status as disconnected, and asks whether to
     * reconnect. Yes calls mygps_sets.reconnect, and no clears bluetooth_status. Both answers
     * leave the position zeroed, which the display shows as no position.
     */
    void bt_reconnect(){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());

                builder.setTitle("Επανασύνδεση με τη συσκευή?");

            builder.setMessage("Να γίνει Επανασύνδεση με τη συσκευή με τη συσκευή BT?");

            current_pos.x = 0;
            current_pos.y = 0;
            current_pos.z =  0;
            current_pos.acc = 100;
            current_pos.vacc = 100;
            myglobal.my_receiver.d_latitude = 0 ;
            myglobal.my_receiver.d_longitude = 0;
            myglobal.my_receiver.d_altitude = 0;
            myglobal.my_receiver.corrected_d_altitude = 0;
            myglobal.my_receiver.corrected_d_longitude =  0;
            myglobal.my_receiver.corrected_d_latitude = 0;
            myglobal.my_receiver.d_hrms = 10.0;
            myglobal.my_receiver.d_vrms = 10.0;
            status_is = "BT disc";

            builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg) {
                    myglobal.my_receiver.d_latitude = 0 ;
                    myglobal.my_receiver.d_longitude = 0;
                    myglobal.my_receiver.d_altitude = 0;
                    myglobal.my_receiver.d_hrms = 10.0;
                    myglobal.my_receiver.d_vrms = 10.0;
                    status_is = "BT disc";
                    myglobal.mygps_sets.reconnect();
                    is_allert = false;


                    dialog.dismiss();


                }
            });

            builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg) {

                    myglobal.my_receiver.d_latitude = 0 ;
                    myglobal.my_receiver.d_longitude = 0;
                    myglobal.my_receiver.d_altitude = 0;
                    myglobal.my_receiver.corrected_d_altitude = 0;
                    myglobal.my_receiver.corrected_d_longitude =  0;
                    myglobal.my_receiver.corrected_d_latitude = 0;
                    myglobal.my_receiver.d_hrms = 10.0;
                    myglobal.my_receiver.d_vrms = 100.0;
                    myglobal.bluetooth_status = "";
                    dialog.dismiss();


                }
            });

            AlertDialog dialog = builder.create();
            is_allert = true;
            dialog.show();
        }catch (Exception ignored) {
        }
    }
    /**
     * Runs every tick. When bluetooth_status is "NOK" and no dialog is open, it speaks, zeroes the
     * position and receiver fields, sets solution "1" with zero satellites, and asks whether to
     * reconnect. The no answer also clears bluetooth_status, so the dialog returns only after the
     * status is set to "NOK" again.
     */
    void checkifisdesconnected() {
        try {

            if ((myglobal.bluetooth_status.equals("NOK")) && !is_allert) {
                AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());

                try {

                    speak_("Disconnected !");
                } catch (Exception ignored) {

                }

                builder.setTitle("Επανασύνδεση με τη συσκευή?");

                builder.setMessage("Να γίνει Επανασύνδεση με τη συσκευή με τη συσκευή BT?");


                current_pos.x = 0;
                current_pos.y = 0;
                current_pos.z =0;
                current_pos.acc = 100;
                current_pos.vacc = 100;
                myglobal.my_receiver.d_latitude = 0 ;
                myglobal.my_receiver.d_longitude = 0;
                myglobal.my_receiver.d_altitude = 0;
                myglobal.my_receiver.corrected_d_altitude = 0;
                myglobal.my_receiver.corrected_d_longitude =  0;
                myglobal.my_receiver.corrected_d_latitude = 0;
                myglobal.my_receiver.d_hrms = 100.0;
                myglobal.my_receiver.d_vrms = 10.0;
                // Solution "1" maps to the AUTO label, so with zero satellites the next tick shows
                // a red, non-FIX state.
                myglobal.my_receiver.solution = "1";
                myglobal.my_receiver.sats = "0";
                status_is = "BT disc";

                builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg) {

                        try {

                            myglobal.my_receiver.d_latitude = 0 ;
                            myglobal.my_receiver.d_longitude = 0;
                            myglobal.my_receiver.d_altitude = 0;
                            myglobal.my_receiver.corrected_d_altitude = 0;
                            myglobal.my_receiver.corrected_d_longitude =  0;
                            myglobal.my_receiver.corrected_d_latitude = 0;
                            myglobal.my_receiver.d_hrms = 20.0;
                            myglobal.my_receiver.d_vrms = 10.0;
                            status_is = "BT disc";
                            myglobal.mygps_sets.reconnect();
                            is_allert = false;

                            myglobal.my_receiver.solution = "1";
                            myglobal.my_receiver.sats = "0";
                            current_pos.x = 0;
                            current_pos.y = 0;
                            current_pos.z =0;


                        }catch (Exception ignored){

                        }
                        dialog.dismiss();


                    }
                });

                builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg) {

                        myglobal.my_receiver.d_latitude = 0 ;
                        myglobal.my_receiver.d_longitude = 0;
                        myglobal.my_receiver.d_altitude = 0;
                        myglobal.my_receiver.corrected_d_altitude = 0;
                        myglobal.my_receiver.corrected_d_longitude =  0;
                        myglobal.my_receiver.corrected_d_latitude = 0;
                        myglobal.my_receiver.d_hrms = 30.0;
                        myglobal.my_receiver.d_vrms = 100.0;
                        myglobal.bluetooth_status = "";
                        myglobal.my_receiver.solution = "1";
                        myglobal.my_receiver.sats = "0";
                        current_pos.x = 0;
                        current_pos.y = 0;
                        current_pos.z =0;


                        status_is = "BT disc";
                        is_allert = false;
                        dialog.dismiss();


                    }
                });

                AlertDialog dialog = builder.create();
                is_allert = true;
                dialog.show();
            }

            // no data received for a while: clear the position
            if (timedes()) {

                // Stale coordinates are cleared. A zero latitude and longitude make the display show
                // no position. Accuracy 100 exceeds any sensible tolerance, so a store in the
                // meantime brings up the tolerance dialog.
                current_pos.x =  0;
                current_pos.y =  0;
                current_pos.z =  0;
                current_pos.acc =   100;
                current_pos.vacc = 100;
                myglobal.my_receiver.d_latitude =  0;
                myglobal.my_receiver.d_longitude = 0;
                myglobal.my_receiver.d_altitude = 0;
                myglobal.my_receiver.corrected_d_altitude =  0;
                myglobal.my_receiver.corrected_d_longitude =  0;
                myglobal.my_receiver.corrected_d_latitude = 0;
                myglobal.my_receiver.d_hrms = 10.0;
                myglobal.my_receiver.d_vrms = 10.0;
                myglobal.my_receiver.solution = "1";
                myglobal.my_receiver.sats = "0";
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Every non-null intent on "filter_string" refreshes startDate, whatever its extras hold; both
     * branches of the null test set the same value.
     */
    public BroadcastReceiver receiverab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                try {
                    intent.getStringExtra("receiving");

                    // reset the time of the last received data
                    if (startDate == null) startDate = Calendar.getInstance();
                    else startDate = Calendar.getInstance();
                } catch (Exception ignored) {


                }


                try {
                    intent.getStringExtra("sendkey");
                } catch (Exception ignored) {


                }
            }

        }
    };

    /**
     * Each non-null intent triggers store_point, going through the same tolerance checks as the
     * store button.
     */
    public BroadcastReceiver store_button_test = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) try {
                intent.getStringExtra("sendkey");
                store_point();
            } catch (Exception ignored) {

            }

        }
    };


    /**
     * True when more than 5000 ms have passed since the last broadcast: 5001 ms gives true, 5000
     * gives false. While startDate is still null the subtraction throws and checkifisdesconnected
     * catches it, so nothing is cleared before the first broadcast.
     */
    Boolean timedes () {
        Calendar _timer = Calendar.getInstance();

        Long my_difs = _timer.getTimeInMillis() - startDate.getTimeInMillis();
        return (my_difs > 5*1000 );


    }

    /**
     * Resets every averaging counter and sum. The toast falls back to mytoast when makeText
     * throws.
     */
    void clear_average(){
        try{
            Toast.makeText(getActivity().getApplicationContext(), "Start Average point position Calculation!", Toast.LENGTH_SHORT).show();

        } catch ( Exception ignored) {
            mytoast(getActivity().getApplicationContext(), "Start Average point position Calculation!");
        }
        num_of_av = 0;
        num_of_valid = 0;
        starting_x = 0;
        starting_y = 0;
        starting_z = 0;
        sum_of_dif_x = 0;
        sum_of_dif_y = 0;
        sum_of_dif_z = 0;
        av_x = 0 ;
        av_y = 0;
        av_z = 0;



    }
    /**
     * Called once per tick while averaging. The first sample becomes the reference, and later
     * samples count only if they pass the optional FIX and tolerance filters, adding their offsets
     * to the sums. When the tick count equals myglobal.average and more than one sample was valid,
     * the average is stored and averaging stops; otherwise only a toast is shown.
     */
    void calculation_of_an_average(){
        boolean makeit = true;
        num_of_av++;
        if (num_of_av == 1) {
            starting_x = current_pos.x;
            starting_y = current_pos.y;
            starting_z = current_pos.z;
            num_of_valid++;
        }
        else {
            if ((Average.usefix) && (!status_is.equals("FIX"))) makeit = false;
            if ( (Average.usetolerance) &&
                    ((maxvsdv < current_pos.vacc)
                    || (maxhsdv < current_pos.acc) )) makeit = false;
            if (makeit) {
                // Example for x: samples 100.00, 100.02 and 100.04 give offsets 0.02 and 0.04.
                // With three valid samples, av_x is 100.00 + 0.06 / 3 = 100.02, the mean of all
                // three.
                sum_of_dif_x += current_pos.x - starting_x;
                sum_of_dif_y += current_pos.y - starting_y;
                sum_of_dif_z += current_pos.z - starting_z;
                num_of_valid++;

            }

        }
        if (num_of_av == myglobal.average){
            // calculate and put a point
            if (num_of_valid > 1) {
                calculate_average = false;
                av_x = starting_x + sum_of_dif_x / num_of_valid;
                av_y = starting_y + sum_of_dif_y / num_of_valid;
                av_z = starting_z + sum_of_dif_z / num_of_valid;
                String pointname;

                // The name gets an AVR prefix unless the field already starts with it. A run from
                // PT5 stores AVRPT5, and the field then shows AVRPT6.
                if (!point_name_is.getText().toString().startsWith("AVR"))
                    pointname = "AVR" + point_name_is.getText().toString().trim();
                else pointname = point_name_is.getText().toString().trim();


                rtk_points my_point = new rtk_points();
                my_point.Job_id = myglobal.my_current_job_id;
                my_point.Point_pt = pointname;

                // Latitude, longitude and altitude come from the latest sample, while x, y and z
                // hold the averaged values.
                my_point.Point_lat = Double.toString(current_pos.lat);
                my_point.Point_lon = Double.toString(current_pos.lon);
                my_point.Point_alt = Double.toString(current_pos.alt);

                my_point.Point_x = Double.toString(av_x);
                my_point.Point_y = Double.toString(av_y);
                my_point.Point_z = Double.toString(av_z);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());

                my_point.Point_time = currentDateandTime;
                my_point.Point_info = "AVERAGE";
                my_point.Point_sats = myglobal.my_receiver.sats.toString();

                // Averaged points store empty accuracy strings, or "N/A" for the horizontal one
                // when no formatted accuracy exists.
                if (current_pos.acccord() != null) {
                    my_point.Point_hsdv =  "";
                    my_point.Point_vsdv = "";
                } else {
                    my_point.Point_hsdv = "N/A";
                }

                my_point.Point_ht = ht_a.getText().toString();

                // make the next name
                int i, the_number = 0;
                for (i = 0; i < pointname.length(); i++) {
                    char c = pointname.charAt(i);
                    if (c >= '0' && c <= '9') {
                        the_number = the_number * 10 + (c - '0');
                    }
                }

                String next_name = pointname.replace(Integer.toString(the_number), Integer.toString(++the_number));
                point_name_is.setText(next_name);

                my_point.Point_code = pt_code.getText().toString();

                db.point_add(my_point);
                BitmapDescriptor marker;
                // Averaged points get an orange marker, distinct from the single-store colours.
                marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(current_pos.lat,
                                current_pos.lon))
                        .title(pointname)
                        .icon(marker));
                mMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(current_pos.lat ,
                                current_pos.lon ),map_zoom));
                try {

                    Toast.makeText(getActivity().getApplicationContext(), "Αποθηκεύτηκε! Valid mesurments : "
                            + String.valueOf(num_of_valid) + " of total " + String.valueOf(num_of_av), Toast.LENGTH_SHORT).show();

                } catch ( Exception ignored) {
                    mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε! Valid mesurments : "
                            + String.valueOf(num_of_valid) + " of total " + String.valueOf(num_of_av));
                }
                MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();

                    }
                });
                mp.start();
                // Only the tick counter is reset here; the sums remain until clear_average runs
                // for the next run.
                num_of_av = 0;

            } else {
                // no valid calculation
                try {
                    Toast.makeText(getActivity().getApplicationContext(), "No Valid Mesurments!", Toast.LENGTH_SHORT).show();

                } catch ( Exception ignored) {
                    mytoast(getActivity().getApplicationContext(), "No Valid Mesurments!");
                }

            }



        }

    }

    /**
     * Called each tick while autosave is on. A save happens on the tick where theinterv equals
     * AutoStore.timeinterval, so saves are interval + 1 ticks apart: an interval of 10 at a 500 ms
     * period saves every 5.5 s. When the tolerance option is on, external receivers outside
     * tolerance get a fault sound instead of a save.
     */
    void do_autosave( ){
        if (theinterv ==  AutoStore.timeinterval ){
            theinterv = 0;
            Boolean save_point = true;
            try {

                if ((AutoStore.usetolerance) && !(myglobal.mygps_sets.the_current_receiver.equals("Δέκτης χειριστηρίου")) &&
                        !myglobal.mygps_sets.the_current_receiver.equals("internal")  &&
                        ((maxvsdv < current_pos.vacc)
                                || (maxhsdv < current_pos.acc) )) {
                    MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.fault);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mp.start();

                    save_point = false;

                }

                if (save_point) {

                    String pointname = point_name_is.getText().toString().trim();

                    rtk_points my_point = new rtk_points();
                    my_point.Job_id = myglobal.my_current_job_id;
                    my_point.Point_pt = pointname;
                    my_point.Point_lat = Double.toString(current_pos.lat);
                    my_point.Point_lon = Double.toString(current_pos.lon);
                    my_point.Point_alt = Double.toString(current_pos.alt);
                    my_point.Point_x = Double.toString(current_pos.x);
                    my_point.Point_y = Double.toString(current_pos.y);
                    my_point.Point_z = Double.toString(current_pos.z);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());

                    my_point.Point_time = currentDateandTime;
                    my_point.Point_info = status_is;
                    my_point.Point_sats = myglobal.my_receiver.sats.toString();

                    if (current_pos.acccord() != null) {
                        my_point.Point_hsdv = current_pos.acccord();
                        my_point.Point_vsdv = Double.toString( current_pos.vacc);
                    } else {
                        my_point.Point_hsdv = "N/A";
                    }
                    my_point.Point_ht = ht_a.getText().toString();

                    // make the next name
                    int i, the_number = 0;
                    for (i = 0; i < pointname.length(); i++) {
                        char c = pointname.charAt(i);
                        if (c >= '0' && c <= '9') {
                            the_number = the_number * 10 + (c - '0');
                        }
                    }

                    // The name advances before the FIX-only check below, so a sample skipped for
                    // not being FIX still uses up its number.
                    String next_name = pointname.replace(Integer.toString(the_number), Integer.toString(++the_number));
                    point_name_is.setText(next_name);

                    my_point.Point_code = pt_code.getText().toString();

                    Boolean make_point = true;

                    // With the FIX-only option, non-FIX samples are not stored and make no sound.
                    if ( (AutoStore.usefix) &&  !status_is.equals("FIX") ) make_point = false;

                    if (make_point) {
                        db.point_add(my_point);
                        BitmapDescriptor marker;
                        if (status_is.equals("FIX")) {
                            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
                        } else if (status_is.equals("FLOAT")) {
                            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
                        } else
                            marker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);

                        mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(current_pos.lat,
                                        current_pos.lon))
                                .title(pointname)
                                .icon(marker));

                        mMap.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(current_pos.lat ,
                                        current_pos.lon ),map_zoom));
                        mytoast(getActivity().getApplicationContext(), "Αποθηκεύτηκε!");
                        MediaPlayer mp = MediaPlayer.create(rootView.getContext(), R.raw.beep02);
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();

                            }
                        });
                        mp.start();

                    }
                }
            } catch (Exception ex) {
                try {
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }catch (Exception rret){

                }
            }
        } else theinterv ++ ;

    }

    /**
     * Looks up the receiver's serial number in Firebase when a serial is set. onChildAdded runs
     * for each matching record present when the listener attaches and for matching records added
     * later. Each record hands its expiration date and code to update_code_receiver; changes,
     * removals and errors are ignored.
     */
    public void checkcode (final Context context ){

        if (myglobal.my_receiver.receiver_serial != "") {

            try {
                Firebase.setAndroidContext(context);
                Firebase ref = new Firebase("https://your-project-id.firebaseio.com/");
                mytoast(getActivity().getApplicationContext(),"Serial number" + myglobal.my_receiver.receiver_serial);
                ref.orderByChild("serialnumber").equalTo(myglobal.my_receiver.receiver_serial)
                        .addChildEventListener(new ChildEventListener() {    //  child added called for each child at that time
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        try {
                            mytoast(getActivity().getApplicationContext(),"We find an Update!");
                            clientcodes rtk_codes = dataSnapshot.getValue(clientcodes.class);
                            // update the receiver code
                            myglobal.my_receiver.update_code_receiver(rtk_codes.getExpirationdate(),
                                    rtk_codes.getThe_code());


                        } catch ( Exception ex)

                        {
                            mytoast(getActivity().getApplicationContext(), ex.getMessage());
                        }

                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                    }
                });
            }
            catch ( Exception ex)
            {
                mytoast(getActivity().getApplicationContext(),"Error online checking!");
            }
    }

    }

    /**
     * Reads the current WiFi SSID and, when it contains or starts with one of the listed receiver
     * name prefixes, closes that connection through NetTools.
     */
    void check_if_is_tore(){
        try{
            NetTools myt = new NetTools();
            String my_Ssid = myt.getCurrentSsid(rootView.getContext());

            mytoast(rootView.getContext(), "WiFi network : " + my_Ssid);
            // close a WiFi connection made to a receiver
            if (my_Ssid.contains("S10") ||
                    my_Ssid.startsWith("X300") ||
                    my_Ssid.startsWith("S9") ||
                    my_Ssid.startsWith("S8") ||
                    my_Ssid.startsWith("S7") ||
                    my_Ssid.startsWith("S5")
            )
            {
                myt.closeewifi(rootView.getContext());
                mytoast(rootView.getContext(), "Closing WiFi connection to receiver!");
            }

        } catch ( Exception ignored){

        }
    }

    /**
     * Opens FileChooser limited to .jpw, .mbtiles and .kml; the result returns under FILE_CHOOSER.
     */
    void import_geotag_image(){
        Intent intent = new Intent(rootView.getContext(), FileChooser.class);
        ArrayList<String> extensions = new ArrayList<String>();
        String my_format = ".jpw";
        extensions.add(my_format);
        my_format = ".mbtiles";
        extensions.add(my_format);
        my_format = ".kml";
        extensions.add(my_format);
        intent.putStringArrayListExtra("filterFileExtension", extensions);
        startActivityForResult(intent, FILE_CHOOSER);
    }

    /**
     * Adds the chosen MBTiles file as a tile overlay of 256 by 256 tiles, on top of the current
     * map type.
     */
    void importmbtiles (String path_to_open) {
        try {
            ExpandedMBTilesTileProvider mbtilesProvider = new ExpandedMBTilesTileProvider(
                    new File(path_to_open), 256, 256);
            mMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(mbtilesProvider));
        } catch ( Exception e)

        {
            mytoast(rootView.getContext(),e.getMessage().toString());
        }
    }
    /**
     * Parses a KML file into a layer on the map. Any failure, such as a missing file, is ignored
     * without a message.
     */
    void importkml (String path_to_open){
        try {
            FileInputStream f = new FileInputStream(path_to_open);
            KmlLayer layer = new KmlLayer(mMap, f, rootView.getContext());
            layer.addLayerToMap();
        } catch ( Exception e)

        {


        }
    }
    /**
     * Places a geo-referenced image on the map from a world file. The .jpw path names the world
     * file, and the image is the same path with .jpg. The upper-left coordinates are converted to
     * latitude and longitude, and the size on the ground is pixels times pixel size: 2000 pixels
     * at 0.5 gives 1000 m.
     */
    void import_call_geotag (String path_to_open) {

        try {
            Bitmap anImage = BitmapFactory.decodeFile(path_to_open.replace(".jpw", ".jpg"));
            File destination2 = new File (path_to_open);
            Float gf_x = 0.0f;
            Float gf_y = 0.0f;
            String yline, xline;


            // read the world file: first and fourth lines are the scales,
            // fifth and sixth the origin coordinates
            if(destination2.exists()){

                xline = "";
                try {
                    BufferedReader br = new BufferedReader(new FileReader(destination2));
                    gf_x = Float.parseFloat(br.readLine());
                    br.readLine();
                    br.readLine();
                    gf_y = Float.parseFloat(br.readLine());
                    xline = br.readLine();
                    yline = br.readLine();

                } catch (Exception er) {
                    mytoast(rootView.getContext(), "File " + path_to_open +
                            " Gerefernce not found" + er.getMessage());
                    yline = "";
                }

            }
            else
            {
                yline = "";
                xline = "";
            }
            if (xline != "") {
                civil_point my_point = new civil_point();

                my_point.x = Double.parseDouble(xline);
                my_point.y = Double.parseDouble(yline);
                my_point.z = 0;
                my_point = coord_make.my_latfromegsa(my_point);


                // Math.abs turns the usually negative y pixel size of a world file into a positive
                // height. Anchor 0,0 pins the image's top-left corner to the converted point.
                GroundOverlayOptions ground_draw = new GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap(anImage))
                        .anchor(0, 0)
                        .position (new LatLng (my_point.lat ,
                                        my_point.lon),
                                Math.abs(anImage.getWidth() * gf_x.floatValue()),
                                Math.abs(anImage.getHeight() * gf_y.floatValue()));

                mMap.addGroundOverlay(ground_draw);

                mytoast(rootView.getContext(),"Loading Geo refernce!");
            }



        } catch ( Exception er )
        {
            mytoast(rootView.getContext(),"File Gerefernce not found" + er.getMessage());
        }
    }

    /**
     * The same overlay steps for the current job: MyRTK/<job>.jgw on external storage holds the
     * world file and MyRTK/<job>.jpg the image. Without the .jgw file nothing happens.
     */
    void load_gefence_image () {

        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File destination = new File(sdCard.getAbsolutePath() + "/MyRTK/" + myglobal.my_curnet_job
                    + ".jgw");
            Float gf_x = 0.0f;
            Float gf_y = 0.0f;

            if (destination.exists()) {
                Bitmap anImage = BitmapFactory.decodeFile(sdCard.getAbsolutePath() + "/MyRTK/"
                        + myglobal.my_curnet_job + ".jpg");
                String xline = "";
                String yline;
                // read the world file of the job image
                try {
                    BufferedReader br = new BufferedReader(new FileReader(destination));
                    gf_x = Float.parseFloat(br.readLine());
                    br.readLine();
                    br.readLine();
                    gf_y = Float.parseFloat(br.readLine());
                    xline = br.readLine();
                    yline = br.readLine();
                } catch (Exception er) {
                    mytoast(rootView.getContext(), "File " + destination +
                            " Gerefernce not found" + er.getMessage());
                    yline = "";
                }
                if (xline != "") {
                    civil_point my_point = new civil_point();

                    my_point.x = Double.parseDouble(xline);
                    my_point.y = Double.parseDouble(yline);
                    my_point.z = 0;
                    my_point = coord_make.my_latfromegsa(my_point);

                    GroundOverlayOptions ground_draw = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(anImage))
                            .anchor(0, 0)
                            .position (new LatLng (my_point.lat ,
                                            my_point.lon),
                                    Math.abs(anImage.getWidth() * gf_x.floatValue()),
                                    Math.abs(anImage.getHeight() * gf_y.floatValue()));

                    mMap.addGroundOverlay(ground_draw);

                    mytoast(rootView.getContext(),"Loading Geo refernce!");
                }
            }

        } catch ( Exception er )
        {
            mytoast(rootView.getContext(),"File Gerefernce not found" + er.getMessage());
        }
    }

    void importjson (String path_to_open) {

    }
    // toast that is skipped only for a finishing Activity on some Android 7 versions
    void mytoast(Context context, String mymessage) {
        // Logging comes first, so the message is kept even when the toast throws, for example when
        // called from a thread without a Looper, such as the connection thread in onCreateView.
        // The exception is swallowed.
        try {

            Log.i(TAG, "Toast " +  mymessage);
            String android_version = android.os.Build.VERSION.RELEASE.trim().toString();
            // Every message is written to the log. The toast is skipped only for the listed release
            // strings when the context is a finishing Activity.
            if (!(((android_version.equals("7.1.1")) || (android_version.equals("7.0.0"))
                    || (android_version.equals("7.1.0")) || (android_version.equals("7.1.2_")) )
                    && (context instanceof Activity) && ((Activity) context).isFinishing()))
            {
                Toast.makeText(context, mymessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ret) {

        }
    }

    /**
     * Throttles battery reads. The counter starts at 100, so the first update happens on the
     * second tick, and each update is followed by 101 ticks without one, giving one update every
     * 102 ticks. A value containing "|" uses its first part and asks the receiver for power again;
     * otherwise the text, with % turned into a space, is parsed.
     */
    void display_battery_level(){
        try {
            String battery = myglobal.my_receiver.receiver_battery.replace('%', ' ');
            if (counter_battery > 100 ) {
                counter_battery = 0;
                int my_per = 5;
                if (myglobal.my_receiver.receiver_battery.contains("|")) {
                    String[] my_arry;
                    my_arry = myglobal.my_receiver.receiver_battery.split("\\|");
                    if ( my_arry[0] != null)
                    my_per = Integer.parseInt(my_arry[0]);
                    else if (my_arry[1] != null)my_per = Integer.parseInt(my_arry[1]);
                    myglobal.my_receiver.getpower();
                } else
                    my_per = Integer.parseInt(battery);

                mProgressBar.setProgress(my_per);
            } else counter_battery ++;
        } catch (Exception ignored){

        }
    }

    /**
     * Formats a number text with three decimals, accepting a comma as separator and returning
     * dots: "12,34567" gives "12.346". Anything unparsable gives "0".
     */
    public String convertto3decim(String value) {
        try {
            return new DecimalFormat("0.000").format(Double.parseDouble(value.replace(',', '.'))).replace(',', '.');
        } catch (Exception e) {
            return "0";
        }
    }
}
