/*
 * Fills the form from the static settings and, on OK, copies the form back into them and closes.
 * The statics outlive this screen, so other code reads them after it returns, and reopening the
 * screen shows the last saved values. Leaving by back changes nothing.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The auto-store settings the survey screen reads when this screen returns: whether to store a
 * point every timeinterval timer ticks, and whether only positions within tolerance or with a FIX
 * are stored.
 */
public class AutoStore extends AppCompatActivity {

    static boolean autosave = false;
    static int timeinterval = 5;
    static boolean usetolerance = false;
    static boolean usefix = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_store);
        final CheckBox on = (CheckBox) findViewById(R.id.autostore_on);
        final EditText interval = (EditText) findViewById(R.id.autostore_interval);
        final CheckBox tolerance = (CheckBox) findViewById(R.id.autostore_tolerance);
        final CheckBox fix = (CheckBox) findViewById(R.id.autostore_fix);
        on.setChecked(autosave);
        interval.setText(String.valueOf(timeinterval));
        tolerance.setChecked(usetolerance);
        fix.setChecked(usefix);
        Button ok = (Button) findViewById(R.id.autostore_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A blank or non-integer entry throws and leaves timeinterval as it was, so
                    // "abc" keeps 5; a negative number is saved as typed.
                    timeinterval = Integer.parseInt(interval.getText().toString().trim());
                } catch (Exception ignored) {
                }
                // The check boxes are read after the interval, so they are saved even when the
                // interval entry was rejected.
                autosave = on.isChecked();
                usetolerance = tolerance.isChecked();
                usefix = fix.isChecked();
                finish();
            }
        });
    }
}
