/*
 * Shows a one-time snapshot of the receiver state held in myglobal.my_receiver as plain text rows.
 * The rows are a "Receiver Info" header followed by IP, device status, GPRS signal and
 * differential age. The list is filled once in onCreate and is not refreshed while the screen
 * stays open.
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

public class ConnectionInfo extends AppCompatActivity {
	private ListView mainListView ;
	private ArrayAdapter<String> listAdapter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connection_info);
		
		mainListView = (ListView) findViewById( R.id.coninfoListView);
		loadit();
	}
	void loadit(){
		String[] planets = new String[] { "Receiver Info" };
		
		ArrayList<String> planetList = new ArrayList<String>();
		// The rows are copied into an ArrayList because the adapter's add needs a resizable list,
		// and a fixed-size Arrays.asList list would throw on add.
		planetList.addAll( Arrays.asList(planets) );
		
		// Create ArrayAdapter using the planet list.
		listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, planetList);
		
		String the_name = myglobal.my_receiver.receivers_current_ip;
		// String concatenation shows a null field as "null" instead of failing.
		listAdapter.add("receivers IP : " + the_name);
		
		the_name = myglobal.my_receiver.device_status;
		listAdapter.add("Device Status : " + the_name);
		
		the_name = myglobal.my_receiver.GPRS_SIGNAL;
		listAdapter.add("GPRS Signal : " + the_name);
		
		the_name = myglobal.my_receiver.dif_age;
		listAdapter.add("Diff age : " + the_name);

		// Set the ArrayAdapter as the ListView's adapter.
		mainListView.setAdapter( listAdapter );
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_connection_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
