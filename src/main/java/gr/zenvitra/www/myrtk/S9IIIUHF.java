/*
 * Lets the user set up a GNSS receiver's UHF radio link as a base or a rover by sending text
 * commands through myglobal.mygps_sets.write_toreceiver. onCreate fills each spinner with a fixed
 * list and preselects some of them from values held in myglobal.my_receiver. The base button first
 * runs make_fl, which turns the local X, Y and Z fields into latitude, longitude and height. It
 * then sends the radio, correction and base position commands. The rover button sends the same
 * radio block plus rover mode, and the point picker fills X, Y and Z from the current job's stored
 * points.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class S9IIIUHF extends AppCompatActivity {
    /**
     * The handlers send each selected entry with getSelectedItem().toString(), so the spinner text
     * is the command value itself, except for protocol and diff type, which are mapped first.
     */
    Spinner my_channels, my_protocol, my_power, my_channelspacing, my_scrabled_radia, my_linkspeed_radia, my_csma_radia, my_fec_radio, my_diff_type, my_modulation;
    Button calc_geoid,setbaseuhf,setroveruhf;
    TextView ch_freq;
    civil_point my_pointis;
    /**
     * Written by make_fl and read by the base handler; make_fl sets all three to null when it
     * fails, and that null is what stops the base setup.
     */
    String the_lon, the_lat, the_alt;
    TextView loc_coords;
    EditText the_x, the_y, the_z;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s9_iiiuhf);

        my_channels = (Spinner) findViewById(R.id.my_channel_c);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // Channels are the strings "1" to "8"; the chosen string goes unchanged into
        // SET,RADIO.CHANNEL, so "3" sends "SET,RADIO.CHANNEL,3".
        categories.add("1");
        categories.add("2");
        categories.add("3");
        categories.add("4");
        categories.add("5");
        categories.add("6");
        categories.add("7");
        categories.add("8");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_channels.setAdapter(dataAdapter);
        // Selects the entry matching the stored channel text; with no match, or a null value, the
        // spinner stays on its first entry.
        getIndex(my_channels, myglobal.my_receiver.radio_cur_chann);

        my_protocol = (Spinner) findViewById(R.id.my_protocol);
        // Spinner Drop down elements
        List<String> categories2 = new ArrayList<String>();
        // These labels are compared exactly in both button handlers to pick a numeric RADIO.MODE
        // code, so a renamed label here no longer matches and falls back to "2".
        categories2.add("TRIMARK III IR");
        categories2.add("Satel");
        categories2.add("PCC EOT");
        categories2.add("TRIMTALK 450S");
        categories2.add("SOUTH");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_protocol.setAdapter(dataAdapter2);
        getIndex(my_protocol, myglobal.my_receiver.radio_protocol);


        my_modulation = (Spinner) findViewById(R.id.my_modulation);
        // Spinner Drop down elements
        List<String> categories3 = new ArrayList<String>();

        categories3.add("GMSK");
        categories3.add("4FSK");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_modulation.setAdapter(dataAdapter3);
        getIndex(my_modulation, myglobal.my_receiver.radio_modulation);

        my_power = (Spinner) findViewById(R.id.my_power_radia);
        // Spinner Drop down elements
        List<String> categories4 = new ArrayList<String>();
        categories4.add("LOW");
        categories4.add("MID");
        categories4.add("HIGH");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories4);
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_power.setAdapter(dataAdapter4);
        getIndex(my_power, myglobal.my_receiver.radio_power);


        my_channelspacing = (Spinner) findViewById(R.id.my_channelspacing);
        // Spinner Drop down elements
        List<String> categories5 = new ArrayList<String>();
        // Sent verbatim, so "12.5" becomes "SET,RADIO.CHANNEL_SPACING,12.5".
        categories5.add("25.0");
        categories5.add("20.0");
        categories5.add("12.5");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories5);
        dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_channelspacing.setAdapter(dataAdapter5);
        getIndex(my_channelspacing, myglobal.my_receiver.radio_spacing);

        my_scrabled_radia = (Spinner) findViewById(R.id.my_scrabled_radia);
        // Spinner Drop down elements
        List<String> categories6 = new ArrayList<String>();
        // OFF and ON go unchanged into the SCRAMBLER command.
        categories6.add("OFF");
        categories6.add("ON");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories6);
        dataAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_scrabled_radia.setAdapter(dataAdapter6);
        getIndex(my_scrabled_radia, myglobal.my_receiver.radio_SCRAMBLER);


        my_linkspeed_radia = (Spinner) findViewById(R.id.my_linkspeed_radia);
        // Spinner Drop down elements
        List<String> categories7 = new ArrayList<String>();
        // The link speed text, such as "19200", is sent unchanged in the LINKSPEED command.
        categories7.add("9600");
        categories7.add("19200");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories7);
        dataAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_linkspeed_radia.setAdapter(dataAdapter7);
        getIndex(my_linkspeed_radia, myglobal.my_receiver.radio_linkspeed);

        my_csma_radia = (Spinner) findViewById(R.id.my_csma_radia);
        // Spinner Drop down elements
        List<String> categories8 = new ArrayList<String>();
        categories8.add("OFF");
        categories8.add("ON");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter8 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories8);
        dataAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_csma_radia.setAdapter(dataAdapter8);
        getIndex(my_csma_radia, myglobal.my_receiver.radio_CSMA);


        my_fec_radio = (Spinner) findViewById(R.id.my_fec_radio);
        // Spinner Drop down elements
        List<String> categories9 = new ArrayList<String>();
        categories9.add("OFF");
        categories9.add("ON");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter9 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories9);
        dataAdapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // No getIndex call follows, so this spinner starts on its first entry, OFF.
        my_fec_radio.setAdapter(dataAdapter9);

        ch_freq = (TextView) findViewById(R.id.ch_freq);
        // Shows the receiver's radio_freq_list text as it is; nothing here formats it.
        ch_freq.setText(myglobal.my_receiver.radio_freq_list);

        my_diff_type = (Spinner) findViewById(R.id.my_diff_type);
        // Spinner Drop down elements
        List<String> categories10 = new ArrayList<String>();
        // The base handler maps these labels to RTCM32, RTCM3, CMRPLUS and CMR; the rover handler
        // maps only RTCM3.0 and CMR.
        categories10.add("RTCM3.2");
        categories10.add("RTCM3.0");
        categories10.add("CMR+");
        categories10.add("CMR");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter10 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories10);
        dataAdapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_diff_type.setAdapter(dataAdapter10);

        loc_coords = (TextView) findViewById(R.id.Local_coordinates);
        the_x = (EditText) findViewById(R.id.Local_eastx);
        the_y = (EditText) findViewById(R.id.Local_north);
        the_z = (EditText) findViewById(R.id.Local_alt);
        // The handlers are attached only after the_x, the_y, the_z and loc_coords are looked up,
        // because the base handler's make_fl reads and writes those views.
        addUHFbasebutton();
        addUHFroverbutton();
        // The button opens MapChoosePoint, and its result fills the local X, Y and Z fields.
        Button do_get_base_point=(Button) findViewById(R.id.get_base_point);
        do_get_base_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert_point_from_list();
            }
        });
        add_calcbatt();
    }
    public void insert_point_from_list() {
        // The same number is checked in onActivityResult, so both places must change together.
        int SELECT_REQUEST = 11230;
        Intent intent = new Intent(this, MapChoosePoint.class);

        startActivityForResult(intent, SELECT_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK result is used, and the returned Intent is not read. The row comes
        // from myglobal.point_to_stake, looked up in the
        // current job's point list. An empty list or an out-of-range index throws, and the message
        // is shown as a toast.
        if (requestCode == 11230 && resultCode == RESULT_OK) {

            try {
                List<rtk_points> my_point_list_from_db = new my_db_makes(S9IIIUHF.this).point_list_jobs(myglobal.my_current_job_id);

                // The three fields are read from the same row, so X, Y and Z always come from one
                // point.
                the_x.setText(my_point_list_from_db.get(myglobal.point_to_stake).Point_x);
                the_y.setText(my_point_list_from_db.get(myglobal.point_to_stake).Point_y);
                the_z.setText(my_point_list_from_db.get(myglobal.point_to_stake).Point_z);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Activity :" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // Called for every request code, after this class has handled its own one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void add_calcbatt() {
        // Only opens GeoidCheck; no result is requested, so nothing on this screen is updated
        // afterward.
        calc_geoid = findViewById(R.id.calc_geoid);

        calc_geoid.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      Intent intent = new Intent(getBaseContext(), GeoidCheck.class);
                                                      startActivity(intent);
                                                  }
                                              }
        );

    }
    public void addUHFbasebutton() {
        setbaseuhf = (Button) findViewById(R.id.set_base_uhf);
        setbaseuhf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // make_fl must run first, because it fills the_lat, the_lon and the_alt for the
                // base position commands below. If it fails, they are cleared and nothing is sent.
                make_fl();
                if (the_lat == null || the_lon == null || the_alt == null) {
                    return;
                }
                // The data link goes first, then the radio settings, mode and correction type,
                // then system mode and base parameters; DEVICE.STARTBASE is sent last, once
                // everything else is set. Each command ends with CR LF.
                myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,UHF\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.CHANNEL," + my_channels.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.POWER," + my_power.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.CHANNEL_SPACING," + my_channelspacing.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.CSMA," + my_csma_radia.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.SCRAMBLER," + my_scrabled_radia.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.FEC," + my_fec_radio.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.LINKSPEED," + my_linkspeed_radia.getSelectedItem().toString() + "\r\n");
                // The label maps to a mode code: Satel gives "0", PCC EOT "2", TRIMTALK 450S "3",
                // SOUTH "4" and TRIMARK III IR "9". Any other text keeps the starting "2".
                String the_proto="2";
                if (my_protocol.getSelectedItem().toString().equals("Satel"))
                { the_proto="0";}
                else if (my_protocol.getSelectedItem().toString().equals("PCC EOT"))
                {  the_proto="2";}
                else if (my_protocol.getSelectedItem().toString().equals("TRIMTALK 450S"))
                {  the_proto="3";}
                else if (my_protocol.getSelectedItem().toString().equals("SOUTH"))
                {  the_proto="4";}
                else if (my_protocol.getSelectedItem().toString().equals("TRIMARK III IR"))
                {  the_proto="9";}
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.MODE," + the_proto + "\r\n");
                // For example, "CMR+" skips the first three tests and sends CMRPLUS; a label
                // matching none of the four sends RTCM3.
                if (my_diff_type.getSelectedItem().toString().equals("RTCM3.0")) {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
                } else if (my_diff_type.getSelectedItem().toString().equals("CMR")) {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
                } else if (my_diff_type.getSelectedItem().toString().equals("RTCM3.2")) {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM32\r\n");
                } else if (my_diff_type.getSelectedItem().toString().equals("CMR+")) {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMRPLUS\r\n");
                } else {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
                }
                myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,BASE\r\n");
                // Sample time, site id and auto base are fixed values that the form does not
                // control.
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.SAMPLE_TIME,1000\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.SITE_ID,1\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.AUTO_BASE,NO\r\n");
                // The longitude, latitude and height strings come unchanged from String.valueOf in
                // make_fl.
                myglobal.mygps_sets.write_toreceiver("SET,GNSS.BASE.LON," + the_lon + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,GNSS.BASE.LAT," + the_lat + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,GNSS.BASE.HEIGHT," + the_alt +  "\r\n");
                // The same values are joined with "|" in the order lon, lat, height. With lon
                // 23.5, lat 38.0 and height 140.0 the line is
                // "SET,GPS.BASE.POSITION,REPEAT,23.5|38.0|140.0".
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.POSITION,REPEAT," + the_lon + "|" + the_lat + "|" + the_alt +"\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,DEVICE.STARTBASE\r\n");


                // Shown once the last write call returns; the writes return nothing that is
                // checked here.
                Toast.makeText(getBaseContext(), "Setup base completed!", Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void addUHFroverbutton() {
        setroveruhf = (Button) findViewById(R.id.set_rover_uhf);
        setroveruhf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rover path needs no coordinates, so it skips make_fl and sends only the
                // radio and mode commands.
                myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,UHF\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.CHANNEL," + my_channels.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.POWER," + my_power.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.CHANNEL_SPACING," + my_channelspacing.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.CSMA," + my_csma_radia.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.SCRAMBLER," + my_scrabled_radia.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.FEC," + my_fec_radio.getSelectedItem().toString() + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.LINKSPEED," + my_linkspeed_radia.getSelectedItem().toString() + "\r\n");
                String the_proto="2";
                if (my_protocol.getSelectedItem().toString().equals("Satel"))
                { the_proto="0";}
                else if (my_protocol.getSelectedItem().toString().equals("PCC EOT"))
                {  the_proto="2";}
                else if (my_protocol.getSelectedItem().toString().equals("TRIMTALK 450S"))
                {  the_proto="3";}
                else if (my_protocol.getSelectedItem().toString().equals("SOUTH"))
                {  the_proto="4";}
                else if (my_protocol.getSelectedItem().toString().equals("TRIMARK III IR"))
                {  the_proto="9";}
                myglobal.mygps_sets.write_toreceiver("SET,RADIO.MODE," + the_proto + "\r\n");
                // Only RTCM3.0 and CMR are tested here, so RTCM3.2 and CMR+ both reach the else
                // branch and send RTCM3.
                if (my_diff_type.getSelectedItem().toString().equals("RTCM3.0")) {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
                } else if (my_diff_type.getSelectedItem().toString().equals("CMR")) {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
                } else {
                    myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
                }
                // SYS_MODE is sent last in the rover sequence.
                myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");

                Toast.makeText(getBaseContext(), "Setup Rover completed!", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Converts the X, Y and Z text to a geographic position. It stores the results in the_lat,
     * the_lon and the_alt and shows them in loc_coords. Any exception from parsing or conversion
     * nulls all three.
     */
    void make_fl() {
        civil_point my_local_gis = new civil_point();

        try {
            // If X or Y is blank or not a number, parseDouble throws. The outer catch then shows
            // the message and clears the_lat, the_lon and the_alt.
            if (!(the_x.getText().equals(""))) {
                my_pointis = new civil_point();

                my_pointis.x = Double.parseDouble(the_x.getText().toString());
                my_pointis.y = Double.parseDouble(the_y.getText().toString());
                try {
                    // A blank or non-numeric Z is not an error; it is taken as 0 so the conversion
                    // still runs.
                    my_pointis.z = Double.parseDouble(the_z.getText().toString());
                } catch (Exception ignored) {
                    my_pointis.z=0;
                }
                // The lat and lon strings come from this conversion; the height it returns is
                // replaced two lines below.
                civil_point gns_cor = coord_make.my_latfromegsa(my_pointis);
                the_lat = String.valueOf(gns_cor.lat);
                the_lon = String.valueOf(gns_cor.lon);
                the_alt = String.valueOf(gns_cor.alt);

                // The height is z plus find_the_alt. With z = 100, find_the_alt sets alt to 100;
                // if mypoint then leaves z = 60, it returns 40 and the_alt becomes "140.0".
                the_alt = String.valueOf(my_pointis.z + find_the_alt(gns_cor, my_pointis));

                String my_raw_loation = "Lat:" + the_lat + " Lon:" + the_lon + " Alt:" + the_alt;

                // The same strings that the base commands send are shown here.
                loc_coords.setText(my_raw_loation);

            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            the_lat = null;
            the_lon = null;
            the_alt = null;

        }

    }
    double find_the_alt(civil_point ret_point, civil_point fl_h) {
        double the_a;
        // height before conversion, minus the z that mypoint computes
        the_a = ret_point.alt = fl_h.z;
        coord_make.mypoint(ret_point);
        // ret_point.z is read after mypoint runs, so this subtracts the z value that follows from
        // that call.
        the_a = the_a - ret_point.z;
        return the_a;
    }
    /**
     * Scans the entries in order and selects the first one equal to myString, ignoring case and
     * surrounding spaces. For example, "high " on the power list selects index 2. With no match
     * the index stays 0. A null myString throws inside the try, so setSelection is never called.
     */
    private void getIndex(Spinner spinner, String myString)
    {

        int index = 0;

        try {
            for (int i = 0; i < spinner.getCount(); i++){
                if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString.trim())){
                    index = i;
                    break;
                }
            }
            spinner.setSelection(index);

        }
        catch (Exception ignored){}

    }
}
