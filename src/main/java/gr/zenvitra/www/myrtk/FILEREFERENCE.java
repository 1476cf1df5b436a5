/*
 * Lists the reference files found directly in the MyRTK folder of external storage, keeping those
 * whose extension is jgw, jpw, kml or mbtiles, and shows each in a row with its upper-cased type
 * and a checkbox. Ticking a box writes the choice back into that row's Ref_files object, and the
 * insert button reads those objects from the adapter to toast the chosen names. The adapter and
 * the button handler share the same Ref_files objects, so selection state lives in the model
 * rather than in the recycled row views.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity that shows the reference-file checklist and reports which entries are ticked.
 */
public class FILEREFERENCE extends AppCompatActivity {

    /**
     * Set in onCreate before the button listener is attached, so the click handler can rely on it
     * being non-null.
     */
    MyCustomAdapter dataAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filereference);
        // The reference files in <external>/MyRTK/ (world files, MBTiles, KML), coded by type.
        ArrayList<Ref_files> countryList = new ArrayList<Ref_files>();
        // listFiles returns null when the folder is missing or unreadable, which the next line
        // turns into an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), "MyRTK").listFiles();
        if (files != null) for (File f : files) {
            // With no dot in the name, lastIndexOf gives -1 and the whole name is taken, so
            // "README" becomes "readme" and is dropped; "map.KML" gives "kml" and is listed with
            // code "KML".
            String type = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase();
            if (Arrays.asList("jgw", "jpw", "kml", "mbtiles").contains(type))
                countryList.add(new Ref_files(type.toUpperCase(), f.getName(), false));
        }
        // The adapter copies the list into its own field, but both lists refer to the same
        // Ref_files objects, so ticks made in rows are visible through dataAdapter.countryList.
        dataAdapter = new MyCustomAdapter(this, R.layout.custom_list_ch, countryList);
        ((ListView) findViewById(R.id.ref_files_list)).setAdapter(dataAdapter);
        // Must run after setContentView, because it looks up the button in the inflated layout.
        checkButtonClick();
    }
    private void checkButtonClick() {

        Button myButton = (Button) findViewById(R.id.insert_file_r);
        myButton.setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v) {

                        StringBuffer responseText = new StringBuffer();
                        responseText.append("The following were selected...\n");

                        // Reads the adapter's private copy; the outer class can reach it because
                        // the adapter is an inner class.
                        ArrayList<Ref_files> countryList = dataAdapter.countryList;
                        for(int i=0;i<countryList.size();i++){
                            Ref_files country = countryList.get(i);
                            // Only items whose checkbox listener stored true are appended, one
                            // name per line.
                            if(country.isSelected()){
                                responseText.append("\n" + country.getName());
                            }
                        }

                        Toast.makeText(getApplicationContext(),
                                responseText, Toast.LENGTH_LONG).show();

                    }
                });
    }
    private class ViewHolder {
        TextView code;
        CheckBox name;
    }

    private class MyCustomAdapter extends ArrayAdapter<Ref_files> {

        private ArrayList<Ref_files> countryList;

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Ref_files> countryList) {
            super(context, textViewResourceId, countryList);
            // Keeps a separate copy so getView can index the items without going through the base
            // adapter.
            this.countryList = new ArrayList<Ref_files>();
            this.countryList.addAll(countryList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A row is inflated, given a holder and wired to its checkbox listener once; recycled
            // rows reuse all three.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.custom_list_ch, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        // The item comes from the checkbox tag rather than from position, because
                        // this listener outlives the first binding; the tag is reset on every bind
                        // below.
                        Ref_files country = (Ref_files) cb.getTag();
                        Toast.makeText(getApplicationContext(),
                                "Clicked on Checkbox: " + cb.getText() +
                                        " is " + cb.isChecked(),
                                Toast.LENGTH_LONG).show();
                        country.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            Ref_files country = countryList.get(position);
            holder.code.setText(" (" +  country.getCode() + ")");
            holder.name.setText(country.getName());
            // A recycled row may still show the previous item's tick, so the state is restored
            // from the model.
            holder.name.setChecked(country.isSelected());
            // Without re-tagging on each bind, a tick on a recycled row would update the item it
            // showed earlier.
            holder.name.setTag(country);

            return convertView;

        }

    }
}
