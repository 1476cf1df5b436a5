/*
 * Edits the shared point code myglobal.pt_code. The field starts with its current value, and the
 * button stores the typed text and closes; leaving any other way keeps the old value.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class PutCODE extends AppCompatActivity {

    EditText mytext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_code);
        mytext=(EditText)findViewById(R.id.editText5);
        mytext.setText(myglobal.pt_code);
        Button mybtn=(Button)findViewById(R.id.button15);
        mybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myglobal.pt_code=mytext.getText().toString();
                finish();
            }
        });

    }
}
