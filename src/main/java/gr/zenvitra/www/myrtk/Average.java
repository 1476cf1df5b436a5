/*
 * Fills the form from the static averaging settings and, on OK, writes the form back into them and
 * closes; back leaves them unchanged. The statics persist between visits, so reopening the screen
 * shows the last saved values.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The averaging settings the survey screen reads when this screen returns: how many timer ticks
 * to average (0 or less turns averaging off), and whether only FIX positions or positions within
 * tolerance are counted.
 */
public class Average extends AppCompatActivity {

    /**
     * A separate field from AutoStore.timeinterval despite the same name.
     */
    static int timeinterval = 5;
    static boolean usefix = false;
    static boolean usetolerance = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_average);
        final EditText count = (EditText) findViewById(R.id.average_count);
        final CheckBox tolerance = (CheckBox) findViewById(R.id.average_tolerance);
        final CheckBox fix = (CheckBox) findViewById(R.id.average_fix);
        count.setText(String.valueOf(timeinterval));
        tolerance.setChecked(usetolerance);
        fix.setChecked(usefix);
        Button ok = (Button) findViewById(R.id.average_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An entry that does not parse keeps the old count, so "" keeps 5; "0" is
                    // saved as given.
                    timeinterval = Integer.parseInt(count.getText().toString().trim());
                } catch (Exception ignored) {
                }
                usetolerance = tolerance.isChecked();
                usefix = fix.isChecked();
                finish();
            }
        });
    }
}
