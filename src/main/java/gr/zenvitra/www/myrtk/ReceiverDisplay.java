/*
 * Builds a scrollable list of the receiver's stored settings and status, then looks up the
 * receiver's serial number in a Firebase database and appends any matching code. onCreate inflates
 * the layout, finds the list view and calls loadit. loadit reads values from the shared
 * myglobal.my_receiver object and turns each set value into a "label : value" row in one
 * ArrayAdapter. It then starts the online lookup through checkcode and finally binds the adapter.
 * The lookup answers later on its own callback and adds rows to that same adapter, so its results
 * appear after the local ones.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The list reflects myglobal.my_receiver as it is when onCreate runs; loadit is not called again
 * from this class.
 */
public class ReceiverDisplay extends AppCompatActivity {
    /**
     * Shared by loadit and the Firebase listener in checkcode; it must exist before checkcode runs
     * because the listener adds rows to it.
     */
    private ArrayAdapter<String> listAdapter;
    private ListView mainListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_display);
        // Must be found before loadit runs, since loadit binds the adapter to it as its last step.
        mainListView = (ListView) findViewById(R.id.rmainListView);
        loadit();
    }

    /**
     * Builds the rows in a fixed order, starting with a "Receiver Info" header. Text fields
     * checked with equals are skipped when empty, and the numeric antenna offsets are skipped when
     * exactly 0.0, so an unset item leaves no row rather than a blank one.
     */
    void  loadit()
    {
        String[] oceanArray = new String[] {"Receiver Info" };
        ArrayList<String> oceanList = new ArrayList<String>();
        // The values are copied into an ArrayList because ArrayAdapter.add adds to the backing
        // list, and the fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on the first add.
        oceanList.addAll( Arrays.asList(oceanArray) );
        listAdapter = new ArrayAdapter<String>(this, R.layout.simplerow, oceanList);
        String temp_mes;
        temp_mes=myglobal.my_receiver.receiver_firmware;
        // Calling equals on the field requires it to be non-null; a null here throws
        // NullPointerException and stops the whole list from being built. The same holds for each
        // following equals check.
        if (!temp_mes.equals("") )listAdapter.add("Firmware ver : " + temp_mes);
        temp_mes=myglobal.my_receiver.model_name;
        if (!temp_mes.equals(""))listAdapter.add("Model Name : " + temp_mes );
        temp_mes=myglobal.my_receiver.receiver_serial;
        if (!temp_mes.equals("")  )listAdapter.add("Serial Number : "+ temp_mes);
        temp_mes=myglobal.my_receiver.receiver_battery;
        if (!temp_mes.equals("")  )listAdapter.add("Battery Level : "+ temp_mes  );
        temp_mes=myglobal.my_receiver.receivers_networking_ntrip_mount;
        if (!temp_mes.equals("")  )listAdapter.add("Mount Point : "+ temp_mes  );
        temp_mes=myglobal.my_receiver.receivers_networking_ntrip_IP;
        if (!temp_mes.equals("")  )listAdapter.add("Ntrip IP : "+ temp_mes  );
        temp_mes=myglobal.my_receiver.receivers_networking_apn;
        if (!temp_mes.equals("")  )listAdapter.add("Ntrip IP : "+ temp_mes  );
        temp_mes=myglobal.my_receiver.power_source;
        if (!temp_mes.equals("")  )listAdapter.add("Battery Source: "+ temp_mes  );
        temp_mes=myglobal.my_receiver.battery_id;
        if (!temp_mes.equals("")  )listAdapter.add("Battery ID: "+ temp_mes  );
        temp_mes=myglobal.my_receiver.receiver_criticaldate;
        if (!temp_mes.equals("")  )listAdapter.add("Receiver next Update: "+ temp_mes  );
        temp_mes=myglobal.my_receiver.local_provider_name;
        if (!temp_mes.equals("")  )listAdapter.add("Mobile Operator Name: "+ temp_mes  );
        temp_mes=myglobal.my_receiver.auto_connect;
        if (!temp_mes.equals("")  )listAdapter.add("Auto Connect: "+ temp_mes  );
        temp_mes=myglobal.my_receiver.auto_reconnect;
        if (!temp_mes.equals("")  )listAdapter.add("Auto Reconnect: "+ temp_mes  );
        temp_mes=myglobal.my_receiver.calibration;
        if (!temp_mes.equals("")  )listAdapter.add("Calibration: "+ temp_mes  );
        temp_mes=  String.valueOf(myglobal.my_receiver.receiver_ofsset_H);
        // An offset of exactly 0.0 counts as unset and gives no row; for example 1.5 becomes the
        // row "Receivers Ant H: 1.5" through String.valueOf.
        if (myglobal.my_receiver.receiver_ofsset_H !=0.0 )listAdapter.add("Receivers Ant H: "+ temp_mes  );
        temp_mes=  String.valueOf(myglobal.my_receiver.receiver_ofsset_HL1);
        if (myglobal.my_receiver.receiver_ofsset_HL1 !=0.0 )listAdapter.add("Receivers Ant HL1:  "+ temp_mes  );
        temp_mes=  String.valueOf(myglobal.my_receiver.receiver_ofsset_HL2);
        if (myglobal.my_receiver.receiver_ofsset_HL2 !=0.0 )listAdapter.add("Receivers Ant HL2:  "+ temp_mes  );
        temp_mes=  String.valueOf(myglobal.my_receiver.receiver_ofsset_R);
        if (myglobal.my_receiver.receiver_ofsset_R !=0.0 )listAdapter.add("Receivers Ant R:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_cur_chann ;
        if ( myglobal.my_receiver.radio_cur_chann != "")listAdapter.add("Current Radio Chnnel:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_cur_chann ;
        if ( myglobal.my_receiver.radio_current_chan_freq != "") {
            // frequency list is pipe-separated, channel numbers start at 1
            String[] freq_list_array = myglobal.my_receiver.radio_freq_list.split("\\|");
            try {
                // With radio_freq_list "433.1|434.2|435.0" and radio_cur_chann "2", index 1 is
                // taken and the row reads "Current Radio Frequency:  434.2". A channel that is not
                // a number, is 0, or points past the end of the list throws, and the empty catch
                // just leaves the row out.
                listAdapter.add("Current Radio Frequency:  " + freq_list_array[Integer.parseInt( myglobal.my_receiver.radio_cur_chann )-1] );

            } catch (Exception ex) {

            }
        }

        if ( myglobal.my_receiver.radio_current_chan_freq != "") {
            String[] freq_list_array = myglobal.my_receiver.radio_current_chan_freq.split("|");
            try {
                // Adds the whole stored frequency list as one row, in its raw separated form.
                listAdapter.add("Current List Frequency:  " + myglobal.my_receiver.radio_freq_list );
            } catch (Exception ex) {

            }
        }
        temp_mes=   myglobal.my_receiver.radio_power ;
        if ( myglobal.my_receiver.radio_power != "")listAdapter.add("Current Power:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_modulation ;
        if ( myglobal.my_receiver.radio_modulation != "")listAdapter.add("Current Radio Modulation:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_bound ;
        if ( myglobal.my_receiver.radio_bound != "")listAdapter.add("Current Radio bound:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_spacing ;
        if ( myglobal.my_receiver.radio_spacing != "")listAdapter.add("Current Radio Spacing:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_linkspeed;
        if ( myglobal.my_receiver.radio_linkspeed != "")listAdapter.add("Current Radio LinkSpeed:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_FEC ;
        if ( myglobal.my_receiver.radio_FEC != "")listAdapter.add("Current Radio FEC:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_SCRAMBLER ;
        if ( myglobal.my_receiver.radio_SCRAMBLER != "")listAdapter.add("Current Radio SCRAMBLER:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_CSMA ;
        if ( myglobal.my_receiver.radio_CSMA != "")listAdapter.add("Current Radio CSMA:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_protocol ;
        if ( myglobal.my_receiver.radio_protocol != "")listAdapter.add("Current Radio Protocol:  "+  temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_serial ;
        if ( myglobal.my_receiver.radio_serial != "")listAdapter.add("Radio Serial:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.radio_model ;
        if ( myglobal.my_receiver.radio_model != "")listAdapter.add("Radio AVAILABLE MODE:  "+ temp_mes  );

        temp_mes=   myglobal.my_receiver.AVAILABLE_MODE ;
        if ( myglobal.my_receiver.AVAILABLE_MODE != "")listAdapter.add("Radio AVAILABLE MODE:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.BLUETOOTH_MODEL ;
        if ( myglobal.my_receiver.BLUETOOTH_MODEL != "")listAdapter.add(" BT model:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.AVAILABLE_DATALINK ;
        if ( myglobal.my_receiver.AVAILABLE_DATALINK != "")listAdapter.add("Available Data Link:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.L1_HEIGHT ;
        if ( myglobal.my_receiver.L1_HEIGHT != "")listAdapter.add("L1_HEIGHT:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_hardware_ver ;
        if ( myglobal.my_receiver.sensor_hardware_ver != "")listAdapter.add("sensor_hardware_ver:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_bios ;
        if ( myglobal.my_receiver.sensor_bios != "")listAdapter.add("sensor_bios:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_firmware ;
        if ( myglobal.my_receiver.sensor_firmware != "")listAdapter.add("sensor_firmware:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_frequency ;
        if ( myglobal.my_receiver.sensor_frequency != "")listAdapter.add("sensor_frequency:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_model ;
        if ( myglobal.my_receiver.sensor_model != "")listAdapter.add("sensor_model:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_serial ;
        if ( myglobal.my_receiver.sensor_serial != "")listAdapter.add("sensor_serial:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_type ;
        if ( myglobal.my_receiver.sensor_type != "")listAdapter.add("sensor_type:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.POS_THRESHOLD ;
        if ( myglobal.my_receiver.POS_THRESHOLD != "")listAdapter.add("POS_THRESHOLD:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.HRMS_THRESHOLD ;
        if ( myglobal.my_receiver.HRMS_THRESHOLD != "")listAdapter.add("HRMS_THRESHOLD:  "+ temp_mes  );
        temp_mes=   myglobal.my_receiver.sensor_datarate ;
        if ( myglobal.my_receiver.sensor_datarate != "")listAdapter.add("sensor_datarate:  "+ temp_mes  );
        // The lookup is started before the adapter is bound. Its rows arrive later through the
        // listener, and because ArrayAdapter notifies its view on add by default, they show up in
        // the already bound list.
        checkcode(this);
        mainListView.setAdapter(listAdapter);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_receiver_display, menu);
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
            // The settings item is consumed here with no action taken; any other item goes to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs a Firebase query for children whose "serialnumber" equals the receiver serial. Each
     * match, now or later while the listener stays attached, reaches onChildAdded, which adds the
     * code as a row and passes the expiration date and code to update_code_receiver. Changes,
     * removals, moves and cancellation go to empty callbacks and are ignored.
     */
    public void checkcode(Context local) {
        if (myglobal.my_receiver.receiver_serial != "" )
        {
            try {
                // The Android context has to be set before the Firebase reference on the next line
                // is created.
                Firebase.setAndroidContext(local);
                Firebase local_serv = new Firebase("https://license-db.example/");
                Toast.makeText(getBaseContext(),"Serial number" + myglobal.my_receiver.receiver_serial , Toast.LENGTH_SHORT).show();
                // The query sorts on the "serialnumber" child and keeps only children equal to the
                // serial, so a serial stored under two children gives two onChildAdded calls and
                // two rows.
                Query queryRef = local_serv.orderByChild("serialnumber").equalTo(myglobal.my_receiver.receiver_serial);
                queryRef.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot snapshot, String s) {
                        try {
                            Toast.makeText(getApplicationContext(),"We find an update !" , Toast.LENGTH_SHORT).show();
                            // Maps the child's fields into a clientcodes object; if the mapping
                            // throws, its message is shown as a toast instead of a row.
                            clientcodes ccl = snapshot.getValue(clientcodes.class);
                            listAdapter.add("Curernt Receiver Code:  " + ccl.getThe_code());
                            myglobal.my_receiver.update_code_receiver(ccl.getExpirationdate(), ccl.getThe_code());
                        }catch(Exception es)
                        {
                            Toast.makeText(getBaseContext(),es.getMessage() , Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onChildChanged(DataSnapshot snapshot, String s) {

                    }



                    @Override
                    public void onChildRemoved(DataSnapshot snapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot snapshot, String s) {

                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });

            }
            catch(Exception es)
            {
                // Only failures while setting up the query land here; errors from the later
                // callbacks are handled inside onChildAdded or ignored.
                Toast.makeText(getBaseContext(), "Error online checking!", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
