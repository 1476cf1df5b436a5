/*
 * Fragment for managing receiver profiles kept through my_db_makes: the user picks one in a
 * spinner, adds, edits or deletes it, sees its fields and a QR code of them, and can test its
 * NTRIP connection or upload it to Firebase. loadspinners fills the spinner with a fixed first
 * entry followed by the stored profile names. Picking an item stores the name in
 * myglobal.my_current_profile, show_profile fills the text views and settings_qr, and display_qr
 * renders that string. Add and edit start ChooseReceiver with request code 90, and
 * onActivityResult reloads the list when it returns. A local broadcast receiver, registered in
 * onCreateView and unregistered in onDestroyView, shows status messages sent under the action
 * filter_string.
 */
package gr.zenvitra.www.myrtk;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

public class mydevice extends Fragment {
    public mydevice() {
    }

    /**
     * Created in onCreateView before loadspinners runs, because loading, showing, deleting and
     * uploading profiles all read through it.
     */
    my_db_makes db;
    Spinner myspinner;
    /**
     * show_profile fills these views, and the connection check reads user, server and mount back
     * out of them, so their text must keep the shapes "user:pass", a server name and "mount;…".
     */
    TextView  receiver,ntrip_user,ntrip_server,mobile,the_mount,my_bt,my_con_type;

    /**
     * Shows the string extra "key" of each filter_string broadcast as a toast. A message starting
     * with "Wrong" while the server field starts with a particular network name also opens a
     * registration page in the browser first.
     */
    public BroadcastReceiver receiveraa1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                try {
                    String s_index = intent.getStringExtra("key");
                    if (s_index != null) {
                        if (s_index.startsWith("Wrong")) {
                            if (ntrip_server.getText().toString().startsWith("CivilPOS")) {
                                Intent i = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse("http://portal.example/Clients/registration.aspx"));
                                startActivity(i);
                            }
                        }
                        Toast.makeText(getActivity().getApplicationContext(),s_index, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception ex) {
                }
            }
        }
    };


    View rootView;
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mydevice, container, false);

        myspinner=(Spinner) rootView.findViewById(R.id.receiver_spinner);
        receiver=(TextView) rootView.findViewById(R.id.receicer_name_is);
        ntrip_user=(TextView) rootView.findViewById(R.id.receicer_user_is);
        ntrip_server=(TextView) rootView.findViewById(R.id.receicer_ntrio_is);
        mobile=(TextView) rootView.findViewById(R.id.receicer_mobile_is);
        the_mount=(TextView) rootView.findViewById(R.id.receicer_mount_is);
        my_bt=(TextView) rootView.findViewById(R.id.receicer_bt_is);
        my_con_type=(TextView)rootView.findViewById(R.id.receicer_contyp_is);
        // Must exist before the spinner listener fires, since selection calls show_profile, which
        // queries db.
        db = new my_db_makes(rootView.getContext());
        Button delselected =(Button) rootView.findViewById(R.id.diagrafh_epilegmenou);
        delselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
                builder.setTitle("Διαγραφή δέκτη αποτη λίστα?".replace("αποτη", "απο τη"));
                builder.setMessage("Να γίνει η διαγραφή?");
                builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        db.del_PROFILE_receiver(myspinner.getSelectedItem().toString());
                        loadspinners();
                        dialog.dismiss();


                    }
                });
                builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                });

                // Create the AlertDialog
                AlertDialog alertDialog1= builder.create();
                alertDialog1.show();
            }
        });
        Button addreceiver = (Button)rootView.findViewById(R.id.eyresi_dekth);
        addreceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "update" extra tells the two launches apart: "no" when adding here, "yes"
                // when editing below. Both use request code 90 so that onActivityResult reloads
                // the spinner afterwards.
                Intent myintent_newrec = new Intent(getActivity(), ChooseReceiver.class);
                myintent_newrec.putExtra("update", "no");
                startActivityForResult(myintent_newrec, 90);

            }
        });
        Button update_rec=(Button) rootView.findViewById(R.id.edit_epilegmenou);
        update_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myintent_newrec = new Intent(getActivity(), ChooseReceiver.class);
                myintent_newrec.putExtra("update", "yes");
                // Editing also passes the selected profile name as "selected_profile".
                myintent_newrec.putExtra("selected_profile", myspinner.getSelectedItem().toString());

                startActivityForResult(myintent_newrec, 90);
            }
        });
        myspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The global is set before show_profile, and show_profile also saves the selection
                // to SharedPreferences when a stored profile matches.
                myglobal.my_current_profile=myspinner.getSelectedItem().toString();
                show_profile(myspinner.getSelectedItem().toString());
                // Must run after show_profile, because it encodes the settings_qr string that
                // show_profile has just built or cleared.
                display_qr();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //////////////load spinners///////////////////////////////
        loadspinners();
        ///////////////////////////////////////////////////////////
        /*********sending profile to www************/
        ImageButton send_config_to_www=(ImageButton) rootView.findViewById(R.id.support_buttons_re);
        // Uploads the current profile only after the user confirms in a yes/no dialog.
        send_config_to_www.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
                    builder.setTitle("Sending Configuration data to online support are you sure ?");
                    builder.setMessage("Send config data?");
                    builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            send_current_profile_tocloud();
                            dialog.dismiss();

                        }
                    });
                    builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });

                    // Create the AlertDialog
                    AlertDialog alertDialog1 = builder.create();
                    alertDialog1.show();
                } catch (Exception ex)
                {}
            }
        });
        /*********End sending profile to www************/
        ImageButton check_caster_cn=(ImageButton) rootView.findViewById(R.id.support_buttons_check);
        check_caster_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               /*************************check ntrip connection status ****************/
                try {
                    // Stored in the global before the check starts, so checkntripserver can reach
                    // an application context.
                    myglobal.context = getActivity().getApplicationContext();
                    checkntripserver checkserver=new checkntripserver();
                    // For example, "user:pw" splits into "user" and "pw". give_ip turns the server
                    // name into "host:port", which splits the same way, and for the mount only the
                    // text before the first ";" is used.
                    String[] user_pass_array = ntrip_user.getText().toString().split(":");
                    String[] ip_port_array = myglobal.give_ip(ntrip_server.getText().toString()).split(":");
                    String[] the_mount_point = the_mount.getText().toString().split(";");
                    Toast.makeText(getActivity().getApplicationContext(), "Trying connection :...... " + "\r\n IP : " + ip_port_array[0] + " Port : " + ip_port_array[1] + "\r\n  user : " + user_pass_array[0] + " pass : " + user_pass_array[1] + " \r\n Mount : " + the_mount_point[0], Toast.LENGTH_SHORT).show();
                    // A port that is not a number makes parseInt throw, and a field without ":"
                    // leaves a missing array element; either way the catch below shows the
                    // exception message.
                    checkserver.start_theconnect(the_mount_point[0], user_pass_array[0], user_pass_array[1], ip_port_array[0], Integer.parseInt(ip_port_array[1]));
                }catch (Exception ex)
                {
                    Toast.makeText(getActivity().getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Pairs with the unregister in onDestroyView, so each created view holds exactly one
        // registration.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiveraa1, new IntentFilter("filter_string"));
        ImageButton prof_store=(ImageButton) rootView.findViewById(R.id.support_buttons_civilshop);
        prof_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent inte_active = new Intent(getActivity(), CivilPOS.class);
                    startActivity(inte_active);
                }catch (Exception ex){}
            }
        });

        return rootView;
    }
    /**
     * Newline-joined fields of the shown profile, built by show_profile and encoded by display_qr;
     * it is empty when no stored profile matches.
     */
    String settings_qr="";
    /**
     * Encodes settings_qr as a 128×128 QR matrix and paints each module black or white into an
     * RGB_565 bitmap, one pixel per module, then shows it in imageView1. Errors are reported as
     * toasts.
     */
    void display_qr()
    {
        try {

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix=null;
            try {
                // ZXing rejects empty contents, so when settings_qr is "" (the fixed first entry)
                // the outer catch shows that exception's message.
                bitMatrix = writer.encode(settings_qr, BarcodeFormat.QR_CODE, 128, 128);
                // The size is read back from the matrix, because ZXing can return a larger matrix
                // than requested when the content needs more modules.
                int WIDTH = bitMatrix.getWidth();
                int HEIGHT = bitMatrix.getHeight();
                Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
                for (int x = 0; x < WIDTH; x++) {
                    for (int y = 0; y < HEIGHT; y++) {
                        bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                ImageView image = (ImageView) rootView.findViewById(R.id.imageView1);
                image.setImageBitmap(bmp);

            } catch (WriterException e) {
                e.printStackTrace();
                Toast.makeText(getActivity().getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity().getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Pushes every stored profile whose name contains the current profile name, so the match is a
     * substring and not an exact one. For example, with current "Base", both "Base" and "Base2"
     * are sent. The result of each push is reported in a toast near the top of the screen.
     */
    void send_current_profile_tocloud(){
        try {

            List<TheReceiver> alluser = db.receiverlis();
            for (int i = 0; i < alluser.size(); i++) {
                if (alluser.get(i).PROFILE_NAME.contains(myglobal.my_current_profile)) {
                    // Set before the reference is created, which the legacy Firebase client
                    // requires.
                    Firebase.setAndroidContext(rootView.getContext());
                    Firebase myFirebaseRef = new Firebase("https://YOUR_FIREBASE_APP.firebaseio.com/clientprofiles");
                    // push() adds a child under a newly generated key, so sending the same profile
                    // again adds another entry and does not overwrite the old one.
                    myFirebaseRef.push().setValue(alluser.get(i), new Firebase.CompletionListener() {
                                @Override
                                public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                                    if (firebaseError != null) {
                                        Toast toast = Toast.makeText(rootView.getContext(), "Data could not be saved. " + firebaseError.getMessage(), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.TOP, 25, 300);
                                        toast.show();
                                    } else {
                                        System.out.println("Data saved successfully.");
                                        Toast toast = Toast.makeText(rootView.getContext(), "Data saved successfully.", Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.TOP, 25, 300);
                                        toast.show();
                                    }
                                }
                            });
                }
            }

              }catch (Exception ex)
              {

              }
    }
    /**
     * Searches the stored profiles for an exact name match. A match fills the views, builds
     * settings_qr, sets the global current receiver and saves the selection. If nothing matches,
     * as with the fixed first spinner entry, everything is cleared, including the QR image.
     */
    void show_profile(String current_profile)
    {
        try {
            List<TheReceiver> alluser = db.receiverlis();
            boolean found=false;
            for (int i = 0; i < alluser.size(); i++) {
                if (alluser.get(i).PROFILE_NAME.equals(current_profile))
                {
                    // Nine lines in this order: profile name, manufacturer, receiver, user,
                    // network, mobile, mount point, BT and connection type.
                    settings_qr=current_profile+"\n"
                            + alluser.get(i).MANUFACTURE+"\n"
                            + alluser.get(i).RECEIVER + "\n"
                            + alluser.get(i).CONECTIONUSER + "\n"
                            + alluser.get(i).NTRIPNET + "\n"
                            + alluser.get(i).MOBILE + "\n"
                            + alluser.get(i).MOUNTPOINT + "\n"
                            + alluser.get(i).BT + "\n"
                            + alluser.get(i).CONNECTION;

                    receiver.setText(alluser.get(i).RECEIVER);
                    ntrip_user.setText(alluser.get(i).CONECTIONUSER);
                    ntrip_server.setText(alluser.get(i).NTRIPNET);
                    mobile.setText(alluser.get(i).MOBILE);
                    the_mount.setText(alluser.get(i).MOUNTPOINT);
                    my_bt.setText(alluser.get(i).BT);
                    my_con_type.setText(alluser.get(i).CONNECTION);
                    // Shared globally; the menu screen reads its receiver and connection from
                    // here.
                    myglobal.my_current_receiver_is = alluser.get(i);
                    SharedPreferences sharedPref = rootView.getContext().getSharedPreferences("MyRTK",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Saves the spinner's text, which equals current_profile when this is called
                    // from the selection listener.
                    editor.putString("my_current_profile", myspinner.getSelectedItem().toString());
                    editor.commit();
                    found=true;
                }
            }
            if (found==false)
            {
                receiver.setText("");
                ntrip_user.setText("");
                ntrip_server.setText("");
                mobile.setText("");
                the_mount.setText("");
                my_bt.setText("");
                my_con_type.setText("");
                // A blank receiver with RECEIVER and BT set explicitly to empty strings, so
                // readers of the global get a profile that is no longer the old one.
                myglobal.my_current_receiver_is=new TheReceiver();
                myglobal.my_current_receiver_is.RECEIVER="";
                myglobal.my_current_receiver_is.BT="";
                settings_qr="";
                ((ImageView) rootView.findViewById(R.id.imageView1)).setImageBitmap(null);
            }
        }catch(Exception ex)
        {
            Toast.makeText(getActivity().getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView before the view is torn down.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiveraa1);
        super.onDestroyView();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 90 covers both the add and the edit launch.
        if (requestCode==90)
        {
            try {
                // For example, 3 entries before (the fixed one plus two profiles) and 4 after an
                // add selects index 3, the new last entry.
                int profiles_before = myspinner.getCount();
                loadspinners();

            // After adding, the last entry is selected, which is the last profile receiverlis
            // returns. After an edit or a cancel, loadspinners keeps the remembered profile.
            if (myspinner.getCount() > profiles_before) {
                myspinner.setSelection(myspinner.getCount()-1);
            }
            } catch (Exception ex){}
        }
    }
    /**
     * Rebuilds the adapter with the fixed entry at index 0 and then the profile names in the order
     * db.receiverlis returns them. It then reselects the remembered profile; getPosition returns
     * -1 for a name that is no longer in the list.
     */
    void loadspinners()
    {
        try {
            List<String> list1 = new ArrayList<>();
            list1.add("Δέκτης χειριστηρίου");
            //////////receiver load ////////////////////////
            List<TheReceiver> alluser = db.receiverlis();
            for (int i = 0; i < alluser.size(); i++) {
                list1.add(alluser.get(i).PROFILE_NAME);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),
                android.R.layout.simple_spinner_item, list1);
            dataAdapter.setDropDownViewResource(R.layout.my_spinner);
            myspinner.setAdapter(dataAdapter);
            if (myglobal.my_current_profile != "") {
                int spinnerPositionrec = dataAdapter.getPosition(myglobal.my_current_profile);
                myspinner.setSelection(spinnerPositionrec);
        }
        }
        catch (Exception ex)
        {
            Toast.makeText(getActivity().getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
}
}
