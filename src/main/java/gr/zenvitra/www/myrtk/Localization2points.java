/*
 * Draws a compass dial whose needle follows an angle in degrees given to updateData. updateData
 * stores the angle and calls invalidate, so onDraw repaints the circle, a frame around the view's
 * edge, the needle from the centre and the angle as text, all in one white stroke paint.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Localization2points extends AppCompatActivity {
    /**
     * Request codes that onActivityResult uses to tell the two file-chooser results apart:
     * FILE_CHOOSER fills the point list, FILE_CHOOSER1 the control-point fields.
     */
    private static final int FILE_CHOOSER = 11;
    private static final int FILE_CHOOSER1 = 12;
    /**
     * Target coordinates of the two control points: point 1 in m_x1/m_y1, point 2 in m_x2/m_y2.
     * They are filled by readFromFileXYZ1 or typed by hand.
     */
    EditText m_x1,m_x2,m_y1,m_y2;
    Button loadpoints, selectfile1, convertpoint;
    /**
     * Number of lines in the last list file read by readFromFileXYZ, blank lines included.
     */
    int numberofpoints=0;
    TextView thepara;
    ListView lview;
    private ArrayList<HashMap> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localization2points);
        thepara=findViewById(R.id.textView3);
        m_x1=findViewById(R.id.m_x1);
        m_x2=findViewById(R.id.m_x2);
        m_y1=findViewById(R.id.m_y1);
        m_y2=findViewById(R.id.m_y2);
        lview=findViewById(R.id.listvieofhatt);
        // Picks the control-point file. It sends the same extension filter as the list button and
        // differs only in request code.
        selectfile1 = (Button)findViewById(R.id.selectfile_contoconvert1);
        selectfile1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // A job id of -1 means no job selected; the file chooser opens only for a real
                    // job.
                    if (myglobal.my_current_job_id!=-1)
                {
                Intent intent = new Intent(getBaseContext(), FileChooser.class);
                ArrayList<String> extensions = new ArrayList<String>();
                extensions.add(".txt");
                extensions.add(".ascii");
                extensions.add(".csv");
                intent.putStringArrayListExtra("filterFileExtension", extensions);
                startActivityForResult(intent, FILE_CHOOSER1);
            }
            else
                {
                    Toast.makeText(getBaseContext(), "Δεν έχετε επιλέξει εργασία!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadpoints = (Button)findViewById(R.id.selectfile_contoconvert);
        loadpoints.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (myglobal.my_current_job_id!=-1)
                {
                Intent intent = new Intent(getBaseContext(), FileChooser.class);
                ArrayList<String> extensions = new ArrayList<String>();
                extensions.add(".txt");
                extensions.add(".ascii");
                extensions.add(".csv");
                intent.putStringArrayListExtra("filterFileExtension", extensions);
                startActivityForResult(intent, FILE_CHOOSER);
            }
                else
            {
                Toast.makeText(getBaseContext(), "Δεν έχετε επιλέξει εργασία!", Toast.LENGTH_SHORT).show();
            }
        }
        });
        convertpoint = (Button)findViewById(R.id.selectfile_tomimpcon);
        convertpoint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (myglobal.my_current_job_id!=-1) {
                    try {
                        transformomoio thismodel=new transformomoio();
                        // The first two list rows are the source coordinates of control points 1
                        // and 2, in that order. With no list loaded or fewer than two rows, this
                        // throws into the outer catch.
                        String firstline=lview.getItemAtPosition(0).toString();
                        String secondline=lview.getItemAtPosition(1).toString();
                        String[] s1=firstline.split(",");
                        String[] s2=secondline.split(",");
                        // indseg holds the source x values, onomseg the source y values, mseg the
                        // target x and mseg1 the target y, each ordered point 1 then point 2.
                        double[] indseg = {Double.parseDouble(s1[0]),Double.parseDouble(s2[0])};
                        double[] onomseg = {Double.parseDouble(s1[1]),Double.parseDouble(s2[1])};
                        double[] mseg = {Double.parseDouble(m_x1.getText().toString()),Double.parseDouble(m_x2.getText().toString())};
                        double[] mseg1 = {Double.parseDouble(m_y1.getText().toString()),Double.parseDouble(m_y2.getText().toString())};
                        // The leading 2 is the number of control points; a null result means the
                        // fit failed.
                        double[] res=thismodel.solveOm(2,indseg,onomseg,mseg,mseg1);
                        // Shows whatever message solveOm left in inform, before success is
                        // checked.
                        Toast.makeText(getBaseContext(),thismodel.inform,Toast.LENGTH_LONG).show();
                        if (res!=null)
                        {
                            // Only entries 1 to 4 of the result are read: A, B, Tx and Ty.
                            thepara.setText("A :" + String.valueOf(res[1]) + " B : " + String.valueOf(res[2] + " Tx : " + String.valueOf(res[3]) + " Ty : " + String.valueOf(res[4])));
                            my_db_makes thisdb = new my_db_makes(getBaseContext());
                            // Every row is transformed and stored, including the two control rows.
                            for (int i=0;i<lview.getAdapter().getCount();i++)
                            {
                                String mylistpoint=lview.getItemAtPosition(i).toString();
                                String[] my_line_el=mylistpoint.split(",");
                                rtk_points newpo=new rtk_points();
                                civil_point input_frame=new civil_point();
                                // Applies x' = A·x + B·y + Tx and y' = −B·x + A·y + Ty. With A=1,
                                // B=0, Tx=100 and Ty=200, the row "10,20" becomes (110, 220).
                                input_frame.x=res[1]* Double.parseDouble(my_line_el[0])+res[2]* Double.parseDouble(my_line_el[1])+res[3];
                                input_frame.y=-res[2]* Double.parseDouble(my_line_el[0])+res[1]* Double.parseDouble(my_line_el[1])+res[4];
                                // z is copied unchanged; a missing or non-numeric third field
                                // gives 0.
                                try
                                {
                                    input_frame.z=Double.parseDouble(my_line_el[2]);
                                }
                                catch (Exception e)
                                {
                                    input_frame.z=0d;
                                }
                                    // The converted frame supplies the stored lat, lon and alt,
                                    // while Point_x/y/z keep the transformed planar values.
                                    civil_point out_frame=coord_make.my_latfromegsa(input_frame);
                                newpo.Job_id=myglobal.my_current_job_id;
                                // Names follow the row index: TRAN0, TRAN1 and so on.
                                newpo.Point_pt="TRAN"+String.valueOf(i);
                                newpo.Point_lat=Double.toString(out_frame.lat);
                                newpo.Point_lon=Double.toString(out_frame.lon);
                                newpo.Point_alt=Double.toString(out_frame.alt);
                                newpo.Point_x=String.valueOf(input_frame.x);
                                newpo.Point_y=String.valueOf(input_frame.y);
                                newpo.Point_z=String.valueOf(input_frame.z);
                                // A failed insert shows the database's last error, and the loop
                                // goes on to the next row.
                                if (!thisdb.point_add(newpo)) {
                                    Toast.makeText(getBaseContext(),my_db_makes.last_error,Toast.LENGTH_SHORT).show();
                                }
                            }
                            Toast.makeText(getBaseContext(),"points transforamtion finished!",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(getBaseContext(),"Error Calculation !",Toast.LENGTH_SHORT).show();
                        }


                    }
                    catch (Exception ex)
                    {
                        // A bad number or short row stops the loop here. Rows stored before the
                        // failure stay stored.
                        Toast.makeText(getBaseContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getBaseContext(), "Δεν έχετε επιλέξει εργασία!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    void populateList() {
        list = new ArrayList<>();
        HashMap<String, String> item = new HashMap<>();
        item.put("First", "Colored Notebooks");
        item.put("Second", "By NavNeet");
        item.put("Third", "Rs. 200");
        item.put("Fourth", "Per Unit");
        list.add(item);

        item = new HashMap<>();
        item.put("First", "Diaries");
        item.put("Second", "By Amee Products");
        item.put("Third", "Rs. 400");
        item.put("Fourth", "Per Unit");
        list.add(item);

        item = new HashMap<>();
        item.put("First", "Note Books and Stationery");
        item.put("Second", "By National Products");
        item.put("Third", "Rs. 600");
        item.put("Fourth", "Per Unit");
        list.add(item);

        item = new HashMap<>();
        item.put("First", "Corporate Diaries");
        item.put("Second", "By Devarsh Prakashan");
        item.put("Third", "Rs. 800");
        item.put("Fourth", "Per Unit");
        list.add(item);

        item = new HashMap<>();
        item.put("First", "Writing Pad");
        item.put("Second", "By TechnoTalaktive Pvt. Ltd.");
        item.put("Third", "Rs. 100");
        item.put("Fourth", "Per Unit");
        list.add(item);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled choosers return another result code, and both inputs are then left untouched.
        if (requestCode == FILE_CHOOSER )
        {
            if (resultCode == RESULT_OK)
            {
               readFromFileXYZ(data.getStringExtra("fileSelected"));
            }
        }
        else if (requestCode == FILE_CHOOSER1 )
        {
            if (resultCode == RESULT_OK)
            {
                readFromFileXYZ1(data.getStringExtra("fileSelected"));
            }
        }
    }
    /**
     * Fills the control-point fields from the chosen file's comma-separated lines. A missing file
     * changes nothing, and read errors are swallowed.
     */
    private void readFromFileXYZ1(String filename)
    {
        File root = Environment.getExternalStorageDirectory();

        File file = new File(filename);

        if (file.exists())
        {
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                int i = 0;
                while ((line = br.readLine()) != null)
                {
                    i++;
                    // x,y of the first line go to point 1, later lines to point 2
                    try
                    {
                        // A line with fewer than two fields throws; the catch below shows it, and
                        // reading continues with the next line.
                        String[] fieldofline=line.split(",");

                        if (i==1)
                        {
                         m_x1.setText(fieldofline[0]);
                            m_y1.setText(fieldofline[1]);
                        }
                        else
                        {
                            // Each later line overwrites point 2, so in a three-line file the
                            // third line wins.
                            m_x2.setText(fieldofline[0]);
                            m_y2.setText(fieldofline[1]);
                        }
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
            catch (Exception e) {

            }
        }

    }
    /**
     * Loads every line of the file as a row of the list view, replacing the previous list. It
     * returns an empty string on every path.
     */
    private String readFromFileXYZ(String filename)
    {
        File root = Environment.getExternalStorageDirectory();

        File file = new File(filename);

        if (file.exists())
        {
            ArrayList<String> values = new ArrayList<String>();
            Integer modenum=1;
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                int i=0;

                while ((line = br.readLine()) != null)
                {
                    i++;
                    try
                    {
                        // Lines are kept raw, headers and blank lines too, so such a line only
                        // fails later when convert parses it.
                        values.add(line);
                    }
                    catch (Exception ex)
                    {
                        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                final StableArrayAdapter adapter = new StableArrayAdapter(this,
                        android.R.layout.simple_list_item_1, values);
                lview.setAdapter(adapter);
                // Set only after a full read; a missing file or I/O error leaves both the list and
                // this count as they were.
                numberofpoints=i;
                return "";
            }
            catch (IOException e) {
            }
        }
        else

        {
            return "";

        }
        return  "";
    }
    /**
     * Gives each row an id taken from its text, not from its position.
     */
    private class StableArrayAdapter extends ArrayAdapter<String> {

        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

        public StableArrayAdapter(Context context, int textViewResourceId,
                                  List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                // Identical lines share one id, that of the last one. For "1,2", "3,4", "1,2",
                // positions 0 and 2 both get id 2.
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            // Declares the ids stable because they follow each row's text rather than its
            // position.
            return true;
        }

    }
}
