/*
 * Shows a list of survey tools inside a fragment and, when a row is tapped, opens the matching
 * screen or performs a device action. onCreateView inflates the layout, fills a ListView through
 * MyAdapter with the rows built by generateData, and attaches a click listener that branches on
 * the tapped row's position. The order of rows in generateData and the position numbers in the
 * listener must stay in step: row 0 is a header with no branch, and rows 1 to 21 each have exactly
 * one branch. Most branches start an activity, while rows 11, 12 and 14 change wireless settings
 * directly and report through a toast or a settings screen.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * A {@link Fragment} subclass listing the COGO tools.
 */
public class COGO extends Fragment {
    /**
     * Kept as a field so the click listener can still reach a context for its toasts after
     * onCreateView has returned.
     */
    View rootView;


    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.cogo, container, false);
        // getActivity() is dereferenced here, so the fragment must be attached when its view is
        // created; the adapter receives the rows in the exact order generateData adds them.
        MyAdapter adapter = new MyAdapter(getActivity().getBaseContext(), generateData());

        ListView list=(ListView)rootView.findViewById(R.id.list);
        list.setAdapter(adapter);
/*
// listener function of list view
*/
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Position is the row's index in the list from generateData, with the header
                // counted as 0. For example, position 1 is the second row added
                // (R.string.cogo_tie) and opens TieDistance. Each if is tested separately, and
                // because the positions are distinct, at most one branch runs per tap.
                if (position == 1) {

                    Intent activity2Intent = new Intent(getActivity(), TieDistance.class);
                    startActivity(activity2Intent);
                }
                if (position == 2) {

                    Intent activity2Intent = new Intent(getActivity(), calculation.class);
                    startActivity(activity2Intent);
                }
                if (position == 3) {
                    Intent activity2Intent = new Intent(getActivity(), onepointlocalization.class);
                    startActivity(activity2Intent);
                }
                if (position == 4) {

                    Intent activity2Intent = new Intent(getActivity(), ShowDesign.class);
                    startActivity(activity2Intent);
                }
                if (position == 5) {

                    Intent activity2Intent = new Intent(getActivity(), CompassSensor.class);
                    startActivity(activity2Intent);
                }
                if (position == 6) {

                    Intent activity2Intent = new Intent(getActivity(), spacecompass.class);
                    startActivity(activity2Intent);
                }
                if (position == 7) {

                    Intent activity2Intent = new Intent(getActivity(), SplitLine.class);
                    startActivity(activity2Intent);
                }
                if (position == 8) {

                    Intent activity2Intent = new Intent(getActivity(), WeatherMap.class);
                    startActivity(activity2Intent);
                }
                if (position == 9) {

                    Intent activity2Intent = new Intent(getActivity(), tolerance.class);
                    startActivity(activity2Intent);
                }
                if (position == 10) {

                    Intent activity2Intent = new Intent(getActivity(), VoiceSurvey.class);
                    startActivity(activity2Intent);
                }
                // Row 11 ("Enable WiFi") calls NetTools.opnewifi and shows the toast once that
                // call returns, without checking any result.
                if (position==11){
                   //enable wifi
                    NetTools ns = new NetTools();
                    ns.opnewifi(getContext());
                    Toast toast = Toast.makeText(rootView.getContext(), "WiFi is Enable", Toast.LENGTH_LONG);
                    toast.show();
                }
                if (position == 12) {
                    NetTools ns = new NetTools();

                    // Any exception from setMobileDataEnabled is caught and its message shown as a
                    // toast; nothing is shown when the call succeeds.
                    try {
                        ns.setMobileDataEnabled(rootView.getContext(), true);
                    } catch (Exception ex) {
                        Toast toast1 = Toast.makeText(rootView.getContext(), ex.getMessage(), Toast.LENGTH_LONG);
                        toast1.show();
                    }
                }
                if (position == 13) {
                    Intent activity2Intent = new Intent(getActivity(), Localization2points.class);
                    startActivity(activity2Intent);
                }
                if (position == 14){
                    // Writes 0 to the airplane-mode setting, then broadcasts
                    // ACTION_AIRPLANE_MODE_CHANGED with a "state" extra of 0. If the app is not
                    // allowed to do that, the system airplane-mode settings screen is opened.
                    try {
                        // Writing to Settings.Global requires the WRITE_SECURE_SETTINGS
                        // permission, and putInt throws SecurityException when it is not granted,
                        // which leads to the catch below.
                        Settings.Global.putInt(
                                getContext().getContentResolver(),
                                Settings.Global.AIRPLANE_MODE_ON, 0);

                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", 0);
                        getContext().sendBroadcast(intent);
                    } catch (SecurityException e) {
                        startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                    }
                }
                if (position == 15) {
                    Intent activity2Intent = new Intent(getActivity(), ButtonSelect.class);
                    startActivity(activity2Intent);
                }
                if (position == 16) {
                    Intent activity2Intent = new Intent(getActivity(), NFCread.class);
                    startActivity(activity2Intent);
                }
                if (position == 17) {
                    Intent activity2Intent = new Intent(getActivity(), BackupDB.class);
                    startActivity(activity2Intent);
                }
                if (position == 18) {
                    Intent activity2Intent = new Intent(getActivity(), MockLocation.class);
                    startActivity(activity2Intent);
                }
                if (position == 19) {
                    Intent activity2Intent = new Intent(getActivity(), ClientsDefine.class);
                    startActivity(activity2Intent);
                }
                if (position == 20) {
                    Intent activity2Intent = new Intent(getActivity(), DXFDisplay.class);
                    startActivity(activity2Intent);
                }
                if (position == 21) {

                    // Any exception thrown while starting WebServer is shown as a toast instead of
                    // propagating out of the click handler.
                    try {
                        Intent activity2Intent = new Intent(getActivity(), WebServer.class);
                        startActivity(activity2Intent);
                    } catch (Exception e) {
                        Toast toa = Toast.makeText(rootView.getContext(), e.getMessage(), Toast.LENGTH_LONG);
                        toa.show();
                    }
                }
            }
        });

        return rootView;
    }

/*
// ad items to the list view menu
 */
    private ArrayList<Model> generateData(){
        // The index of each model in this list is the position the click listener receives, so
        // inserting or removing a row shifts every later branch.
        ArrayList<Model> models = new ArrayList<Model>();

        // The one-argument Model is the header row at position 0, which the listener deliberately
        // ignores.
        models.add(new Model(getString(R.string.cogo_tool)));
        // Every tool row passes the same icon and a third value of "1", except the tolerance row,
        // which passes "3".
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_tie), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_erea), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_local), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_cloud), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_compass), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_3d_points), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_line), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_weather), "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_tolerance), "3"));
        models.add(new Model(R.drawable.ic_action_keyboard, getString(R.string.cogo_record_sound), "1"));
        // From this row on, labels are literal strings rather than string resources, so they are
        // not localised.
        models.add(new Model(R.drawable.ic_action_keyboard, "Enable WiFi", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "Enable GPRS", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "2 Point Localization", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "Disable Flight Mode", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "Select Button Store", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "NFC reader Writer", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "Backup - Restore", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "Allow Mock Location", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "Clients Defined Variables", "1"));
        models.add(new Model(R.drawable.ic_action_keyboard, "DXF Display", "1"));
        // Last row, position 21; its branch opens WebServer.
        models.add(new Model(R.drawable.ic_action_keyboard, "File Share", "1"));


        return models;
    }
}
