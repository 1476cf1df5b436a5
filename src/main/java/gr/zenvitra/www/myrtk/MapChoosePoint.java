/*
 * Shows every point of the current job as a marker on a Google map and lets the user pick one by
 * tapping a marker's info window. onCreate requests the map asynchronously, and setUpMap runs only
 * once onMapReady has stored mMap. The chosen point's list index is written to
 * myglobal.point_to_stake, and the screen closes with RESULT_OK. The loaded point list is shared
 * between marker creation and the click listener, which matches markers back to points by title.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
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

public class MapChoosePoint extends AppCompatActivity {
    /**
     * Null until onMapReady fires; setUpMap relies on it being set.
     */
    private GoogleMap mMap;
    my_db_makes db;
    /**
     * Filled in setUpMap and read again by the info-window listener to turn a marker title back
     * into a list index.
     */
    List<rtk_points> my_job_points;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_choose_point);
        db = new my_db_makes(this.getBaseContext());
        try {

            // A missing fragment or cast failure throws here and only shows a toast, leaving the
            // map empty.
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map_pointsonmap1);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    setUpMap();
                }
            });

        } catch (Exception ex) {
            Toast.makeText(this, "Error making map :" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }
private void setUpMap()
{
    try
    {

        my_job_points=db.point_list_jobs(myglobal.my_current_job_id);
        // Clears earlier markers so each setUpMap run shows only the current list.
        mMap.clear();
        if (my_job_points!=null) {
            LatLng tosetCamera;
            BitmapDescriptor thedes;
            for (int i = 0; i < my_job_points.size(); i++) {


                // Colour follows Point_info: "FIX" is green, "FLOAT" is magenta, anything else is
                // yellow. A null Point_info or an unparsable lat/lon throws into the catch below,
                // and the remaining points get no marker.
                if (my_job_points.get(i).Point_info.equals("FIX"))
                    thedes=BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
                else
                    if (my_job_points.get(i).Point_info.equals("FLOAT"))
                        thedes=BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA);
                else
                        thedes=BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);


                // The marker title is the point name; the click listener matches on it later.
                mMap.addMarker(new MarkerOptions()
                        .position(
                                new LatLng(
                                        Double.parseDouble(my_job_points
                                                .get(i).Point_lat),
                                        Double.parseDouble(my_job_points
                                                .get(i).Point_lon))).title(
                                my_job_points.get(i).Point_pt).icon(thedes));
                // move map camera on last point in the list
                if ((my_job_points.size() - 1) == i)
                {
                    tosetCamera=new LatLng(
                            Double.parseDouble(my_job_points
                                    .get(i).Point_lat),
                            Double.parseDouble(my_job_points
                                    .get(i).Point_lon));
                    // Runs once, after the final marker, at zoom level 15. An empty list leaves
                    // the camera where it was.
                    mMap.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(
                                    tosetCamera
                                    , 15));
                }
            }
        }

    }
    catch (Exception e)
    {
        Toast.makeText(this, "adding marker" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
    // Kept in a separate try so the click listener is still registered even when adding markers
    // failed.
    try {
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                try
                {
                    // The loop does not stop after finish(). If two points share a name, the last
                    // matching index is the one left in point_to_stake.
                    for (int i=0;i<my_job_points.size();i++)
                    {
                        if (marker.getTitle().equals(my_job_points.get(i).Point_pt)) {
                            // Stores the position in the list from point_list_jobs, not a database
                            // id.
                            myglobal.point_to_stake = i;
                            setResult(RESULT_OK);
                            finish();
                        }
                }

                }
                catch (ArrayIndexOutOfBoundsException ex)
                {

                }
                }
        });

    } catch (Exception ex) {
        Toast.makeText(this, "adding marker" + ex.getMessage(), Toast.LENGTH_SHORT).show();

    }
}
}
