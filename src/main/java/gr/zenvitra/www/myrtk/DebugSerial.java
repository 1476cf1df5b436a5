/*
 * A serial debug console. Opening it sets myglobal.makedebug and registers a local broadcast
 * receiver for "filter_string", and the "serial" extra of each broadcast is added to the on-screen
 * text. The send button trims the typed command, ends it with CR LF and writes it through
 * myglobal.mygps_sets. The receiver is removed in onDestroy.
 */
package gr.zenvitra.www.myrtk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DebugSerial extends AppCompatActivity {
	EditText my_command;
	TextView mytext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_serial);
		my_command = (EditText)findViewById(R.id.editText_1);
		mytext = (TextView)findViewById(R.id.textView20);
		// Set when the screen opens, and nothing in this class clears it.
		myglobal.makedebug = true;
		LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(receiveraa , new IntentFilter("filter_string"));
		
		Button send_command = (Button) findViewById(R.id.button_send_command_1);
		send_command.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					// trim removes any line break the user typed, so exactly one \r\n ends the
					// command.
					if (myglobal.mygps_sets.write_toreceiver(my_command.getText().toString().trim() + "\r\n"))
						Toast.makeText(DebugSerial.this, "Command Send",Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(DebugSerial.this, "Error Sending command",Toast.LENGTH_SHORT).show();
				}catch (Exception e) {}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(receiveraa);
		super.onDestroy();
	}
	
	/**
	 * LocalBroadcastManager delivers on the main thread, so mytext can be updated directly here.
	 */
	public BroadcastReceiver receiveraa = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	         if (intent != null){
	        	 try{
	        		 	String my_msg = intent.getStringExtra("serial");
	        		 	if (my_msg!=null){
	        		 		// Past 1500 characters the text restarts with the new message, which
	        		 		// keeps the view small. Below that limit the message is appended.
	        		 		if(mytext.getText().length()>1500)
	        		 			mytext.setText(my_msg);
	        		 		else
	        		 			mytext.setText(mytext.getText()+my_msg);
	        		 	}
	         	}catch (Exception e){}
 
	         }
	    }
	};
}
