/*
 * Plots every point of the current job on a Google map as coloured markers. The map arrives
 * asynchronously: onCreate asks the MapFragment for it, and onMapReady stores it in mMap and calls
 * setUpMap. setUpMap reloads the points from my_db_makes on each call, so it also acts as a
 * refresh. It runs again whenever a result for request code 1002 returns.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class PointsOnMap extends AppCompatActivity {
    /**
     * Set only inside onMapReady, so it is null until the map has been delivered.
     */
    private GoogleMap mMap;
    my_db_makes db;
    List<rtk_points> my_job_points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_on_map);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db= new my_db_makes(getBaseContext());

        try {

            ((MapFragment) getFragmentManager().findFragmentById(R.id.map_pointsonmap))
                    .getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            mMap = googleMap;
                            setUpMap();
                        }

                    });

        } catch (Exception err) {

            Toast.makeText(this, "Error making map :" + err.getMessage(), Toast.LENGTH_SHORT).show();
        }


        if (mMap == null) {
            Toast.makeText(this, "Map is not ready ", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Request code 1002 redraws the markers from freshly read database points.
        if (request==1002)
        {
            setUpMap();
        }
        super.onActivityResult(request, result, data);
    }

    private void setUpMap() {

        try {
            my_job_points=db.point_list_jobs(myglobal.my_current_job_id);
            // Clearing first lets setUpMap run repeatedly without stacking duplicate markers.
            mMap.clear();
            if (my_job_points != null) {
                for (int i = 0; i < my_job_points.size(); i++) {
                    BitmapDescriptor my_color;
                    // Marker hue follows the fix status in Point_info: FIX is green, FLOAT is
                    // magenta, and anything else is yellow.
                    if (my_job_points.get(i).Point_info.equals("FIX")) {
                        my_color = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
                    } else {
                        if (my_job_points.get(i).Point_info.equals("FLOAT")) {
                            my_color = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
                        } else {
                            my_color = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
                        }
                    }
                    // Latitude and longitude are stored as strings. One that fails to parse throws
                    // and ends the loop, so later points are not drawn, and the catch shows a
                    // toast.
                    mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat), Double.parseDouble(my_job_points.get(i).Point_lon)))
                            .title(my_job_points.get(i).Point_pt)
                            .icon(my_color));
                    // Only after the final marker does the camera centre on the last point, at
                    // zoom 15.
                    if ((my_job_points.size() - 1) == i) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat), Double.parseDouble(my_job_points.get(i).Point_lon)), 15));
                    }
                }
            }
                } catch(Exception err)

                {
                    Toast.makeText(this, "adding marker" + err.getMessage(), Toast.LENGTH_SHORT).show();
                }


    }

}
