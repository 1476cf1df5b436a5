/*
 * Shows a settings screen built entirely from the tolerance XML preference resource, with no other
 * logic.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class tolerance extends PreferenceActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.tolerance);


    }


}
