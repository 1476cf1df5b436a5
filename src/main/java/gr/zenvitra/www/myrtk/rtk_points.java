/*
 * Holds one surveyed point as public fields. The two ids default to -1, and every other value,
 * including coordinates, precision figures, satellite count, tilt, code, media and datum, is kept
 * as text that defaults to an empty string.
 */
package gr.zenvitra.www.myrtk;

public class rtk_points {
	public int id=-1;
	public int Job_id=-1;
	 public String Point_pt="";
	 public String Point_info="";
	 public String Point_x="";
	 public String Point_y="";
	 public String Point_z="";
	 public String Point_lat="";
	 public String Point_lon="";
	 public String Point_alt="";
	 public String Point_hsdv="";
	 public String Point_vsdv="";
	 public String Point_time="";
	 public String Point_ht="";
	 public String Point_sats="";
	 public String Point_pdop="";
	 public String Point_layer="";
	 public String Point_color="";
	 
	 public String Point_titlx="";
	 public String Point_titily="";
	 public String Point_Tilt_Angle="";
	 public String Point_code="";
	 public String Point_image="";
	 public String Point_sound="";
	 public String job_datum="";
}
