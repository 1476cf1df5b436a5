/*
 * Lists the points of the current job. onCreate opens my_db_makes, and show_the_points reads the
 * points for myglobal.my_current_job_id. It formats x, y and z to three decimals with makenum_3s
 * and shows them through ListViewAdapterMount, using the same four column keys as the mount point
 * list.
 */
package gr.zenvitra.www.myrtk;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailPointList extends AppCompatActivity {
	my_db_makes db;
	ListView mylistvi;
	private ArrayList<HashMap<String, String>> list;
	public static final String FIRST_COLUMN = "First";
	public static final String SECOND_COLUMN = "Second";
	public static final String THIRD_COLUMN = "Third";
	public static final String FOURTH_COLUMN = "Fourth";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_point_list);
		db = new my_db_makes(this);
		try {
			mylistvi=(ListView)findViewById(R.id.mydeitallist);
			show_the_points();
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	void show_the_points() {
        try {
        	list = new ArrayList<HashMap<String, String>>();
        	List<gr.zenvitra.www.myrtk.rtk_points> points = db.point_list_jobs(myglobal.my_current_job_id);
        	for (int j = 0; j < points.size(); j++) {
        		// A failure on one point shows a toast and skips only that row.
        		try {
        			HashMap<String, String> item = new HashMap<String, String>();
            	    item.put(FIRST_COLUMN, points.get(j).Point_pt);
            	    item.put(SECOND_COLUMN, makenum_3s(points.get(j).Point_x));
            	    item.put(THIRD_COLUMN, makenum_3s(points.get(j).Point_y));
            	    item.put(FOURTH_COLUMN, makenum_3s(points.get(j).Point_z));
            	    list.add(item);
				} catch (Exception e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
        	}
        	// list was just assigned, so this is always true and the adapter is set even when the
        	// job has no points.
        	if (list!=null)
        	{
        		ListViewAdapterMount adapter = new ListViewAdapterMount(DetailPointList.this, list);
            	mylistvi.setAdapter(adapter);
        	}
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
    }
    /**
     * Accepts decimal commas, so "12,3456" parses as 12.3456 and prints as 12.346, using the
     * device locale's decimal separator. Null or unparsable input returns "0", with no decimals.
     */
    public String makenum_3s(String num){
    	try{
    		Double k = Double.parseDouble(num.replace(',', '.'));
    		DecimalFormat decimalFormat = new DecimalFormat("0.000");
        	String tex = decimalFormat.format(k);
    		return tex;
    	}catch (Exception e) {}
    	return "0";}
}
