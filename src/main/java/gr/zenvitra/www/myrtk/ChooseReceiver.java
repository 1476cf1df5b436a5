/*
 * Lets the user create or edit a receiver connection profile: manufacturer, receiver model,
 * connection type, correction network, mobile access point, mount point, login and a Bluetooth
 * device, all stored through my_db_makes. onCreate fills each spinner from fixed lists. In create
 * mode, listeners cascade from manufacturer to receiver list to connection types, while in edit
 * mode show_profile loads the stored row once and no listeners are attached. Sub-screens and a QR
 * scanner report back through onActivityResult, partly through static fields left in myglobal or
 * ChooseMountPoint. Saving first passes checkifisok, then either inserts a row or updates the row
 * matched by profile name.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The widgets are kept as fields so that click handlers, spinner listeners and onActivityResult
 * can read and rebuild them after onCreate has looked them up.
 */
public class ChooseReceiver extends AppCompatActivity {
    //Scan qr
    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    //initialize
    my_db_makes db;
    /**
     * selected_profile names the row to load, and update holds "yes" in edit mode or "no"
     * otherwise; the defaults make a start without extras behave as a new profile.
     */
    String selected_profile = "",update="no";
    EditText my_profilename;
    /**
     * Holds "host:port" for the caster. readip rewrites it before every mount point fetch or edit,
     * and it keeps its last value when no network name matches.
     */
    String network_ip = "";
    /**
     * my_bt_device shows the device as name and address on two lines, and userpass shows the login
     * as "user:pass"; both texts are saved exactly as displayed.
     */
    TextView my_bt_device, userpass;
    //my types
    Spinner manufacture, receiver, connection_type, rtk_network, mobile_phone, mounts_read;

    //booleans
    boolean stars_fupda = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would find
        // nothing.
        setContentView(R.layout.activity_choose_receiver);
        //define my button
        Button mysave = (Button) findViewById(R.id.apothikeysh_dekth);
        my_profilename = (EditText) findViewById(R.id.myProfilText);
        // One database helper serves both the edit-mode load and the save.
        db = new my_db_makes(getBaseContext());
        //get data from intent
        Bundle b = getIntent().getExtras();
        // Without extras, the field defaults keep the screen in create mode with an empty profile
        // name.
        if (b != null) {
            selected_profile = b.getString("selected_profile");
            update = b.getString("update");
            my_profilename.setText(selected_profile);//enable it to update value
            // In edit mode the profile name is the key that profileupdate matches, so the field is
            // locked to keep the key from changing.
            if(update.equals("yes")){
                mysave.setText("Update Profile");
                my_profilename.setEnabled(false);
            }else {
                // Starting with extras but not in edit mode sets the flag, so even the first
                // manufacturer selection event rebuilds the receiver list. Started without extras,
                // that first event rebuilds it only when it is still empty.
                stars_fupda = true;
            }

        }
        //show blue tooth menu and find BT
        ((ImageButton) findViewById(R.id.imageButton2)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //message if bluetooth is not enabled
                if (!getBlueToothOn()) {
                    mytoast(getBaseContext(), "Please Enable Bluetooth!");

                }
                Intent intent1 = new Intent(getBaseContext(), BlueToothSearch.class);
                startActivityForResult(intent1, 91);
            }
        });
        //find mountponts
        ((ImageButton) findViewById(R.id.imageButton1)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //message if internet is not enable
                if (!isNetworkAvailable()) {
                    mytoast(getBaseContext(), "Please Enable Internet Connection!");
                } else {
                    // The mount point fetch starts only when a connected network is active,
                    // because it has to reach the caster.
                    read_mountpoints();
                }
            }
        });
        //Add user and pass manually
        ((ImageButton) findViewById(R.id.imageButton3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_use = new Intent(getBaseContext(), usernamepassword.class);
                // The credentials screen returns under request code 192, where the username and
                // password are read back from default preferences.
                startActivityForResult(intent_use, 192);
            }
        });
//edit mount point
        ((ImageButton) findViewById(R.id.editmounts1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_use = new Intent(getBaseContext(), ChooseMountPoint.class);
                // readip must run first so the mount point screen gets the host of the currently
                // selected network, not a value left by an earlier selection.
                readip();
                intent_use.putExtra("theurl",network_ip);
                startActivityForResult(intent_use, 212);
            }
        });
        //add profile name
        mysave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Create mode inserts a new row, and edit mode rewrites the row matched by the
                // locked profile name; both calls take the same nine values in the same order.
                if (checkifisok()) {
                    if(update.equals("no")){
                        db.add_PROFILE_receiver(my_profilename.getText().toString(), manufacture.getSelectedItem().toString(), receiver.getSelectedItem().toString(), connection_type.getSelectedItem().toString(), mobile_phone.getSelectedItem().toString(), my_bt_device.getText().toString(), rtk_network.getSelectedItem().toString(), userpass.getText().toString(), mounts_read.getSelectedItem().toString());
                        mytoast(getBaseContext(), "Saved!");
                        finish();
                    }else{
                        int updates = db.profileupdate(my_profilename.getText().toString(), manufacture.getSelectedItem().toString(), receiver.getSelectedItem().toString(), connection_type.getSelectedItem().toString(), mobile_phone.getSelectedItem().toString(), my_bt_device.getText().toString(), rtk_network.getSelectedItem().toString(), userpass.getText().toString(), mounts_read.getSelectedItem().toString());
                        // The update result is treated as a count of changed rows, so only exactly
                        // one counts as success; zero or several show an error and keep the screen
                        // open.
                        if(updates==1) {
                            mytoast(getBaseContext(), "Updated!");
                            // The shared flag in myglobal is raised only after a successful
                            // update, so code reading it after this screen closes sees the change.
                            myglobal.first_connection=true;
                            finish();
                        }else{mytoast(getBaseContext(), "Error on Update!");}
                    }
                } else {
                    mytoast(getBaseContext(), "Please Fill all the fileds!");
                }
            }
        });
        //find manufactures
        manufacture = (Spinner) findViewById(R.id.receivermanuf_spinner);
        // The manufacturer list is filled first because the receiver list is built from whichever
        // manufacturer is selected.
        show_manufactures();
        //find receivers
        receiver = (Spinner) findViewById(R.id.receivertype_spinner);
        // The cascade is wired only in create mode. In edit mode, changing the manufacturer does
        // not rebuild the receiver list. Android delivers the first selection event after layout,
        // and by then connection_type below has been assigned.
        if(!update.equals("yes")) {
            showreceiversupdate();
            show_update_for_receivers_int();
        }
        connection_type = (Spinner) findViewById(R.id.connection_spinner);
        show_connectiontypes();
        rtk_network = (Spinner) findViewById(R.id.ntripnet);
        show_rtk_network();
        userpass = (TextView) findViewById(R.id.id_ntrip_connection_inf);
        mobile_phone = (Spinner) findViewById(R.id.mobile_spinner);
        show_mobiles();
        my_bt_device = (TextView) findViewById(R.id.BT_name_toconnect);
        //mounts to select
        mounts_read = (Spinner) findViewById(R.id.mountpointcon_spinner);
        // show_profile runs last because it needs every spinner assigned and filled; it replaces
        // the receiver, connection and mount point lists with ones that match the stored row.
        if(update.equals("yes")){
            show_profile(selected_profile);
        }
    }

    /**
     * Skips the toast when the context is null or the activity is finishing, and swallows any
     * exception, so late callbacks such as the mount point fetch cannot crash the screen.
     */
    void mytoast(Context con, String mess) {
        try {
            if (con != null && !isFinishing()) {
                Toast.makeText(con, mess, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception Ex) {}
    }

    /**
     * Asks an installed scanner app for a QR code; the text returns under request code 0 and is
     * parsed in onActivityResult. If no app handles the intent, a dialog offers to look for one.
     */
    public void scanQR(View v) {
        try {
            //start the scanning activity from the com.google.zxing.client.android.SCAN intent
            Intent intent = new Intent(ACTION_SCAN);
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            startActivityForResult(intent, 0);

        } catch (ActivityNotFoundException anfe) {
            showDialog(ChooseReceiver.this, "No Scanner Found", "Download a scanner code activity?", "Yes", "No").show();
        }
    }

    /**
     * Loads the stored profile named exactly profile_name ("A" does not load "AB"). Any exception
     * stops the loading silently, leaving the fields applied so far.
     */
    void show_profile(String profile_name) {
        try {

            // Every stored profile is read and compared by name. If several rows share the name,
            // each one is applied in turn and the last one wins.
            List<TheReceiver> contacts = db.receiverlis();

            for (int cn = 0; cn < contacts.size(); cn++) {
                if (contacts.get(cn).PROFILE_NAME.equals(profile_name)) {

                    // Manufacturer comes first, then its receiver list, then connection types,
                    // because each list depends on the item selected in the one before. A stored
                    // value no longer offered falls back to position 0 through thespines.
                    manufacture.setSelection(thespines(manufacture, contacts.get(cn).MANUFACTURE));
                    show_receivers_update(contacts.get(cn).MANUFACTURE, contacts.get(cn).RECEIVER);
                    show_connectiontypes_selected(contacts.get(cn).CONNECTION);
                    userpass.setText(contacts.get(cn).CONECTIONUSER);
                    rtk_network.setSelection(thespines(rtk_network, contacts.get(cn).NTRIPNET));
                    mobile_phone.setSelection(thespines(mobile_phone, contacts.get(cn).MOBILE));
                    display_mount_pointwasselected(contacts.get(cn).MOUNTPOINT);
                    my_bt_device.setText(contacts.get(cn).BT);
                }

            }
        } catch (Exception eee) {
        }
    }

    /**
     * Returns true only when every rule holds: manufacturer and receiver chosen, a mount point
     * unless the connection is internal UHF, a device text of at least eight characters, a profile
     * name of at least two, and a real login. An empty spinner has a null selection, and the
     * resulting exception makes the check false.
     */
    boolean checkifisok() {
        boolean check_cnt = false;
        try {
            check_cnt = true;
            if (manufacture.getSelectedItem().toString().equals("")) {
                check_cnt = false;
            }
            if (receiver.getSelectedItem().toString().equals("")) {
                check_cnt = false;
            }
            // The mount point rules are waived only for the exact text "internal UHF"; for
            // example, "Internal GPRS" with no mount point fails.
            if (mounts_read.getSelectedItem().toString().equals("") && !connection_type.getSelectedItem().toString().equals("internal UHF")) {
                check_cnt = false;
            }
            // A mount point starting with "null" counts as missing, such as "null;null;..." built
            // in the 212 result when ChooseMountPoint left null values.
            if (mounts_read.getSelectedItem().toString().startsWith("null") && !connection_type.getSelectedItem().toString().equals("internal UHF")) {
                check_cnt = false;
            }
            // For example, a five-character text fails here, while a device name, a newline and an
            // address together pass.
            if (my_bt_device.getText().equals("") || my_bt_device.getText().length() < 8) {
                check_cnt = false;
            }
            if (userpass.getText().equals("")) {
                check_cnt = false;
            }
            if (my_profilename.getText().length() < 2) {
                check_cnt = false;
            }
            // The placeholder login "user:pass" counts as not filled in, whatever follows it.
            if (userpass.getText().toString().startsWith("user:pass")) {
                check_cnt = false;
            }
        } catch (Exception dddd) {
            check_cnt = false;
        }
        return check_cnt;
    }

    /**
     * The order here is the spinner order, so the first entry is selected by default and is what
     * the first selection event passes to show_receivers. The last entry appears only while
     * enable_receiver returns true.
     */
    void show_manufactures() {
        try {
            List<String> list = new ArrayList<String>();
            list.add("STONEX");
            list.add("COMNAV");
            list.add("NMEA generic driver");
            list.add("SOUTH");
            list.add("TD");
            if(enable_receiver()){
            list.add("Emlid");
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dataAdapter.setNotifyOnChange(true);
            manufacture.setAdapter(dataAdapter);
        } catch (Exception ddd) {
        }
    }

    void rtk_net_selection() {}

    /**
     * Installs the manufacturer listener, used only when not editing. Android fires onItemSelected
     * once when the adapter is first laid out. If stars_fupda is false, that first call sets the
     * flag and fills the receiver list only if it is empty. Connection types are rebuilt on every call
     * from the receiver selected at that moment.
     */
    void showreceiversupdate() {
        try {
            manufacture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    if (stars_fupda) {
                        show_receivers(manufacture.getSelectedItem().toString());
                    } else {
                        stars_fupda = true;
                        if (receiver.getCount() == 0) {
                            show_receivers(manufacture.getSelectedItem().toString());
                        }
                    }
                    show_connectiontypes();

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception ee) {
        }
    }

    /**
     * Keeps the connection types in step with the receiver. Each receiver selection, including the
     * one caused by a new adapter from show_receivers, rebuilds that list and resets it to its
     * first entry.
     */
    void show_update_for_receivers_int() {
        try {
            receiver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    show_connectiontypes();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception ee) {
        }
    }

    /**
     * Builds the model list for one manufacturer and sets a new adapter, which selects the first
     * model and drops any earlier choice. A name that matches no branch leaves the list empty, and
     * the last branch also needs enable_receiver to return true.
     */
    void show_receivers(String receiver_propably) {
        try {

            List<String> list = new ArrayList<String>();

            if (receiver_propably == "STONEX") {
                list.add("S10A");
                list.add("S10");
                list.add("S85X/S95X");
                list.add("S9i");
                list.add("S900");
                list.add("S800");
                list.add("S9 III +");
                list.add("S9 III");
                list.add("S9 II");
                list.add("S9 I");
                list.add("S8+");
                list.add("S8");
                list.add("S5");
            }
            if (receiver_propably == "COMNAV") {
                list.add("N5");
                list.add("T300-GPRS");
                list.add("G200");
                list.add("T300-PLUS");
                list.add("T30");
            }
            if (receiver_propably == "NMEA generic driver") {
                list.add("NMEA generic driver");
            }
            if (receiver_propably == "SOUTH") {
                list.add("S82-2008");
                list.add("S86+");
                list.add("S86");
                list.add("S68");
            }
            if (receiver_propably.equals("TD")) {
                list.add("D1");
                list.add("C200");
                list.add("TG");
                list.add("SD");
            }
            if (enable_receiver()&&receiver_propably.equals("Emlid")) {
                list.add("ReachRS");
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dataAdapter.setNotifyOnChange(true);
            receiver.setAdapter(dataAdapter);

        } catch (Exception wer) {
        }
    }

    /**
     * Builds the same kind of list as show_receivers, then selects get_selcted by its text. For a
     * manufacturer with five models whose stored model is the third, position 2 is selected; a
     * model not in the list leaves position 0.
     */
    void show_receivers_update(String receiver_propably, String get_selcted) {
        try {

            List<String> list = new ArrayList<String>();

            if (receiver_propably.equals("STONEX") )  {
                list.add("S10A");
                list.add("S10");
                list.add("S85X/S95X");
                list.add("S9i");
                list.add("S900");
                list.add("S800");
                list.add("S700");
                list.add("S9 III +");
                list.add("S9 III");
                list.add("S9 II");
                list.add("S9 I");
                list.add("S8+");
                list.add("S8");
                list.add("S5");


            }
            if (receiver_propably.equals("COMNAV") )  {
                list.add("N5");
                list.add("T300-GPRS");
                list.add("G200");
                list.add("T300-PLUS");
                list.add("T30");

            }
            if (receiver_propably.equals("NMEA generic driver") )  {
                list.add("NMEA generic driver");
            }
            if (receiver_propably.equals("SOUTH") ) {
                list.add("S82-2008");
                list.add("S86+");
                list.add("S86");
                list.add("S68");
            }
            if (receiver_propably.equals("TD")) {
                list.add("D1");
                list.add("C200");
                list.add("TG");
                list.add("SD");
            }
            if (enable_receiver() && receiver_propably.equals("Emlid")) {
                list.add("ReachRS");
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            dataAdapter.setNotifyOnChange(true);
            receiver.setAdapter(dataAdapter);
            receiver.setSelection(thespines(receiver, get_selcted));

        } catch (Exception wer) {
        }
    }

    /**
     * Picks the connection choices by exact receiver model, with "Collectors Internet" first so it
     * becomes the default. Unlisted models fall to the final branch and get only that entry. With
     * an empty receiver spinner, getSelectedItem gives null, the exception is swallowed and the
     * old connection list stays.
     */
    void show_connectiontypes() {
        try {
            List<String> list = new ArrayList<String>();
            if (receiver.getSelectedItem().toString().equals("S8")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S8+")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S900")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9 III")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9 III +")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S10")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S10A")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");
                list.add("ATLAS");


            } else if (receiver.getSelectedItem().toString().equals("S700")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");
                list.add("ATLAS");


            } else if (receiver.getSelectedItem().toString().equals("S9i")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9 I")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9 II")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S85X/S95X")) {
                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");
                list.add("ATLAS");


            } else if (receiver.getSelectedItem().toString().equals("S800")) {
                list.add("Collectors Internet");
                list.add("internal UHF");
            } else if (receiver.getSelectedItem().toString().equals("T300-GPRS")) {

                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("N5")) {

                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("T300-PLUS")) {

                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("T30")) {

                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("G200")) {
                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("S82-2008")) {

                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S86+")) {

                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S86")) {

                list.add("Collectors Internet");
                list.add("Internal GPRS");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S68")) {

                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("C200")) {
                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("TG")) {
                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("ReachRS")) {
                list.add("Collectors Internet");


            } else {
                list.add("Collectors Internet");

            }

            // The new adapter selects its first entry, so any earlier connection choice is
            // dropped.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            connection_type.setAdapter(dataAdapter);
        } catch (Exception d) {
        }
    }

    /**
     * Used when loading a stored or scanned profile. When editing, the stored value is
     * reselected; otherwise position 0 stays selected.
     */
    void show_connectiontypes_selected(String connection_selected) {
        try {
            List<String> list = new ArrayList<String>();
            // In this list "Internal GPRS" leads for receivers with several options, so that is
            // what shows when the stored value is not reselected.
            if (receiver.getSelectedItem().toString().equals("S8")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S8+")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9 III")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9 III +")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S10")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9i")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S800")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S85X/S95X")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");
                list.add("ATLAS");


            } else if (receiver.getSelectedItem().toString().equals("S700")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S900")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S10A")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");
                list.add("ATLAS");


            } else if (receiver.getSelectedItem().toString().equals("S9 I")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S9 II")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("N5")) {

                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("T300-GPRS")) {

                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("T300-PLUS")) {

                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("T30")) {

                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("G200")) {
                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("S82-2008")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S86+")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S86")) {
                list.add("Internal GPRS");
                list.add("Collectors Internet");
                list.add("internal UHF");


            } else if (receiver.getSelectedItem().toString().equals("S68")) {
                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("C200")) {
                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("TG")) {
                list.add("Collectors Internet");


            } else if (receiver.getSelectedItem().toString().equals("ReachRS")) {
                list.add("Collectors Internet");


            } else {
                list.add("Collectors Internet");

            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            connection_type.setAdapter(dataAdapter);

        } catch (Exception d) {
            // Failures are shown as a toast here rather than swallowed.
            mytoast(getBaseContext(), "On " + d.getMessage());
        }
        try {
            // Selection is in its own try block, so it still runs against the previous adapter
            // when building the new list failed.
            if (update.equals("yes")) {
                connection_type.setSelection(thespines(connection_type, connection_selected));
            }

        } catch (Exception s) {
            mytoast(getBaseContext(), "On Selection" + s.getMessage());
        }
    }

    /**
     * Each entry is a carrier and an access point name joined by a colon, and the chosen text is
     * saved as it stands.
     */
    void show_mobiles() {
        try {
            List<String> list = new ArrayList<String>();
            list.add("Cosmote:internet");
            list.add("Vodafone:internet");
            list.add("Vodafone:internet.vodafone.gr");
            list.add("Vodafone:webonly.vodafone.gr");
            list.add("Vodafone:internet.open");
            list.add("Vodafone:webkarta.vodafone.gr");
            list.add("Q:myq");
            list.add("Wind:gint.b-online.gr");
            list.add("Wind:gnet.b-online.gr");
            list.add("Cyta:internet.cyta.gr");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mobile_phone.setAdapter(dataAdapter);
        } catch (Exception dd) {
        }
    }

    /**
     * readip matches on these names, so renaming or adding an entry needs a matching branch there,
     * or network_ip keeps its last value.
     */
    void show_rtk_network() {
        try {
            List<String> list = new ArrayList<String>();
            list.add("CivilPOS");
            list.add("HEPOS");
            list.add("MetricaNET");
            list.add("URANUS");
            list.add("JGC.NET");
            list.add("CYPOS");
            list.add("MAKPOS");
            list.add("CivilShop VRS");
            list.add("ClientDefine");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rtk_network.setAdapter(dataAdapter);
        } catch (Exception gj) {
        }
    }

///// find networks

    void readip() {
        // Branches test with contains, in order, and the first match wins. Two of them resolve a
        // host name at call time, and the last one uses the custom host and port kept in myglobal.
        if (rtk_network.getSelectedItem().toString().contains("CivilPOS")) {
            network_ip = giveip() + ":2101";
        } else if (rtk_network.getSelectedItem().toString().contains("CivilShop NET")) {
            network_ip = "203.0.113.11:2101";
        } else if (rtk_network.getSelectedItem().toString().contains("HEPOS")) {
            network_ip = "193.105.85.52:2101";
        } else if (rtk_network.getSelectedItem().toString().contains("MetricaNET")) {
            network_ip = "69.64.185.50:7801";
        } else if (rtk_network.getSelectedItem().toString().contains("URANUS")) {
            network_ip = "46.234.104.131:2101";
        } else if (rtk_network.getSelectedItem().toString().contains("JGC.NET")) {
            network_ip = giveipnet("ntrip.jgc.gr") + ":2201";
        } else if (rtk_network.getSelectedItem().toString().contains("MAKPOS")) {
            network_ip = "46.29.172.13:9001";
        } else if (rtk_network.getSelectedItem().toString().contains("CYPOS")) {
            network_ip = "213.7.195.11:8080";
        } else if (rtk_network.getSelectedItem().toString().contains("CivilShop VRS")) {
            network_ip = "203.0.113.12:2101";
        } else if (rtk_network.getSelectedItem().toString().contains("ClientDefine")) {
            network_ip = myglobal.custom_ntrip + ":" + myglobal.custom_port;
        }
    }

    /**
     * Resolves the name and joins the address bytes with dots. The & 0xFF turns Java's signed
     * bytes into 0 to 255, so a byte of -64 prints as 192. A failed lookup returns an empty
     * string, which leaves readip with only ":" and the port.
     */
    String giveipnet(String g) {
        try {
            InetAddress ddd = InetAddress.getByName(g);
            byte[] ips = ddd.getAddress();
            String ipses = "";
            for (int is = 0; is < ips.length; is++) {
                if (is > 0) {
                    ipses += ".";
                }
                ipses += ips[is] & 0xFF;
            }
            return ipses;
        } catch (Exception err) {
            return "";
        }
    }

    /**
     * Does the same byte-to-text conversion as giveipnet for one fixed host name, but a failed
     * lookup falls back to a fixed address instead of an empty string.
     */
    String giveip() {
        try {
            InetAddress ddd = InetAddress.getByName("caster.example");
            byte[] ips = ddd.getAddress();
            String ipses = "";
            for (int is = 0; is < ips.length; is++) {
                if (is > 0) {
                    ipses += ".";
                }
                ipses += ips[is] & 0xFF;
            }
            return ipses;
        } catch (Exception err) {
            return "203.0.113.10";
        }
    }

    /////////end of find networks
//////////// read mounts
    void read_mountpoints() {
        // The wait message appears before the fetch, and readip refreshes network_ip from the
        // current network selection.
        mytoast(getBaseContext(), "Reading Mount Points Please Wait!");
        readip();
        try {
            // The task runs with network_ip and calls back with the reply text. An empty reply
            // only shows a message and leaves the current mount point list in place.
            RetrieveFeedTask rt = new RetrieveFeedTask(new OnTaskFinished() {
                @Override
                public void onFeedRetrieved(String msg) {
                    if (msg.length() > 0) {
                        write_mounts(msg);
                    } else {
                        mytoast(getBaseContext(), "Not available data!");
                    }
                }
            });
            rt.execute(network_ip);
        } catch (Exception err) {
            mytoast(getBaseContext(), err.getMessage());
        }
    }

    /**
     * Keeps each line that contains "STR" anywhere and joins fields 1 to 3 of its semicolon split;
     * for example "STR;MP01;Town;RTCM 3.2;..." becomes "MP01;Town;RTCM 3.2". Lines with fewer than
     * four fields throw and are skipped one at a time. Sorting is plain string order, so "MP10"
     * comes before "MP2".
     */
    void write_mounts(String mounts) {

        try {
            List<String> list = new ArrayList<String>();
            String[] ad = mounts.split("\n");

            for (int i = 0; i < ad.length; i++) {
                if (ad[i].contains("STR")) {
                    try {
                        String[] s = ad[i].split(";");
                        String mountpoint = s[1] + ";" + s[2] + ";" + s[3];
                        list.add(mountpoint);
                    } catch (Exception dds) {
                    }
                }
            }
            Collections.sort(list);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mounts_read.setAdapter(dataAdapter);
        } catch (Exception dss) {
            mytoast(getBaseContext(), dss.getMessage());
        }
    }

    /**
     * Request codes are 0 for the scan, 91 for the Bluetooth search, 192 for credentials and 212
     * for the mount point edit. Only the scan checks resultCode; the other three read whatever
     * their shared values hold when this screen returns, even after a cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK) {
                    try {
                        //get the extras that are returned from the intent
                        String contents = intent.getStringExtra("SCAN_RESULT");
                        // The scan text needs at least ten lines, in this order: profile name,
                        // manufacturer, receiver, login, network, mobile entry, mount point,
                        // device name, device address, connection. A shorter text throws partway
                        // through, leaving the fields set before the missing line.
                        String[] values = contents.split("\n");
                        my_profilename.setText(values[0]);
                        manufacture.setSelection(thespines(manufacture, values[1]));
                        // The receiver list is rebuilt straight from the scanned manufacturer text
                        // so the scanned model can be matched in it.
                        show_receivers_update(values[1], values[2]);
                        userpass.setText(values[3]);
                        rtk_network.setSelection(thespines(rtk_network, values[4]));
                        mobile_phone.setSelection(thespines(mobile_phone, values[5]));
                        display_mount_pointwasselected(values[6]);
                        my_bt_device.setText(values[7]+"\n"+values[8]);
                        // Connection types come last because they are chosen by the receiver
                        // selected just above.
                        show_connectiontypes_selected(values[9]);

                    } catch (Exception ex) {
                    }
                }
                break;
            }
            case 91: {
                // The search screen leaves its choice in myglobal; name and address are joined on
                // two lines, the same shape the scan produces and checkifisok measures.
                my_bt_device.setText(myglobal.BT_temp_name + "\n" + myglobal.BT_temp_adress);
                break;
            }
            case 192: {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                String user = prefs.getString("Username", "Default NickName");
                String pass = prefs.getString("Password", "Default Password");
                // Missing keys fall back to the default strings, and both parts are trimmed before
                // being joined as user:pass.
                userpass.setText(user.trim() + ":" + pass.trim());
                break;
            }
            case 212: {
                try {
                    String mm=ChooseMountPoint.themount;
                    String prt=ChooseMountPoint.theprotocol;
                    List<String> list = new ArrayList<String>();
                    // The chosen mount point is repeated as the first two fields, giving the same
                    // three-field shape that write_mounts builds, with the protocol third.
                    list.add(mm + ";" +mm + ";" + prt);
                    final Spinner pilotSpinner = (Spinner) findViewById(R.id.mountpointcon_spinner);
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    pilotSpinner.setAdapter(dataAdapter);
                }catch (Exception sa){}
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_receiver, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean getBlueToothOn() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, so null counts as off, the same as a
        // disabled radio.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network that reports itself connected counts; no active network returns
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    void setSpinner(Spinner sp, String value) {}

    /**
     * Returns the first position whose item text equals value exactly, or 0 when nothing matches,
     * the spinner is empty or the lookup throws. With items "A", "B", "C" and value "C" it returns
     * 2. Callers pass the result straight to setSelection, so an unknown value selects the first
     * item.
     */
    int thespines(Spinner sp, String value) {

        int selection = 0;
        try {


            for (int ik = 0; ik < sp.getCount(); ik++) {

                if (sp.getItemAtPosition(ik).toString().equals(value)) {

                    selection = ik;
                    return selection;
                }

            }
        } catch (Exception sd) {
            mytoast(getBaseContext(), "Leading Selected profile" + sd.getMessage());
        }
        return selection;
    }
    /**
     * Builds the dialog and shows it before returning. Yes opens an app-store search for the
     * scanner package and ignores the case where no app can open that link; No just closes the
     * dialog.
     */
    private static AlertDialog showDialog(final Activity act, CharSequence title, CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {

        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
        downloadDialog.setTitle(title);
        downloadDialog.setMessage(message);
        downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    act.startActivity(intent);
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
    /**
     * Replaces the mount point list with this single string, so only it can be chosen until a new
     * fetch or edit. The spinner is looked up by the same id that mounts_read holds.
     */
    void  display_mount_pointwasselected(String mountpaa){
        try{
            List<String> list = new ArrayList<String>();
            list.add(mountpaa);
            final Spinner pilotSpinner = (Spinner) findViewById(R.id.mountpointcon_spinner);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            pilotSpinner.setAdapter(dataAdapter);
        }catch (Exception sa){

        }

    }
    /**
     * Returns true only while the current time is before the cutoff parsed from dat as
     * day/month/year; the extra manufacturer and its receiver are offered only under that result.
     * A parse failure shows its message and returns false.
     */
    boolean enable_receiver (){
        boolean enaBle = false;
        SharedPreferences mainPreferences = getSharedPreferences("MyRTK", 0);
        try {
            mainPreferences.getString("MYCODE", "");
        } catch (Exception sf) {
        }
        try {
            Date d = new Date();
            String dat = "02/02/2020";  // expiry date
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date d1 = sdf.parse(dat);
            // Date.before compares instants, and the parsed cutoff is midnight at the start of its
            // day in local time, so from that moment onward the result is false.
            if(d.before(d1)) {
                enaBle = true;
            }

        }catch (Exception w){
            Toast.makeText(this, w.getMessage(), Toast.LENGTH_SHORT).show();}

        return enaBle;
    }
}
