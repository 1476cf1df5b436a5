/*
 * Lists the receiver's satellites on screen, grouped as GPS, GLONASS, BeiDou and Galileo. onCreate
 * first calls giveLco, which parses the receiver's GESNR sentence and passes each satellite's four
 * fields to the matching constellation's insert_L. It then calls loadsats, which builds one text
 * line per satellite from myglobal.my_receiver and sets the list on the ListView. Because giveLco
 * runs first, its insert_L calls happen before loadsats reads the satellite records.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class SatView extends AppCompatActivity {

    private ListView mainListView;
    /**
     * Built over planetList, so each later add call appends to that list.
     */
    private ArrayAdapter<String> listAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sat_view);
        // Find the ListView resource.
        mainListView = (ListView) findViewById(R.id.mainListView);
        giveLco();
        loadsats();
    }

    void loadsats()
    {
        // Create and populate the list with the GPS header.
        String[] planets = new String[] { "GPS Sat List" };
        ArrayList<String> planetList = new ArrayList<String>();
        // The GPS header is always the first row, even when there are no GPS satellites; the other
        // headers appear only once their loop reaches k == 0.
        planetList.addAll( Arrays.asList(planets) );

        // Create ArrayAdapter using the satellite list.
        listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, planetList);

        int k = 0;
        // Each constellation has its own try, so an exception ends only that group's rows, and the
        // groups after it are still added.
        try {

            for ( k = 0; k < myglobal.my_receiver.SatelliteCount; k++) {
                // One row is the record's ToString followed directly by its ToString_L, with no
                // separator.
                String loc_xxx = myglobal.my_receiver.Satellites.mSatellites.get(k).ToString() + myglobal.my_receiver.Satellites.mSatellites.get(k).ToString_L();
                listAdapter.add(loc_xxx);
            }
        } catch (Exception ignored) {
            String dan = ignored.getMessage();
        }

        try {

            for ( k = 0; k < myglobal.my_receiver.GLSatelliteCount; k++) {
                if (k == 0) {
                    listAdapter.add("GLONASS Sat List");
                }
                String loc_xxx = myglobal.my_receiver.GLSatellites.mSatellites.get(k).ToString() + myglobal.my_receiver.GLSatellites.mSatellites.get(k).ToString_L();
                listAdapter.add(loc_xxx);
            }
        } catch (Exception ignored2) {
        }



        try {

            for ( k = 0; k < myglobal.my_receiver.BESatelliteCount; k++) {
                if (k == 0) {
                    listAdapter.add("BEIDOU Sat List");
                }
                String loc_xxx = myglobal.my_receiver.BESatellites.mSatellites.get(k).ToString() + myglobal.my_receiver.BESatellites.mSatellites.get(k).ToString_L();
                listAdapter.add(loc_xxx);
            }
        } catch (Exception ignored3) {
        }





        try {

            for ( k = 0; k < myglobal.my_receiver.GASatelliteCount; k++) {
                if (k == 0) {
                    listAdapter.add("Galileo Sat List");
                }
                String loc_xxx = myglobal.my_receiver.GASatellites.mSatellites.get(k).ToString() + myglobal.my_receiver.GASatellites.mSatellites.get(k).ToString_L();
                listAdapter.add(loc_xxx);
            }
        } catch (Exception ignored3) {
        }
        // Set the ArrayAdapter as the ListView's adapter.
        mainListView.setAdapter( listAdapter );

    }

    /**
     * Each satellite takes four fields after index 1, and the id comes first. Ids below 33 go to
     * GPS and 34 to 99 to GLONASS. Ids above 200 go to BeiDou with 100 subtracted, so 205 becomes
     * 105, and ids from 161 to 199 go to Galileo with 160 subtracted, so 170 becomes 10. Ids 33,
     * 100 to 160 and 200 are skipped.
     */
    void giveLco()
    {
        try {
            String[] LCO;
            int i;
            LCO = GetWords(myglobal.my_receiver.GESNR);

            // LCO[1] is read as the satellite count, so with a count of 3 the index takes the
            // values 0, 4 and 8 and the last field read is LCO[13]. A shorter array throws, which
            // ends the loop, but the inserts already made stay.
            for (i = 0; i < Integer.parseInt(LCO[1]) * 4; i = i + 4) {
                if ((Integer.parseInt(LCO[i + 2])) < 33) {
                    myglobal.my_receiver.Satellites.insert_L(LCO[i + 2], LCO[i + 3], LCO[i + 4], LCO[i + 5]);
                } else if ((Integer.parseInt(LCO[i + 2])) > 33  && (Integer.parseInt(LCO[i + 2])) < 100) {
                    myglobal.my_receiver.GLSatellites.insert_L(LCO[i + 2], LCO[i + 3], LCO[i + 4], LCO[i + 5]);
                } else if ((Integer.parseInt(LCO[i + 2])) > 200 ) {
                    String this_id_prn = String.valueOf(Integer.parseInt(LCO[i + 2]) - 100);
                    myglobal.my_receiver.BESatellites.insert_L(this_id_prn, LCO[i + 3], LCO[i + 4], LCO[i + 5]);
                } else if ((Integer.parseInt(LCO[i + 2])) > 160 && (Integer.parseInt(LCO[i + 2])) < 200 ) {
                    String this_id_prn = String.valueOf(Integer.parseInt(LCO[i + 2]) - 160);
                    myglobal.my_receiver.GASatellites.insert_L(this_id_prn, LCO[i + 3], LCO[i + 4], LCO[i + 5]);
                }

            }
        }
       catch (Exception e) {

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sat_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything else.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Splits on commas the part of input before the first "*". Without a "*", indexOf gives -1 and
     * substring throws, and a null input also throws; in giveLco both are caught.
     */
    public String[] GetWords(String input) {
        int tt_index = 0;
        tt_index = input.indexOf("*");
        String[] words = input.substring(0, tt_index).split(",");
        return words;

    }
    }
