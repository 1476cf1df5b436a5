/*
 * Form for entering one survey point either as projected x/y/z or as latitude/longitude/altitude,
 * converting between the two through coord_make and saving the result with my_db_makes. Three
 * buttons share my_pointis (the typed input) and my_pointis1 (the latitude/longitude point
 * converted from x/y). The save button rebuilds both from x/y/z and needs that conversion to
 * succeed. It then stores the name, latitude, longitude, a corrected height and the typed x/y/z
 * under the current job id, and closes the screen. A QR scan can fill all seven fields at once
 * from newline-separated text.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class InsertPoint extends AppCompatActivity  {
    /**
     * Created in onCreate; point_add writes a point, and when it fails the text in
     * my_db_makes.last_error is shown.
     */
    my_db_makes db;
    //==========edittext components
    EditText the_alt;
    EditText the_x;
    EditText the_y;
    EditText the_z;
    EditText the_lat;
    EditText the_lon;
    EditText the_ptname;
    //
    TextView The_info_tra;
    //
    rtk_points my_point;
    /**
     * Civil point holding parsed input: x/y/z for the save and to-latitude buttons, lat/lon/alt
     * for the to-local button; make_the_points replaces it on every save.
     */
    civil_point my_pointis;
    /**
     * Point converted from my_pointis x/y; it stays null until a conversion succeeds and is reset
     * to null when a save-time conversion fails, which is what the save handler checks.
     */
    civil_point my_pointis1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_point);
        //
        the_ptname=(EditText)findViewById(R.id.the_x_is_ptname);
        //
        the_x=(EditText)findViewById(R.id.the_x_is);
        the_y=(EditText)findViewById(R.id.the_y_is);
        the_z=(EditText)findViewById(R.id.the_z_is);
        the_lat=(EditText)findViewById(R.id.the_lat_is);
        the_lon=(EditText)findViewById(R.id.the_lon_is);
        the_alt=(EditText)findViewById(R.id.the_alt_is);
        //
        The_info_tra=(TextView)findViewById(R.id.The_info_tra);
        //
        my_point= new rtk_points();
        my_pointis= new civil_point();
        //
        if(myglobal.context==null){
            // A context is stored only when myglobal has none, so a context set earlier is never
            // replaced here.
            myglobal.give_cont(getBaseContext());
        }
        db= new my_db_makes(this);
        //
        Button btn_apotthikeysi = (Button) findViewById(R.id.apothikeysh_shmiou);
        btn_apotthikeysi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; whether the values parse is decided inside
                // make_the_points.
                if (
                     !the_y.getText().toString().equals("") &&
                     !the_x.getText().toString().equals("") &&
                     !the_z.getText().toString().equals("")
                   ){
                    make_the_points();
                    // A null result means make_the_points already showed the parse or conversion
                    // error, so nothing is saved.
                    if (my_pointis1 == null) {
                        return;
                    }
                    my_point.Job_id=myglobal.my_current_job_id;
                    my_point.Point_pt=the_ptname.getText().toString();
                    my_point.Point_lat= Double.toString(my_pointis1.lat);
                    my_point.Point_lon= Double.toString(my_pointis1.lon);
                    // Saved height is the typed z plus the correction from find_the_alt;
                    // find_the_alt also overwrites my_pointis1.alt with my_pointis.z.
                    double d =my_pointis.z+
                            find_the_alt(my_pointis1,my_pointis);
                    // Replaces the altitude make_the_points just wrote, so the field shows exactly
                    // the value being saved.
                    the_alt.setText(String.valueOf(d));
                    my_point.Point_alt=String.valueOf(d);
                    //
                    my_point.Point_x= the_x.getText().toString();
                    my_point.Point_y= the_y.getText().toString();
                    try {
                        my_point.Point_z = the_z.getText().toString();
                    }
                    catch (Exception ex){
                        my_point.Point_z = "0";
                    }


                   // On failure the screen stays open with the entered data; on success it closes.
                   if (!db.point_add(my_point)){
                       Toast.makeText(getBaseContext(),my_db_makes.last_error ,Toast.LENGTH_SHORT).show();
                   }
                   else{
                       Toast.makeText(getBaseContext(),"Έγινε η αποθήκευση!" ,Toast.LENGTH_SHORT).show();
                       finish();
                   }
                }
                else{
                    Toast.makeText(getBaseContext(),"Δεν έχετε συμπληρώσει τα xyz" ,Toast.LENGTH_SHORT).show();
                }
            }
        });
        //
        Button btn_to_local = (Button) findViewById(R.id.tolocal_shmiou);
        btn_to_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // All three must be non-empty; an altitude that does not parse falls back to 0
                    // with a message, while a bad latitude or longitude ends in the outer catch.
                    if (!the_lat.getText().toString().equals("") &&
                        !the_lon.getText().toString().equals("") &&
                        !the_alt.getText().toString().equals("")
                            ) {
                        my_pointis.lat = Double.parseDouble(the_lat.getText().toString());
                        my_pointis.lon = Double.parseDouble(the_lon.getText().toString());
                        try {
                            my_pointis.alt = Double.parseDouble(the_alt.getText().toString());
                        }catch (Exception ex){
                            my_pointis.alt=0;
                            Toast.makeText(getBaseContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // mypoint fills my_pointis x, y and z from its lat, lon and alt, and these
                        // are written back into the x/y/z fields.
                        coord_make.mypoint(my_pointis);
                        the_x.setText(String.valueOf(my_pointis.x));
                        the_y.setText(String.valueOf(my_pointis.y));
                        the_z.setText(String.valueOf(my_pointis.z));

                        // Shows the de, dn and geoid_h values read from myglobal.mynod_digramikh
                        // after the conversion.
                        The_info_tra.setText("de:"+String.valueOf(myglobal.mynod_digramikh.de)+
                                " dn:"+String.valueOf(myglobal.mynod_digramikh.dn)+
                                " geiod:"+String.valueOf(myglobal.mynod_digramikh.geoid_h));
                    } else {
                        Toast.makeText(getBaseContext(), "Δεν έχετε συμπληρώσει τα φ/λ", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex){
                    Toast.makeText(getBaseContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //
        Button btn_from_wgs84 = (Button) findViewById(R.id.towgs84_shmiou);
        btn_from_wgs84.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // x and y must parse or the handler stops in the catch with a message; z alone
                    // falls back to 0.
                    my_pointis.x=Double.parseDouble(the_x.getText().toString());
                    my_pointis.y=Double.parseDouble(the_y.getText().toString());
                    try {
                        my_pointis.z = Double.parseDouble(the_z.getText().toString());
                    }catch (Exception e){
                        my_pointis.z=0;
                    }
                    // Unlike make_the_points, this path keeps the existing my_point and my_pointis
                    // objects and only replaces my_pointis1.
                    my_pointis1=coord_make.my_latfromegsa(my_pointis);
                    the_lat.setText(String.valueOf(my_pointis1.lat));
                    the_lon.setText(String.valueOf(my_pointis1.lon));
                    // Same height rule as the save handler, so both show the same altitude for the
                    // same x/y/z.
                    double d =my_pointis.z+
                            find_the_alt(my_pointis1,my_pointis);
                    the_alt.setText(String.valueOf(d));

                    The_info_tra.setText("de:"+String.valueOf(myglobal.mynod_digramikh.de)+
                            " dn:"+String.valueOf(myglobal.mynod_digramikh.dn)+
                            " geiod:"+String.valueOf(myglobal.mynod_digramikh.geoid_h)+
                            " "+String.valueOf(myglobal.mynod_digramikh.east1b));
                }
                catch (Exception edo){
                    Toast.makeText(getBaseContext(),edo.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Rebuilds my_point and my_pointis from the x/y/z fields. Any parse failure is shown as a
     * message, leaves the remaining steps undone and leaves my_pointis1 null.
     */
    void make_the_points(){
        try {
            // Fresh objects on every save so nothing typed through the to-local button or an
            // earlier tap carries over into the stored point.
            my_point = new rtk_points();
            my_pointis = new civil_point();
            my_pointis1 = null;
            my_pointis.x = Double.parseDouble(the_x.getText().toString());
            my_pointis.y = Double.parseDouble(the_y.getText().toString());
            try {
                my_pointis.z = Double.parseDouble(the_z.getText().toString());
            }
            catch (Exception ex){
                my_pointis.z =0;
            }
            my_pointis1 = coord_make.my_latfromegsa(my_pointis);
            the_lat.setText(String.valueOf(my_pointis1.lat));
            the_lon.setText(String.valueOf(my_pointis1.lon));
            // Shows the converted point's own altitude; the save handler overwrites this field
            // right after with the corrected height.
            the_alt.setText(String.valueOf(my_pointis1.alt));
        }
        catch (Exception ex){
            my_pointis1 = null;
            Toast.makeText(getBaseContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets latpoint.alt to orofospoint.z, mutating the caller's point, then lets mypoint recompute
     * latpoint.z from lat, lon and that height. Example: z 100.0 recomputed as 98.6 returns 1.4,
     * so callers show 101.4.
     */
    double find_the_alt(civil_point latpoint,civil_point orofospoint){
        // difference between the given height and the z computed back from it
        double alt = latpoint.alt=orofospoint.z;
        coord_make.mypoint(latpoint);
        return alt-latpoint.z;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_insert_point, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


   /**
    * Intent action of the ZXing barcode scanner app; its answer arrives in onActivityResult under
    * request code 0.
    */
   static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    public void scanQR(View v) {
        try {

            Intent intent = new Intent(ACTION_SCAN);
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            startActivityForResult(intent, 0);

        } catch (ActivityNotFoundException anfe) {
            // Reached when no installed activity handles the scan action; the user is offered a
            // market search for the scanner.
            showDialog(this, "No Scanner Found", "Download a scanner code activity?", "Yes", "No").show();
        }
    }

    /**
     * Builds and shows a two-button dialog; Yes opens a market search for the scanner package and
     * does nothing if no market app exists, No only closes the dialog.
     */
    private static AlertDialog showDialog(final Activity activity, CharSequence title,
                                          CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });
        downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return downloadDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                try {
                    String s = intent.getStringExtra("SCAN_RESULT");
                    // Expects seven lines in order name, x, y, z, lat, lon, alt, and extra lines
                    // are ignored. A shorter result throws after the earlier fields were set, so
                    // four lines fill name through z and leave lat, lon and alt unchanged. A null
                    // result changes nothing.
                    String[] separated = s.split("\n");
                    //
                    the_ptname.setText(separated[0]);
                    the_x.setText(separated[1]);
                    the_y.setText(separated[2]);
                    the_z.setText(separated[3]);
                    the_lat.setText(separated[4]);
                    the_lon.setText(separated[5]);
                    the_alt.setText(separated[6]);
                }
                catch (Exception ex){

                }
            }
        }
        // Runs for every request code, including the scan result handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
