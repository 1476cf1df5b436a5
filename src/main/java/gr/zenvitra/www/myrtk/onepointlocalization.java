/*
 * Computes a one-point localization shift: for each axis it subtracts a measured point's
 * coordinate from a known point's coordinate and shows the result in the dx, dy and dz fields. The
 * six coordinate fields are filled by typing, by two map pickers that read a point from the
 * current job's list, or by loading a .loc file, and Save writes them back in the same order. Each
 * coordinate field's watcher recomputes only its own axis. The checkbox handler copies the shown
 * differences into the shared myglobal shift and flag, or clears them, and onCreate reads that
 * shared state back so the screen opens on the active shift.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class onepointlocalization extends AppCompatActivity {

    /**
     * Known coordinates of the point; each difference is this value minus the measured one on the
     * same axis.
     */
    EditText original_x,original_y,original_z;
    /**
     * Measured coordinates of the same point, subtracted from the known ones.
     */
    EditText mesured_x,mesured_y,mesured_z;
    /**
     * Output fields for the per-axis differences; itemClicked parses these fields, not the
     * coordinate fields, when the shift is applied.
     */
    EditText dx,dy,dz;
    Button choose_point1,choose_point2;
    Button save_local,load_local;
    CheckBox use_loc;
    /**
     * Request code for the .loc file chooser, kept apart from the codes 190 and 191 that the two
     * point pickers use.
     */
    private static final int FILE_CHOOSER = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_onepointlocalization);


        save_local = (Button) findViewById(R.id.tosave_loc);
        save_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Known X, Y, Z then measured X, Y, Z, one value a line, in
                // <external>/MyRTK/<job>.loc.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/");
                // The result of mkdirs is not checked; it is also false when the folder already
                // exists, and a real failure shows up as an exception from the FileWriter below.
                dir.mkdirs();
                // try-with-resources closes the writer on success and on failure, and any
                // exception's message is shown as a short toast.
                try (FileWriter out = new FileWriter(new File(dir, myglobal.my_curnet_job + ".loc"))) {
                    // This field order is the file format: loading reads the lines back into the
                    // same six fields in this order.
                    for (EditText field : new EditText[] {original_x, original_y, original_z, mesured_x, mesured_y, mesured_z}) {
                        out.write(field.getText().toString() + "\n");
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        load_local = (Button) findViewById(R.id.toload_loc);
        load_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the file chooser limited to .loc files; the chosen path comes back in
                // onActivityResult under FILE_CHOOSER.
                Intent intent_filechooser = new Intent(getApplication(),FileChooser.class);
                ArrayList<String> extensions = new ArrayList<String>();
                extensions.add(".loc");
                intent_filechooser.putStringArrayListExtra("filterFileExtension", extensions);
                startActivityForResult(intent_filechooser, FILE_CHOOSER);
            }
        });


        // Picks the known point on the map; the result comes back under request code 190, which
        // fills the original fields.
        choose_point1 = (Button) findViewById(R.id.epilogis_shmiou);
        choose_point1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_onepoint = new Intent(getBaseContext(),MapChoosePoint.class);
                startActivityForResult(intent_onepoint, 190);
            }
        });

        // Picks the measured point; request code 191 fills the measured fields.
        choose_point2 = (Button) findViewById(R.id.tolocal_epilogh);
        choose_point2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_onepoint = new Intent(getBaseContext(),MapChoosePoint.class);
                startActivityForResult(intent_onepoint, 191);
            }
        });

        use_loc = (CheckBox) findViewById(R.id.chkWindows);

        original_x = (EditText) findViewById(R.id.the_x_is1);
        // Each change recomputes only the X difference; do_calculationdx already catches its own
        // errors, so this outer catch only guards the call itself.
        original_x.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try
                {
                    do_calculationdx();
                }
                catch (Exception e)
                {}
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        original_y = (EditText) findViewById(R.id.the_y_is1);
        // Same pattern as X, recomputing only dy.
        original_y.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try
                {
                    do_calculationdy();
                }
                catch (Exception e)
                {}
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });


        original_z = (EditText) findViewById(R.id.the_z_is1);
        // Same pattern again, recomputing only dz.
        original_z.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try
                {
                    do_calculationdz();
                }
                catch (Exception e)
                {}
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        // The measured fields trigger the same per-axis recomputation as the known fields, so a
        // change on either side updates the difference.
        mesured_x = (EditText) findViewById(R.id.the_x2_is);
        mesured_x.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try
                {
                    do_calculationdx();
                }
                catch (Exception e)
                {}
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        mesured_y = (EditText) findViewById(R.id.the_y2_is);
        mesured_y.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try
                {
                    do_calculationdy();
                }
                catch (Exception e)
                {}
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });


        mesured_z = (EditText) findViewById(R.id.the_z2_is);
        mesured_z.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try
                {
                    do_calculationdz();
                }
                catch (Exception e)
                {}
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });


        dx = (EditText) findViewById(R.id.the_one_dx1_is);
        dy = (EditText) findViewById(R.id.the_one_dy1_is);
        dz = (EditText) findViewById(R.id.the_one_dz1_is);

        // The difference fields open on the shift currently stored in myglobal, not on a fresh
        // calculation; they have no watchers and change only once a coordinate field is edited.
        dx.setText(Double.toString(myglobal.loc_dx));
        dy.setText(Double.toString(myglobal.loc_dy));
        dz.setText(Double.toString(myglobal.loc_dz));
        // Restores the checkbox from the shared flag so it matches whether a shift is active.
        use_loc.setChecked(myglobal.use_localization);


    }



    /**
     * Parses both X fields after turning a comma into a dot, so 100,5 is read as 100.5, and writes
     * known minus measured: known 100.5 and measured 100.25 give dx 0.25. If either field is empty
     * or not a number, the parse throws and dx is set to 0.
     */
    void do_calculationdx()
    {
        try
        {
            double origx = Double.parseDouble(original_x.getText().toString().replace(',','.'));
            double mesx = Double.parseDouble(mesured_x.getText().toString().replace(',','.'));
            double thediff = origx - mesx;
            String ctst = Double.toString(thediff);
            dx.setText(ctst);
        }
        catch (Exception e)
        {
            dx.setText("0");
        }
    }


    /**
     * Same rule for Y: known minus measured, with 0 on any parse failure.
     */
    void do_calculationdy()
    {
        try
        {
            double origy = Double.parseDouble(original_y.getText().toString().replace(',','.'));
            double mesy = Double.parseDouble(mesured_y.getText().toString().replace(',','.'));
            double thediff = origy - mesy;
            String ctst = Double.toString(thediff);
            dy.setText(ctst);
        }
        catch (Exception e)
        {
            dy.setText("0");
        }
    }

    /**
     * Same rule for Z: known minus measured, with 0 on any parse failure.
     */
    void do_calculationdz()
    {
        try
        {
            double origz = Double.parseDouble(original_z.getText().toString().replace(',','.'));
            double mesz = Double.parseDouble(mesured_z.getText().toString().replace(',','.'));
            double thediff = origz - mesz;
            String ctst = Double.toString(thediff);
            dz.setText(ctst);
        }
        catch (Exception e)
        {
            dz.setText("0");
        }
    }



    /**
     * Expects the checkbox as its view. When the box is checked, it parses the three difference
     * fields; if any is not a number, the box is unchecked, the error is toasted and myglobal
     * keeps its old shift. Otherwise the values become the shared shift and the flag is set.
     * Unchecking zeroes the shift and clears the flag.
     */
    public void itemClicked(View view) {
        if (((CheckBox) view).isChecked()) {
            double ldx, ldy, ldz;
            try {
                ldx = Double.parseDouble(dx.getText().toString().replace(',','.'));
                ldy = Double.parseDouble(dy.getText().toString().replace(',','.'));
                ldz = Double.parseDouble(dz.getText().toString().replace(',','.'));
            } catch (NumberFormatException e) {
                ((CheckBox) view).setChecked(false);
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            // All three values are parsed before anything is stored, so a failure on dz never
            // leaves dx and dy half applied.
            Toast.makeText(this, "Localization Set", Toast.LENGTH_LONG).show();
            myglobal.loc_dx = ldx;
            myglobal.loc_dy = ldy;
            myglobal.loc_dz = ldz;
            myglobal.use_localization = true;
        } else
        {
            // The shift values are reset to zero together with the flag, not only the flag.
            myglobal.loc_dx = 0;
            myglobal.loc_dy = 0;
            myglobal.loc_dz = 0;
            myglobal.use_localization = false;
            Toast.makeText(this, "Localization unSet", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_onepointlocalization, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed here with no action; every other item goes to the base
        // handler.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {
        // Both picker results read the point at index myglobal.point_to_stake in the current job's
        // list, not by name, and only when a point was picked. An index outside the list throws
        // into the catch.
        if (requestCode == 190 && resultCode == RESULT_OK)
        {
            try{
                // The job's point list is reloaded from the database on each picker result.
                List<rtk_points> md = new my_db_makes(getBaseContext()).point_list_jobs(myglobal.my_current_job_id);
                rtk_points mypt = md.get(myglobal.point_to_stake);
                // Setting the three fields fires their watchers, so dx, dy and dz are all
                // recomputed, not only through the dz call below.
                original_x.setText(mypt.Point_x);
                original_y.setText(mypt.Point_y);
                original_z.setText(mypt.Point_z);
                do_calculationdz();
            }
            catch (Exception e)
            {
                Toast.makeText(getBaseContext(),
                        e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == 191 && resultCode == RESULT_OK)
        {
            try{
                List<rtk_points> md = new my_db_makes(getBaseContext()).point_list_jobs(myglobal.my_current_job_id);
                rtk_points mypt = md.get(myglobal.point_to_stake);
                // Same lookup as for request 190, but this fills the measured fields, whose
                // watchers then recompute all three differences.
                mesured_x.setText(mypt.Point_x);
                mesured_y.setText(mypt.Point_y);
                mesured_z.setText(mypt.Point_z);
                do_calculationdz();
            }
            catch (Exception e)
            {

            }
        }
        // A picked .loc file fills the six fields in the order Save wrote them; their watchers
        // recompute dx, dy and dz.
        if (requestCode == FILE_CHOOSER && resultCode == RESULT_OK)
        {
            // The path comes from the chooser's fileSelected extra; try-with-resources closes the
            // reader, and an unreadable path lands in the catch and is toasted.
            try (BufferedReader br = new BufferedReader(new FileReader(intent.getStringExtra("fileSelected")))) {
                for (EditText field : new EditText[] {original_x, original_y, original_z, mesured_x, mesured_y, mesured_z}) {
                    field.setText(br.readLine());
                }
            }
            catch (Exception e)
            {
                Toast.makeText(getBaseContext(),
                        e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
        // The base call runs for every request code, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }


}
