/*
 * Plain data holder for one record that combines point fields with a polyline id and order. All
 * fields are public, and every field except the two int ids is a String, so numeric values such as
 * the coordinates are kept as text.
 */
package gr.zenvitra.www.myrtk;

public class polylines
{

    /**
     * Sets both int ids to -1 and every String field to empty, so a new instance has no null field
     * until a caller assigns one.
     */
    public polylines()
    {
        id = -1;
        Job_id = -1;
        Point_pt = "";
        Point_info = "";
        Polyline_ID = "";
        Polyline_ORDER = "";
        Point_x = "";
        Point_y = "";
        Point_z = "";

        Point_lat = "";
        Point_lon = "";
        Point_alt = "";
        Point_hsdv = "";
        Point_vsdv = "";
        Point_time = "";
        Point_ht = "";
        Point_sats = "";
        Point_pdop = "";
        Point_layer = "";

        Point_color = "";
        Point_titlx = "";
        Point_titily = "";
        Point_code = "";
        Point_image = "";

        Point_sound = "";
        job_datum = "";

    }

    public int id;
    public int Job_id;
    public String Point_pt;
    public String Point_info;
    public String Polyline_ID;
    public String Polyline_ORDER;
    public String Point_x;
    public String Point_y;
    public String Point_z;

    public String Point_lat;
    public String Point_lon;
    public String Point_alt;
    public String Point_hsdv;
    public String Point_vsdv;
    public String Point_time;
    public String Point_ht;
    public String Point_sats;
    public String Point_pdop;
    public String Point_layer;

    public String Point_color;
    public String Point_titlx;
    public String Point_titily;
    public String Point_code;

    public String Point_image;

    public String Point_sound;
    public String job_datum;


}
