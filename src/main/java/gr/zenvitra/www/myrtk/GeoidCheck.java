/*
 * Lets the user test a geoid file against typed coordinates. onCreate lists the .geoid files under
 * MyRTK on external storage into a spinner and wires the calculate button. On each press the
 * button points geoidtypeone's static geoid_current_file at the selected file, evaluates it at the
 * entered coordinates and prints the intermediate grid values with the result.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeoidCheck extends AppCompatActivity {
    Spinner my_geoid ;
    EditText myx,myy;
    TextView todi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geoid_check);
        my_geoid=(Spinner) findViewById(R.id.job_geoid_spinner);
        myx=(EditText) findViewById(R.id.G_Local_eastx);
        myy=(EditText) findViewById(R.id.G_Local_north);
        todi=(TextView) findViewById(R.id.G_cal_res);
        String f;
        f = Environment.getExternalStorageDirectory().getAbsolutePath();
        List<File> m_set = getListFiles(new File(f + "/MyRTK/"));

        List<String> spinnerArray =  new ArrayList<String>();

        for (int i = 0; i < m_set.size(); i++)
        {
            // contains matches the two spellings anywhere in the name, and only bare names are
            // kept; the click handler rebuilds the full path from the MyRTK folder.
            if(m_set.get(i).getName().contains(".geoid")||m_set.get(i).getName().contains(".GEOID"))
            {
                spinnerArray.add(m_set.get(i).getName());
            }
        }

        ArrayAdapter<String> DesignCodeadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        DesignCodeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_geoid.setAdapter(DesignCodeadapter);
        Button chec=(Button) findViewById(R.id.G_calculate);
        chec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    geoidtypeone geo=new geoidtypeone();
                    // The static path is set before getgeoid and make_calcs, so both work on the
                    // file chosen now.
                    geoidtypeone.geoid_current_file= Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/";
                    geoidtypeone.geoid_current_file=geoidtypeone.geoid_current_file+my_geoid.getSelectedItem().toString();
                    // Both text fields must parse as doubles; any other text throws
                    // NumberFormatException, which is handled below.
                    double ksa=geo.getgeoid(Double.parseDouble(myx.getText().toString()),Double.parseDouble(myy.getText().toString()));
                    geo.make_calcs();
                    String result="A1 "+String.valueOf(geo.geoid1a)+"A2 "+String.valueOf(geo.geoid2a)+"B1 "+String.valueOf(geo.geoid1b)+"B2 "+String.valueOf(geo.geoid2b)+"\r\n Geoid Swift :"+String.valueOf(geo.geoid_h)+"\r\n E:"+String.valueOf(ksa)+" Grid res x:"+String.valueOf(geo.gridx)+" Grid resy"+String.valueOf(geo.gridy)+"\r\n X"+String.valueOf(Double.parseDouble(myx.getText().toString()))+" "+geo.toc;
                    todi.setText(result);
                }
                catch (Exception e)
                {
                    // Bad numbers, an empty spinner or a failing file read all end here and are
                    // shown as a toast with the exception message.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }



            }
        });

    }
    /**
     * Walks the folder depth-first and returns plain files only; a missing, unreadable or
     * non-directory path makes listFiles return null, giving an empty list.
     */
    List<File> getListFiles(File parentDir)
    {


        ArrayList<File> inFiles = new ArrayList<File>();


        File[] files = parentDir.listFiles();

        // missing or unreadable directory
        if (files == null)
        {
            return inFiles;
        }

        for (File file : files)
        {
            if (file.isDirectory()) {

                // The files inside each subfolder are added; folders themselves are never added.
                inFiles.addAll(getListFiles(file));
            } else
            {

                inFiles.add(file);
            }
        }



        return inFiles;


    }
}
