/*
 * Lets the user pick two of the current job's points on a map, shows the planar distance between
 * them, and stores evenly spaced intermediate points between them in the database and on the map.
 * The map loads asynchronously. When it is ready, setUpMap installs an info-window click handler
 * and displaypoints draws the job's points, filling my_job_points, which the handler searches by
 * marker title. The chosen endpoints live in the shared myglobal.point_1 and point_2, which
 * stakeoutline is opened with once both are set. split_line reads those endpoints and the count
 * typed into splittimes.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class SplitLine extends AppCompatActivity {
    /**
     * Stays null until onMapReady runs, so map work in split_line only succeeds after the map has
     * loaded.
     */
    private GoogleMap mMap;
    EditText splittimes;
    TextView in_point1,in_point2,in_info;
    my_db_makes db;
    /**
     * Filled by displaypoints; the click handler matches marker titles against Point_pt in this
     * list.
     */
    List<rtk_points> my_job_points;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_line);
        in_point1 = (TextView)findViewById(R.id.sPoint_1);
        in_point2 = (TextView)findViewById(R.id.sPoint_2);
        in_info=(TextView)findViewById(R.id.sInfo_points);
        splittimes=(EditText)findViewById(R.id.how_manytimes);
        db=new my_db_makes(getBaseContext());

        try {
            // A missing fragment or a failed cast lands in the catch below and shows a toast
            // instead of a map.
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map_splitline);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    mMap = googleMap;
                    if (mMap != null) {
                        setUpMap();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "Error making map :"+e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    final Button $to_map=(Button)findViewById(R.id.Clear_poitns);
    $to_map.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clearing both shared endpoints makes the next info-window click choose point_1
            // again.
            myglobal.point_1=null;
            myglobal.point_2=null;
            in_point1.setText("");
            in_point2.setText("");
            in_info.setText("");
        }
    });


    final Button b_split=(Button)findViewById(R.id.splitline_poitns);
    b_split.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            split_line();
        }
    });

        final Button stake=(Button)findViewById(R.id.Stake_line);
        stake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stakeout only opens once both endpoints exist; otherwise the click does nothing.
                if (myglobal.point_1==null || myglobal.point_2==null) {
                }else{
                    Intent switchActivityIntent = new Intent(getBaseContext(), stakeoutline.class);
                    startActivity(switchActivityIntent);
                }
            }
        });

    }

    /**
     * The text field should hold the number of equal segments. Text that does not parse falls back
     * to 2 and is written back so the user sees the value used. Values of 1 or less make the loop
     * run zero times, so nothing is added.
     */
    void split_line(){
        int times;
        try {
            times=Integer.parseInt(splittimes.getText().toString());
        }catch (Exception e){
            times=2;
            splittimes.setText(String.valueOf(times));
        }

        // Points dividing the line point_1 -> point_2 into "times" equal parts
        for (int i=1;i<times;i++){
            try {
                rtk_points p = new rtk_points();
                // Weighted average of the endpoints. The divisor i + times - i always equals
                // times. For times = 4, x1 = 0 and x2 = 100, this gives 25, 50 and 75 for Split1
                // to Split3; y and z use the same formula.
                p.Point_x = String.valueOf((i * Double.parseDouble(myglobal.point_2.Point_x) +
                        (times - i) * Double.parseDouble(myglobal.point_1.Point_x)) / (i + times - i));
                p.Point_y = String.valueOf((i * Double.parseDouble(myglobal.point_2.Point_y) +
                        (times - i) * Double.parseDouble(myglobal.point_1.Point_y)) / (i + times - i));
                p.Point_z = String.valueOf((i * Double.parseDouble(myglobal.point_2.Point_z) +
                        (times - i) * Double.parseDouble(myglobal.point_1.Point_z)) / (i + times - i));
                p.Point_pt = "Split" + String.valueOf(i);
                p.Job_id = myglobal.point_1.Job_id;
                // Converts the new x/y/z into lat/lon/alt through coord_make so the point can be
                // placed on the map and stored with geographic fields.
                civil_point c=new civil_point();
                c.x=Double.parseDouble(p.Point_x);
                c.y=Double.parseDouble(p.Point_y);
                try{
                    c.z=Double.parseDouble(p.Point_z);
                }catch (Exception e){c.z=0.0;}

                 c=coord_make.my_latfromegsa(c);
                p.Point_lat=Double.toString(c.lat);
                p.Point_lon=Double.toString(c.lon);
                p.Point_alt=Double.toString(c.alt);
                // The point is saved before its marker is drawn, so a failure at addMarker leaves
                // it stored but not shown.
                db.point_add(p);
                // Orange markers tell split points apart from the default-coloured job points
                // drawn by displaypoints.
                BitmapDescriptor icon_here= BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(p.Point_lat), Double.parseDouble(p.Point_lon)))
                        .title(p.Point_pt).icon(icon_here));

            }catch (Exception e){
            }
        }


    }
    private void setUpMap() {
        try {
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    try {
                        // The first pick sets point_1; every later pick overwrites point_2 until
                        // Clear resets both. When titles repeat, the last matching list entry
                        // wins.
                        if (myglobal.point_1==null) {
                            for (int i = 0; i < my_job_points.size(); i++) {
                                if (marker.getTitle().equals(my_job_points.get(i).Point_pt)) {

                                    myglobal.point_1 = my_job_points.get(i);
                                    in_point1.setText("1: Pt name : " + my_job_points.get(i).Point_pt);



                                }
                            }
                        }else{
                            for (int i = 0; i < my_job_points.size(); i++) {
                                if (marker.getTitle().equals(my_job_points.get(i).Point_pt)) {

                                    myglobal.point_2 = my_job_points.get(i);
                                    in_point2.setText("2: Pt name : " + my_job_points.get(i).Point_pt);

                                    // Horizontal Euclidean distance from x and y only; z is
                                    // ignored. For (0,0) and (3,4) this gives 5.0.
                                    double distance=Math.sqrt((Double.parseDouble(myglobal.point_1.Point_x)-Double.parseDouble(myglobal.point_2.Point_x))*
                                            (Double.parseDouble(myglobal.point_1.Point_x)-Double.parseDouble(myglobal.point_2.Point_x))+
                                            (Double.parseDouble(myglobal.point_1.Point_y)-Double.parseDouble(myglobal.point_2.Point_y))*
                                                    (Double.parseDouble(myglobal.point_1.Point_y)-Double.parseDouble(myglobal.point_2.Point_y)));
                                    in_info.setText("Distance : "+String.valueOf(distance));
                                }
                            }
                        }






                    }catch (ArrayIndexOutOfBoundsException e){
                    }

                }
            });

            // Draws the points after the listener is installed, so the markers respond to clicks
            // from the start.
            displaypoints();
        }catch (Exception e){
            Toast.makeText(this, "adding marker"+e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }


    }

    void displaypoints(){
        // Removes every existing marker, including orange split markers, before redrawing the
        // stored job points.
        mMap.clear();

        // Only points of myglobal.my_current_job_id are loaded, so the split points appear here
        // because they copy point_1's Job_id.
        my_job_points=db.point_list_jobs(myglobal.my_current_job_id);
        if (my_job_points==null){/*No points positioned here*/}
        else{
        for (int i=0;i<my_job_points.size();i++) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat), Double.parseDouble(my_job_points.get(i).Point_lon)))
                    .title(my_job_points.get(i).Point_pt));
            // The camera moves once, on the last index, centring at zoom 15 on the last point in
            // the list.
            if (my_job_points.size()-1==i){
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat),
                                Double.parseDouble(my_job_points.get(i).Point_lon)), 15));}

           }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_split_line, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
