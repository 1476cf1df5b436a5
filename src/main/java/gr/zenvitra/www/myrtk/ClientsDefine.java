/*
 * Edits three custom settings: NTRIP host, port and datum. The fields start from the values in
 * myglobal, and the save button writes each value both to the "MyRTK" preferences and to the
 * matching myglobal static. This lets other screens see the change without reloading preferences.
 */
package gr.zenvitra.www.myrtk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ClientsDefine extends AppCompatActivity {
	EditText customntrip,customport,customdatum;
	Button savep;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clients_define);
		
		customntrip = (EditText)findViewById(R.id.text2);
		customport = (EditText)findViewById(R.id.text4);
		customdatum = (EditText)findViewById(R.id.text6);
		
		try{
			customntrip.setText(myglobal.custom_ntrip);
			customport.setText(myglobal.custom_port);
			customdatum.setText(myglobal.custom_datum);
		}catch(Exception e){}
		 
		 savep = (Button) findViewById(R.id.button17);
		 savep.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		    	// apply() writes to storage asynchronously, but the myglobal statics change at
		    	// once, and CivilPOS.giveip reads custom_ntrip directly.
		    	SharedPreferences.Editor editor = getSharedPreferences("MyRTK", MODE_PRIVATE).edit();    
		    	editor.putString("custom_ntrip", customntrip.getText().toString());
				myglobal.custom_ntrip = customntrip.getText().toString();
				editor.putString("custom_port", customport.getText().toString());
				myglobal.custom_port = customport.getText().toString();
				editor.putString("custom_datum", customdatum.getText().toString());
				myglobal.custom_datum = customdatum.getText().toString();
				editor.apply();
				// 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(getBaseContext(), "Updated ! ", 0).show();
			}
		});
	 }
}
