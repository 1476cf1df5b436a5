/*
 * Screen for creating a survey job. It fills a datum spinner with four fixed names and a geoid
 * spinner with "default" plus each file found under MyRTK on external storage whose name contains
 * .geoid or .GEOID. On save, it builds a my_rtk_jobs record from the name, the info and both
 * selections, and hands it to my_db_makes. save_point reads both spinners, so it depends on
 * onCreate having filled them first. The activity closes on cancel or after a successful insert;
 * otherwise it stays open and shows a toast.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewJob extends AppCompatActivity {

    Spinner Geoid_spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_job);

        Button cancel_job= (Button) findViewById(R.id.save_cancel_job);
        cancel_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button save_job= (Button) findViewById(R.id.save_this_job);
        save_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_point();
            }
        });
        // Fills the datum spinner before the geoid list is built; its first entry, HEPOS/GGRS87,
        // is the initial selection.
        section_job();

        File external = Environment.getExternalStorageDirectory();
        List<String> list = new ArrayList<String>();
        // "default" is added before the scan, so the geoid spinner always has an entry, even when
        // the folder is missing or the scan throws.
        list.add("default");

        try {
            // The walk descends into subfolders, so a geoid file in a subfolder of MyRTK is also
            // offered, listed by its bare name only.
            List<File> listHgstlFiles = getListFiles(new File(external.getAbsolutePath()+"/MyRTK/"));


            for (int i = 0; i < listHgstlFiles.size(); i++) {
                // contains matches anywhere in the name, so a name such as "a.geoid.bak" is listed
                // too, while mixed case such as ".Geoid" is not.
                if(listHgstlFiles.get(i).getName().contains(".geoid")||listHgstlFiles.get(i).getName().contains(".GEOID")){
                    list.add(listHgstlFiles.get(i).getName());
                }
            }

        }catch (Exception xx){

        }


        Geoid_spinner = (Spinner) findViewById(R.id.job_geoid_spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Geoid_spinner.setAdapter(dataAdapter);

    }


    //**** φορτωνει τους φακελλους/αρχεια ****//
    List<File> getListFiles(File parentDir) {
        // Recursive depth-first walk that returns plain files only, never directories. listFiles
        // returns null when parentDir does not exist or is not a directory, and the loop then
        // throws a NullPointerException; the catch in onCreate absorbs it, leaving only "default".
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


    void save_point()
    {
        EditText jn = (EditText)findViewById(R.id.jobname);

        EditText ji = (EditText)findViewById(R.id.jobinfo);



        Spinner ds = (Spinner) findViewById(R.id.job_datum);

        my_db_makes mysql=new my_db_makes(this);
        my_rtk_jobs make_job=new my_rtk_jobs();

        // The name is sanitized first, so the existence check, the insert and the text box all use
        // the same value.
        make_job.job_name= return_filename(jn.getText().toString());

        make_job.Info_about_job= ji.getText().toString();

        make_job.Datum= ds.getSelectedItem().toString();

        make_job.Geoid_is= Geoid_spinner.getSelectedItem().toString();

        // Writes the cleaned name back, so the user sees the value that is checked and stored.
        jn.setText(make_job.job_name);

        ji.setText(make_job.Info_about_job);

        // Both an empty name and one already stored lead to the else toast.
        if(!make_job.job_name.isEmpty()&&!mysql.check_if_job_exists(make_job.job_name))
        {
            // make_job reports whether the insert succeeded; on failure the static last_error text
            // is prepended to the toast and the screen stays open for another try.
            if(mysql.make_job(make_job))
            {
                Toast.makeText(this, "ΟΚ", Toast.LENGTH_SHORT).show();
                finish();
            }
            else {

                Toast.makeText(this, my_db_makes.last_error+"Δεν έγινε η καταγραφή!", Toast.LENGTH_SHORT).show();
            }

        }
        else{
            Toast.makeText(this, "Δεν έχετε ορίσει όνομα εργασίας!", Toast.LENGTH_SHORT).show();
        }


    }
    public String return_filename(String str) {

        // Each of the eleven listed characters becomes '-', keeping the length and every other
        // character, spaces included; e.g. "Job 1.2/a" gives "Job 1-2-a", and an empty string
        // stays empty.
        str=str.replace('/','-');
        str=str.replace('.','-');
        str=str.replace(',','-');
        str=str.replace('\\','-');
        str=str.replace('*','-');
        str=str.replace('?','-');
        str=str.replace(':','-');
        str=str.replace('|','-');
        str=str.replace('<','-');
        str=str.replace('>','-');
        str=str.replace('"','-');


        return str;

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_job, menu);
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
            // The settings item is consumed with no action taken.
            return true;
        }



        return super.onOptionsItemSelected(item);
    }

    private Spinner spinner1;
    void section_job()
    {
        try {

            // Any failure here, such as a missing view, is shown as a toast instead of stopping
            // onCreate.
            spinner1=(Spinner)findViewById(R.id.job_datum);

            List<String> list = new ArrayList<String>();

            // save_point stores the selected text verbatim in the job's Datum field, so renaming
            // an entry changes the stored value.
            list.add("HEPOS/GGRS87");
            list.add("GGRS87");
            list.add("HTRS07");
            list.add("LTM");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(dataAdapter);
        }
        catch(Exception e)
        {Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show(); }



    }

}
