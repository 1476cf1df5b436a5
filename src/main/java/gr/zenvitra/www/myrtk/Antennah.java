/*
 * Shows the stored antenna height in the edit box and, when the button is pressed, writes the
 * edited text back to myglobal.ant_ht and closes the screen.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the antenna (pole) height in metres, kept in myglobal.ant_ht. The new height is stored
 * only when the button is pressed; leaving by back keeps the old one.
 */
public class Antennah extends AppCompatActivity {

    EditText myheight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antennah);
        myheight = (EditText) findViewById(R.id.antenna_height);
        myheight.setText(myglobal.ant_ht);
        Button mybtn = (Button) findViewById(R.id.antenna_height_ok);
        mybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored as text with surrounding spaces dropped, so " 1.80 " is kept as "1.80".
                myglobal.ant_ht = myheight.getText().toString().trim();
                finish();
            }
        });
    }
}
