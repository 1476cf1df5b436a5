/*
 * Configures a receiver's UHF radio link as a base or a rover by writing text commands through
 * myglobal.mygps_sets.write_toreceiver. onCreate binds the views, fills the protocol, power and
 * correction-format spinners, and attaches the button handlers. A base setup may first convert a
 * local X/Y/Z into the_lat, the_lon and the_alt through make_fl and find_the_alt; the X/Y/Z is
 * typed in or loaded from a job point picked on MapChoosePoint. It then sends either FIX AUTO or
 * FIX POSITION. Both setups end with a channel/protocol/power command closed by an XOR checksum
 * from crc. The read button sends a query and parses myglobal.my_receiver.extra_info back into the
 * spinners and the radio fields of that shared receiver object.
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

public class T300UHF extends AppCompatActivity {
    //--------------vars-----------
    Spinner my_spinner, my_power;
    /**
     * Correction-format spinner. Its selected text decides which Log commands the base handler
     * sends, and CMR matches no branch there.
     */
    Spinner my_pdifcor;
    Button setbaseuhf, setroveruhf, calc_geoid, read_params;
    /**
     * Parse_uhf fills both fields with three-character slices of the reply. Both setup handlers
     * splice the text into the radio command exactly as it stands.
     */
    EditText currentchannel, currentchannel1;
    TextView extrainfo;
    //-------------
    EditText the_x;
    EditText the_y;
    EditText the_z;

    /**
     * Set only by make_fl, and only when X is non-empty. The base handler reads these only in that
     * same case.
     */
    String the_lat;
    String the_lon;
    String the_alt;
    /**
     * Rebuilt by make_fl on every base setup that has X filled in.
     */
    civil_point my_pointis;

    TextView loc_coords;
    //-------------
    //=========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t300_uhf);
        //--- UHF base init--------------
        my_spinner = (Spinner) findViewById(R.id.my_protocol);
        currentchannel = (EditText) findViewById(R.id.edit_channel);
        currentchannel1 = (EditText) findViewById(R.id.edit_channel1);
        my_power = (Spinner) findViewById(R.id.my_uhf_power);
        my_pdifcor = (Spinner) findViewById(R.id.my_pdifcor);

        extrainfo = (TextView) findViewById(R.id.more_info);

        //-------------- add button--------------
        addUHFbasebutton();
        addUHFroverbutton();
        add_calcbatt();
        // Only attaches a click listener, so no query is sent at start-up.
        read_parms();
        //fill data--------------
        List<String> list = new ArrayList<String>();
        // The order must match the setSelection indexes in Parse_uhf: MAC 0, TT450S 1, Transparent
        // 2, South 3. The setup handlers compare these entries by text, so the texts must stay the
        // same as well.
        list.add("MAC");
        list.add("TT450S");
        list.add("Transparent");
        list.add("South");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_spinner.setAdapter(dataAdapter);

        //fill data--------------
        List<String> list1 = new ArrayList<String>();
        // Index 0, 1 and 2 match the power codes "0", "1" and "2" that Parse_uhf reads. The setup
        // handlers compare these same texts.
        list1.add("0.5w");
        list1.add("1.0w");
        list1.add("2.0w");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list1);
        dataAdapter1
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_power.setAdapter(dataAdapter1);
        //fill data--------------
        List<String> list2 = new ArrayList<String>();
        // addUHFbasebutton compares these texts by value, and CMR has no Log branch there.
        list2.add("RTCM3.0");
        list2.add("CMR");
        list2.add("RTCM3.2");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list2);
        dataAdapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_pdifcor.setAdapter(dataAdapter2);
        //---- PAGE INIT----------------
        loc_coords = (TextView) findViewById(R.id.Local_coordinates);
        the_x = (EditText) findViewById(R.id.Local_eastx);
        the_y = (EditText) findViewById(R.id.Local_north);
        the_z = (EditText) findViewById(R.id.Local_alt);
        // Opens MapChoosePoint; the chosen point's coordinates arrive through onActivityResult.
        Button but_get_base_point = (Button) findViewById(R.id.get_base_point);
        but_get_base_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert_point_from_list();


            }
        });

        try {
            // An exception here, such as from a null receiver or a null extra_info, is swallowed
            // and the view keeps its layout text.
            if (myglobal.my_receiver.extra_info.equals("")) {
                extrainfo.setText("UHF Info");
            } else {
                extrainfo.setText(myglobal.my_receiver.extra_info);
            }
        } catch (Exception unused) {
        }

    }
    //------------------------------------------------------------------------------------------------
    public void insert_point_from_list() {
        Intent intent = new Intent(this, MapChoosePoint.class);
        // 11230 is the request code that onActivityResult checks, so change both together.
        startActivityForResult(intent, 11230);

    }

    //------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result loads the point at myglobal.point_to_stake; a bad index or
        // missing field shows as a toast.
        if (requestCode == 11230 && resultCode == RESULT_OK) {
            try {
                my_db_makes db = new my_db_makes(T300UHF.this);
                List<rtk_points> my_job_points = db.point_list_jobs(myglobal.my_current_job_id);
                // All three coordinates come from the same list entry and are put into the fields
                // as text. make_fl parses them only when the base is set up.
                the_x.setText(my_job_points.get(myglobal.point_to_stake).Point_x);
                the_y.setText(my_job_points.get(myglobal.point_to_stake).Point_y);
                the_z.setText(my_job_points.get(myglobal.point_to_stake).Point_z);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Activity :" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //-------------------------------------------------------------------------
    public void add_calcbatt() {
        calc_geoid = (Button) findViewById(R.id.calc_geoid);
        calc_geoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens GeoidCheck and expects no result back.
                Intent intent = new Intent(getBaseContext(), GeoidCheck.class);
                startActivity(intent);

            }
        });
    }

    public void read_parms() {
        read_params = (Button) findViewById(R.id.read_para_uhf);
        read_params.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the query, then at once shows and parses whatever extra_info holds at that
                // moment. This handler does not wait for a reply first.
                myglobal.mygps_sets.write_toreceiver("$$00118readpara*28\r\n");
                extrainfo.setText(myglobal.my_receiver.extra_info);
                Parse_uhf(myglobal.my_receiver.extra_info);

            }
        });
    }

    /**
     * Reads fixed character positions of para. Positions 5–7 and 9–11 are the two channels, 13 is
     * the protocol code (1 MAC, 2 TT450S, 3 Transparent, 4 South) and 14 is the power code (0
     * 0.5w, 1 1.0w, 2 2.0w). Example: '1' at index 13 and '2' at index 14 give MAC and 2.0w and
     * select spinner items 0 and 2. A code outside these sets leaves the earlier radio value and
     * selection. A null or too-short string throws, has its message appended to extrainfo, and
     * returns false, keeping any fields already written.
     */
    Boolean Parse_uhf(String para) {
        try {
            // detects freqs
            myglobal.my_receiver.radio_freq_list = para.substring(5, 8) + para.substring(9, 12);
            currentchannel.setText(para.substring(5, 8));
            currentchannel1.setText(para.substring(9, 12));
            myglobal.my_receiver.radio_current_chan_freq = para.substring(4, 7) + para.substring(8, 11);
            // detect power
            if (para.substring(14, 15).equals("0")) {
                myglobal.my_receiver.radio_power = "0.5w";
                my_power.setSelection(0);

            } else if (para.substring(14, 15).equals("1")) {
                myglobal.my_receiver.radio_power = "1.0w";
                my_power.setSelection(1);

            } else if (para.substring(14, 15).equals("2")) {
                myglobal.my_receiver.radio_power = "2.0w";
                my_power.setSelection(2);

            }
            // Appends to the text that the read handler has just reset to extra_info, so each read
            // starts again from that value.
            extrainfo.setText(extrainfo.getText() + "Radio PWR :" + myglobal.my_receiver.radio_power + " ");
            // detect protocol
            if (para.substring(13, 14).equals("1")) {
                myglobal.my_receiver.radio_protocol = "MAC";
                my_spinner.setSelection(0);

            } else if (para.substring(13, 14).equals("2")) {
                myglobal.my_receiver.radio_protocol = "TT450S";
                my_spinner.setSelection(1);

            } else if (para.substring(13, 14).equals("3")) {
                myglobal.my_receiver.radio_protocol = "Transparent";
                my_spinner.setSelection(2);

            } else if (para.substring(13, 14).equals("4")) {
                myglobal.my_receiver.radio_protocol = "South";
                my_spinner.setSelection(3);

            }

            extrainfo.setText(extrainfo.getText() + " Protocol " + myglobal.my_receiver.radio_protocol);

        } catch (Exception error) {
            extrainfo.setText(extrainfo.getText() + error.getMessage());
            return false;
        }
        return true;
    }

    //---------------------------------------------------------
    public void addUHFbasebutton() {
        // Writes in this order: interface modes and the datalink switch, then the base fix, then
        // the correction Log messages on com2, then the radio link and the channel command. If
        // make_fl throws, the catch shows the error and nothing from FIX onward is sent, but the
        // first five commands have already gone out.
        setbaseuhf = (Button) findViewById(R.id.set_base_uhf);
        setbaseuhf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    myglobal.mygps_sets.write_toreceiver("interfacemode com3 compass compass on\r\n");
                    myglobal.mygps_sets.write_toreceiver("interfacemode com2 compass compass on\r\n");
                    myglobal.mygps_sets.write_toreceiver("interfacemode compass compass on\r\n");
                    myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
                    myglobal.mygps_sets.write_toreceiver("set datalink radio on\r\n");
                    //--------------------------

                    make_fl();
                    // Empty X means no known point. The receiver gets FIX AUTO and the_lat,
                    // the_lon and the_alt are not read.
                    if (the_x.getText().toString().equals("")) {
                        myglobal.mygps_sets.write_toreceiver("FIX AUTO" + "\r\n");
                        Toast.makeText(getBaseContext(), "Starting Auto Base", Toast.LENGTH_SHORT).show();
                    } else {
                        myglobal.mygps_sets.write_toreceiver("FIX POSITION " + the_lat + " " + the_lon + " " + the_alt + "\r\n");
                        Toast.makeText(getBaseContext(), "Starting Base  with known coordinates!", Toast.LENGTH_SHORT).show();
                    }

                    // getSelectedItem returns the adapter's String, so equals compares text. With
                    // CMR selected neither branch runs and no Log commands are sent.
                    if (my_pdifcor.getSelectedItem().equals("RTCM3.0")) {
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1230b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1004b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1012b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1005b ontime 5" + "\r\n");
                    } else if (my_pdifcor.getSelectedItem().equals("RTCM3.2")) {
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1124b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1074b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1012b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1006b ontime 5" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1084b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1094b ontime 1" + "\r\n");
                        myglobal.mygps_sets.write_toreceiver("Log com2 rtcm1230b ontime 1" + "\r\n");
                    }
                    //----------------------------------

                    myglobal.mygps_sets.write_toreceiver("tst connect com2 uhfcmd\r\n");
                    // Example: channels "123" and "456" give "$$0000A12304560", and TT450S with
                    // 1.0w then makes it "$$0000A1230456021". The rover command puts 1 where this
                    // one ends in 0.
                    String para_to_send = "$$0000A" + currentchannel.getText().toString() + "0" + currentchannel1.getText().toString() + "0";
                    if (my_spinner.getSelectedItem().toString().equals("TT450S")) {
                        para_to_send = para_to_send + "2";
                    } else if (my_spinner.getSelectedItem().toString().equals("South")) {
                        para_to_send = para_to_send + "4";
                    } else if (my_spinner.getSelectedItem().toString().equals("Transparent")) {
                        para_to_send = para_to_send + "3";
                    } else if (my_spinner.getSelectedItem().toString().equals("MAC")) {
                        para_to_send = para_to_send + "1";
                    }
                    if (my_power.getSelectedItem().toString().equals("0.5w")) {
                        para_to_send = para_to_send + "0";
                    } else if (my_power.getSelectedItem().toString().equals("1.0w")) {
                        para_to_send = para_to_send + "1";
                    } else if (my_power.getSelectedItem().toString().equals("2.0w")) {
                        para_to_send = para_to_send + "2";
                    }
                    //------------------
                    byte mycrc = crc(para_to_send.getBytes());
                    String myhex = String.format("%02x", mycrc);
                    para_to_send = para_to_send + "*" + myhex;

                    myglobal.mygps_sets.write_toreceiver(para_to_send + "\r\n");
                    Toast.makeText(getBaseContext(), para_to_send, Toast.LENGTH_SHORT).show();
                    Toast.makeText(getBaseContext(), "Setup base completed!", Toast.LENGTH_SHORT).show();

                } catch (Exception err) {
                    Toast.makeText(getBaseContext(), "Setup base Error! " + err.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // crc: XOR of all bytes
    byte crc(byte[] bytes) {
        // XORs every byte together, and an empty array gives 0. Example: 0x41 ^ 0x42 = 0x03, which
        // the callers format as "03". %02x on a byte always prints two lowercase hex digits, even
        // when the value is negative.
        byte checksum = (byte) 0;
        for (int i = 0; i < bytes.length; i++) {
            checksum = (byte) (checksum ^ bytes[i]);
        }
        return checksum;
    }

    //----------------------------------------------------
    public void addUHFroverbutton() {

        setroveruhf = (Button) findViewById(R.id.set_rover_uhf);
        setroveruhf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the base handler, this one sends the channel command before "tst connect
                // com2 uhfcmd" and then sets com2 to auto mode. Any exception ends the handler
                // without a message.
                try {
                    // Same layout as the base command except that the flag after the second
                    // channel is 1. Example: channels 123 and 456 with MAC and 0.5w give
                    // "$$0000A1230456110" before the checksum.
                    String para_to_send = "$$0000A" + currentchannel.getText().toString() + "0" + currentchannel1.getText().toString() + "1";
                    if (my_spinner.getSelectedItem().toString().equals("TT450S")) {
                        para_to_send = para_to_send + "2";
                    } else if (my_spinner.getSelectedItem().toString().equals("South")) {
                        para_to_send = para_to_send + "4";
                    } else if (my_spinner.getSelectedItem().toString().equals("Transparent")) {
                        para_to_send = para_to_send + "3";
                    } else if (my_spinner.getSelectedItem().toString().equals("MAC")) {
                        para_to_send = para_to_send + "1";
                    }
                    //GPRS OFF
                    myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
                    myglobal.mygps_sets.write_toreceiver("set datalink radio on\r\n");


                    if (my_power.getSelectedItem().toString().equals("0.5w")) {
                        para_to_send = para_to_send + "0";
                    } else if (my_power.getSelectedItem().toString().equals("1.0w")) {
                        para_to_send = para_to_send + "1";
                    } else if (my_power.getSelectedItem().toString().equals("2.0w")) {
                        para_to_send = para_to_send + "2";
                    }
                    //................
                    byte mycrc = crc(para_to_send.getBytes());
                    String myhex = String.format("%02x", mycrc);
                    para_to_send = para_to_send + "*" + myhex;

                    myglobal.mygps_sets.write_toreceiver(para_to_send + "\r\n");
                    Toast.makeText(getBaseContext(), para_to_send, Toast.LENGTH_SHORT).show();

                    myglobal.mygps_sets.write_toreceiver("tst connect com2 uhfcmd\r\n");
                    //-----------------------------------------
                    myglobal.mygps_sets.write_toreceiver("interfacemode com2 auto auto on\r\n");
                    //-----------------------------------------
                    Toast.makeText(getBaseContext(), "Setup Rover completed!", Toast.LENGTH_SHORT).show();
                } catch (Exception er) {
                }
            }
        });
    }

    // my own functions
    //------------------------------------------------------------------------
    void make_fl() {
        //------------------------------------
        try {
            // If x exists then we have values
            if (!the_x.getText().toString().equals("")) {

                // Runs only when X is filled in. A bad X or Y aborts through the outer catch, which
                // rethrows so the caller does not use the_lat, the_lon and the_alt. A bad Z falls
                // back to 0 with a toast.
                my_pointis = new civil_point();
                my_pointis.x = Double.parseDouble(the_x.getText().toString());
                my_pointis.y = Double.parseDouble(the_y.getText().toString());
                try {
                    my_pointis.z = Double.parseDouble(the_z.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    my_pointis.z = 0;
                }
                // The lat and lon that my_latfromegsa returns for the local point become the
                // values sent in FIX POSITION.
                civil_point geo_point = coord_make.my_latfromegsa(my_pointis);
                // get latlon
                the_lat = String.valueOf(geo_point.lat);
                the_lon = String.valueOf(geo_point.lon);
                the_alt = String.valueOf(geo_point.alt);
                // Replaces the alt just set: the sent height is local Z plus find_the_alt's
                // difference. For example, Z 100 and a difference of 2 give "102.0".
                the_alt = String.valueOf(my_pointis.z + find_the_alt(geo_point, my_pointis));

                // set info coords
                loc_coords.setText("Lat:" + the_lat + "\r\n Lon:" + the_lon + "\r\n Alt:" + the_alt);
            }
        } catch (Exception err) {
            Toast.makeText(getBaseContext(), err.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            throw new IllegalArgumentException(err.getLocalizedMessage(), err);
        }
    }

    //-----------------------------------------------------------------------
    double find_the_alt(civil_point geo_point, civil_point local_point) {
        // The chained assignment sets both base_alt and geo_point.alt to local Z, so the caller's
        // geo_point changes too. coord_make.mypoint then works on geo_point, and the result is
        // local Z minus the geo_point.z it leaves. Example: Z 100 and geo_point.z 98 return 2.
        double base_alt = geo_point.alt = local_point.z;
        coord_make.mypoint(geo_point);
        return (base_alt - geo_point.z);
    }

    //-----------------------------------------------------------------------
}
