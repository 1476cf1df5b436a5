/*
 * Holds application-wide state as static fields: the receiver objects, stakeout and localization
 * values, bluetooth and job status, and a shared interpolation helper. make_first must run before
 * make_connection, because make_connection uses my_current_receiver_is, mygps_sets and
 * my_receiver, which make_first creates. give_cont stores the Context that other classes read
 * through myglobal.context. give_ip maps a network name to an "ip:port" caster string, and
 * resolves some entries through DNS with giveipnet or my_giveip.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;

public class myglobal {

    private final static  String TAG="MyRTKF";


    static TheReceiver my_current_receiver_is;
    static receiver_class my_receiver; //this holds the receiver to parse the incomming stream
    static GPS_SET mygps_sets; //this holds the GPS sets for BT connection he will allow on/off and connection

    static rtk_points point_1;
    static rtk_points point_2;



    static receiver_class last_my_receiver;

    static civil_point current_solved_pos;

    static Context context;

    static Boolean makedebug = false;

    static int key_to_store = -200;

    static rtk_points the_current_stake;
    static Boolean use_localization = false;

    static double loc_dx = 0.000;
    static double loc_dy = 0.000;
    static double loc_dz = 0.000;

    static String custom_datum = "";

    static String custom_ntrip = "";
    static String custom_port = "";

    static int average = 5;

    static String text_regogn = "";
    static String text_to_speak = "";
    static String my_curnet_job = "";
    static int my_current_job_id = -1;
    static String my_current_datum = "";

    //bluetooth status and last bluetooth error
    static String bluetooth_status = "";
    static String bluetooth_error = "";

    static double last_basee = 1.00;
    static double last_basen = 1.00;
    static double last_basea = 1.00;
    static double distance_to_base = -1.0;


    static String ant_ht = "2.00";
    static String pt_code="";


    //a class for digramikh paremboli
    static class digramikh_paremboli {

            /**
             * Corner values of one grid cell. Suffix 1 or 2 selects the pair blended by
             * north_orgiginaldy, and suffix a or b selects the pair blended by east_orgiginaldx.
             */
            public double east1a=0.00; public double east1b=0.00;
            public double east2a=0.00; public double east2b=0.00;
            public double north1a=0.00; public double north1b=0.00;
            public double north2a=0.00; public double north2b=0.00;

            public double geoid1a=0.00; public double geoid1b=0.00;
            public double geoid2a=0.00; public double geoid2b=0.00;

            /**
             * Fractional position inside the cell: 0 yields the first corner value and 1 the
             * second. The code does not enforce the range, so values outside it extrapolate.
             */
            public double east_orgiginaldx =0.00;
            public double north_orgiginaldy =0.00;

            public double de=0.00;public double dn=0.00;
            public double xeast=0.00;
            public double ynorth=0.00;

            public double geoid_h=0.00;


            /**
             * Blends each quantity first along north, then along east. Example: east1a=10,
             * east2a=20, east1b=30, east2b=40, north 0.5, east 0.25 gives east_a=15, east_b=35,
             * and de=(15+5)/100=0.2. de and dn are divided by 100 but geoid_h is not. xeast and
             * ynorth are not written here.
             */
            public void make_calcs() {

                        //East
                        double east_a = east1a-(east1a-east2a)*north_orgiginaldy;
                        double east_b = east1b-(east1b-east2b)*north_orgiginaldy;
                        de=(east_a-(east_a-east_b)*east_orgiginaldx)/100;

                        //north
                        double north_a = north1a-(north1a-north2a)*north_orgiginaldy;
                        double north_b = north1b-(north1b-north2b)*north_orgiginaldy;
                        dn=(north_a-(north_a-north_b)*east_orgiginaldx)/100;

                        double geoid_a = geoid1a-(geoid1a-geoid2a)*north_orgiginaldy;
                        double geoid_b = geoid1b-(geoid1b-geoid2b)*north_orgiginaldy;
                        geoid_h=(geoid_a-(geoid_a-geoid_b)*east_orgiginaldx);

            }
    }

    /**
     * Single shared instance; callers set its fields and then call make_calcs.
     */
    static digramikh_paremboli mynod_digramikh = new digramikh_paremboli();

    static int  point_to_stake = 0;

    static double receivers_ht =0.00;



    static double distance_point_to_stake =0.00;
    static double bigest_distance_frompoint_tostake =0.00;


    static String receiver_status="";

    static String my_current_profile="";
    static String my_last_receiver_profile="";

    //to hold bluetooth strings
    static String last_bt_andres ="";
    static String BT_temp_name ="";
    static String BT_temp_adress ="";
    static boolean is_connected=false;

    static int Use_titl_sensor = 0;
    static float bearing_from_sensor = 0.0f; // this is the bearing reciced from the IMU sensor

    //whether to check online for updates
    static boolean check_online_update = true;

    static boolean first_connection = true;

    public myglobal() {

    }

    /**
     * Creates the three receiver objects only while my_receiver is null, so repeated calls keep
     * the existing ones. Returns false only when one of the constructors throws.
     */
    public static boolean make_first() {

        try {

            if (my_receiver==null) {
                my_current_receiver_is = new TheReceiver(); //the settings of the receiver
                my_receiver = new receiver_class(); //create the my_receiver class
                mygps_sets = new GPS_SET(); //make my gps receiver
            }

            return true;


        } catch (Exception e) {

            return false;

        }

    }


    static void give_cont(Context myexta) {
        context = myexta;
    }


    /**
     * Clears both bluetooth strings on every call. Without a RECEIVER it still restarts the link
     * and parser, but returns false. With a RECEIVER it keeps the link only when the profile is
     * unchanged and this is not the first connection; otherwise it tears the link down and
     * rebuilds it.
     */
    static boolean make_connection()  {

        try {

                bluetooth_status= "";
                bluetooth_error= "";


                if (my_current_receiver_is.RECEIVER==null) {

                    try {
                         mygps_sets.disconnect(); //force disconnect
                    } catch (Exception sda) {

                    }


                    try {

                        mygps_sets.starts(); //start connection
                        // The parser start follows 3000 ms after the link start. This blocks the
                        // calling thread for that time.
                        Thread.sleep(3000);
                        my_receiver.start();

                    } catch (Exception asdd) {

                    }

                    first_connection=false;
                    return false;
                }



                // first_connection forces the first call that has a RECEIVER to rebuild the link,
                // even when the profile names already match.
                if (mygps_sets.the_current_receiver.equals(my_current_receiver_is.PROFILE_NAME) && !first_connection) {
                    //nothing to do we are ok
                    return true;
                } else {
                    //we need to recreate connection

                    //first disconnect
                    try {
                            my_receiver.disconnect();
                            mygps_sets.disconnect();  //kill parser connection

                        } catch (Exception dsads) {

                    }





                }

                // Cleared before starting, so later calls with the same profile take the early
                // return above.
                first_connection=false;
                mygps_sets.starts(); //start connection

                //wait for 3 sec before starting the receiver
                try {

                    Thread.sleep(3000);
                    my_receiver.start();

                } catch (Exception asdd) {

                }
                return true;

        } catch (Exception ex) {
                return false;
        }

    }


    //returns the NTRIP caster address (ip:port) for a network name
    static String give_ip(String where) {

            // Names are compared exactly, except for one entry that matches by substring. An
            // unknown name returns an empty string. DNS-based entries return ":port" alone when
            // giveipnet fails.
            if (where.equals("CivilShop NET")) {
                return "203.0.113.10:2101";

            }

            if (where.equals("CivilPOS")) {
                return my_giveip()+":2101";
            }


             if (where.equals("HEPOS")) {
                return "193.105.85.52:2101";
             }

            if (where.contains("MetricaNET")) {
                return  "69.64.185.50:7801";

            }

            if (where.equals("URANUS")) {
                return "88.86.116.1:2101"; //URANUS
            }

            if (where.equals("JGC.NET")) {
                return giveipnet("ntrip.jgc.gr")+":2201";
            }

            if (where.equals("MAKPOS")) {
                return "46.29.172.13:9001";
            }

            if (where.equals("CYPOS")) {
                return "213.7.195.11:8080";

            }


            if (where.equals("CivilShop VRS")) {
               return giveipnet("vrs.rtkcaster.example")+":2101";
            }


            if (where.equals("ClientDefine")) {
                // Joins the user-entered caster and port as given, with no checking.
                return custom_ntrip+":"+custom_port;
            }


        return "";
    }


    /**
     * Resolves a host name and formats its address as dot-joined decimal numbers. Returns an empty
     * string on any lookup failure. An IPv6 result would give sixteen numbers.
     */
    static String giveipnet(String site) {



        try {
            Log.i(TAG,"Checing for domain "+site+" \r\n");

            InetAddress address = InetAddress.getByName(site);  //will throw exception in case of problem
            byte[] ip = address.getAddress();

            String ip2="";

            for (int i=0;i<ip.length;i++) {
                if (i > 0) {
                    ip2+=".";
                }

                // Masks the signed byte into 0..255, so the byte value -64 prints as 192.
                int k = ip[i] & 0xFF;
                ip2+=k;
            }


            Log.i(TAG,"The ip is "+ip2+" \r\n");
            return ip2;

        } catch (Exception e) {

            Log.i(TAG,"Exception reading ip "+e.getMessage()+" \r\n");

            return "";
        }


    }

    /**
     * Builds the address the same way as giveipnet for one fixed host. On failure it returns a
     * fixed fallback address instead of an empty string.
     */
    static String my_giveip() {

        String ip="";

        try {
                String  host="pos.rtkcaster.example";
                InetAddress address =InetAddress.getByName(host);
                byte[] ipdata = address.getAddress();

                for (int i = 0; i < ipdata.length; i++) {
                    if (i > 0) {
                        ip += ".";
                    }

                    int k = ipdata[i] & 0xFF;

                    ip += k;

                }

                return ip;

        } catch (Exception dasdads) {



            return "203.0.113.20";
        }

    }


    static boolean is_connected() {


        return false;
    }

}
