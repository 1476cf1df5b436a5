/*
 * Lists the current job's points, one row per point: its name followed by X, Y and Z formatted to
 * three decimals, with a total count above the list. Two buttons set a click mode held in to_erase
 * and to_show_info. In erase mode a tapped row asks for confirmation and then deletes the point by
 * name; in info mode it opens the point's details screen with that name. The name travels from
 * erasethepoint to eraselast through mypoint_toerase, because the deletion happens later in the
 * dialog callback. The new-point button opens the insert screen, and the list is rebuilt from the
 * database when that screen returns.
 */
package gr.zenvitra.www.myrtk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class pointlist extends Fragment {


    /**
     * Maps each row's text to its index in the list given to the constructor; if two rows have
     * identical text, the later index overwrites the earlier one and both rows report the same id.
     */
    private class StableArrayAdapter extends ArrayAdapter<String> {

        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            // Looks up the id by the row's text, so ids stay tied to the list passed to the
            // constructor.
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // Declares ids stable; the adapter is replaced on every refresh rather than updated,
            // so each map only covers its own list.
            return true;
        }

    }

    my_db_makes db;
    View rootView;
    ListView listview ;
    TextView my_point_count;
    /**
     * Click mode flags. Both start false, so tapping a row does nothing until a mode button is
     * pressed, and each button sets one flag and clears the other.
     */
    Boolean to_erase = false;
    Boolean to_show_info = false;
    boolean erase_it = false;
    /**
     * Name of the point waiting for delete confirmation; erasethepoint sets it and eraselast reads
     * it.
     */
    String mypoint_toerase = "";

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.pointlist, container, false);

        listview = (ListView) rootView.findViewById(R.id.listview);

        db = new my_db_makes(rootView.getContext());
        my_point_count = (TextView) rootView.findViewById(R.id.points_total);

        // Points of the job whose id is in myglobal.my_current_job_id when the view is created.
        List<rtk_points> md_old = db.point_list_jobs(myglobal.my_current_job_id);


        // If the list is null, size throws and the count falls back to 0.
        try
        {
            my_point_count.setText("Σύνολο Σημείων : " + String.valueOf(md_old.size()));
        }
        catch (Exception e)
        {
            my_point_count.setText("Σύνολο Σημείων : " + "0");
        }


        String[] values;




        if (my_point_count  != null) {

            values = new String[md_old.size()];

            for (int ct = 0; ct < md_old.size(); ct++) {
                try {

                    // Row text is the name, a space, then the labelled coordinates, e.g. P1 X:
                    // 100.500 Y: 20.000 Z: 3.250, with the decimal separator of the default
                    // locale. The click handler takes the text before the first space as the name.
                    values[ct] = md_old.get(ct).Point_pt + " " + "X: " + makenum_3s(md_old.get(ct).Point_x) + " Y: " + makenum_3s(md_old.get(ct).Point_y) + " Z: " + makenum_3s(md_old.get(ct).Point_z);


                } catch (Exception e) {
                    // A row that fails to format is reported and stays null in values.
                    Toast.makeText(getActivity().getApplicationContext(),
                            e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }


            final ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < values.length; ++i) {

                try {
                    list.add(values[i]);

                } catch (Exception e) {
                }
            }

            final StableArrayAdapter adapter = new StableArrayAdapter(rootView.getContext(),
                    android.R.layout.simple_list_item_1, list);
            listview.setAdapter(adapter);


        }





        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                String item = (String) parent.getItemAtPosition(position);

                // Only the current mode runs, because after a button press the two flags are never
                // both true.
                if (to_erase) {
                    // The point name is the first space-separated token of the row text.
                    String[] pts = item.toString().split(" ");
                    erasethepoint(pts[0]);

                }
                if (to_show_info)
                {
                    String[] pts = item.toString().split(" ");
                    Intent intent = new Intent(rootView.getContext(), PointDetails.class);
                    // PointDetails receives the point's name under PointID, not a database id.
                    intent.putExtra("PointID", pts[0]);
                    startActivity(intent);

                }

            }

        });


        Button newpt = (Button) rootView.findViewById(R.id.new_point);
        newpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), InsertPoint.class);
                // Request code 92 makes onActivityResult reload the list when the insert screen
                // closes.
                startActivityForResult(intent, 92);
            }
        });
        Button delpt = (Button) rootView.findViewById(R.id.del_point);
        delpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getActivity().getApplicationContext(),
                        "Επιλέξτε τα σημεία για διαγραφή", Toast.LENGTH_SHORT).show();
                // Erase mode stays on for every later tap until the info button switches it off.
                to_erase = true;
                to_show_info = false;
            }
        });

        Button pt_info = (Button) rootView.findViewById(R.id.info_point);
        pt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getActivity().getApplicationContext(),
                        "Επιλέξτε σημείο για την εμφάνιση πληροφορίων", Toast.LENGTH_SHORT).show();
                to_erase = false;
                to_show_info = true;
            }
        });


        return rootView;
    }


    /**
     * Deletes by the current job id and the name stored by the latest erasethepoint call.
     */
    void eraselast() { db.remove_point_from_job(myglobal.my_current_job_id, mypoint_toerase);
    }

    /**
     * Stores the name before building the dialog, because the positive button's callback runs
     * later and reads it through eraselast; the negative button only closes the dialog and deletes
     * nothing.
     */
    void erasethepoint(String the_point) {

        mypoint_toerase = the_point;

        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setTitle("Διαγραφή σημείου?");
        builder.setMessage("Να γίνει η διαγραφή?");
        builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Fades the list over 2000 ms, then shows it again refreshed. The refresh below
                // runs straight after the deletion and does not wait for the fade.
                listview.animate()
                        .setDuration(2000)
                        .alpha(0f)
                        .withEndAction(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Alpha is restored to full before the second refresh, so the list
                                // becomes visible again after the fade.
                                listview.setAlpha(1f);
                                show_the_points();
                            }
                        });


                // The point is deleted before the refresh so that the rebuilt list and count no
                // longer include it.
                eraselast();
                show_the_points();
            }
        });
        builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }


    /**
     * Rebuilds the count and the rows from the database and installs a new adapter. Unlike
     * onCreateView, a row that fails to format raises no message and leaves a null entry.
     */
    void show_the_points()
    {

        List<rtk_points> md_old = db.point_list_jobs(myglobal.my_current_job_id);


        try
        {
            my_point_count.setText("Σύνολο Σημείων : " + String.valueOf(md_old.size()));
        }
        catch (Exception e)
        {
            my_point_count.setText("Σύνολο Σημείων : " + "0");
        }


        String[] values;




        if (my_point_count  != null) {

            values = new String[md_old.size()];

            for (int ct = 0; ct < md_old.size(); ct++) {
                try {
                    values[ct] = md_old.get(ct).Point_pt + " " + "X: " + makenum_3s(md_old.get(ct).Point_x) + " Y: " + makenum_3s(md_old.get(ct).Point_y) + " Z: " + makenum_3s(md_old.get(ct).Point_z);


                } catch (Exception e) {
                }


            }


            final ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < values.length; ++i) {

                list.add(values[i]);


            }

            final StableArrayAdapter adapter = new StableArrayAdapter(rootView.getContext(),
                    android.R.layout.simple_list_item_1, list);
            listview.setAdapter(adapter);


        }

    }


    //------------------------------------------------------------------------------

    public String makenum_3s (String the_number)
    {

        // Reads the text with a comma turned into a dot and formats it to exactly three decimals,
        // so 12,34567 becomes 12.346, with the separator following the default locale. Null or
        // non-numeric input returns 0 with no decimals.
        Double num = null;
        try
        {
            num = Double.parseDouble(the_number.replace(',','.'));
            DecimalFormat decim = new DecimalFormat("0.000");
            String fix_dec = decim.format(num);
            return fix_dec;
        }
        catch (Exception e)
        {
            return "0";
        }
    }


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {
        // Refreshes after the insert screen whatever its result code, so a cancelled insert also
        // reloads the list.
        if (requestCode == 92)
        {
            show_the_points();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }




}
