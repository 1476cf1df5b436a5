/*
 * Shows base stations on a map. Once the map fragment is ready, the camera is set to the fixed
 * start position, and setUpMap starts a thread that fetches basescord.html over a raw socket from
 * port 81 of the host chosen by giveip. The thread stores the text in the static bases1 and posts
 * mUpdateResults to the main-thread handler. load_maps then parses each line of bases1 into a
 * marker and adds a red marker at lat/longt. dorun keeps its socket and streams in instance fields
 * rather than locals.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;

public class CivilPOS extends AppCompatActivity {
	private GoogleMap mMap;
	SupportMapFragment mapFragment;
	/**
	 * These give the start camera position and the place of the "MyPossition" marker, and nothing
	 * in this class changes them.
	 */
	double lat = 38;
	double longt = 22;
	Socket cSocket;
	BufferedReader in;
	PrintWriter out;
	public static String bases1="";
	/**
	 * Created on the main thread, so runnables posted from the fetch thread run there, where map
	 * calls must be made.
	 */
	final Handler mHandler = new Handler();
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_civil_pos);
	     
	     try {     
	          // This local, a platform MapFragment, hides the SupportMapFragment field of the same
	          // name.
	          MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mynewmapView);
	                
	          mapFragment.getMapAsync(new OnMapReadyCallback() {  	
	        	  	
	            @Override
	            public void onMapReady(GoogleMap googleMap) {
	               mMap =googleMap;
	               if (mMap != null) {
	               try {
	               	if (mMap != null){
	                    	
	                    	UiSettings mapset = mMap.getUiSettings();
	                        mapset.setCompassEnabled(true);
	                        mapset.setZoomControlsEnabled(true);
	                        mapset.setMyLocationButtonEnabled(true);
	                        mapset.setRotateGesturesEnabled(true);
	                        
	                        // Zoom 8 is only the starting zoom, and load_maps later keeps whatever
	                        // zoom the camera has by then.
	                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,
	                                longt), 8));
	                    }
	                    
	                } catch (Exception Ex) {}
	            	   // Reached only when mMap is non-null, which load_maps relies on.
	            	   setUpMap();
	               }
	            }
	        });}catch(Exception e){
	       	  Toast.makeText(this, "Error making map :"+e.getMessage(), Toast.LENGTH_SHORT).show();
	       	  }
	 }
	private void setUpMap() {
		try {
	    	read_page();
		} catch (Exception e) {
			Toast.makeText(this, "adding marker"+e.getMessage(),
			Toast.LENGTH_SHORT).show();
			}
	    }
	void read_page(){
		try{
			Thread thLetsRun = new Thread(new Runnable() {			    	
				public void run() {
					// The result goes through the static bases1 rather than a parameter, and the
					// post runs load_maps on the main thread after bases1 is written.
					bases1 = dorun (giveip() + ":81", "basescord.html");
			    	mHandler.post(mUpdateResults);
			    }
			  });
			  thLetsRun.start();
		} catch(Exception e) {
    		Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();}   
	}

	/**
	 * url is host:port, so "host:81" splits into ["host", "81"]. Returns the full response,
	 * including the status line and headers, and appends the exception message on I/O failure, so
	 * error text and content come back the same way.
	 */
	String dorun(String url,String mysite_name){
	  	String your_ouput = "";
	    cSocket = null;
	    out = null;
	    in = null;
	    String[] temp = url.split(":");
	    try {
		     cSocket = new Socket(temp[0], Integer.parseInt(temp[1]));
				out = new PrintWriter(cSocket.getOutputStream(), true);
			in = new BufferedReader(new InputStreamReader(cSocket.getInputStream()));
				// Connection: close makes the reply end at end of stream, which ends the readLine
				// loop.
				out.print("GET " + "/" + mysite_name + " HTTP/1.1\r\n");
				out.print( "Host: " + temp[0] + ":" + temp[1] +"\r\n" );
				out.print( "User-Agent: " + "GnssClient" +"\r\n" );
				out.print( "Accept: " + "*/*" +"\r\n");
				out.print( "Connection: " + "close" +"\r\n");
				out.print( "\r\n\r\n");
				out.print( "\r\n\r\n");
				out.flush();
					
		     String line1 ="";
		     while ((line1 = in.readLine()) != null) {
		       your_ouput += line1 + "\n";
		     }
			 try {
				if (cSocket!=null)
				cSocket.close();
				} catch (Exception e) {}
		} catch (MalformedURLException e) {your_ouput += e.getMessage();} catch (IOException e) {
	    	  your_ouput += e.getMessage();
	   }
	    return your_ouput;
	  }
	
	final Runnable mUpdateResults = new Runnable() {
	    public void run() {
	        load_maps();   
	    }
	};
	
	/**
	 * Each line is read as name:protocol:lon:lat, with field 3 used as latitude and field 2 as
	 * longitude. For "B1:RTCM3:22.5:38.1" the marker is at 38.1, 22.5 with title B1, and header
	 * lines or any line that fails to parse throw and are skipped.
	 */
	void load_maps(){
		// Removes earlier markers so that a reload does not stack duplicates.
		mMap.clear();
    	String[] temp_bases = bases1.split("\n");
    	for (int i=0;i<temp_bases.length;i++)
    	{
    		try{
    			String[] temp_bases2 = temp_bases[i].split(":");
    					// Hue 210 gives an azure marker, while hue 0 for the position marker below
    					// gives red.
    					mMap.addMarker(new MarkerOptions()
	        	        .position(new LatLng(Double.parseDouble(temp_bases2[3]),Double.parseDouble(temp_bases2[2])))
	        	        .title(temp_bases2[0])
	        	        .snippet("Protocol :"+temp_bases2[1])
	        	        .icon(BitmapDescriptorFactory.defaultMarker(210)));
	          	}catch (Exception e){}
    	}
    	if (mMap!=null){
    	MarkerOptions marker = new MarkerOptions()
	        .position(new LatLng(lat, longt))
	        .title("MyPossition");
	        marker.icon(BitmapDescriptorFactory.defaultMarker(0));
	        mMap.addMarker(marker);
	        // Recentres on the position and keeps the current zoom.
	        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,
                    longt), mMap.getCameraPosition().zoom)); 
    	}
	}
	/**
	 * Resolves the host name to dotted text. The & 0xFF undoes Java's signed bytes, so byte -64
	 * prints as 192. The literal fallback is returned when resolution fails. The ClientsDefine
	 * host (myglobal.custom_ntrip), when set, is used instead.
	 */
	String giveip(){
		 // The custom value must be a bare host, because read_page appends ":81" to it.
		 if (!myglobal.custom_ntrip.equals("")) return myglobal.custom_ntrip;
		 try {
			InetAddress address = InetAddress.getByName("basemap.example");
			 byte[] ip = address.getAddress();
			 String ipString="";
			 for (int t=0;t<ip.length;t++){
				 if (t>0)
					 ipString=ipString+".";
				 ipString=ipString+String.valueOf((int)(ip[t] & 0xFF));
			 }
			 return ipString;
		} catch (Exception e) {
		}
		return "203.0.113.5";
	}
}
