/*
 * Shows a job's stored survey points as markers on a Google map and lets the user build a polygon
 * by tapping marker info windows, then shows that polygon's area. When the map is ready, setUpMap
 * installs the info-window listener and displaypointstomap loads the points of
 * myglobal.my_current_job_id from the database. Each tap appends the marker position to
 * mylocations, draws a segment from lastpoint through addpoint, appends the marker title to one
 * label and recomputes the area of all tapped vertices into the other. The Clear button resets
 * this shared state and the map, then reloads the markers. The area comes from a flat projection
 * around the first vertex and a shoelace sum.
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class calculation extends AppCompatActivity implements OnMapReadyCallback{
    /**
     * Null until the map callback runs; handlers that use it before then end in their catch
     * blocks.
     */
    GoogleMap mMap;
    private MapFragment mMap1;
    List<rtk_points> my_job_points; // All Points for this job
    my_db_makes db; // db handler
    /**
     * Tapped vertices in tap order, forming the polygon whose area is shown; tapping the same
     * marker twice adds it twice.
     */
    ArrayList<LatLng> mylocations = new ArrayList<>(); // Add here the Points
    /**
     * Previous vertex for drawing the next segment; null means the next tap starts a new line
     * without drawing.
     */
    LatLng lastpoint;
    TextView pointsn;
    TextView Earea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation);
        //Initialise the controls
        pointsn = findViewById(R.id.Pointa_2);
        Earea = findViewById(R.id.Pointa_1);

        db=new my_db_makes(getBaseContext());
        //Initialise the map
        try {

            mMap1 = (MapFragment) getFragmentManager().findFragmentById(R.id.map_aerea);
            // Getting GoogleMap object from the fragment
            mMap1.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {

                    mMap = googleMap;

                    if (mMap != null) {

                        setUpMap();

                    }

                }
            });

        } catch (Exception e) {
            Toast.makeText(this, "Error making map :" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }
        Button Clear=findViewById(R.id.Clear_selections);
        Clear.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                     try {
                                         mylocations.clear();
                                         pointsn.setText("");
                                         Earea.setText("");
                                         // mMap.clear removes both markers and drawn segments,
                                         // which is why the job markers are added again just
                                         // below.
                                         mMap.clear();
                                         lastpoint=null;
                                         displaypointstomap();
                                     }catch (Exception e){
                                         Toast.makeText(getBaseContext(), "Clearing "+e.getMessage(), Toast.LENGTH_SHORT).show();

                                     }
                                     }
                                 }
    );
    }

    @Override
    public void onMapReady(GoogleMap gmap) {
        mMap = gmap;
        try {
            setUpMap();
        } catch (Exception e) {
        }

    }

    void displaypointstomap(){
        try{
            // Coordinates are stored as strings and parsed per marker; one bad value throws, and
            // the silent catch leaves the remaining markers unadded.
            my_job_points = db.point_list_jobs(myglobal.my_current_job_id);// Get all points
            if ( my_job_points!=null ) {
                // Add points to map
                for (int i = 0; i < my_job_points.size(); i++) {
                    mMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat), Double.parseDouble(my_job_points.get(i).Point_lon))).title(my_job_points.get(i).Point_pt));
                    // Only at the last point does the camera centre on it, at zoom 15.
                    if (my_job_points.size()-1== i) mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(my_job_points.get(i).Point_lat), Double.parseDouble(my_job_points.get(i).Point_lon)), 15));
                }
            }
        }catch (Exception e){
        }

    }

    // Event Listeners - Info Windows touch
    private void setUpMap() {

        try {
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker mapmarker) {
                    try {
                        // Position of the touched point
                        LatLng position = mapmarker.getPosition();
                        if ( position !=null){
                            // The position is added before the area is computed, so the area
                            // includes this tap; with fewer than 3 vertices it shows 0.000.
                            mylocations.add(position);
                            addpoint(position);
                            // grab the text in points and add the new point
                            String tt=pointsn.getText().toString()+" "+mapmarker.getTitle();
                            pointsn.setText(tt);
                            //Calculate area
                            Earea.setText("Area : "+makenum_3s(String.valueOf(calculateAreaOfGPSPolygonOnEarthInSquareMeters(mylocations)))+" sq.m.");

                        }

                    } catch (Exception e) {
                        Toast.makeText(getBaseContext(), "Calculation "+e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
            });
            displaypointstomap();
        } catch (Exception e) {
            Toast.makeText(this, "adding marker"+ e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        }

        //Add a line
    void addpoint(LatLng apoint){
        try{
            // Only segments between consecutive taps are drawn; the closing edge back to the first
            // vertex is counted in the area but never drawn.
            if(lastpoint !=null) {
                PolylineOptions rectOptions = new PolylineOptions()
                        .add(lastpoint)
                        .add(apoint);

// Get back the mutable Polyline
                Polyline polyline = mMap.addPolyline(rectOptions);
                // ARGB 0xff0000ff is opaque blue; the width of 5 is in screen pixels.
                polyline.setColor(0xff0000ff);
                polyline.setWidth(5);
                lastpoint=apoint;
            }else{
                lastpoint=apoint;
            }


        }catch (Exception e){
            Toast.makeText(getBaseContext(), "PolyLine "+e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calculation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item is consumed with no further action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //GPS POINTS AREA

    /**
     * Approximate Earth radius.
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Convert a list of GPS positions to an area. Sides are straight connections.
     *
     * @return area in square meters
     */

    public static double calculateAreaOfGPSPolygonOnEarthInSquareMeters(final List<LatLng> locations) {
        return calculateAreaOfGPSPolygonOnSphereInSquareMeters(locations, EARTH_RADIUS);
    }

    /**
     * Calculate the approximate area of a polygon defined by a list of LatLng locations.
     */
    private static double calculateAreaOfGPSPolygonOnSphereInSquareMeters(final List<LatLng> locations, final double radius) {
        if (locations.size() < 3) {
            return 0;
        }

        // Holds 2πr, so dividing by 360 gives metres per degree, about 111195 for r = 6371000.
        final double diameter = radius * 2 * Math.PI;
        final List<Double> ySegments = new ArrayList<Double>();
        final List<Double> xSegments = new ArrayList<Double>();
        final List<Double> areaOfTriangles = new ArrayList<Double>();
        // All segments are measured from the first point
        double originLatitude = locations.get(0).latitude;
        double originLongitude = locations.get(0).longitude;

        // Offsets run from the second vertex on, so the segment lists hold one entry fewer than
        // locations.
        for (int i = 1; i < locations.size(); i++) {
            final double lat = locations.get(i).latitude;
            final double lng = locations.get(i).longitude;
            ySegments.add(calculateYSegment(originLatitude, lat, diameter));
            xSegments.add(calculateXSegment(originLongitude, lng, lat, diameter));
        }

        for (int i = 1; i < xSegments.size(); i++) {
            final double xSegment0 = xSegments.get(i - 1);
            final double ySegment0 = ySegments.get(i - 1);
            final double xSegment1 = xSegments.get(i);
            final double ySegment1 = ySegments.get(i);
            areaOfTriangles.add(calculateAreaInSquareMeters(xSegment0, xSegment1, ySegment0, ySegment1));
        }

        double areaOfPolygons = 0;
        for (Double area : areaOfTriangles) {
            areaOfPolygons += area;
        }

        // Tapping in the other direction only flips the sign of the sum, so abs gives the same
        // area for clockwise and counter-clockwise order.
        return Math.abs(areaOfPolygons);
    }

    private static Double calculateAreaInSquareMeters(final double x0, final double x1, final double y0, final double y1) {
        // Half the cross product of the two offset vectors, with the sign opposite to x0*y1 -
        // x1*y0; the caller's abs cancels this.
        return (y0 * x1 - x0 * y1) / 2;
    }

    private static double calculateYSegment(final double latitudePrev, final double latitude, final double diameter) {
        return (latitude - latitudePrev) * diameter / 360.0;
    }

    private static double calculateXSegment(final double longitudePrev, final double longitude, final double latitude, final double diameter) {
        // Degrees of longitude shrink with cos(latitude), and each vertex uses its own latitude;
        // at 60°, for example, one degree counts about 55598 m.
        return (longitude - longitudePrev) * diameter * Math.cos(Math.toRadians(latitude)) / 360.0;
    }

    public String makenum_3s(String xx) {

        // The comma swap lets text with a comma separator parse, and a parse failure is thrown
        // here, outside the try. DecimalFormat output follows the default locale, so the result
        // may itself contain a comma.
        Double doublenumber = Double.parseDouble(xx.replace(',', '.'));
        try {
            return new DecimalFormat("0.000").format(doublenumber);
        }catch (Exception e){
            return "0";
        }
    }
}
