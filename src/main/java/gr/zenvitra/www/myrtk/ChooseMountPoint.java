/*
 * Lets the user pick a mount point and protocol from a caster whose host:port arrives as the
 * "theurl" intent extra. The load button starts a background thread that sends a plain-text GET
 * for sourcetable.raw over a raw socket and reads the whole reply. It then hands the reply to
 * write_mounts on the UI thread, which keeps lines containing STR and shows fields 1 to 4 of each
 * in the list. The save button copies the two text fields into the static themount and theprotocol
 * and finishes, so other code reads those statics after this screen closes.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

public class ChooseMountPoint extends AppCompatActivity {
	private ArrayList<HashMap<String, String>> list;
	public static final String FIRST_COLUMN = "First";
	public static final String SECOND_COLUMN = "Second";
	public static final String THIRD_COLUMN = "Third";
	public static final String FOURTH_COLUMN = "Fourth";
	/**
	 * Written only by the save button, and static so the choice can still be read after finish().
	 */
	public static String themount;
	public static String theprotocol;
	EditText the_moun,the_protocol;
	ListView mylistvi;
	/**
	 * Expected as host:port; populateList splits it on ':' and parses the second part as the port.
	 */
	String url ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_mount_point);
		the_moun = (EditText) findViewById(R.id.new_MNT_POINT_txt);
		the_protocol = (EditText) findViewById(R.id.new_MNT_PROTOCOL_txt);
		 mylistvi=(ListView)findViewById(R.id.listView1);
		Bundle extras = getIntent().getExtras();
		 // Only a non-null extra replaces the empty default.
		 if (extras.getString("theurl")!=null){
		   url = extras.getString("theurl");
		   mytoast(ChooseMountPoint.this,url);
		 }
		 
		 Button save=(Button)findViewById(R.id.save_mount);
		 save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				themount = the_moun.getText().toString();
				theprotocol = the_protocol.getText().toString();
				ChooseMountPoint.this.finish();
			}
		});
		 
		 Button load_mounts = (Button) findViewById(R.id.load_mount);
		 load_mounts.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View arg0) {
				 Toast.makeText(getBaseContext(),"Retriving Mount Points" ,Toast.LENGTH_SHORT).show();
				 // Socket I/O runs off the UI thread because Android rejects network calls on the
				 // main thread.
				 Thread thH = new Thread(new Runnable() {
					public void run() {
						try {
							populateList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}    
				 }); thH.start();
			}
		 });
	 }
	void populateList() {
		String your_ouput="";
		 try {
			 String url2;

			 url2 =url;
		     Socket cSocket = null;
		     PrintWriter out = null;
		     BufferedReader in = null;
		     // For "host:2101", temp2 is ["host", "2101"]. A value without a colon makes temp2[1]
		     // throw, and the catch in the thread's run() prints that exception.
		     String[] temp2 = url2.split(":");
		    
		     cSocket = new Socket(temp2[0], Integer.parseInt(temp2[1]));
		     
  			 out = new PrintWriter(cSocket.getOutputStream(), true);
  		     in = new BufferedReader(new InputStreamReader(cSocket.getInputStream()));
			 // The request is written as raw HTTP text, and Connection: close makes the server end
			 // the stream, which is what stops the readLine loop below.
			 out.print("GET " + "/" +"sourcetable.raw" + " HTTP/1.1\r\n");
			 out.print( "User-Agent: " + "GnssClient" +"\r\n" );
			 out.print( "Accept: " + "*/*" +"\r\n");
			 out.print( "Connection: " + "close" +"\r\n");
			 out.print( "\r\n\r\n");
			 out.print( "\r\n\r\n");
			 out.flush();
  				
		     String line1 ="";
		     your_ouput ="";
		     // Reads until the server closes the stream, and rejoins each line with \n so
		     // write_mounts can split it again.
		     while ((line1 = in.readLine()) != null) {
		       your_ouput += line1 + "\n";
		     }
		     // != compares references, so this is false only while your_ouput is still the ""
		     // literal, meaning no line was read.
		     if (your_ouput!=""){
		    	 // the list view may only be touched from the UI thread
		    	 final String mounts = your_ouput;
		    	 runOnUiThread(new Runnable() {
		    		 public void run() {
		    			 write_mounts(mounts);
		    		 }
		    	 });
		     }
			 // Errors while closing the socket are ignored.
			 try {
					if (cSocket!=null)
						cSocket.close();
					} catch (Exception e) {}
			} catch (MalformedURLException e) {
		            String str = "";
		            str += e.getMessage();
		      } catch (IOException e) {
		    	// The toast text puts whatever was read before the error in front of the exception
		    	// message.
		    	mytoast(ChooseMountPoint.this ,your_ouput + e.getMessage());
		      }
	 }
	/**
	 * Rebuilds list from scratch on each call and runs on the UI thread, where the ListView may be
	 * changed.
	 */
	void write_mounts(String theoutput){
		try{
			list = new ArrayList<HashMap<String, String>>();
		    String[] temp_mounts = theoutput.split("\n");
		    
		      for (int i=0;i<temp_mounts.length;i++)
		      {
		    	   // contains matches STR anywhere in the line. For "STR;MNT1;City;RTCM 3;x", the
		    	   // four columns become MNT1, City, RTCM 3 and x, and a line with fewer than five
		    	   // fields throws and is skipped by the inner catch.
		    	   if(temp_mounts[i].contains("STR")){
		    		   try{
		    			   String[] temp_vals = temp_mounts[i].split(";");
		    		        HashMap<String, String> item = new HashMap<String, String>();
		    		        item.put(FIRST_COLUMN, temp_vals[1]);
		    		        item.put(SECOND_COLUMN, temp_vals[2]);
		    		        item.put(THIRD_COLUMN, temp_vals[3]);
		    		        item.put(FOURTH_COLUMN, temp_vals[4]);
		    		        list.add(item);
		    		   } catch (Exception e){}
		    	    }
		    	   
			        
		    }
		      	// The adapter is set even when no line matched, which gives an empty list.
		      	ListViewAdapterMount adapter = new ListViewAdapterMount(ChooseMountPoint.this, list);
		      	mylistvi.setAdapter(adapter);
	   } catch (Exception a){
			mytoast(getBaseContext(), a.getMessage());
		}
		
	}
	/**
	 * A toast is shown unless the context is a finishing Activity. Any exception means no toast.
	 */
	void mytoast(Context context, String mytxt){
    	try{
    		if (context!=null){ 
    			if(!(context instanceof Activity) || !((Activity) context).isFinishing()){
    	        	 Toast.makeText(context, mytxt, Toast.LENGTH_SHORT).show();
    	        }
    		}
    	}catch (Exception e){}
    }
}
