/*
 * Shows a read-only list of base-station and correction details taken from the shared
 * myglobal.my_receiver object. onCreate inflates the layout and calls loadit once, which builds
 * one label and value row per field and attaches the rows to the ListView. The list is therefore a
 * snapshot of the values at the moment the screen opens and does not refresh later.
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

public class GenericInfos extends AppCompatActivity {
    private ListView mainListView ;
    private ArrayAdapter<String> listAdapter ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_infos);
        mainListView = (ListView) findViewById( R.id.gericinfolist );
        loadit();
    }
    void loadit()
    {




        // Header row of the list
        String[] planets = new String[] { "Receiver Info",   };
        ArrayList<String> planetList = new ArrayList<String>();
        planetList.addAll( Arrays.asList(planets) );

        // The adapter wraps planetList, so each add below appends a row after the Receiver Info
        // header.
        listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, planetList);
        //diff age
        String temp=myglobal.my_receiver.dif_age;
        listAdapter.add("Diff age: "+temp);
        temp=myglobal.my_receiver.base_id;
        listAdapter.add("Base ID : "+temp);
        temp=myglobal.my_receiver.base_protocol;
        listAdapter.add("Base Protocol : "+temp);
        temp=myglobal.my_receiver.sol_age;
        listAdapter.add("Solution age : "+temp);
        temp=String.valueOf(myglobal.my_receiver.base_e);
        listAdapter.add("Base East : "+temp);
        temp=String.valueOf(myglobal.my_receiver.base_n);
        listAdapter.add("Base North : "+temp);
        temp=String.valueOf(myglobal.my_receiver.base_elev);
        listAdapter.add("Base Elevation : "+temp);
        // Each ECEF row appears only for a positive coordinate; zero or negative values produce no
        // row.
        if(myglobal.my_receiver.base_ecef_x>0)
        {
            temp=String.valueOf(myglobal.my_receiver.base_ecef_x);
            listAdapter.add("Base Earth Centric X : "+temp);
        }
        if(myglobal.my_receiver.base_ecef_y>0)
        {
            temp = String.valueOf(myglobal.my_receiver.base_ecef_y);
            listAdapter.add("Base Earth Centric Y : " + temp);
        }
        if(myglobal.my_receiver.base_ecef_z>0)
        {
            temp=String.valueOf(myglobal.my_receiver.base_ecef_z);
            listAdapter.add("Base Earth Centric Z : "+temp);
        }

           // base_e goes into lat, base_n into lon and base_elev into alt as they stand;
           // coord_make.mypoint converts this point, and its xcord, ycord and zcord give the Local
           // X, Y and Z rows.
           civil_point ll=new civil_point();   //lat lon system
            ll.lat =myglobal.my_receiver.base_e;
            ll.lon=myglobal.my_receiver.base_n;
            ll.alt=myglobal.my_receiver.base_elev;
        civil_point mynew=coord_make.mypoint(ll);
        temp=String.valueOf(mynew.xcord());
        listAdapter.add("Local X : "+temp);
        temp=String.valueOf(mynew.ycord());
        listAdapter.add("Local Y : "+temp);
        temp=String.valueOf(mynew.zcord());
        listAdapter.add("Local Z : "+temp);
        // add to the list distance to base
        try
        {
            // -1 marks an unknown distance, and then the row is left out.
            if(myglobal.distance_to_base!=-1)
            {
                listAdapter.add("Distance to base : "+myglobal.distance_to_base);
            }
        }
        catch (Exception e)
        {

        }
        // Attached only after every row is added, so the ListView shows the full list at once.
        mainListView.setAdapter( listAdapter );





    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_generic_infos, menu);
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
            // The settings item is consumed without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
