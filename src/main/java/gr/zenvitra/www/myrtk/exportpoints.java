/*
 * Exports the points of the current job to a file in the MyRTK folder on external storage, and
 * lets the user share the last file written. The supported formats are comma-separated text in
 * several column layouts, four DXF variants, KML, RW5 and GPX. onCreateView builds the form, fills
 * a spinner with format labels and wires two buttons. The export button maps the chosen label to
 * exactly one writer method, and the share button sends whatever the field file holds. Each writer
 * reads the job name and job id from static fields on myglobal at click time, loads the points
 * through the database helper, names the file with return_filename, streams the text and reports
 * through toasts. Numeric columns pass through convertto3decim, while the DXF helpers shift
 * coordinates with make_add and return entity text that the writers place between fixed headers
 * and footers.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessController;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding the export form. Its view fields are assigned in onCreateView and read by every
 * writer, so the writers only work once the view has been created.
 */
public class exportpoints extends Fragment {

    /**
     * The inflated layout, kept so the click handlers and writers can reach its context and views.
     */
    View rootView;
    /**
     * Database helper created with each view. Every export queries it again, so a file reflects
     * the points stored at the moment of the click, not when the form opened.
     */
    my_db_makes db;
    /**
     * The most recent file this instance has written. Every writer sets it just before opening its
     * stream, and the share button reads it. It stays null until the first export, and a recreated
     * fragment starts again with null.
     */
    File file;

    /**
     * Shows the full path of the latest export target.
     */
    TextView fileexported;
    /**
     * Shows how many points the latest export loaded from the database.
     */
    TextView sunoloshmeiwv;
    /**
     * Optional file name typed by the user. When it is not empty, return_filename uses it instead
     * of the name derived from the job.
     */
    EditText my_filen;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup lives in onCreateView instead.
     */
    public exportpoints() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.exportfiles, container, false);

        fileexported = (TextView) rootView.findViewById(R.id.export_filename);
        sunoloshmeiwv = (TextView) rootView.findViewById(R.id.export_numpoints);
        my_filen = (EditText) rootView.findViewById(R.id.epiloghfilenam_wech);
        // Built from the view's context, so it is tied to the hosting activity for as long as this
        // view exists.
        db = new my_db_makes(rootView.getContext());


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // The same base directory every writer resolves on its own. Here it is only used for the
        // permission check and its message.
        final File path_main = Environment.getExternalStorageDirectory();

        try {
            // If the check throws SecurityException, the user sees the directory path and the
            // reason, and the view is still built. Nothing is written here, so the outcome only
            // informs the user.
            AccessController.checkPermission(new FilePermission(path_main.getAbsolutePath() + "/MyRTK/*", "read,write"));
        } catch (SecurityException e) {
            // getActivity() is valid here because onCreateView runs while the fragment is
            // attached.
            Toast.makeText(getActivity().getApplicationContext(), "Please Check the permissions on directory " + path_main.getAbsolutePath() + "/MyRTK/" + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }


        // The spinner labels double as the keys of the dispatch in the export click handler. A
        // label changed or added here needs the same exact string in that chain, or choosing it
        // writes nothing.
        final Spinner myspinner = (Spinner) rootView.findViewById(R.id.export_spiner);
        //Populate the spnner.

        List<String> spinnerArray = new ArrayList<String>();
        // The order of the add calls is the order the user sees, and the first entry is what is
        // selected when the form opens.
        spinnerArray.add("PT,X,Y,Z");
        spinnerArray.add("PT,X,Y,Z,code");
        spinnerArray.add("PT,Y,X,Z");
        spinnerArray.add("X,Y,Z");
        spinnerArray.add("X,Y,Z,code");
        spinnerArray.add("PT,X,Y,Z,hsdv,vsdv");
        spinnerArray.add("PT,X,Y,Z,ht,hsdv,vsdv");
        spinnerArray.add("PT,X,Y,Z,ht,hsdv,vsdv,lat,lon,alt,timedate");
        spinnerArray.add("PT,X,Y,Z,ht,hsdv,vsdv,lat,lon,alt,timedate,tiltx,tilty");
        // The first four DXF labels go to four different writers with flat2d false. "2D dxf"
        // reuses the plain DXF writer with flat2d true.
        spinnerArray.add("3D dxf");
        spinnerArray.add("3D dxf layer");
        spinnerArray.add("3D dxf blocks");
        spinnerArray.add("3D dxf ktima");
        spinnerArray.add("2D dxf");
        // KML and GPX use the stored geographic fields, while the text and DXF formats use the
        // grid X, Y and Z fields.
        spinnerArray.add("KML");
        spinnerArray.add("rw5");
        spinnerArray.add("GPX");
        //Create an ArrayAdapter using the string array and a default spinner layout

        final ArrayAdapter<String> exportdatatype_adapter = new ArrayAdapter<String>(rootView.getContext(), android.R.layout.simple_spinner_item,
                spinnerArray);
        //Specify the layout to use when the list view appear
        exportdatatype_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Apply the adapter to the spinner
        myspinner.setAdapter(exportdatatype_adapter);

        //Make the binding section
        Button btn = (Button) rootView.findViewById(R.id.select_a_file_ex);
        // Does nothing when external storage is not mounted for writing. Otherwise it compares the
        // trimmed selected label against each format name in turn and calls exactly one writer; a
        // label that matches no branch writes no file and leaves the field file unchanged.
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (canWriteOnExternalStorage()) {
                    try {

                        // Each comparison reads the selection again; trim guards against padded
                        // labels, so "PT,X,Y,Z" only matches its own entry and not the longer
                        // layouts that start with it.
                        if (myspinner.getSelectedItem().toString().trim().equals("PT,X,Y,Z")) {
                            writetoFile1();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("PT,Y,X,Z")) {
                            writetoFile2();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("PT,X,Y,Z,hsdv,vsdv")) {
                            writetoFile3();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("PT,X,Y,Z,ht,hsdv,vsdv")) {
                            writetoFile4();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("PT,X,Y,Z,ht,hsdv,vsdv,lat,lon,alt,timedate")) {
                            writetoFile5();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("PT,X,Y,Z,ht,hsdv,vsdv,lat,lon,alt,timedate,tiltx,tilty")) {
                            writetoFile_tilt();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("PT,X,Y,Z,code")) {
                            writetoFile6();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("X,Y,Z")) {
                            writetoFile7();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("X,Y,Z,code")) {
                            writetoFile8();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("3D dxf")) {
                            // Both DXF branches that call this writer share one method. false
                            // keeps each point's Z in the POINT entity, while the 2D branch passes
                            // true to write 0 there.
                            writetodxf(false);
                        } else if (myspinner.getSelectedItem().toString().trim().equals("3D dxf layer")) {
                            writetodxf_lay(false);
                        } else if (myspinner.getSelectedItem().toString().trim().equals("3D dxf blocks")) {
                            writetodxf_block(false);
                        } else if (myspinner.getSelectedItem().toString().trim().equals("3D dxf ktima")) {
                            // The ktima variant takes its header and footer from a raw resource
                            // template rather than from inline text.
                            writetodxfktima(false);

                        } else if (myspinner.getSelectedItem().toString().trim().equals("2D dxf")) {
                            // Same writer and same .dxf file name as the 3D variant, so exporting
                            // 2D after 3D replaces the earlier file.
                            writetodxf(true);
                        } else if (myspinner.getSelectedItem().toString().trim().equals("rw5")) {
                            writetorw5();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("KML")) {
                            writetokml();
                        } else if (myspinner.getSelectedItem().toString().trim().equals("GPX")) {
                            writetogpx();
                        }


                    } catch (Exception e) {
                        // The writers catch their own exceptions, so this handler only reports
                        // what escapes the dispatch itself.
                        Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        Button btn_sharefile = (Button) rootView.findViewById(R.id.select_a_file_toshare);
        // Shares the file from the most recent export in this fragment instance. Nothing is
        // regenerated, so points stored since that export are not in the attachment.
        btn_sharefile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                try {
                    // null means no export has run since this fragment instance was created.
                    if (file != null) {

                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        // The MIME type describes the HTML body text; the attached file goes in
                        // EXTRA_STREAM whatever its own format is.
                        emailIntent.setType("text/html");
                        // Html.fromHtml turns the paragraph into styled text that carries the
                        // current job name from myglobal.
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html
                                .fromHtml("<p>Αρχείο απο το MyRTK . Job : " + myglobal.my_curnet_job + "</p>"));
                        Uri uu = Uri.fromFile(file);
                        emailIntent.putExtra(Intent.EXTRA_STREAM, uu);
                        // createChooser makes the system show the app picker with this title every
                        // time, instead of going straight to a default handler.
                        startActivity(Intent.createChooser(emailIntent, "Share using"));
                    } else {
                        // Shown when the share button is pressed before any export in this
                        // instance.
                        Toast.makeText(getActivity().getApplicationContext(), "Δεν έχει γίνει εξαγωγή αρχείου!",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Reports failures such as no activity able to handle the intent.
                    Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });


        return rootView;
    }

    /**
     * Returns true only for MEDIA_MOUNTED. Read-only, removed, unmounted or shared storage all
     * give false, which makes the export button do nothing. It is static and stateless, so the
     * click handler can call it directly.
     */
    @SuppressWarnings("static-access")
    public static boolean canWriteOnExternalStorage() {

        // get the state of your external storage
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // if storage is mounted return true
            return true;
        }
        return false;

    }

    /**
     * Writes "PT,X,Y,Z" rows: the point id as stored, then X, Y and Z rounded to three decimals,
     * each row ending in CRLF. For example, id P1 with x 452310.12345, y 4201234.9876 and z 35.4
     * gives "P1,452310.123,4201234.988,35.400". The file is the job name or the typed name plus
     * ".txt", so all nine text layouts write to the same file name.
     */
    void writetoFile1() {
        try {
            // The base is the primary external storage root; the MyRTK subfolder name is fixed and
            // repeated in every writer.
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            // mkdir creates only the last folder and its result is ignored. When MyRTK already
            // exists it returns false and the export simply continues.
            path_main.mkdir();
            // Displays the target path, built from the same parts as the File below.
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            // Assigning the field here makes this file the one the share button sends next.
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            // This constructor truncates an existing file of the same name, so a repeat export
            // replaces the previous contents instead of appending.
            fOut = new FileOutputStream(file);

            // The nested try keeps fOut.close() reachable when the query or one of the writes
            // throws, so the file handle is released.
            try {
                List<rtk_points> job_points_list;
                // Points are selected by the current job id, while the file name comes from the
                // separate job-name field on myglobal.
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                // The count is the full list size, set before any row is written.
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));

                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    newpoint = job_points_list.get(i).Point_pt + "," + convertto3decim(job_points_list.get(i).Point_x)
                            + "," + convertto3decim(job_points_list.get(i).Point_y) + "," + convertto3decim(job_points_list.get(i).Point_z) + "\r\n";
                    // getBytes uses the platform default charset, which on Android is UTF-8, so
                    // non-ASCII point ids become multi-byte sequences.
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // FileOutputStream is unbuffered, so each write above has already reached the file;
            // close releases the handle.
            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same as the PT,X,Y,Z export except that Y comes before X in each row. For example, x
     * 452310.1, y 4201234.9 and z 35 give "P1,4201234.900,452310.100,35.000".
     */
    void writetoFile2() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);


            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));

                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // The column order id, Y, X, Z is the only difference from writetoFile1; Z
                    // stays in the last column.
                    newpoint = job_points_list.get(i).Point_pt + "," + convertto3decim(job_points_list.get(i).Point_y) + ","
                            + convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_z) + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes id, X, Y, Z, hsdv and vsdv, with all five numbers rounded to three decimals. A
     * deviation of "0.01237" becomes "0.012", and an empty or unparseable deviation prints as "0"
     * rather than failing the row.
     */
    void writetoFile3() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);


            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));

                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // Every numeric field goes through convertto3decim, so a bad value becomes "0"
                    // instead of throwing.
                    newpoint = job_points_list.get(i).Point_pt + "," + convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_y)
                            + "," + convertto3decim(job_points_list.get(i).Point_z) + "," + convertto3decim(job_points_list.get(i).Point_hsdv) + "," + convertto3decim(job_points_list.get(i).Point_vsdv) + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes seven columns: id, X, Y, Z, ht, hsdv and vsdv. Point_ht is inserted as stored,
     * without rounding.
     */
    void writetoFile4() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));


                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // Java string concatenation prints a null Point_ht as the text "null" rather
                    // than throwing.
                    newpoint = job_points_list.get(i).Point_pt + "," + convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_y)
                            + "," + convertto3decim(job_points_list.get(i).Point_z) + "," + job_points_list.get(i).Point_ht + "," + convertto3decim(job_points_list.get(i).Point_hsdv)
                            + "," + convertto3decim(job_points_list.get(i).Point_vsdv) + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes eleven columns: the seven of the ht layout, followed by lat, lon, alt and the time
     * text. Only X, Y, Z, hsdv and vsdv are rounded; the geographic values and time keep whatever
     * text the database returned, including their full precision.
     */
    void writetoFile5() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));


                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // The order of the concatenation must match the spinner label for this format,
                    // since the label is the only column description the user sees.
                    newpoint = job_points_list.get(i).Point_pt + "," + convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_y)
                            + "," + convertto3decim(job_points_list.get(i).Point_z) + "," + job_points_list.get(i).Point_ht + "," + convertto3decim(job_points_list.get(i).Point_hsdv)
                            + "," + convertto3decim(job_points_list.get(i).Point_vsdv) + "," + job_points_list.get(i).Point_lat + "," + job_points_list.get(i).Point_lon + ","
                            + job_points_list.get(i).Point_alt + "," + job_points_list.get(i).Point_time
                            + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Writes thirteen columns: the eleven of writetoFile5 plus Point_titlx and Point_titily,
     * inserted as stored.
     */
    void writetoFile_tilt() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));


                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // The two tilt fields are appended after the time text, matching the order of
                    // the label "...,timedate,tiltx,tilty".
                    newpoint = job_points_list.get(i).Point_pt + "," + convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_y)
                            + "," + convertto3decim(job_points_list.get(i).Point_z) + "," + job_points_list.get(i).Point_ht + "," + convertto3decim(job_points_list.get(i).Point_hsdv)
                            + "," + convertto3decim(job_points_list.get(i).Point_vsdv) + "," + job_points_list.get(i).Point_lat + "," + job_points_list.get(i).Point_lon + ","
                            + job_points_list.get(i).Point_alt + "," + job_points_list.get(i).Point_time + "," + job_points_list.get(i).Point_titlx + "," + job_points_list.get(i).Point_titily
                            + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes id, X, Y, Z and the point code. The code is written as stored, without trimming or
     * quoting, so surrounding spaces are kept.
     */
    void writetoFile6() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);


            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));


                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // A null code prints as "null" through string concatenation.
                    newpoint = job_points_list.get(i).Point_pt + "," + convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_y)
                            + "," + convertto3decim(job_points_list.get(i).Point_z) + "," + job_points_list.get(i).Point_code + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes only X, Y and Z, rounded to three decimals, with no point id. Rows can be tied to
     * points only by their position in the query result.
     */
    void writetoFile7() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));


                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    newpoint = convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_y)
                            + "," + convertto3decim(job_points_list.get(i).Point_z) + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes X, Y, Z and the trimmed code. Calling trim on a null code throws NullPointerException
     * inside the inner try, which ends the loop and leaves only the rows written before that
     * point.
     */
    void writetoFile8() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".txt");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".txt");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));


                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // trim here removes leading and trailing spaces that writetoFile6 keeps.
                    newpoint = convertto3decim(job_points_list.get(i).Point_x) + "," + convertto3decim(job_points_list.get(i).Point_y)
                            + "," + convertto3decim(job_points_list.get(i).Point_z) + "," + job_points_list.get(i).Point_code.trim() + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Writes a minimal ASCII DXF: an empty HEADER section, then an ENTITIES section holding a
     * POINT and a TEXT label per point from make_dxf, then ENDSEC, a 999 comment and EOF. The name
     * ends in ".dxf", which all four DXF writers share, so each replaces the others' output.
     */
    void writetodxf(Boolean flat2d) {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".dxf");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".dxf");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));
                // In DXF, each pair is a group code line followed by a value line. Code 0 starts a
                // section or entity, and code 2 names the section, so this opens HEADER, closes it
                // empty, and opens ENTITIES.
                String mainp = "   0\r\n" +
                        "SECTION\r\n" +
                        "  2\r\n" +
                        "HEADER\r\n" +
                        "  0\r\n" +
                        "ENDSEC\r\n" +
                        "  0\r\n" +
                        "SECTION\r\n" +
                        "  2\r\n" +
                        "ENTITIES\r\n";
                fOut.write(mainp.getBytes());
                // make_dxf parses X and Y with Double.parseDouble to place the label. A point with
                // empty or comma-decimal coordinates therefore throws and ends the loop before the
                // footer below is written.
                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    newpoint = make_dxf(job_points_list.get(i).Point_pt, job_points_list.get(i).Point_x,
                            job_points_list.get(i).Point_y, job_points_list.get(i).Point_z, flat2d);
                    fOut.write(newpoint.getBytes());
                }

                // Group 999 is a DXF comment line, and 0/EOF has to be the final pair in the file.
                String closetpoi = "  0\r\n" +
                        "ENDSEC\r\n" +
                        "  999\r\n" +
                        "Created By Acme Geo\r\n" +
                        "  0\r\n" +
                        "EOF\r\n";

                fOut.write(closetpoi.getBytes());

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση .dxf",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the DXF from a raw resource template instead of inline header text. The template is
     * read into memory with CRLF line ends, the make_dxf text of every point is joined into one
     * string, and each "[RRRR]" in the template is replaced by that string. The whole file is then
     * written with a single write call.
     */
    void writetodxfktima(Boolean flat2d) {
        String the_template = "";
        try {
            // Uses the application context held in myglobal rather than this fragment's, so that
            // static field must be set before this export runs.
            InputStream is = myglobal.context.getResources().openRawResource(R.raw.layerktima);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF8"));
            reader = new BufferedReader(reader);
            String line;
            // readLine drops the original line terminators; appending "\r\n" gives every line,
            // including the last, a CRLF ending.
            while ((line = reader.readLine()) != null) {
                the_template = the_template + line + "\r\n";
            }
        } catch (Exception e) {
            // an unreadable template leaves whatever was read so far
        }

        // The file is opened only after the template has been read, so a template problem never
        // leaves a half-opened stream.
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".dxf");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".dxf");
            fOut = new FileOutputStream(file);


            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));
                String pointsdxf = "";

                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    newpoint = make_dxf(job_points_list.get(i).Point_pt, job_points_list.get(i).Point_x,
                            job_points_list.get(i).Point_y, job_points_list.get(i).Point_z, flat2d);

                    // Entities build up in memory because the placeholder can only be replaced
                    // once the whole entity text is known.
                    pointsdxf = pointsdxf + newpoint;

                }

                // String.replace substitutes every occurrence of the literal placeholder. A
                // template without it is written with no points, and an empty template gives an
                // empty file.
                pointsdxf = the_template.replace("[RRRR]", pointsdxf);
                fOut.write(pointsdxf.getBytes());

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση .dxf",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a DXF whose BLOCKS section defines a block named PNT, then inserts that block once
     * per point through make_dxf_block. PNT holds three attribute definitions tagged POINT, ELEV
     * and DESC, plus a POINT and a LINE. The tags in this definition must match the tags
     * make_dxf_block writes in each ATTRIB, or CAD programs cannot link the values to the
     * definitions. The DESC value comes from Point_info, not Point_code.
     */
    void writetodxf_block(boolean flat2d) {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".dxf");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".dxf");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));
                // Inside the block, groups 2 and 3 give the block name. Each ATTDEF carries a
                // layer (8), position (10/20/30), height (40), default text (1), style (7),
                // alignment point (11/21/31), prompt (3) and tag (2). The literal numbers are the
                // fixed geometry of the block definition.
                String mainp = "   0\r\n" +
                        "SECTION\r\n" +
                        "  2\r\n" +
                        "HEADER\r\n" +
                        "  0\r\n" +
                        "ENDSEC\r\n" +
                        "  0\r\n" +
                        "SECTION\r\n" +
                        "  2\r\n" +
                        "BLOCKS\r\n" +
                        "  0\r\n" +
                        "BLOCK\r\n" +
                        "  8\r\n" +
                        "0\r\n" +
                        "  2\r\n" +
                        "PNT\r\n" +
                        "  70\r\n" +
                        "0\r\n" +
                        "  10\r\n" +
                        "0\r\n" +
                        "  20\r\n" +
                        "0\r\n" +
                        "  30\r\n" +
                        "0\r\n" +
                        "  3\r\n" +
                        "PNT\r\n" +
                        "  1\r\n" +
                        "\r\n" +
                        "  0\r\n" +
                        "ATTDEF\r\n" +
                        "  5\r\n" +
                        "71\r\n" +
                        "  8\r\n" +
                        "_POINTCODE\r\n" +
                        "  10\r\n" +
                        "1.5\r\n" +
                        "  20\r\n" +
                        "0.49116043\r\n" +
                        "  30\r\n" +
                        "0\r\n" +
                        "  40\r\n" +
                        "1\r\n" +
                        "  1\r\n" +
                        "\r\n" +
                        "  7\r\n" +
                        "POINTS\r\n" +
                        "  11\r\n" +
                        "-4.5\r\n" +
                        "  21\r\n" +
                        "-5.5\r\n" +
                        "  31\r\n" +
                        "0\r\n" +
                        "  3\r\n" +
                        "POINT\r\n" +
                        "  2\r\n" +
                        "POINT\r\n" +
                        "  70\r\n" +
                        "0\r\n" +
                        "  74\r\n" +
                        "0\r\n" +
                        "  0\r\n" +
                        "ATTDEF\r\n" +
                        "  5\r\n" +
                        "72\r\n" +
                        "  8\r\n" +
                        "_POINTHEIGHT\r\n" +
                        "  10\r\n" +
                        "1.5\r\n" +
                        "  20\r\n" +
                        "-1.49333296\r\n" +
                        "  30\r\n" +
                        "0\r\n" +
                        "  40\r\n" +
                        "1\r\n" +
                        "  1\r\n" +
                        "\r\n" +
                        "  7\r\n" +
                        "POINTS\r\n" +
                        "  11\r\n" +
                        "-4.5\r\n" +
                        "  21\r\n" +
                        "-5.5\r\n" +
                        "  31\r\n" +
                        "0\r\n" +
                        "  3\r\n" +
                        "ELEV\r\n" +
                        "  2\r\n" +
                        "ELEV\r\n" +
                        "  70\r\n" +
                        "0\r\n" +
                        "  74\r\n" +
                        "0\r\n" +
                        "  0\r\n" +
                        "ATTDEF\r\n" +
                        "  5\r\n" +
                        "73\r\n" +
                        "  8\r\n" +
                        "_POINTDESCR\r\n" +
                        "  10\r\n" +
                        "1.5\r\n" +
                        "  20\r\n" +
                        "-3.09657565\r\n" +
                        "  30\r\n" +
                        "0\r\n" +
                        "  40\r\n" +
                        "1\r\n" +
                        "  1\r\n" +
                        "\r\n" +
                        "  11\r\n" +
                        "-4.5\r\n" +
                        "  21\r\n" +
                        "-5.5\r\n" +
                        "  31\r\n" +
                        "0\r\n" +
                        "  3\r\n" +
                        "DESC\r\n" +
                        "  2\r\n" +
                        "DESC\r\n" +
                        "  70\r\n" +
                        "0\r\n" +
                        "  74\r\n" +
                        "0\r\n" +
                        "  0\r\n" +
                        "POINT\r\n" +
                        "  5\r\n" +
                        "74\r\n" +
                        "  8\r\n" +
                        "_POINT\r\n" +
                        "  10\r\n" +
                        "0\r\n" +
                        "  20\r\n" +
                        "0\r\n" +
                        "  30\r\n" +
                        "0\r\n" +
                        "  0\r\n" +
                        "LINE\r\n" +
                        "  5\r\n" +
                        "75\r\n" +
                        "  8\r\n" +
                        "_POINTLINE\r\n" +
                        "  10\r\n" +
                        "0.83688697\r\n" +
                        "  20\r\n" +
                        "-0.00306313\r\n" +
                        "  30\r\n" +
                        "0\r\n" +
                        "  11\r\n" +
                        "6.63846337\r\n" +
                        "  21\r\n" +
                        "-0.00306313\r\n" +
                        "  31\r\n" +
                        "0\r\n" +
                        "  5\r\n" +
                        "82\r\n" +
                        "  8\r\n" +
                        "0\r\n" +
                        "  0\r\n" +
                        "ENDBLK\r\n" +
                        "  0\r\n" +
                        "ENDSEC\r\n" +
                        "  0\r\n" +
                        "SECTION\r\n" +
                        "  2\r\n" +
                        "ENTITIES\r\n";
                fOut.write(mainp.getBytes());
                // Each INSERT refers to PNT by name, so the block definition written above must
                // come before the ENTITIES section.
                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // make_dxf_block trims Point_pt and Point_info, so a null in either throws and
                    // ends the loop.
                    newpoint = make_dxf_block(job_points_list.get(i).Point_pt, job_points_list.get(i).Point_x,
                            job_points_list.get(i).Point_y, job_points_list.get(i).Point_z, flat2d, job_points_list.get(i).Point_info);
                    fOut.write(newpoint.getBytes());
                }

                // The footer matches the one in writetodxf apart from the text of the 999 comment.
                String closetpoi = "  0\r\n" +
                        "ENDSEC\r\n" +
                        "  999\r\n" +
                        "Created By Acme Geo Software MyRTK\r\n" +
                        "  0\r\n" +
                        "EOF\r\n";

                fOut.write(closetpoi.getBytes());

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση .dxf",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same structure and file name as writetodxf, but each point is built by make_dxf_layer. That
     * method spreads the point and its three labels over separate layers, so each layer can be
     * hidden on its own in a CAD program. The code label comes from Point_code.
     */
    void writetodxf_lay(Boolean flat2d) {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".dxf");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".dxf");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));
                String mainp = "   0\r\n" +
                        "SECTION\r\n" +
                        "  2\r\n" +
                        "HEADER\r\n" +
                        "  0\r\n" +
                        "ENDSEC\r\n" +
                        "  0\r\n" +
                        "SECTION\r\n" +
                        "  2\r\n" +
                        "ENTITIES\r\n";
                fOut.write(mainp.getBytes());
                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // flat2d is always false from the dispatch, so the POINT entity keeps its Z.
                    newpoint = make_dxf_layer(job_points_list.get(i).Point_pt, job_points_list.get(i).Point_x,
                            job_points_list.get(i).Point_y, job_points_list.get(i).Point_z, flat2d, job_points_list.get(i).Point_code);
                    fOut.write(newpoint.getBytes());
                }

                String closetpoi = "  0\r\n" +
                        "ENDSEC\r\n" +
                        "  999\r\n" +
                        "Created By Acme Geo\r\n" +
                        "  0\r\n" +
                        "EOF\r\n";

                fOut.write(closetpoi.getBytes());

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση .dxf",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a KML 2.2 document with a document-level style and one Placemark per point, built by
     * make_kml. Lines end in LF only, unlike the CRLF text exports. The name ends in ".kml", so
     * only a previous KML export of the same name is replaced.
     */
    void writetokml() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".kml");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".kml");
            fOut = new FileOutputStream(file);

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));
                // The XML declaration states utf-8, which matches what getBytes produces on
                // Android.
                String mainp = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n" +
                        "<Document> \n" +
                        "<name>Document.kml</name>\n" +
                        "<open>1</open>\n" +
                        "<Style id=\"exampleStyleDocument\">\n" +
                        " <LabelStyle>\n" +
                        "  <color>ff0000cc</color>\n" +
                        " </LabelStyle>\n" +
                        " </Style>\n";

                fOut.write(mainp.getBytes());

                for (int i = 0; i < job_points_list.size(); i++) {
                    String newpoint;
                    // Only the geographic fields feed the KML; the grid X, Y and Z are not used.
                    newpoint = make_kml(job_points_list.get(i).Point_pt, job_points_list.get(i).Point_lat,
                            job_points_list.get(i).Point_lon, job_points_list.get(i).Point_alt);
                    fOut.write(newpoint.getBytes());
                }

                // Closing tags are written after the loop, so an exception inside the loop leaves
                // the document without them.
                String closetpoi = "</Document>\n" +
                        "</kml>\n";

                fOut.write(closetpoi.getBytes());

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση .kml",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * KML expects longitude first, so the coordinates element reads lon,lat,alt; for example, lat
     * 38.1, lon 23.7 and alt 120 give "23.7,38.1,120". The point id serves as both name and
     * description, and every value is inserted as given.
     */
    String make_kml(String point, String lat, String lon, String alt) {
        String kml_main = "\t<Placemark>\n" +
                "\t<name>" + point + "</name>\n" +
                "\t<description>" + point + "</description>\n" +
                "\t<Point>\n" +
                "\t\t<coordinates>" + lon + "," + lat + "," + alt + "</coordinates>\n" +
                "\t</Point>\n" +
                "\t</Placemark>\n";
        return kml_main;
    }

    /**
     * Returns a POINT entity on layer 0 at X, Y and either Z or 0, followed by a TEXT entity on
     * layer 0 showing the point id at height 0.5. The label sits 0.1 units above and to the right
     * of the point. The POINT copies X and Y as text, while the label position goes through
     * make_add, which needs them to parse as doubles. Lines end in LF only.
     */
    String make_dxf(String point, String X, String Y, String Z, Boolean flat2d) {
        String themsg;
        //colection of points
        themsg = "  0\n" +
                "POINT\n" +
                "  5\n" +
                "68" + "\n" +
                "  8\n" +
                "0\n" +
                "  10\n" +
                X + "\n" +
                "  20\n" +
                Y +
                "\n";

        // flat2d false keeps the point's own Z in group 30; true writes 0 there instead.
        if (flat2d != true) {
            themsg = themsg + "  30\n" +
                    Z +
                    "\n";
        } else {
            themsg = themsg + "  30\n" +
                    "  0\n";

        }

        // Group 40 is the text height and group 1 the text. The zero alignment point in 11/21/31,
        // with group 73 set to 0, leaves the text anchored at its 10/20/30 position.
        themsg = themsg + "  0\n" +
                "TEXT\n" +
                "  5\n" +
                "73\n" +
                "  8\n" +
                "0\n" +
                "  10\n" +
                make_add(X, 0.1) + "\n" +
                "  20\n" +
                make_add(Y, 0.1) + "\n" +
                "  30\n" +
                Z + "\n" +
                "  40\n" +
                " " + 0.5 + "\n" +
                "  1\n" +
                point + "\n" +
                "  11\n" +
                "0.00000000\n" +
                "  21\n" +
                "0.00000000\n" +
                "  31\n" +
                "0.00000000\n" +
                "  73\n" +
                "0\n";
        return themsg;
    }

    /**
     * Returns a POINT on layer POINT, then three TEXT entities placed at the point's own X, Y and
     * Z. Layer POINT_NAME holds the id at height 1. Layer YPSOMETRO holds Z rounded to three
     * decimals at height 10. Layer POINT_CODE holds the code at height 1. Unlike make_dxf, nothing
     * here parses X or Y, so points with unparseable coordinates still produce entities.
     */
    String make_dxf_layer(String point, String X, String Y, String Z, Boolean flat2d, String Code) {
        String themsg;
        //colection of points
        themsg = "  0\n" +
                "POINT\n" +
                "  5\n" +
                "68" + "\n" +
                "  8\n" +
                "POINT\n" +
                "  10\n" +
                X + "\n" +
                "  20\n" +
                Y +
                "\n";

        // flat2d affects only the POINT entity; the three labels keep Z in group 30.
        if (flat2d != true) {
            themsg = themsg + "  30\n" +
                    Z +
                    "\n";
        } else {
            themsg = themsg + "  30\n" +
                    "  0\n";

        }

        // The id label has no offset from the point, so the three labels start at the same
        // position and differ only by layer and height.
        themsg = themsg + "  0\n" +
                "TEXT\n" +
                "  5\n" +
                "73\n" +
                "  8\n" +
                "POINT_NAME\n" +
                "  10\n" +
                X + "\n" +
                "  20\n" +
                Y + "\n" +
                "  30\n" +
                Z + "\n" +
                "  40\n" +
                " 1\n" +
                "  1\n" +
                point + "\n" +
                "  11\n" +
                "0.00000000\n" +
                "  21\n" +
                "0.00000000\n" +
                "  31\n" +
                "0.00000000\n" +
                "  73\n" +
                "0\n";

        // The elevation text comes from convertto3decim, so "35.4" shows as "35.400" and an
        // unparseable Z shows as "0".
        themsg = themsg + "  0\n" +
                "TEXT\n" +
                "  5\n" +
                "73\n" +
                "  8\n" +
                "YPSOMETRO\n" +
                "  10\n" +
                X + "\n" +
                "  20\n" +
                Y + "\n" +
                "  30\n" +
                Z + "\n" +
                "  40\n" +
                " 10\n" +
                "  1\n" +
                convertto3decim(Z) + "\n" +
                "  11\n" +
                "0.00000000\n" +
                "  21\n" +
                "0.00000000\n" +
                "  31\n" +
                "0.00000000\n" +
                "  73\n" +
                "0\n";

        // Code is inserted as given, so a null code shows as "null" on the POINT_CODE layer.
        themsg = themsg + "  0\n" +
                "TEXT\n" +
                "  5\n" +
                "73\n" +
                "  8\n" +
                "POINT_CODE\n" +
                "  10\n" +
                X + "\n" +
                "  20\n" +
                Y + "\n" +
                "  30\n" +
                Z + "\n" +
                "  40\n" +
                " 1\n" +
                "  1\n" +
                Code + "\n" +
                "  11\n" +
                "0.00000000\n" +
                "  21\n" +
                "0.00000000\n" +
                "  31\n" +
                "0.00000000\n" +
                "  73\n" +
                "0\n";
        return themsg;
    }

    /**
     * Returns one INSERT of block PNT at X, Y, Z, scaled 0.2 on all three axes. Group 66 is set to
     * 1 to announce that attributes follow, then come three ATTRIBs and the SEQEND that closes
     * them. The POINT, ELEV and DESC attributes hold the trimmed point id, Z as given and the
     * trimmed Code. Each attribute position is X and Y shifted by fixed offsets through make_add,
     * so X and Y must parse as doubles and a null point or Code throws.
     */
    String make_dxf_block(String point, String X, String Y, String Z, Boolean flat2d, String Code) {
        String themsg;
        //colection of points
        themsg = "  0\r\n" +
                "INSERT\r\n" +
                "  5\r\n" +
                "76\r\n" +
                "  8\r\n" +
                "0\r\n" +
                "  66\r\n" +
                "1\r\n" +
                "  2\r\n" +
                "PNT\r\n" +
                "  10\r\n" +
                X + "\r\n" +
                "  20\r\n" +
                Y + "\r\n" +
                "  30\r\n" +
                Z + "\r\n" +
                "  41\r\n" +
                "0.2" + "\r\n" +
                "  42\r\n" +
                "0.2" + "\r\n" +
                "  43\r\n" +
                "0.2" + "\r\n" +
                "  0\r\n" +
                "ATTRIB\r\n" +
                "  5\r\n" +
                "77\r\n" +
                "  67\r\n" +
                "1\r\n" +
                "  8\r\n" +
                "_POINTCODE\r\n" +
                "  10\r\n" +
                make_add(X, 0.3) + "\r\n" +
                "  20\r\n" +
                make_add(Y, 0.09823209) + "\r\n" +
                "  30\r\n" +
                Z + "\r\n" +
                "  40\r\n" +
                "0.2" + "\r\n" +
                "  1\r\n" +
                point.trim() + "\r\n" +
                "  7\r\n" +
                "POINTS\r\n" +
                "  11\r\n" +
                make_add(X, -0.8999999999999773) + "\r\n" +
                "  21\r\n" +
                make_add(Y, -1.1000000000000227) + "\r\n" +
                "  31\r\n" +
                Z + "\r\n" +
                "  100\r\n" +
                "AcDbAttribute\r\n" +
                "  2\r\n" +
                "POINT\r\n" +
                "  70\r\n" +
                "0\r\n" +
                "  74\r\n" +
                "0\r\n" +
                "  0\r\n" +
                "ATTRIB\r\n" +
                "  5\r\n" +
                "78\r\n" +
                "  67\r\n" +
                "1\r\n" +
                "  8\r\n" +
                "_POINTHEIGHT\r\n" +
                "  10\r\n" +
                make_add(X, 0.3) + "\r\n" +
                "  20\r\n" +
                make_add(Y, -0.2986665900000389) + "\r\n" +
                "  30\r\n" +
                Z + "\r\n" +
                "  40\r\n" +
                "0.2" + "\r\n" +
                "  1\r\n" +
                Z + "\r\n" +
                "  7\r\n" +
                "POINTS\r\n" +
                "  11\r\n" +
                make_add(X, -0.8999999999999773) + "\r\n" +
                "  21\r\n" +
                make_add(Y, -1.1000000000000227) + "\r\n" +
                "  31\r\n" +
                Z + "\r\n" +
                "  100\r\n" +
                "AcDbAttribute\r\n" +
                "  2\r\n" +
                "ELEV\r\n" +
                "  70\r\n" +
                "0\r\n" +
                "  74\r\n" +
                "0\r\n" +
                "  0\r\n" +
                "ATTRIB\r\n" +
                "  5\r\n" +
                "79\r\n" +
                "  67\r\n" +
                "1\r\n" +
                "  8\r\n" +
                "_POINTDESCR\r\n" +
                "  10\r\n" +
                make_add(X, 0.3) + "\r\n" +
                "  20\r\n" +
                make_add(Y, -0.6193151300000181) + "\r\n" +
                "  30\r\n" +
                Z + "\r\n" +
                "  40\r\n" +
                "0.2" + "\r\n" +
                "  1\r\n" +
                Code.trim() + "\r\n" +
                "  11\r\n" +
                make_add(X, -0.8999999999999773) + "\r\n" +
                "  21\r\n" +
                make_add(Y, -1.1000000000000227) + "\r\n" +
                "  31\r\n" +
                Z + "\r\n" +
                "  100\r\n" +
                "AcDbAttribute\r\n" +
                "  2\r\n" +
                "DESC\r\n" +
                "  70\r\n" +
                "0\r\n" +
                "  74\r\n" +
                "0\r\n" +
                "  0\r\n" +
                "SEQEND\r\n" +
                "  5\r\n" +
                "83\r\n" +
                "  8\r\n" +
                "0\r\n";
        return themsg;
    }

    /**
     * Parses the coordinate text, adds the offset and returns Double.toString of the sum. For
     * example, "100" plus 0.1 gives "100.1", and the result always shows a decimal part, so "100"
     * plus 0 gives "100.0". Magnitudes of 10^7 or more come out in E notation such as "1.2E7".
     * Empty, null or comma-decimal text throws, and the caller's catch handles it.
     */
    String make_add(String xcoord, double toadd) {
        // parseDouble ignores surrounding whitespace but accepts only a dot as the decimal
        // separator.
        double newcoord = Double.parseDouble(xcoord);
        newcoord = newcoord + toadd;
        String newcoordtext = String.valueOf(newcoord);
        return newcoordtext;
    }

    /**
     * Writes GPX 1.1 with one track containing a single segment, and every point as a track point
     * that carries only lat and lon. Elevation, time and point ids are not written. The name ends
     * in ".gpx".
     */
    void writetogpx() {
        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".gpx");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".gpx");
            fOut = new FileOutputStream(file);

            // The root, namespace and schema location are written before the point query, so they
            // are in the file even if loading points fails.
            String mainp = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>" +
                    "<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" creator=\"MapSource 6.15.5\" version=\"1.1\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"  " +
                    "xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">" +
                    "<trk>\n";
            fOut.write(mainp.getBytes());
            mainp = "<name>MyRTK</name>" +
                    "<trkseg>\n";
            fOut.write(mainp.getBytes());

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));
                String gpx_point = "";
                for (int i = 0; i < job_points_list.size(); i++) {
                    // The lat and lon attributes receive the stored strings as they are.
                    gpx_point = "<trkpt lat=\"" + job_points_list.get(i).Point_lat + "\" lon=\""
                            + job_points_list.get(i).Point_lon + "\"></trkpt>\n";
                    fOut.write(gpx_point.getBytes());
                }
                // Closes the segment, track and root on one line with no trailing newline.
                mainp = "</trkseg></trk></gpx>";

                fOut.write(mainp.getBytes());
            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση .gpx",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes an RW5 text file: a header of JB, MO and "--" lines, then for each point a GPS record
     * with lat, lon and elevation, a "--GS" line with grid coordinates, an accuracy line, and date
     * and time lines. Point_pt is the point id in both records.
     */
    void writetorw5() {
        String headtxt = "";
        // The JB record carries the job name after NM and leaves the DT and TM fields empty.
        // toString on a null job name throws here, before any file is touched, and that exception
        // is not caught in this method.
        String headtxt1 = "JB,NM" + myglobal.my_curnet_job.toString() + ",DT,,TM" + "\r\n";
        // Apart from the job name, every header line is fixed text, identical for each export.
        headtxt = headtxt1 + "MO,AD0,UN1,SF1.00000000,EC0,EO0.0,AU0" + "\r\n";
        headtxt = headtxt + "--MyRTK ver 1" + "\r\n";
        headtxt = headtxt + "--CRD: Alphanumeric" + "\r\n";
        headtxt = headtxt + "--User Defined: GREECE/HEPOS_GGRS87/TM87" + "\r\n";
        headtxt = headtxt + "--Equipment:   Stonex, ,  " + "\r\n";
        headtxt = headtxt + "    --Antenna Type: [STXS9PX001A     NONE], ,--L1/L2 GNSS" + "\r\n";
        headtxt = headtxt + "    --Localization File: None" + "\r\n";
        headtxt = headtxt + "    --Geoid Separation File: " + "\r\n";
        headtxt = headtxt + "    --Grid Adjustment File: None" + "\r\n";
        headtxt = headtxt + "    --GPS Scale: 1.00000000" + "\r\n";
        headtxt = headtxt + "   --Scale Point not used" + "\r\n";
        headtxt = headtxt + "--RTK Method: RTCM V3.0, Device: Internal GSM, Network: NTRIP KZNH" + "\r\n";


        try {
            final File path = Environment.getExternalStorageDirectory();
            String MyRTKDir = "MyRTK/"; //path on the SDcard
            final File path_main = new File(path.getAbsolutePath() + "/" + MyRTKDir);
            path_main.mkdir();
            // The name ends in ".rw5", so only a previous RW5 export of the same name is replaced.
            fileexported.setText("Αρχείο : " + path.getAbsolutePath() + "/" + MyRTKDir + return_filename(myglobal.my_curnet_job) + ".rw5");
            FileOutputStream fOut;
            file = new File(path_main, return_filename(myglobal.my_curnet_job) + ".rw5");
            fOut = new FileOutputStream(file);

            // The header is written before the point query, so it is present even when loading
            // points fails.
            fOut.write(headtxt.getBytes());
            String txt = "";
            fOut.write(txt.getBytes());

            try {
                List<rtk_points> job_points_list;
                job_points_list = db.point_list_jobs(myglobal.my_current_job_id);
                sunoloshmeiwv.setText("Πλήθος Σημείων : " + String.valueOf(job_points_list.size()));

                for (int i = 0; i < job_points_list.size(); i++) {

                    // Each point produces five lines. The GPS record places LA, LN and EL in front
                    // of the stored lat, lon and alt strings, and a trailing ",--" ends the
                    // record.
                    String newpoint = "GPS," + job_points_list.get(i).Point_pt + ",LA" + job_points_list.get(i).Point_lat + ",LN" + job_points_list.get(i).Point_lon
                            + ",EL" + job_points_list.get(i).Point_alt + ",--" + "\r\n";
                    // The GS record writes Point_y after N and Point_x after E, so this format
                    // takes Y as the northing and X as the easting, unrounded.
                    newpoint = newpoint + "--GS," + job_points_list.get(i).Point_pt + ",N " + job_points_list.get(i).Point_y + ",E " + job_points_list.get(i).Point_x
                            + ",EL" + job_points_list.get(i).Point_z + ",--" + "\r\n";
                    // STATUS is always FIXED. SATS and PDOP come straight from the point, while
                    // HDOP, VDOP, TDOP, GDOP and NSDV are left empty.
                    newpoint = newpoint + "--HSDV:" + job_points_list.get(i).Point_hsdv + ",VSDV:" + job_points_list.get(i).Point_vsdv + ", STATUS:FIXED, SATS:"
                            + job_points_list.get(i).Point_sats + ", PDOP:" + job_points_list.get(i).Point_pdop + ", HDOP:, VDOP:, TDOP:, GDOP:, NSDV:" + "\r\n";
                    // The DT and TM lines both carry the same Point_time value.
                    newpoint = newpoint + "--DT" + job_points_list.get(i).Point_time + "\r\n";
                    newpoint = newpoint + "--TM" + job_points_list.get(i).Point_time + "\r\n";
                    fOut.write(newpoint.getBytes());
                }

                txt = "";
                fOut.write(txt.getBytes());

            } catch (Exception ex) {
                Toast.makeText(getActivity().getApplicationContext(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            fOut.close();

            Toast.makeText(getActivity().getApplicationContext(), "Έγινε η αποθήκευση .rw5",
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces each of / . , \ * ? : | < > " in the job name with "-", so "Site A/2.1" becomes
     * "Site A-2-1"; spaces and other characters stay. If the EditText holds any text, that text is
     * returned instead, exactly as typed and without these replacements. Callers append the
     * extension, so a typed name should not include one. A null job name throws at the first
     * replace.
     */
    public String return_filename(String job_filename) {
        String the_new_job_filename;
        the_new_job_filename = job_filename.replace('/', '-');
        the_new_job_filename = the_new_job_filename.replace('.', '-');
        the_new_job_filename = the_new_job_filename.replace(',', '-');
        the_new_job_filename = the_new_job_filename.replace('\\', '-');
        the_new_job_filename = the_new_job_filename.replace('*', '-');
        the_new_job_filename = the_new_job_filename.replace('?', '-');
        the_new_job_filename = the_new_job_filename.replace(':', '-');
        the_new_job_filename = the_new_job_filename.replace('|', '-');
        the_new_job_filename = the_new_job_filename.replace('<', '-');
        the_new_job_filename = the_new_job_filename.replace('>', '-');
        the_new_job_filename = the_new_job_filename.replace('"', '-');


        // Any length above zero counts, so even a single typed space replaces the job name.
        if (my_filen.getText().toString().length() > 0) {
            the_new_job_filename = my_filen.getText().toString();
        }

        return the_new_job_filename;
    }

    //Convert a string to a 3 decimal ex : 7.123456789 to 7.123
    public String convertto3decim(String toconvert) {
        // Formats a number text to exactly three fraction digits with a dot as the decimal
        // separator, for the text columns and the DXF elevation labels.
        try {
            double tempdob;
            // Accepting a comma as the decimal separator lets "12,5" parse as 12.5. A null input
            // throws here and ends up as "0" below.
            tempdob = Double.parseDouble(toconvert.replace(',', '.'));
            // The pattern has no grouping and exactly three fraction digits, so 1234567.8 gives
            // "1234567.800" and 2 gives "2.000". DecimalFormat rounds half-even, and its symbols
            // follow the default locale.
            DecimalFormat isu3 = new DecimalFormat("0.000");

            // Locales such as Greek use a comma as the decimal separator. Replacing it with a dot
            // means the result contains no comma to clash with the column separator.
            return isu3.format(tempdob).replace(',', '.');
        } catch (Exception e) {
            // Any failure, such as null, empty or non-numeric text, yields "0" instead of an
            // exception, so one bad value does not stop an export row.
            return "0";
        }
    }

}
