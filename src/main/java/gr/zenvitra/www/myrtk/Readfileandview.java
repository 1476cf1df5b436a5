/*
 * Shows the activity_readfileandview layout and adds no behaviour of its own.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Readfileandview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readfileandview);
    }
}
