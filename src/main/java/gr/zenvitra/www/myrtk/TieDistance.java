/*
 * Shows the current job's points as map markers and measures the straight-line distance between
 * two of them. Once the map is ready, setUpMap loads the job's points, adds one marker per point
 * coloured by Point_info, and registers an info-window listener. The first tapped info window
 * fills point_1, and each later tap fills point_2 and shows the planar distance from
 * Point_x/Point_y to three decimals. The Clear button resets both picks and the labels.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import java.text.DecimalFormat;
import java.util.List;

public class TieDistance extends AppCompatActivity {
    TextView in_point1, in_point2, in_info;
    private GoogleMap mMap; // Null until the map is ready
    my_db_makes db;
    /**
     * Filled in setUpMap after the map is ready. The info-window handler matches marker titles
     * against this list.
     */
    List<rtk_points> my_job_points;
    /**
     * point_1 is kept until Clear, while point_2 is replaced, and the distance recomputed, on
     * every later tap.
     */
    rtk_points point_1;
    rtk_points point_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tie_distance);

        in_point1 = (TextView) findViewById(R.id.Point_1);
        in_point2 = (TextView) findViewById(R.id.Point_2);
        in_info = (TextView) findViewById(R.id.Info_points);
        db = new my_db_makes(getBaseContext());
        try {
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map_distance);

            // setUpMap runs only from this callback, so markers and the click listener exist only
            // once the map has loaded.
            mapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    if (mMap != null) {
                        setUpMap();
                    }
                }
            });
        } catch (Exception err) {
            Toast.makeText(this, "Error making map :" + err.getMessage(), Toast.LENGTH_SHORT).show();
        }
        Button but_clear = (Button) findViewById(R.id.Clear_poitns);
        but_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing point_1 makes the next tap start a new pair.
                point_1 = null;
                point_2 = null;
                in_point1.setText("");
                in_point2.setText("");
                in_info.setText("");
            }
        });
    }

    private void setUpMap() {
        try {
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    try {
                        if (point_1 == null) {
                            for (int g = 0; g < my_job_points.size(); g++) {
                                // Matches by substring, so a title "P10" also matches a point
                                // named "P1". The last matching entry in list order wins.
                                if (marker.getTitle().contains(my_job_points.get(g).Point_pt)) {
                                    point_1 = my_job_points.get(g);
                                    in_point1.setText("1: Pt name : " + my_job_points.get(g).Point_pt);

                                }
                            }

                        } else {
                            for (int g = 0; g < my_job_points.size(); g++) {
                                if (marker.getTitle().contains(my_job_points.get(g).Point_pt)) {

                                    try {
                                        point_2 = my_job_points.get(g);
                                        in_point2.setText("2: Pt name : " + my_job_points.get(g).Point_pt);
                                        double dis_t = 0;
                                        // Planar Euclidean distance on Point_x/Point_y only; Z is
                                        // ignored. Example: (0,0) and (3,4) give 5, shown as
                                        // "5.000". A parse failure is caught just below and leaves
                                        // the previous text.
                                        dis_t = Math.sqrt(((Double.parseDouble(point_1.Point_x) - Double.parseDouble(point_2.Point_x)) * (Double.parseDouble(point_1.Point_x) - Double.parseDouble(point_2.Point_x)))
                                                + (((Double.parseDouble(point_1.Point_y) - Double.parseDouble(point_2.Point_y)) * (Double.parseDouble(point_1.Point_y) - Double.parseDouble(point_2.Point_y)))));
                                        in_info.setText("Distance : " + makenum_3s(String.valueOf(dis_t)));
                                    } catch (Exception err) {

                                    }
                                }
                            }
                        }
                    } catch (ArrayIndexOutOfBoundsException ae) {

                    }
                }
            });
            // Loaded after the listener is set. A null list adds no markers.
            my_job_points = db.point_list_jobs(myglobal.my_current_job_id);
            if (my_job_points != null) {
                for (int i = 0; i < my_job_points.size(); i++) {
                    BitmapDescriptor cur_icon;
                    // Marker hues from BitmapDescriptorFactory: 120 is green for FIX, 300 is
                    // magenta for FLOAT, and 60 is yellow for anything else.
                    if (my_job_points.get(i).Point_info.equals("FIX")) {

                        cur_icon = BitmapDescriptorFactory.defaultMarker(120);
                    } else if (my_job_points.get(i).Point_info.equals("FLOAT")) {
                        cur_icon = BitmapDescriptorFactory.defaultMarker(300);
                    } else {
                        cur_icon = BitmapDescriptorFactory.defaultMarker(60);
                    }
                    mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat), Double.parseDouble(my_job_points.get(i).Point_lon)))
                            .title(my_job_points.get(i).Point_pt).icon(cur_icon));
                    // After the last marker, the camera centres on that point at zoom 15.
                    if (my_job_points.size() - 1 == i) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat), Double.parseDouble(my_job_points.get(i).Point_lon)), 15.0f));
                    }
                }

            }
        } catch (Exception err) {
            // A bad lat or lon string ends the loop here, so later points get no marker.
            Toast.makeText(this, "adding marker" + err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tie_distance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public String makenum_3s(String kary) {
        Double num;
        // Commas become dots before parsing. A parse failure throws out of this method, because
        // only the formatting step is inside the try.
        num = Double.parseDouble(kary.replace(',', '.'));
        // The output uses the default locale's decimal separator. Example: 5.0 gives "5.000".
        DecimalFormat nftd = new DecimalFormat("0.000");
        String c;
        try {
            c = nftd.format(num);
            return c;
        } catch (Exception err) {
            return "0";
        }
    }
}
