/*
 * Imports survey points, and from DXF files also two-point lines, into the job whose id is in
 * myglobal.my_current_job_id. The button opens the FileChooser activity, filtered to text, CSV,
 * DXF and SHP files and started at the directory picked in drive_to. onActivityResult then calls
 * one reader, chosen by the exact text of the format spinner. Each reader that stores points turns
 * plane x, y, z into latitude, longitude and altitude with coord_make.my_latfromegsa, fills an
 * rtk_points record and saves it with db.point_add, then shows the file name and a count in the
 * text views. The DXF readers keep their scan state in instance fields, and the views and db are
 * set up in onCreateView, which has to run before any result arrives.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.parser.Parser;
import org.kabeja.parser.ParserBuilder;
import org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader;
import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.MultiPointZShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;

/**
 * Fragment whose fields hold its views, the database helper and the scan state shared by the two
 * DXF readers; most of that scan state is reset at the start of each DXF import.
 */
public class importpoints extends Fragment {
	/**
	 * Request code passed to startActivityForResult; onActivityResult ignores any result that does
	 * not carry it.
	 */
	private static final int FILE_CHOOSER = 11; 
	View rootView  ;
	TextView my_in_fil ;
	TextView total_in_points;
	my_db_makes db ;
	Spinner my_extension;
	Spinner drive_to;
	TextView my_extrain;
	/**
	 * Text of the last X, Y and Z values read after group codes 10, 20 and 30. They are not
	 * cleared between entities or imports, so an entity missing one of these codes keeps the value
	 * from the one before.
	 */
	String X ="";
	String Y ="";
	String Z ="";
	
	/**
	 * End point of a DXF LINE, read after group codes 11, 21 and 31.
	 */
	String X1 ="";
	String Y1 ="";
	String Z1 ="";
	
	/**
	 * State of the DXF line scanner: ENTITIES until the section name is seen, POINTS while waiting
	 * for an entity, READIT inside a POINT entity and READITLINE inside a LINE entity.
	 */
	String Parser ="ENTITIES";
	/**
	 * Counts the points stored by the DXF scan and also serves as their point name, so numbering
	 * restarts at 1 on every DXF import; totallinexdxf counts LINE entities.
	 */
	int totalpointsdxf =0;
	int totallinexdxf =0;
	/**
	 * True after a line starting with "  0" (group code 0), meaning the next line names an entity
	 * type.
	 */
	boolean start_reading_pints = false;
	int total_lines ;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.importfiles, container,
				false);
		my_in_fil = (TextView)rootView.findViewById(R.id.in_filename);
		total_in_points = (TextView)rootView.findViewById(R.id.in_file_points);
		my_extension = (Spinner)rootView.findViewById(R.id.import_file_extension);
		my_extrain = (TextView)rootView.findViewById(R.id.in_file_extrainfo);
		drive_to = (Spinner)rootView.findViewById(R.id.diskchoose);
		
	    
		
	    final Button button = (Button) rootView.findViewById(R.id.select_a_file);
	    button.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	// With no job selected (id -1) the file chooser stays shut and only a toast shows.
	        	if ((myglobal.my_current_job_id == -1)) {
	        		Toast.makeText(getActivity().getApplicationContext(), "Δεν έχετε επιλέξει εργασία!",
	      					   Toast.LENGTH_SHORT).show();
	        	} else {
	        		Intent intent = new Intent(getActivity(),FileChooser.class);
	     		 	ArrayList<String> extensions= new ArrayList<String>();
	     		 	extensions.add(".txt");
	     		 	extensions.add(".ascii");
	     		 	extensions.add(".csv");
	     		 	extensions.add(".dxf");
	     		 	extensions.add(".shp");
	     		 	intent.putStringArrayListExtra("filterFileExtension", extensions);
	     		 	// The selected directory string becomes the chooser's starting path.
	     		 	intent.putExtra("the_path", drive_to.getSelectedItem().toString());
	     		 
	     		 	// The picked file comes back as the fileSelected extra in onActivityResult,
	     		 	// under request code FILE_CHOOSER.
	     		 	startActivityForResult(intent,FILE_CHOOSER);
	        		
	        		
	        	}
	        	
	        
	        }
	    });
	    make_spinner();
	    make_spinner_disk();
	    // The readers use db, and they only run after the chooser returns, by which time this
	    // assignment has executed.
	    db = new my_db_makes(rootView.getContext());
	    return rootView;	
	}
	/**
	 * Format labels. onActivityResult compares the selected item against these exact strings, so
	 * editing one here without changing its comparison leaves that format with no reader, and
	 * nothing happens when a file is picked.
	 */
	void make_spinner(){
		
		List<String> categories = new ArrayList<String>();
        categories.add("PT,X,Y,Z");
        categories.add("X,Y,Z");
        categories.add("X,Y,Z,PT");
        categories.add("DXF");
        categories.add("DXF 2008");
        categories.add("SHP");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        my_extension.setAdapter(dataAdapter);
		
	}
	/**
	 * Candidate start directories for the file chooser, built from fixed paths and Environment
	 * directories; only the selected string is used, by the click handler.
	 */
	void make_spinner_disk(){
		
		List<String> categories = new ArrayList<String>();
        categories.add("/sdcard/");
        categories.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sdcard/Download");
        categories.add(Environment.getRootDirectory().getAbsolutePath());
        categories.add(Environment.getExternalStorageDirectory().toString());
        categories.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/");
        categories.add(Environment.getDownloadCacheDirectory().getAbsolutePath());
        categories.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        categories.add(Environment.getDownloadCacheDirectory().getAbsolutePath());
        categories.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        this.getResources().getString(R.string.app_name);
        categories.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.app_name));
       
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        drive_to.setAdapter(dataAdapter);
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or foreign results fall through and nothing is imported.
		if(requestCode == FILE_CHOOSER && resultCode == Activity.RESULT_OK){

			 // The format is read from the spinner when the result arrives, and the strings the
			 // readers return are not used.
			 String fileSelected = data.getStringExtra("fileSelected");
			 if ((my_extension.getSelectedItem().toString().equals("PT,X,Y,Z")==true)) {
				 readFromFile(fileSelected);
					
			 } else if ((my_extension.getSelectedItem().toString().equals("X,Y,Z")==true)){
				 readFromFileXYZ(fileSelected);
				 
			 } else if ((my_extension.getSelectedItem().toString().equals("X,Y,Z,PT")==true)){
				 readFromFileXYZPT(fileSelected);
			 } else if ((my_extension.getSelectedItem().toString().equals("DXF")==true)){
				 // The DXF readers append layer summaries to my_extrain, so it is cleared first to
				 // show only this file's layers.
				 my_extrain.setText("");
				 readfromdxf(fileSelected);
			 } else if ((my_extension.getSelectedItem().toString().equals("DXF 2008")==true)){
				 my_extrain.setText("");
				 readfromdxf1(fileSelected);
			 } else if ((my_extension.getSelectedItem().toString().equals("SHP")==true)){
				 readfromshp(fileSelected);
			 }
			 
		}

	}

	
	/**
	 * Reads lines of the form name,x,y,z. For "P1,458210.5,4201330.2,12.4" it converts x 458210.5,
	 * y 4201330.2, z 12.4 and stores name P1, with the three coordinate texts kept as written next
	 * to the converted lat, lon and alt.
	 */
	private String readFromFile(String sfiles) {

        String ret = "";
		my_in_fil.setText("Επιλεγμένο αρχείο :  " + sfiles);
	    Environment.getExternalStorageDirectory();
	    File file = new File(sfiles);
	    if (file.exists() == true) {
	    	BufferedReader reader = null;
		    StringBuilder builder = new StringBuilder();
		    String line;
		    // Counts every line read, including lines that failed to parse or store, and that
		    // number is what the Points label shows.
		    int total_counter = 0;
		    try {
		        reader = new BufferedReader(new FileReader(file));
		        while ((line = reader.readLine()) != null) {
		        	total_counter ++;
		            try {
		            // Split on commas only, with no quoting or trimming, so a header line fails in
		            // parseDouble and is reported through the toast below without stopping the
		            // loop.
		            String[] separated = line.split(",");
		            rtk_points my_point = new rtk_points();
					civil_point mycivilpoint = new civil_point();
					civil_point mylatpoint ;
					mycivilpoint.x = Double.parseDouble(separated[1]);
					mycivilpoint.y = Double.parseDouble(separated[2]);
					try {
					// A non-numeric fourth field converts with z 0 while Point_z still keeps the
					// raw text. A line with only three fields also reaches this fallback but then
					// hits the outer catch at separated[3], so it is not stored.
					mycivilpoint.z = Double.parseDouble(separated[3]);
					}
					catch  (Exception u) {
						mycivilpoint.z = 0 ;
					}
					
					// Converted once per point; the stored x, y, z are the file's original text,
					// while lat, lon and alt are the converted doubles turned into strings.
					mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
					
					my_point.Job_id =myglobal.my_current_job_id;
					my_point.Point_pt = separated[0];
					my_point.Point_lat = Double.toString(mylatpoint.lat);
					my_point.Point_lon = Double.toString(mylatpoint.lon);
					my_point.Point_alt = Double.toString(mylatpoint.alt);
					my_point.Point_x = separated[1];
					my_point.Point_y = separated[2];
					my_point.Point_z = separated[3];
		            	
		            	
		            	// point_add reports failure by returning false, with the reason in the
		            	// static my_db_makes.last_error.
		            	if (db.point_add(my_point) ==false){
							Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
						}
		            } catch (Exception w) {
		            	Toast.makeText(getActivity(), "importing PT,X,Y,Z error :" + w.getMessage(), Toast.LENGTH_SHORT).show();
		            }
		            
		        }
		    } catch (IOException e) {
		    }
		    total_in_points.setText("Σημεία: " +String.valueOf(total_counter));
		    

		    ret = builder.toString();
	    }
	    return ret;
	}
	
	
	/**
	 * Reads x,y,z lines and names the points 1, 2, 3 and so on in file order.
	 */
	private String readFromFileXYZ(String sfiles) {

        String ret = "";
        // Point-name counter. It advances only after x and y parse and the point is converted, so
        // a line whose x or y is not a number does not use up a name. A line that fails after that
        // step, for example one with no third field, does use one.
        Integer my_pt_counter =1;
        
	    
		my_in_fil.setText("Επιλεγμένο αρχείο :  " + sfiles);
	    Environment.getExternalStorageDirectory();
	    File file = new File(sfiles);
	    if (file.exists() == true) {
	    	BufferedReader reader = null;
		    StringBuilder builder = new StringBuilder();
		    String line;
		    int total_counter = 0;
		    try {
		        reader = new BufferedReader(new FileReader(file));
		        while ((line = reader.readLine()) != null) {
		        	total_counter ++;
		            try {
		            String[] separated = line.split(",");
		            rtk_points my_point = new rtk_points();
					civil_point mycivilpoint = new civil_point();
					civil_point mylatpoint ;
					mycivilpoint.x = Double.parseDouble(separated[0]);
					mycivilpoint.y = Double.parseDouble(separated[1]);
					try {
					mycivilpoint.z = Double.parseDouble(separated[2]);
					}
					catch  (Exception u) {
						mycivilpoint.z = 0 ;
					}
					
					mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
					
					my_point.Job_id =myglobal.my_current_job_id;
					my_point.Point_pt = my_pt_counter.toString();
					my_pt_counter ++;
					my_point.Point_lat = Double.toString(mylatpoint.lat);
					my_point.Point_lon = Double.toString(mylatpoint.lon);
					my_point.Point_alt = Double.toString(mylatpoint.alt);
					my_point.Point_x = separated[0];
					my_point.Point_y = separated[1];
					my_point.Point_z = separated[2];
		            	
		            	
		            	if (db.point_add(my_point) ==false){
							Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
						}
		            } catch (Exception w) {
		            	Toast.makeText(getActivity(), w.getMessage(), Toast.LENGTH_SHORT).show();
		            }
		           
		        }
		    } catch (IOException e) {
		    }
		    total_in_points.setText("Σημεία: " +String.valueOf(total_counter));
		    

		    ret = builder.toString();
	    }
	    
	    return ret;
	}
	
	
	/**
	 * Reads x,y,z,name lines: the coordinates come first and the point name is the fourth field,
	 * so a line with fewer than four fields is reported by toast and skipped.
	 */
	private String readFromFileXYZPT(String sfiles) {

        String ret = "";
		my_in_fil.setText("Επιλεγμένο αρχείο :  " + sfiles);
	    Environment.getExternalStorageDirectory();
	    File file = new File(sfiles);
	    if (file.exists() == true) {
	    	BufferedReader reader = null;
		    StringBuilder builder = new StringBuilder();
		    String line;
		    int total_counter = 0;
		    try {
		        reader = new BufferedReader(new FileReader(file));
		        while ((line = reader.readLine()) != null) {
		        	total_counter ++;
		            try {
		            String[] separated = line.split(",");
		            rtk_points my_point = new rtk_points();
					civil_point mycivilpoint = new civil_point();
					civil_point mylatpoint ;
					mycivilpoint.x = Double.parseDouble(separated[0]);
					mycivilpoint.y = Double.parseDouble(separated[1]);
					try {
					mycivilpoint.z = Double.parseDouble(separated[2]);
					}
					catch  (Exception u) {
						mycivilpoint.z = 0 ;
					}
					
					mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
					
					my_point.Job_id =myglobal.my_current_job_id;
					my_point.Point_pt = separated[3];
					my_point.Point_lat = Double.toString(mylatpoint.lat);
					my_point.Point_lon = Double.toString(mylatpoint.lon);
					my_point.Point_alt = Double.toString(mylatpoint.alt);
					my_point.Point_x = separated[0];
					my_point.Point_y = separated[1];
					my_point.Point_z = separated[2];
		            	
		            	
		            	if (db.point_add(my_point) ==false){
							Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
						}
		            } catch (Exception w) {
		            	Toast.makeText(getActivity(), w.getMessage(), Toast.LENGTH_SHORT).show();
		            }
		           
		        }
		    } catch (IOException e) {
		    }
		    total_in_points.setText("Σημεία: " +String.valueOf(total_counter));
		    

		    ret = builder.toString();
	    }
	    
	    return ret;
	}
	
	
	
	/**
	 * Imports a DXF file in two passes. The first is a line scanner that stores POINT entities as
	 * points and each LINE as two points joined in a new polyline. The second is a kabeja parse
	 * that appends a per-layer summary to my_extrain. The scanner expects group codes with two
	 * leading spaces, as in "  10".
	 */
	private String readfromdxf(String sfiles) {
		
		// new lines continue after the last polyline id of the job
		List<polylines> all_lines =db.polyline_list_jobs(myglobal.my_current_job_id);
		// The loop keeps the last Polyline_ID in list order that parses as an integer, not the
		// largest one; with no lines in the job, Lid stays 0 and the first imported line gets id
		// 1.
		int Lid =0;
		for (int jpol = 0; jpol < all_lines.size(); jpol++) {
  		  try {
			  int C_Lid = Integer.parseInt(all_lines.get(jpol).Polyline_ID);
			Lid = C_Lid;
		} catch (Exception e) {
		}
  		  
  	  }
        String ret = "";
		my_in_fil.setText("Επιλεγμένο αρχείο :  " + sfiles);
		
		totalpointsdxf =0;
		totallinexdxf =0;
	    Environment.getExternalStorageDirectory();
	    File file = new File(sfiles);
	    if (file.exists() == true) {
	    	BufferedReader reader = null;
	    	// Scanner state is reset here because it lives in fields shared with readfromdxf1 and
	    	// with any earlier import.
	    	Parser ="ENTITIES";
	    	
	    	totalpointsdxf =0;
	    	totallinexdxf =0;
	    	total_lines = 0;
	    	start_reading_pints = false;
	    	
		    StringBuilder builder = new StringBuilder();
		    String line;
		    try {
		    	reader = new BufferedReader(new FileReader(file));
		    	while ((line = reader.readLine()) != null) {
		    		
		    		total_lines = total_lines + 1;
		    		// read all points
		    		if (Parser.equals("ENTITIES") == true) {
		    			//SEARCH FOR SECTION 
		    			if (line.startsWith("ENTITIES")) {
		    				// Any line starting with ENTITIES switches state; in a DXF this is the
		    				// value line after the section's group code 2.
		    				Parser ="POINTS";
		    			}
		    		} else if (Parser.equals("POINTS") == true) {
		    			 
		    			// An entity starts with a group code 0 line followed by its type name. The
		    			// flag records that the code line was seen, so the next line is tested as
		    			// a type.
		    			if (start_reading_pints == false) {
		    				if (line.startsWith("  0")) {
		    					start_reading_pints = true;
		    				}
		    			} else  if (start_reading_pints == true ){
		    				// POINT and LINE select a reading state; any other type, such as
		    				// POLYLINE or LWPOLYLINE, clears the flag and the scanner waits for
		    				// the next code 0. For POINT the else branch below also clears the
		    				// flag, which has no effect because the state has already left POINTS.
		    				if (line.startsWith("POINT")) {
		    					if (start_reading_pints == true) {
		    						Parser = "READIT";
		    					}
		    				}
		    				
		    				if (line.startsWith("LINE")) {
		    					if (start_reading_pints == true) {
		    						Parser = "READITLINE";
		    					}
		    				} else {
		    					start_reading_pints = false;
		    				}
		    			}
		    		} else if (Parser.equals("READIT") == true) {
		    			// group codes 10/20/30 are followed by the X/Y/Z value line
		    			if (line.startsWith("  10") == true) {
			    			X = reader.readLine();
			    			total_lines = total_lines + 1;
			    			
			    		} else if (line.startsWith("  20") == true) {
			    			Y = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith("  30") == true) {
			    			Z = reader.readLine();
			    			total_lines = total_lines + 1;
			    			// A point is stored only when code 30 is seen. If a POINT has no code
			    			// 30, the scanner stays in READIT and stores at the next code 30 it
			    			// meets, even in a later entity.
			    			totalpointsdxf ++;
			    			
					        rtk_points my_point = new rtk_points();
			    			civil_point mycivilpoint = new civil_point();
			    			civil_point mylatpoint ;
			    			// X and Y are parsed outside any local try, so a non-numeric value
			    			// aborts the whole first pass through the catch after the loop; only Z
			    			// falls back to 0.
			    			mycivilpoint.x = Double.parseDouble(X);
			    			mycivilpoint.y = Double.parseDouble(Y);
			    			try {
			    				mycivilpoint.z = Double.parseDouble(Z);
			    				}
			    				catch  (Exception u) {
			    					mycivilpoint.z = 0 ;
			    			}
			    			
	 		            	mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
	 		            	
	 		            	my_point.Job_id =myglobal.my_current_job_id;
	 		            	my_point.Point_pt = String.valueOf(totalpointsdxf);
	 		            	my_point.Point_lat = Double.toString(mylatpoint.lat);
	 		            	my_point.Point_lon = Double.toString(mylatpoint.lon);
	 		            	my_point.Point_alt = Double.toString(mylatpoint.alt);
	 		            	my_point.Point_x = X;
	 		            	my_point.Point_y = Y;
	 		            	my_point.Point_z = Z;
			    			
			    			// Back to POINTS with the flag cleared, to wait for the next code 0.
			    			start_reading_pints = false;
	    					Parser = "POINTS"; 
			    			if (db.point_add(my_point) ==false){
								Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
							}
			    		} else {
			    			 // Any other group code: its value line is read and dropped, so the
			    			 // loop stays on code lines.
			    			 reader.readLine();
			    		}
		    		} else if (Parser.equals("READITLINE") == true) {
		    			// group codes 10/20/30 hold the start point, 11/21/31 the end point
		    			if (line.startsWith("  10") == true) {
			    			X = reader.readLine();
			    			total_lines = total_lines + 1;
			    			
			    		} else if (line.startsWith("  20") == true) {
			    			Y = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith("  30") == true) {
			    			Z = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith("  11") == true) {
			    			X1 = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith("  21") == true) {
			    			Y1 = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith("  31") == true) {
			    			Z1 = reader.readLine();
			    			total_lines = total_lines + 1;
			    			// Code 31 closes a LINE. Both end points are stored, start first and
			    			// then end, with consecutive names from totalpointsdxf: starting from
			    			// 0, the start becomes point 1 and the end point 2.
			    			totallinexdxf ++;
			    			
					        rtk_points my_point = new rtk_points();
			    			civil_point mycivilpoint = new civil_point();
			    			
			    			rtk_points my_point1 = new rtk_points();
			    			civil_point mycivilpoint1 = new civil_point();
			    			
			    			civil_point mylatpoint ;
			    			mycivilpoint.x = Double.parseDouble(X);
			    			mycivilpoint.y = Double.parseDouble(Y);
			    			try {
			    				mycivilpoint.z = Double.parseDouble(Z);
			    				}
			    				catch  (Exception u) {
			    					mycivilpoint.z = 0 ;
			    			}
			    			
	 		            	totalpointsdxf ++;
	 		            	mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
	 		            	
	 		            	my_point.Job_id =myglobal.my_current_job_id;
	 		            	my_point.Point_pt = String.valueOf(totalpointsdxf);
	 		            	my_point.Point_lat = Double.toString(mylatpoint.lat);
	 		            	my_point.Point_lon = Double.toString(mylatpoint.lon);
	 		            	my_point.Point_alt = Double.toString(mylatpoint.alt);
	 		            	my_point.Point_x = X;
	 		            	my_point.Point_y = Y;
	 		            	my_point.Point_z = Z;
			    			
			    			start_reading_pints = false;
	    					Parser = "POINTS"; 
			    			// Unlike POINT entities, no toast is shown here when point_add returns
			    			// false.
			    			db.point_add(my_point);
			    			
			    			totalpointsdxf ++;
			    			
			    			mycivilpoint1.x = Double.parseDouble(X1);
			    			mycivilpoint1.y = Double.parseDouble(Y1);
			    			try {
			    				mycivilpoint1.z = Double.parseDouble(Z1);
			    				}
			    				catch  (Exception u) {
			    					mycivilpoint1.z = 0 ;
			    			}
			    			
	 		            	
	 		            	mylatpoint = coord_make.my_latfromegsa(mycivilpoint1);
	 		            	
	 		            	my_point1.Job_id =myglobal.my_current_job_id;
	 		            	my_point1.Point_pt = String.valueOf(totalpointsdxf);
	 		            	my_point1.Point_lat = Double.toString(mylatpoint.lat);
	 		            	my_point1.Point_lon = Double.toString(mylatpoint.lon);
	 		            	my_point1.Point_alt = Double.toString(mylatpoint.alt);
	 		            	my_point1.Point_x = X1;
	 		            	my_point1.Point_y = Y1;
	 		            	my_point1.Point_z = Z1;
			    			
			    			start_reading_pints = false;
	    					Parser = "POINTS"; 
			    			db.point_add(my_point1);
			    			
			    			// Each LINE gets the next polyline id. line_add stores the start point
			    			// name (totalpointsdxf - 1) with third argument "0" and the end point
			    			// name with "1". With Lid 5 before the increment and totalpointsdxf at
			    			// 2, both rows go to polyline 6: point 1 with "0" and point 2 with
			    			// "1".
			    			Lid = Lid +1 ;
			    			try {
			    				polylines polline1 = new polylines();
					  			 polline1.Point_pt = String.valueOf(totalpointsdxf -1);
					  			 polline1.Job_id = myglobal.my_current_job_id;
					  			 
					  			 db.line_add(polline1, String.valueOf(Lid),"0");
					  			 
					  			 polylines polline2 = new polylines();
					  			 polline2.Point_pt = String.valueOf(totalpointsdxf);
					  			 polline2.Job_id = myglobal.my_current_job_id;
					  			 
					  			 db.line_add(polline2, String.valueOf(Lid),"1");
					  			
							} catch (Exception e) {
							}
			    			
			    		} else {
			    			 reader.readLine();
			    		}
		    		}
		    		
		    		
		    	}
		    	
		    	
		    } catch (Exception w) {
            	// Any exception in the first pass, including a bad X or Y, ends it here with a
            	// toast; points stored before that stay in the database.
            	Toast.makeText(getActivity(), w.getMessage(), Toast.LENGTH_SHORT).show();
            }
		    
		    
		    // Second pass over the same file with kabeja. It appends each layer name and its
		    // entity counts to my_extrain. Its POINT entities are DXFPoints, so the cast below
		    // fails for each and no second copy is stored.
		    try {
		    	// Parser here is the kabeja parser type: in a declaration the name is taken as a
		    	// type, not as the String field of the same name.
		    	Parser  parser = ParserBuilder.createDefaultParser();
		    	parser.parse(sfiles, "");
			    DXFDocument doc = parser.getDocument();
			    Iterator iter = doc.getDXFLayerIterator();
			    while (iter.hasNext()) {
				DXFLayer layer = (DXFLayer) iter.next();
				my_extrain.setText(my_extrain.getText() +"\n" +layer.getName());
				// Counts are joined without separators after the layer-name line. A layer with 3
				// points and 2 lines, whose polyline lists are null, adds "P :3L :2".
				String querystring = "";
				List point_list = layer.getDXFEntities("POINT");
				if (point_list != null) {
				    querystring = "P :" + String.valueOf(point_list.size());
				   }
				
				
				List line_list = doc.getDXFLayer(layer.getName()).getDXFEntities("LINE");
				if (line_list != null) {
					querystring = querystring + "L :" + String.valueOf(line_list.size());
				}
				
				List PolyLine_list = layer.getDXFEntities("POLYLINE");
				if (PolyLine_list != null ) {
				    querystring = querystring + "PL :" + String.valueOf(PolyLine_list.size());
				}
				
				List LWP_list = layer.getDXFEntities("LWPOLYLINE");
				if (LWP_list != null ) {
				    querystring = querystring + "LPL :" + String.valueOf(LWP_list.size());
				}
				
				my_extrain.setText(my_extrain.getText() + querystring);
				if (point_list != null) {
					for(int paratiritis = 0; paratiritis < point_list.size(); paratiritis++){
					    try {
					    	 rtk_points my_point = new rtk_points();
					    
					    	civil_point mycivilpoint = new civil_point();
					    	civil_point mylatpoint ;
			  			DXFInsert dxfpoint = (DXFInsert)point_list.get(paratiritis) ;
			  			mycivilpoint.x = dxfpoint.getPoint().getX();
			  			mycivilpoint.y = dxfpoint.getPoint().getY();
			  			try {
			  				mycivilpoint.z = dxfpoint.getPoint().getZ();
						}
						catch  (Exception u) {
							mycivilpoint.z = 0 ;
						}
			  			
			  			mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
			  			
			  			my_point.Job_id =myglobal.my_current_job_id;
			  			// Point names in this pass are the index within the layer's point list,
			  			// starting at 0.
			  			my_point.Point_pt = String.valueOf(paratiritis);
			  			my_point.Point_lat = Double.toString(mylatpoint.lat);
			  			my_point.Point_lon = Double.toString(mylatpoint.lon);
			  			my_point.Point_alt = Double.toString(mylatpoint.alt);
			  			my_point.Point_x = String.valueOf(mycivilpoint.x);
			  			my_point.Point_y = String.valueOf(mycivilpoint.y);
			  			my_point.Point_z = String.valueOf(mycivilpoint.z);
			  			
						if (db.point_add(my_point) ==false){
							Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
						}
			  			
					    } catch (Exception w) {
			            	// Each per-entity failure appends its message to my_extrain, and the
			            	// loop goes on to the next entity.
			            	my_extrain.setText(my_extrain.getText() +", : "+w.getMessage());
			            }
					    
					    
					  }
				   }
			
			}
		    }catch (Exception w) {
            	// A failure of the whole kabeja pass, such as a parse error, appends its message
            	// and leaves the first pass's stored points in place.
            	my_extrain.setText(my_extrain.getText() +","+w.getMessage());
            }
		    
		    // The count shown comes from the first pass only: one per stored POINT plus two per
		    // LINE.
		    total_in_points.setText("Σημεία: " +String.valueOf(totalpointsdxf));
		    
		    ret = builder.toString();
	    }
	  
	    return ret;
	}
	
	/**
	 * Same two passes as readfromdxf, for files whose group codes have a single leading space, as
	 * in " 10". It differs inside a POINT: codes are matched with equals and value lines are not
	 * skipped, so every line of the entity is tested against the codes.
	 */
	private String readfromdxf1(String sfiles) {
		my_in_fil.setText("Επιλεγμένο αρχείο :  " + sfiles);
		
        String ret = "";
		totalpointsdxf =0;
	    Environment.getExternalStorageDirectory();
	    File file = new File(sfiles);
	    if (file.exists() == true) {
	    	
	    	// new lines continue after the last polyline id of the job
	    	List<polylines> all_lines =db.polyline_list_jobs(myglobal.my_current_job_id);
			// Same rule as in readfromdxf: the last parsable id in list order, or 0 when the job
			// has no lines.
			int Lid =0;
			for (int jpol = 0; jpol < all_lines.size(); jpol++) {
	  		  try {
				  int C_Lid = Integer.parseInt(all_lines.get(jpol).Polyline_ID);
				Lid = C_Lid;
			} catch (Exception e) {
			}
	  		  
	  	  }
	    	
	    	BufferedReader reader = null;
	    	Parser ="ENTITIES";
	    	
	    	totalpointsdxf =0;
	    	total_lines = 0;
	    	start_reading_pints = false;
	    	
		    StringBuilder builder = new StringBuilder();
		    String line;
		    try {
		    	reader = new BufferedReader(new FileReader(file));
		    	while ((line = reader.readLine()) != null) {
		    		
		    		total_lines = total_lines + 1;
		    		// read all points
		    		if (Parser.equals("ENTITIES") == true) {
		    			//SEARCH FOR SECTION 
		    			if (line.startsWith("ENTITIES")) {
		    				Parser ="POINTS";
		    			}
		    		} else if (Parser.equals("POINTS") == true) {
		    			if (start_reading_pints == false) {
		    				if (line.startsWith("  0")) {
		    					start_reading_pints = true;
		    				}
		    			} else  if (start_reading_pints == true ){
		    				// Here POINT and LINE are alternatives, so only an unknown type clears
		    				// the flag.
		    				if (line.startsWith("POINT")) {
		    					if (start_reading_pints == true) {
		    						Parser = "READIT";
		    					}
		    				} else if (line.startsWith("LINE")) {
		    					if (start_reading_pints == true) {
		    						Parser = "READITLINE";
		    					}
		    				} else {
		    					start_reading_pints = false;
		    				}
		    			}
		    		} else if (Parser.equals("READIT") == true) {
		    			// group codes 10/20/30 are followed by the X/Y/Z value line
		    			if (line.equals(" 10") == true) {
			    			X = reader.readLine();
			    			total_lines = total_lines + 1;
			    			
			    		}
			    		// These are separate ifs with no else, so a line matching none of the
			    		// codes, value lines included, just passes through, one per loop turn.
			    		if (line.equals(" 20") == true) {
			    			Y = reader.readLine();
			    			total_lines = total_lines + 1;
			    		}
			    		if (line.equals( " 30") == true) {
			    			Z = reader.readLine();
			    			total_lines = total_lines + 1;
			    			totalpointsdxf ++;
			    			
					        rtk_points my_point = new rtk_points();
			    			civil_point mycivilpoint = new civil_point();
			    			civil_point mylatpoint ;
			    			mycivilpoint.x = Double.parseDouble(X);
			    			mycivilpoint.y = Double.parseDouble(Y);
			    			try {
			    				mycivilpoint.z = Double.parseDouble(Z);
			    				}
			    				catch  (Exception u) {
			    					mycivilpoint.z = 0 ;
			    			}
			    			
	 		            	mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
	 		            	
	 		            	my_point.Job_id =myglobal.my_current_job_id;
	 		            	my_point.Point_pt = String.valueOf(totalpointsdxf);
	 		            	my_point.Point_lat = Double.toString(mylatpoint.lat);
	 		            	my_point.Point_lon = Double.toString(mylatpoint.lon);
	 		            	my_point.Point_alt = Double.toString(mylatpoint.alt);
	 		            	my_point.Point_x = X;
	 		            	my_point.Point_y = Y;
	 		            	my_point.Point_z = Z;
			    			
			    			start_reading_pints = false;
	    					Parser = "POINTS"; 
			    			if (db.point_add(my_point) ==false){
								Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
							}
			    		}
		    		} else if (Parser.equals("READITLINE") == true) {
		    			// group codes 10/20/30 hold the start point, 11/21/31 the end point
		    			if (line.startsWith(" 10") == true) {
			    			X = reader.readLine();
			    			total_lines = total_lines + 1;
			    			
			    		} else if (line.startsWith(" 20") == true) {
			    			Y = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith(" 30") == true) {
			    			Z = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith(" 11") == true) {
			    			X1 = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith(" 21") == true) {
			    			Y1 = reader.readLine();
			    			total_lines = total_lines + 1;
			    		} else if (line.startsWith(" 31") == true) {
			    			Z1 = reader.readLine();
			    			total_lines = total_lines + 1;
			    			totallinexdxf ++;
			    			
					        rtk_points my_point = new rtk_points();
			    			civil_point mycivilpoint = new civil_point();
			    			
			    			rtk_points my_point1 = new rtk_points();
			    			civil_point mycivilpoint1 = new civil_point();
			    			
			    			civil_point mylatpoint ;
			    			mycivilpoint.x = Double.parseDouble(X);
			    			mycivilpoint.y = Double.parseDouble(Y);
			    			try {
			    				mycivilpoint.z = Double.parseDouble(Z);
			    				}
			    				catch  (Exception u) {
			    					mycivilpoint.z = 0 ;
			    			}
			    			
	 		            	totalpointsdxf ++;
	 		            	mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
	 		            	
	 		            	my_point.Job_id =myglobal.my_current_job_id;
	 		            	my_point.Point_pt = String.valueOf(totalpointsdxf);
	 		            	my_point.Point_lat = Double.toString(mylatpoint.lat);
	 		            	my_point.Point_lon = Double.toString(mylatpoint.lon);
	 		            	my_point.Point_alt = Double.toString(mylatpoint.alt);
	 		            	my_point.Point_x = X;
	 		            	my_point.Point_y = Y;
	 		            	my_point.Point_z = Z;
			    			
			    			start_reading_pints = false;
			    			// As in readfromdxf, the results of these point_add calls are not
			    			// checked.
			    			db.point_add(my_point);
			    			
			    			totalpointsdxf ++;
			    			
			    			mycivilpoint1.x = Double.parseDouble(X1);
			    			mycivilpoint1.y = Double.parseDouble(Y1);
			    			try {
			    				mycivilpoint1.z = Double.parseDouble(Z1);
			    				}
			    				catch  (Exception u) {
			    					mycivilpoint1.z = 0 ;
			    			}
			    			
	 		            	
	 		            	mylatpoint = coord_make.my_latfromegsa(mycivilpoint1);
	 		            	
	 		            	my_point1.Job_id =myglobal.my_current_job_id;
	 		            	my_point1.Point_pt = String.valueOf(totalpointsdxf);
	 		            	my_point1.Point_lat = Double.toString(mylatpoint.lat);
	 		            	my_point1.Point_lon = Double.toString(mylatpoint.lon);
	 		            	my_point1.Point_alt = Double.toString(mylatpoint.alt);
	 		            	my_point1.Point_x = X1;
	 		            	my_point1.Point_y = Y1;
	 		            	my_point1.Point_z = Z1;
			    			
			    			start_reading_pints = false;
	    					Parser = "POINTS"; 
			    			db.point_add(my_point1);
			    			
			    			// Polyline rows are added as in readfromdxf: start point with "0", end
			    			// point with "1", under the incremented Lid.
			    			Lid = Lid +1 ;
			    			try {
			    				polylines polline1 = new polylines();
					  			 polline1.Point_pt = String.valueOf(totalpointsdxf -1);
					  			 polline1.Job_id = myglobal.my_current_job_id;
					  			 
					  			 db.line_add(polline1, String.valueOf(Lid),"0");
					  			 
					  			 polylines polline2 = new polylines();
					  			 polline2.Point_pt = String.valueOf(totalpointsdxf);
					  			 polline2.Job_id = myglobal.my_current_job_id;
					  			 
					  			 db.line_add(polline2, String.valueOf(Lid),"1");
					  			
							} catch (Exception e) {
							}
			    			
			    		} else {
			    			 reader.readLine();
			    		}
		    		}
		    		
		    		
		    	}
		    	
		    	
		    } catch (Exception w) {
            	Toast.makeText(getActivity(), w.getMessage(), Toast.LENGTH_SHORT).show();
            }
		    
		    
		    // Same kabeja pass as in readfromdxf, appending each layer's name and entity counts to
		    // my_extrain.
		    try {
		    	Parser  parser = ParserBuilder.createDefaultParser();
		    	parser.parse(sfiles, "");
			    DXFDocument doc = parser.getDocument();
			    Iterator iter = doc.getDXFLayerIterator();
			    while (iter.hasNext()) {
				DXFLayer layer = (DXFLayer) iter.next();
				my_extrain.setText(my_extrain.getText() +"\n" +layer.getName());
				String querystring = "";
				List point_list = layer.getDXFEntities("POINT");
				if (point_list != null) {
					 querystring = "P :" + String.valueOf(point_list.size());
				}
				
				
				List line_list = doc.getDXFLayer(layer.getName()).getDXFEntities("LINE");
				if (line_list != null) {
					querystring = querystring + "L :" + String.valueOf(line_list.size());
				}
				
				List PolyLine_list = layer.getDXFEntities("POLYLINE");
				if (PolyLine_list != null ) {
				    querystring = querystring + "PL :" + String.valueOf(PolyLine_list.size());
				}
				
				List LWP_list = layer.getDXFEntities("LWPOLYLINE");
				if (LWP_list != null ) {
				    querystring = querystring + "LPL :" + String.valueOf(LWP_list.size());
				}
				
				my_extrain.setText(my_extrain.getText() + querystring);
				if (point_list != null) {
				for (int paratiritis = 0; paratiritis < point_list.size(); paratiritis++){
				    try {
				    	 rtk_points my_point = new rtk_points();
				    
				    	civil_point mycivilpoint = new civil_point();
				    	civil_point mylatpoint ;
		  			DXFInsert dxfpoint = (DXFInsert)point_list.get(paratiritis) ;
		  			mycivilpoint.x = dxfpoint.getPoint().getX();
		  			mycivilpoint.y = dxfpoint.getPoint().getY();
		  			try {
		  				mycivilpoint.z = dxfpoint.getPoint().getZ();
					}
					catch  (Exception u) {
						mycivilpoint.z = 0 ;
					}
		  			
		  			mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
		  			
		  			my_point.Job_id =myglobal.my_current_job_id;
		  			my_point.Point_pt = String.valueOf(paratiritis);
		  			my_point.Point_lat = Double.toString(mylatpoint.lat);
		  			my_point.Point_lon = Double.toString(mylatpoint.lon);
		  			my_point.Point_alt = Double.toString(mylatpoint.alt);
		  			my_point.Point_x = String.valueOf(mycivilpoint.x);
		  			my_point.Point_y = String.valueOf(mycivilpoint.y);
		  			my_point.Point_z = String.valueOf(mycivilpoint.z);
		  			
					if (db.point_add(my_point) ==false){
						Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
					}
		  			
				    } catch (Exception w) {
		            	my_extrain.setText(my_extrain.getText() +", : "+w.getMessage());
		            }
				    
				    
				  }
				}
			
			}
		    }catch (Exception w) {
            	my_extrain.setText(my_extrain.getText() +","+w.getMessage());
            }
		    
		    total_in_points.setText("Σημεία: " +String.valueOf(totalpointsdxf));
		    
		    ret = builder.toString();
	    }
	  
	    return ret;
	}
	
	
	
	/**
	 * Reads an ESRI shapefile record by record until next() returns null. Only POINT shapes are
	 * stored, with z set to 0 and names 1, 2, 3 in the order the points occur. Other shape types
	 * are not stored; polygons and unknown types only print to standard output.
	 */
	void readfromshp(String filename){
		my_in_fil.setText("Επιλεγμένο αρχείο :  " + filename);
		 Environment.getExternalStorageDirectory();
		 File file = new File(filename);
		 if (file.exists() == true) {
			 try {
				  // The record loop runs inside this try, so any exception ends the whole read.
				  FileInputStream fis = new FileInputStream(filename);
				     ShapeFileReader r = new ShapeFileReader(fis);
				     ShapeFileHeader h = r.getHeader();
				     System.out.println("The shape type of this files is " + h.getShapeType());
				     int total = 0;
				     int total_points = 0;
				    while (true) {
				     AbstractShape s = r.next();
				     if (s == null) {
				      break;
				     }
				     switch (s.getShapeType()) {
				     case POINT:
				      PointShape aPoint = (PointShape) s;
				      // Counted before the insert is tried, so a point that fails keeps its number
				      // and the next point does not reuse it.
				      total_points ++;
				      try {
				    	  rtk_points my_point = new rtk_points();
							 civil_point mycivilpoint = new civil_point();
							 civil_point mylatpoint ;
							 mycivilpoint.x = aPoint.getX();
							 mycivilpoint.y = aPoint.getY();
							 mycivilpoint.z = 0;
							 mylatpoint = coord_make.my_latfromegsa(mycivilpoint);
							 my_point.Job_id =myglobal.my_current_job_id;
							 my_point.Point_pt = String.valueOf(total_points);
							 my_point.Point_lat = Double.toString(mylatpoint.lat);
							 my_point.Point_lon = Double.toString(mylatpoint.lon);
							 my_point.Point_alt = Double.toString(mylatpoint.alt);
							 my_point.Point_x = String.valueOf(aPoint.getX());
							 my_point.Point_y = String.valueOf(aPoint.getY());
							 // The shape gives only x and y here, so the conversion uses z 0 and
							 // Point_z is stored as "0".
							 my_point.Point_z = "0";
							 if (db.point_add(my_point) ==false){
								 Toast.makeText(getActivity(), my_db_makes.last_error, Toast.LENGTH_SHORT).show();
							 }
						 }
					catch  (Exception u) {
						Toast.makeText(getActivity(), "importing PT,X,Y,Z error :" + u.getMessage(), Toast.LENGTH_SHORT).show();
					}
				      break;
				     case MULTIPOINT_Z:
				      MultiPointZShape az = (MultiPointZShape) s;
				      
				      break;
				     case POLYGON:
				      PolygonShape aPolygon = (PolygonShape) s;
				      System.out.println("I read a Polygon with "
				        + aPolygon.getNumberOfParts() + " parts and "
				        + aPolygon.getNumberOfPoints() + " points");
				      // Part sizes are only printed; no polygon vertices are stored.
				      for (int n = 0; n < aPolygon.getNumberOfParts(); n++) {
				       PointData[] points = aPolygon.getPointsOfPart(n);
				       System.out.println("- part " + n + " has " + points.length + " points.");
				      }
				      break;
				     default:
				      System.out.println("Read other type of shape.");
				     }
				     // total counts every record of any type and is only printed.
				     total++;
				    }
				    System.out.println("Total shapes read: " + total);
			} catch (Exception e) {
			}
			    
		 }
		 
			
	}
	void import_alldxf(){
		
	}
}
