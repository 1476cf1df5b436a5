/*
 * Shows the stored jobs in a spinner filled from my_db_makes. On a selection it copies the chosen
 * job's name, datum and id into myglobal and the "MyRTK" SharedPreferences, and shows the job's
 * datum, description and geoid. Buttons open NewJob for a result, delete the selected job after a
 * confirmation dialog, or open the map and point-list screens. load_jobs rebuilds the list after
 * each change. Setting the adapter or the selection lets the spinner run the listener from
 * section_job, which keeps the globals in step with the visible choice.
 */
package gr.zenvitra.www.myrtk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class job extends Fragment {
    private Spinner spinner2;
    View rootView;
    TextView my_geoid_name;
    my_db_makes db;
    TextView total_j ;
    TextView pro ,des ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        //Inflate the fragment layout
        rootView = inflater.inflate(R.layout.job, container, false);
        //loading spinner from the layout
        spinner2 = (Spinner) rootView.findViewById(R.id.job_spinner);
        my_geoid_name=(TextView)rootView.findViewById(R.id.job_geoid_name);
        db =new my_db_makes(rootView.getContext());
        // Only registers the listener, which reads pro, des and my_geoid_name when it runs.
        // Finding those views a few lines later is therefore enough, as long as it happens before
        // a selection is delivered.
        section_job(rootView);

        total_j = (TextView)rootView.findViewById(R.id.total_jobs_c);
        pro = (TextView)rootView.findViewById(R.id.projection_type);
        des = (TextView)rootView.findViewById(R.id.description);
        Button nea_ergasia=(Button)rootView.findViewById(R.id.nea_ergasia);
        nea_ergasia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),NewJob.class);
                // Request code 90 is the one onActivityResult checks to reload the list.
                startActivityForResult(intent,90);
            }
        });
        //diagrafi ergasias
        Button diagrafh_ergasia=(Button)rootView.findViewById(R.id.diagrafh_ergasia);
        diagrafh_ergasia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
                builder.setTitle("Διαγραφή Εργασίας και των σημείων της?");
                builder.setMessage("Να γίνει η διαγραφή?");
                // The positive button deletes everything for the selected name. The negative
                // button only closes the dialog.
                builder.setPositiveButton("ΝΑΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the selected name: its points, then its polylines (both look
                        // the job up by name, so they run while the row exists), then the job row.
                        // A polyline failure is ignored.
                        db.remove_point_from_job_allpoints(spinner2.getSelectedItem().toString());
                        try {
                            db.remove_polylines_from_job_allpoints(spinner2.getSelectedItem().toString());
                        }
                        catch (Exception er){}
                        db.delete_job_name(spinner2.getSelectedItem().toString());
                        dialog.dismiss();
                        // If the deleted job was the remembered one, load_jobs no longer finds it,
                        // clears it and falls back to the last job.
                        load_jobs();
                    }
                });


                builder.setNegativeButton("ΟΧΙ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            }
        });
        //Adding code to Button for showing points
        Button showmappoints=(Button)rootView.findViewById(R.id.showmappoints);
        showmappoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),PointsOnMap.class);
                startActivity(intent);
            }
        });

        Button showtheappoints=(Button)rootView.findViewById(R.id.showtheappoints);
        showtheappoints.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                        // Swaps the point list into R.id.container through the static fragment
                        // manager, and any failure is ignored.
                        MyRTKSurvey.fragmentManager1.beginTransaction().replace(R.id.container, new pointlist()).commit();
                } catch (Exception e) {

                }
            }
        });

        showtheappoints.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent=new Intent(getActivity(),DetailPointList.class);
                startActivity(intent);

                // Returning false marks the long press as not handled, so the view can still run
                // its click listener when the finger lifts.
                return false;
            }
        });
        load_jobs();
        return rootView;

    }
    /**
     * Collects every non-directory file under parentDir, depth first. parentDir must be a readable
     * directory, because listFiles returns null otherwise and the loop would throw.
     */
    List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                inFiles.add(file);
            }
        }
        return inFiles;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 90) {
            // The count includes the placeholder row, so with no jobs before it is 1 and stays 1
            // after the first job is added. In that case load_jobs' own fallback picks the only
            // job instead.
            int jobs_before = spinner2.getCount();
            load_jobs();
            // Selects the last entry, taking the new job to be last in getALLJobs order. This runs
            // only when the list grew, as NewJob stores the job before it closes.
            if (spinner2.getCount() > jobs_before) {
                spinner2.setSelection(spinner2.getCount()-1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void section_job(View rootView)
    {

        try {

            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // A name with no job, such as the placeholder row, gives null, and the else
                    // branch then shows db.last_error.
                    my_rtk_jobs m = db.get_job_by_name(spinner2.getSelectedItem().toString());
                    Toast.makeText(getActivity().getApplicationContext(), spinner2.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                    if (m != null) {
                        myglobal.my_curnet_job = spinner2.getSelectedItem().toString();
                        myglobal.my_current_datum = m.Datum;
                        myglobal.my_current_job_id = m.id;
                        pro.setText("Προβολικό σύστημα : " + m.Datum);
                        des.setText("Περιγραφή : " + m.Info_about_job);
                        my_geoid_name.setText(m.Geoid_is);
                        // Saves the same name, datum, id and geoid so the selection can be
                        // restored outside this fragment. commit writes synchronously.
                        SharedPreferences.Editor editor = rootView.getContext().getSharedPreferences("MyRTK", Context.MODE_PRIVATE).edit();
                        editor.putString("my_current_job", spinner2.getSelectedItem().toString());
                        editor.putString("my_current_datum", m.Datum);
                        editor.putInt("my_current_job_id", m.id);
                        editor.putString("my_current_job_geoid", m.Geoid_is);
                        editor.commit();
                        editor.commit();

                    } else {

                        Toast.makeText(getActivity().getApplicationContext(), db.last_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

        }
        catch (Exception er)
        {
            Toast.makeText(getActivity().getApplicationContext(), er.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    void load_jobs()
    {
        // Any exception is swallowed, leaving the spinner and the counter as far as they were
        // updated.
        try {
            List<my_rtk_jobs> list_s = db.getALLJobs();
            List<String> lables = new ArrayList<String>();
            for (int i = 0; i < list_s.size(); i++) {
                lables.add(list_s.get(i).job_name);
            }
            // With no jobs, one placeholder row is listed and the job id is set to -1.
            if (list_s.size() == 0) {
                lables.add("Δεν υπάρχουν Εργασίες ");
                myglobal.my_current_job_id = -1;
                total_j.setText("0");
            } else {
                total_j.setText(String.valueOf(list_s.size()));
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), android.R.layout.simple_spinner_item, lables);
            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.my_spinner);
            // attaching data adapter to spinner
            spinner2.setAdapter(dataAdapter);
            // A remembered job that is no longer listed is forgotten, so the fallback below picks
            // the last job instead.
            if ((myglobal.my_curnet_job!="")&&(dataAdapter.getPosition(myglobal.my_curnet_job)<0)) {
                myglobal.my_curnet_job = "";
            }
            if (myglobal.my_curnet_job!="") {
                spinner2.setSelection(dataAdapter.getPosition(myglobal.my_curnet_job));
            }
            //Choose the last
            if ((myglobal.my_curnet_job=="")&&(list_s.size()!=0)) {

                // Picks the last job returned by getALLJobs and looks its id up by name. The name
                // in myglobal is set later, when the listener runs for this selection.
                spinner2.setSelection(dataAdapter.getPosition(list_s.get(list_s.size()-1).job_name));
                myglobal.my_current_job_id=db.give_jobs_id(list_s.get(list_s.size()-1).job_name);
            }
        }
        catch (Exception ed)
        {

        }
    }
}
