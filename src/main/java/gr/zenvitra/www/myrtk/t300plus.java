/*
 * Configures a GNSS receiver over the link held in myglobal.mygps_sets and decodes what it sends
 * back. The setup methods write plain-text commands that choose which logs the receiver emits and
 * how correction data reaches it: phone internet, the receiver's own GPRS modem or its internal
 * radio, picked by the CONNECTION string of myglobal.my_current_receiver_is. Incoming bytes go one
 * at a time into parser, a state machine that splits the stream into '$' NMEA sentences, '#' ASCII
 * logs, '$$' radio replies and 0xAA binary frames. It hands each finished message to a Parse
 * method, which writes position, accuracy, base-station, satellite and tilt values into inherited
 * fields. In phone-internet mode a nettoreceiver carries the correction stream and receives each
 * parsed GGA sentence back.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.ByteBuffer;

/**
 * Fields used here but not declared here, such as the position strings and doubles, the satellite
 * lists, the tilt values and my_net_receiver, come from receiver_class. Those fields are where
 * every Parse method and the binary branch of parser store their results.
 */
public class t300plus extends receiver_class {

    private final static String TAG = "MyT300Activity";

    void extrainfos() {
    }

    /**
     * Starts in GET_ENDLINE, so any partial line already in the stream when reading begins is
     * thrown away up to the first newline. Only after that newline does parser look for '$', '#'
     * or 0xAA start bytes.
     */
    public t300plus() {
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
        int_count = 0;
    }

    /**
     * Publishes a status string such as "MAG:3" through LocalBroadcastManager, so only receivers
     * in this process registered for this action get it. parser calls this for the first two body
     * bytes of type-10 binary frames.
     */
    void broadcastreceiving(String receivingdata) {
        Intent intent1 = new Intent("calibrateT300PLUS");
        intent1.putExtra("calibration_", receivingdata);
        Log.d(TAG, "Broadcast " + receivingdata);
        LocalBroadcastManager.getInstance(myglobal.context).sendBroadcast(intent1);
    }

    @Override
    public boolean internet_status() {
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        } else
            return true;
    }

    @Override
    public boolean canGetLocation() {
        try {
            if (Build.VERSION.SDK_INT > 17) {
                if (myglobal.mygps_sets.btSocket.isConnected())
                    return true;
                else
                    return false;
            } else {
                if (myglobal.mygps_sets.inputStream == null)
                    return false;
                else
                    return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Clears all receiver logs with unlogall and puts COM3, COM2 and the current port into compass
     * mode before set_tilt requests the tilt logs. Then it branches on the connection mode. The
     * result is false in every branch.
     */
    @Override
    public boolean start() {
        connecttoreceiver();
        myglobal.mygps_sets.write_toreceiver("unlogall\r\n");

        myglobal.mygps_sets.write_toreceiver("interfacemode com3 compass compass on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode com2 compass compass on\r\n");

        myglobal.mygps_sets.write_toreceiver("interfacemode compass compass on\r\n");

        set_tilt();
        // Phone internet goes through setup_networking and internal radio through
        // set_internal_uhf; internal GPRS is configured inline below. Any other mode string sends
        // nothing more, so the ports stay in the compass mode set above.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_networking();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {
            set_internal_uhf();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS")) {
            // The position logs are requested first: binary BESTPOS each second, the ASCII
            // reference-station log every 10 s, and the GGA, RMC and GSV sentences that parser
            // decodes. Then set_internal_gprs points the receiver's modem at the caster, and COM2
            // and COM3 are returned to auto mode.
            myglobal.mygps_sets.write_toreceiver("log bestposb ontime 1\r\n");
            myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
            myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND\r\n");

            myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1\r\n");
            myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1\r\n");
            myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2\r\n");
            myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
            set_internal_gprs();
            // The radio datalink goes off after set_internal_gprs has turned the GPRS datalink on,
            // so only the GPRS datalink stays enabled in this mode.
            myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 auto auto on\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
            myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
            myglobal.mygps_sets.write_toreceiver("interfacemode com3 AUTO AUTO on\r\n");
        }
        return false;
    }


    /**
     * The antenna height text is sent unchanged inside "set anthigh ... set", between switching
     * the ports to compass mode and switching them back to auto. Nothing checks that antena_ is a
     * number, and the result is always false.
     */
    @Override
    public boolean set_ant_heiht(String antena_) {

        myglobal.mygps_sets.write_toreceiver("interfacemode com3 compass compass on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode com2 compass compass on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode compass compass on\r\n");
        myglobal.mygps_sets.write_toreceiver("set anthigh " + antena_ + " set\r\n");
        // switch the ports back to auto mode
        myglobal.mygps_sets.write_toreceiver("interfacemode com3 auto auto on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode com2 auto auto on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode auto auto on\r\n");

        return false;
    }

    public boolean call_disconnected_ntrip() {
        return false;
    }

    public boolean call_is_net_connected() {
        return false;
    }

    public boolean call_nodiff_data() {
        return false;
    }

    public boolean call_we_get_ntrip(String info_ntrip_load) {
        return false;
    }

    public boolean connecttoreceiver() {
        return false;
    }

    /**
     * Toast.makeText needs a thread with a Looper, normally the UI thread, or it throws before
     * anything is sent. After the toast it writes one binary frame and then turns both the GPRS
     * and radio datalinks off.
     */
    @Override
    public boolean close_receiver() {
        Toast.makeText(myglobal.context, "Clossing receiver !", Toast.LENGTH_SHORT).show();
        // Slot out.length-3 is only a placeholder; the next statement overwrites it with the XOR
        // checksum from crc.
        byte[] out = {(byte) 0x24, (byte) 0x24, (byte) 0x53, (byte) 0x47, (byte) 0x18, (byte) (1), (byte) (0), (byte) (0x0), (byte) (0x0D), (byte) 0x0A};
        // For this 10-byte frame crc XORs indices 2 to 6, that is every byte after the first two
        // and before the checksum slot.
        out[out.length - 3] = crc(out);
        myglobal.mygps_sets.write_toreceiver(out);
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
        return false;
    }

    /**
     * Prints each byte as two lower-case hex digits. Masking with 0xff stops negative bytes from
     * printing as ffffff.., so {0x0A, (byte)0xFF} gives "0aff".
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /**
     * (byte)0xAA is -86 as a Java byte and 170 after masking. This is the same value parser
     * compares against as (byte)170.
     */
    public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Reads big-endian: bytes[0] is the high byte, so {0x01, 0x02} gives 258. Only the first two
     * elements are read.
     */
    int twoBytesToInteger(byte[] bytes) {
        return ((0xff & bytes[0]) << 8) |
                ((0xff & bytes[1]) << 0);
    }

    /**
     * XORs every byte from index 2 up to, but not including, index length-3, which is the slot
     * where close_receiver stores the result. For a 10-byte array that covers indices 2 to 6.
     * Arrays shorter than 6 bytes give 0 because the loop never runs.
     */
    byte crc(byte[] tt) {
        byte nl = 0;
        for (int i = 2; i < tt.length - 3; i++) {
            nl ^= tt[i];
        }
        return nl;
    }

    public boolean get_collectors_internet() {
        return false;
    }

    public boolean get_network_settings() {
        return false;
    }

    public void get_network_ntrip_mount() {
        // Asks the caster for its mount-point list. parser deals with source-table text in its
        // newline branch: lines containing "STR;" are dropped, and a line containing
        // "ENDSOURCETABLE" calls call_we_get_ntrip.
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST\r\n");
    }


    /**
     * Reads comma fields 1 to 3 of a GEREF sentence straight into base_e, base_n and base_elev,
     * with no coordinate conversion. A missing '*', a short sentence or non-numeric text is
     * swallowed, and base_e or base_n may already have been updated when it happens.
     */
    void Parse_STONEX_GEREF(String moi) {
        // $GEREF,x,y,z*checksum

        try {

            String base_ref_info[] = GetWords(moi);
            base_e = Double.parseDouble(base_ref_info[1]);
            base_n = Double.parseDouble(base_ref_info[2]);
            base_elev = Double.parseDouble(base_ref_info[3]);


        } catch (Exception ett) {

        }

    }

    /**
     * Uses only the text after the ';' that ends the log header, cut at '*' by GetWords, so body
     * index 0 is the solution status. Fields are assigned in order, so a failure part way, such as
     * a short line or a bad number, leaves earlier fields updated and later ones stale. The result
     * is false in every case.
     */
    Boolean ParseBestPosA(String morsel) {

        //  #BESTPOSA,COM2,0,59.0,FINESTEERING,1245,415929.061,00000034,8f2b,2214;
        //  SOL_COMPUTED,NARROW_INT,Latitude,Longitude,Height,HeigtSep,HGTStd, LONGstD,Station_id,Diff,SOL,#satus,#sats,#sats_track, #RES, #sat_sol, #SAT_G_L,#reserver,Sol_ext,#res2,datum_d

        try {
            String[] valli = morsel.split(";");
            String[] best_tringhls = GetWords(valli[1]);

            latitude_d = best_tringhls[2];
            d_latitude = Double.parseDouble(latitude_d);
            longitude_d = best_tringhls[3];
            d_longitude = Double.parseDouble(longitude_d);

            altitude = best_tringhls[4];
            d_altitude = Double.parseDouble(altitude);

            // d_hrms is parsed from body field 7 only; field 8 is kept only as text in h_yrms.
            h_xrms = best_tringhls[7];
            h_yrms = best_tringhls[8];
            d_hrms = Double.parseDouble(h_xrms);

            vrms = best_tringhls[9];
            d_vrms = Double.parseDouble(vrms);
            base_id = best_tringhls[10];

            dif_age = best_tringhls[11];

            sol_age = best_tringhls[12];
            totalinview = best_tringhls[13];
            sats = best_tringhls[14];

            // latitude and longitude keep the raw text of the body fields, not the parsed doubles.
            latitude = latitude_d + "";
            longitude = longitude_d + "";

            hrms = h_xrms.toString();
        } catch (Exception ex) {

            ex.getMessage();


        }
        return false;
    }

    /**
     * Handles a REFSTATIONA log. Body fields 1 to 3 are ECEF X, Y and Z, converted to geodetic
     * base_e, base_n and base_elev. Field 5 is a correction-protocol code and field 6 the station
     * id. Like the other ASCII log parsers it swallows errors and returns false.
     */
    Boolean ParseBaseStation(String moi) {

        try {
            String[] valli = moi.split(";");

            String[] base_ref_info = GetWords(valli[1]);
            /*
            #REFSTATIONA,COM2,0,70.5,FINESTEERING,954,411098.000,00000008,1bb4,6546; 23345
            ECEF_X,ECEF_Y,ECEF_Z,ANT_HGT,RTK_MODE,RTK_FORMAT_RTK_RTCA,RTK_FORMAT_RTK_CMR,TID,DID,HEARTBEAT,HEARTBEAT_DELAY,A,B,C,D,E,F,G,H,I
             */

            base_ecef_x = Double.parseDouble(base_ref_info[1]);
            base_ecef_y = Double.parseDouble(base_ref_info[2]);
            base_ecef_z = Double.parseDouble(base_ref_info[3]);


            // The conversion has its own try, so a failure there still lets the protocol and
            // station id be read. The raw ECEF fields stay updated either way.
            try {

                double ll[] = coord_make.from_eartcentowgs84(base_ecef_x, base_ecef_y, base_ecef_z);
                base_e = ll[0];
                base_n = ll[1];
                base_elev = ll[2];


            } catch (Exception mm) {

            }
            // Codes 0 to 4 map to protocol names. Any other text is stored as received, so "7"
            // stays "7".
            if (base_ref_info[5].equals("0")) {
                base_protocol = "NONE";
            } else if (base_ref_info[5].equals("1")) {
                base_protocol = "RTCM";
            } else if (base_ref_info[5].equals("2")) {
                base_protocol = "RTCA";
            } else if (base_ref_info[5].equals("3")) {
                base_protocol = "CMR";
            } else if (base_ref_info[5].equals("4")) {
                base_protocol = "RTCMv3";
            } else
                base_protocol = base_ref_info[5];

            base_id = base_ref_info[6];

        } catch (Exception wm) {
        }
        return false;
    }

    /**
     * Splits the line on commas and expects fields 4 and 5 to be label:value pairs. Only the piece
     * after the first colon is parsed, so "X:0.25" gives 0.25. Accx and Accy are assigned only
     * after both parses succeed, so an error changes neither; the error is logged.
     */
    Boolean ParseM4(String moi) {
        try {
            String base_ref_info[] = moi.split(",");
            String accx = base_ref_info[4];
            String accx_[] = accx.split(":");

            String accy = base_ref_info[5];
            String accy_[] = accy.split(":");
            double c_x = Double.parseDouble(accx_[1]);
            double c_y = Double.parseDouble(accy_[1]);

            Accx = c_x;

            Accy = c_y;
            return false;
        } catch (Exception wm) {
            Log.i(TAG, "Error parsing M4 " + wm.getMessage());
        }
        return false;
    }


    /**
     * These are the states of parser. GET_LEFFT_BRACE waits for a start byte. The GET_MNEMONIC*
     * states collect a text line or a fixed-length reply. GET_MNEMONIC_BIN counts through a binary
     * frame. GET_ENDLINE skips ahead to the next newline.
     */
    final int GET_LEFFT_BRACE = 1, GET_MNEMONIC = 2, GET_MNEMONIC1 = 3, GET_MNEMONIC2 = 4,
            GET_ENDLINE = 5, GET_MNEMONIC3 = 6, GET_MNEMONIC_BIN = 7, GET_MNEMONICM4 = 8;
    /**
     * parser_ is the current state. read_count counts the bytes taken in that state; once it
     * passes 500, parser drops the message and waits for a new start byte.
     */
    int parser_ = 0, read_count = 0;
    /**
     * sestring_buffer holds the message being assembled, without its start character. other_data
     * collects bytes seen outside any message until the next newline.
     */
    String sestring_buffer = "", other_data = "";
    /**
     * Total number of bytes handed to parser since construction; reset_parser does not clear it.
     */
    long int_count;

    /**
     * Binary-frame state. Positions count from the byte after 0xAA. header_length is the byte at
     * position 3 and the_message_type comes from position 4. message_length is the byte at
     * position 8. themessage holds everything from position 28 on.
     */
    int header_length = 0;
    /**
     * Reallocated at position 3 to header_length+1 bytes. A header byte whose position falls
     * outside the new size throws, and the catch around the store drops it.
     */
    byte[] header_mes = new byte[500];
    int the_message_type = 0;
    int message_length = 0;
    /**
     * Reallocated at position 8 to message_length+5 bytes, which is room for the body plus the
     * four trailing bytes.
     */
    byte[] themessage = new byte[500];

    /**
     * Drops everything from the first '*' and splits the rest on commas. Java's split also drops
     * trailing empty fields, so "GPGSV,1,1,01,12,40,,*" yields six words, not eight. A line with
     * no '*' throws StringIndexOutOfBoundsException.
     */
    public String[] GetWords(String moi) {
        return moi.substring(0, moi.indexOf("*")).split(",");
    }

    /**
     * Compares, as text, everything after the first '*' with the computed checksum. Any characters
     * after the two hex digits therefore make the result false.
     */
    public boolean IsValid(String moi) {
        return moi.substring(moi.indexOf("*") + 1).equals(GetChecksum(moi));
    }

    /**
     * XORs every character before the first '*', skipping each '$', and formats the result as two
     * upper-case hex digits. The checksum==0 branch gives the same result as XOR, because x ^ 0 ==
     * x. Example: "AB*" gives 0x41 ^ 0x42 = 0x03, formatted "03".
     */
    public String GetChecksum(String moi) {
        int checksum = 0;
        for (int i = 0; i < moi.length(); i++) {
            if (moi.charAt(i) != '$') {
                if (moi.charAt(i) == '*') {
                    break;
                }
                if (checksum == 0) {
                    checksum = (byte) moi.charAt(i);
                } else {
                    checksum ^= (byte) moi.charAt(i);
                }
            }
        }
        return String.format("%02X", checksum & 0xFF);
    }

    /**
     * Checks that the RMC time field parses as hhmmss with an optional fraction, and reads course
     * over ground from field 8 into Bearing. A parse failure or a sentence too short for fields 1
     * to 8 returns false; otherwise the result is true.
     */
    public boolean ParseGPRMC(String moi) {
        try {
            String[] splita = GetWords(moi);
            String lat_degni = splita[3];
            String lato_dir = splita[4];
            String lon_degri = splita[5];
            String lato_dir2 = splita[6];

            if (!splita[1].equals("")) {
                // the time field must be numeric
                Integer.parseInt(splita[1].substring(0, 2));
                Integer.parseInt(splita[1].substring(2, 4));
                Integer.parseInt(splita[1].substring(4, 6));
                if (splita[1].length() > 7)
                    Integer.parseInt(splita[1].substring(7));
            }

            String speed = splita[7];

            if (!splita[8].equals(""))
                Bearing = Double.parseDouble(splita[8]);

            if (!splita[2].equals(""))
                switch (splita[2]) {
                    case "A":

                        break;
                    case "V":
                        break;
                }
            return true;
        } catch (Exception oi) {

            return false;
        }
    }

    /**
     * Fills time, position, fix quality, satellite count, HDOP, height, correction age and base id
     * from a GGA sentence whose leading '$' was already taken by parser. The result is false only
     * when the main block throws. Fields 13 and 14 are optional and read separately.
     */
    public boolean ParseGPGGA(String moi) {
        // 1               2         3 4             5 6 7      8     9   10    11  12  13  14
        // <GPGGA> <UTC TIME> <LAT>, <N/S>, <LONG>, <E/W>, <POSQ>, <SATNUNM>, <HDOP>, <ALT>, <M>,<emty> , <M>,<empty>, <RTK AGE> <RTK REF ID>

        String[] words;
        try {
            // In phone-internet mode the sentence goes back out through my_net_receiver with its
            // '$' restored, before any parsing. Even a GGA with no fix is forwarded.
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet"))
                my_net_receiver.writenmea("$" + moi);
            words = GetWords(moi);
            try {
                UTCTIme = words[1];
            } catch (Exception ex) {

            }
            // Position updates only when latitude, N/S, longitude and E/W are all present;
            // otherwise the previous values stay. The single & evaluates all four tests.
            if ((!words[2].equals("")) & (!words[3].equals("")) & (!words[4].equals("")) & (!words[5].equals(""))) {


                // Latitude is ddmm.mmmm, so "4807.038" gives 48 + 7.038/60 = 48.1173. The
                // hemisphere letter goes into the display string and gives the decimal value its
                // sign.
                latitude = words[2].substring(0, 2) + "'" + words[2].substring(2) + "\"" + words[3];
                latitude_d = words[2].substring(0, 2);
                latitude_m = words[2].substring(2);
                latitude_s = "0";
                d_latitude = Double.parseDouble(latitude_d) + Double.parseDouble(latitude_m) / 60;
                if (words[3].equals("S"))
                    d_latitude = -d_latitude;

                // Longitude has three degree digits: "01131.000" with "E" gives 11 + 31.000/60 =
                // 11.5167.
                longitude = words[4].substring(0, 3) + "'" + words[4].substring(3) + "\"" + words[5];
                longitude_d = words[4].substring(0, 3);
                longitude_m = words[4].substring(3);
                longitude_s = "0";
                d_longitude = Double.parseDouble(longitude_d) + Double.parseDouble(longitude_m) / 60;
                if (words[5].equals("W"))
                    d_longitude = -d_longitude;
            }

            if (!words[1].equals("")) {

                // Time-parse failures are caught right here, so a bad time field does not discard
                // the rest of the sentence.
                try {
                    UtcHours = Integer.parseInt(words[1].substring(0, 2));
                    UtcMinutes = Integer.parseInt(words[1].substring(2, 4));
                    UtcSeconds = Integer.parseInt(words[1].substring(4, 6));
                    UtcMilliseconds = 0;
                    if (words[1].length() > 7)
                        UtcMilliseconds = Integer.parseInt(words[1].substring(7));

                } catch (Exception mm) {

                }
            }

            // Empty fields leave the previous solution, satellite count and HDOP in place.
            if (!words[6].equals("")) {
                solution = words[6].trim();
            }
            if (!words[7].equals("")) {
                sats = words[7];
            }
            if (!words[8].equals("")) {
                hdop = words[8];
            }
            // In GGA, field 9 is altitude above mean sea level and field 11 is geoid separation,
            // so the sum is height above the ellipsoid: 545.4 + 46.9 = 592.3. Both fields must be
            // present.
            if (!words[9].equals("") && !words[11].equals("")) {
                d_altitude = Double.parseDouble(words[9]) + Double.parseDouble(words[11]);
                altitude = String.valueOf(Double.parseDouble(words[9]) + Double.parseDouble(words[11]));
            }
            if (!words[11].equals("")) {
            }
        } catch (Exception testmew) {

            return false;
        }

        // Fields 13 and 14 are read in their own try blocks because split drops trailing empty
        // fields. A GGA without correction data therefore has fewer words, and the previous
        // dif_age and base_id are kept.
        try {
            if (!words[13].equals("")) {
                dif_age = words[13];

            }
        } catch (Exception testssss) {
        }
        try {
            if (!words[14].equals("")) {
                base_id = words[14];

            }
        } catch (Exception esres) {
        }

        return true;
    }

    /**
     * Each GSV message carries up to four satellites, in groups of four fields starting at index
     * 4. Message number 1 clears the GPS list, so each complete cycle rebuilds it. Parse errors
     * are not caught here; they reach parser's catch, which resets the parser.
     */
    public boolean ParseGPGSV(String moi) {
        String[] words = GetWords(moi);

        //  $GLGSV,3,1,12,65,82,141,07,66,79,067,09,80,74,107,07,72,65,358,10*7F


        if (words[2].equals("1"))
            Satellites.resetthem();

        for (int i = 1; i <= 4; i++) {
            if (!words[3].equals(""))
                SatelliteCount = Integer.parseInt(words[3]);

            // nup takes the values 4, 8, 12 and 16, and a group is used only if its last field
            // exists. A final message with two satellites has 12 words, so the groups at 4 and 8
            // pass (11 >= 11) and the group at 12 fails. A satellite whose SNR is empty at the end
            // of the sentence loses that field to split and is skipped.
            int nup = i * 4;
            if (words.length - 1 >= nup + 3 && !words[nup].equals("")) {
                int satNum = Integer.parseInt(words[nup]);
                Satellite sat = new Satellite();
                sat.Number = satNum;
                sat.IsInView = true;
                if (!words[nup + 1].equals(""))
                    sat.Elevation = Integer.parseInt(words[nup + 1]);
                if (!words[nup + 2].equals(""))
                    sat.Azimuth = Integer.parseInt(words[nup + 2]);
                if (!words[nup + 3].equals(""))
                    sat.SignalToNoiseRatio = Integer.parseInt(words[nup + 3]);
                Satellites.insertsatinls(sat);
            }
        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, for GLONASS GSV sentences; it fills GLSatellites and
     * GLSatelliteCount.
     */
    public boolean ParseGLGSV(String moi) {
        String[] words = GetWords(moi);

        //  $GLGSV,3,1,12,65,82,141,07,66,79,067,09,80,74,107,07,72,65,358,10*7F


        if (words[2].equals("1"))
            GLSatellites.resetthem();

        for (int i = 1; i <= 4; i++) {
            if (!words[3].equals(""))
                GLSatelliteCount = Integer.parseInt(words[3]);

            int nup = i * 4;
            if (words.length - 1 >= nup + 3 && !words[nup].equals("")) {
                int satNum = Integer.parseInt(words[nup]);
                Satellite sat = new Satellite();
                sat.Number = satNum;
                sat.IsInView = true;
                if (!words[nup + 1].equals(""))
                    sat.Elevation = Integer.parseInt(words[nup + 1]);
                if (!words[nup + 2].equals(""))
                    sat.Azimuth = Integer.parseInt(words[nup + 2]);
                if (!words[nup + 3].equals(""))
                    sat.SignalToNoiseRatio = Integer.parseInt(words[nup + 3]);
                GLSatellites.insertsatinls(sat);
            }
        }

        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, for BeiDou GSV sentences; it fills BESatellites and
     * BESatelliteCount.
     */
    public boolean ParseGBDGSV(String moi) {
        String[] words = GetWords(moi);

        //  $GLGSV,3,1,12,65,82,141,07,66,79,067,09,80,74,107,07,72,65,358,10*7F


        if (words[2].equals("1"))
            BESatellites.resetthem();

        for (int i = 1; i <= 4; i++) {
            if (!words[3].equals(""))
                BESatelliteCount = Integer.parseInt(words[3]);

            int nup = i * 4;
            if (words.length - 1 >= nup + 3 && !words[nup].equals("")) {
                int satNum = Integer.parseInt(words[nup]);
                Satellite sat = new Satellite();
                sat.Number = satNum;
                sat.IsInView = true;
                if (!words[nup + 1].equals(""))
                    sat.Elevation = Integer.parseInt(words[nup + 1]);
                if (!words[nup + 2].equals(""))
                    sat.Azimuth = Integer.parseInt(words[nup + 2]);
                if (!words[nup + 3].equals(""))
                    sat.SignalToNoiseRatio = Integer.parseInt(words[nup + 3]);
                BESatellites.insertsatinls(sat);
            }
        }
        return true;
    }

    /**
     * Slices a 16-character '$$' reply collected by parser at fixed character positions.
     * Characters 5 to 11 go into both frequency fields, 12 into radio_protocol and 14 into
     * radio_power. A reply shorter than 15 characters returns false, possibly after extra_info and
     * the frequency fields were already set.
     */
    Boolean Parse_uhf(String moi) {


        try {

            extra_info = moi;
            radio_freq_list = extra_info.substring(5, 8) + extra_info.substring(8, 12);
            radio_current_chan_freq = extra_info.substring(5, 8) + extra_info.substring(8, 12);
            radio_power = extra_info.substring(14, 15);
            radio_protocol = extra_info.substring(12, 13);
            return true;
        } catch (Exception hh) {
            return false;
        }


    }


    /**
     * Writes little-endian, low byte first, so 0x1234 gives {0x34, 0x12}. Bits above 16 are
     * ignored.
     */
    public static byte[] shortToByteArray(int s) {

        byte[] dst = new byte[2];
        for (int i = 0; i < 2; i++) {
            dst[i] = (byte) ((s >>> 8 * i) & 0xFF);
        }

        return dst;
    }

    @Override
    public void read_again_infos() {
        get_network_settings();
    }

    /**
     * Clears worktheasync before calling stop(). Any exception is ignored, including a
     * NullPointerException when my_net_receiver was never created. The result is always false.
     */
    @Override
    public boolean disconnect() {
        try {
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception y) {

        }


        return false;
    }

    /**
     * Returns to GET_ENDLINE, so the parser resynchronizes on the next newline exactly as after
     * construction. int_count is left unchanged.
     */
    @Override
    public void reset_parser() {
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    /**
     * Consumes one byte per call, readbuffer_[0] only, and advances the state machine. A complete
     * message is dispatched to its Parse method as soon as its last byte arrives. Any exception
     * resets the state to GET_LEFFT_BRACE and drops the partial message. The result is always
     * false.
     */
    @Override
    public boolean parser(byte readbuffer_[]) {


        String incomeString = "";
        int_count = int_count + 1;
        try {
            // The byte becomes a one-character String in the platform charset; on Android that is
            // UTF-8, where a byte above 0x7F decodes to the replacement character. That is why the
            // 0xAA start byte is tested on the raw byte, not on incomeString.
            incomeString = new String(readbuffer_, 0, 1);
        } catch (Exception ee) {
            ee.getMessage();
            Log.i(TAG, "Crash reading !!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }
        try {
            // Any state that has taken more than 500 bytes without finishing is abandoned. The
            // parser then waits for a new start byte.
            if (read_count > 500) {
                Log.i(TAG, "We Found mneomonic more than 500");

                parser_ = GET_LEFFT_BRACE;
                sestring_buffer = "";
                read_count = 0;

            }

            switch (parser_) {
                case GET_LEFFT_BRACE:

                    // The start characters are '$' for an NMEA sentence or a '$$' reply, '#' for
                    // an ASCII log and 0xAA for a binary frame. The start character itself is
                    // never stored in sestring_buffer.
                    if (incomeString.equals("$")) {


                        parser_ = GET_MNEMONIC;


                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (incomeString.equals("#")) {
                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                        Log.i(TAG, "We Found #");


                    } else if (incomeString.equals("\n")) {

                        // A newline ends the free text collected in other_data, such as caster
                        // source-table lines. other_data is cleared in every case, and only
                        // ENDSOURCETABLE has any effect, calling call_we_get_ntrip.
                        if (other_data.contains("SOURCETABLE 200 OK")) {
                            other_data = "";
                            read_count = 0;
                            break;
                        } else if (other_data.contains("Receive diff data signal from datalink:")) {

                            other_data = "";
                            read_count = 0;
                            break;
                        } else if (other_data.contains("STR;")) {
                            other_data = "";
                            read_count = 0;
                            break;
                        } else if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                            other_data = "";
                            read_count = 0;
                            break;
                        } else {
                            Log.i(TAG, "Else we found !" + String.valueOf(readbuffer_[0]));
                            other_data = "";
                            read_count = 0;
                            break;
                        }


                    } else if (readbuffer_[0] == (byte) 170) {// 0xAA starts a binary message
                        parser_ = GET_MNEMONIC_BIN;
                        message_length = 0;
                        read_count = 0;
                        header_length = 0;


                        Log.i(TAG, "We Found mneomonic BIN  -- OxAA " + String.valueOf(readbuffer_[0]) + String.valueOf(read_count) + " And the message is " + String.valueOf(readbuffer_[0]) + " Char: " + (char) readbuffer_[0] + "  with out sing " + unsignedByteToInt(readbuffer_[0]) + " HEX:" + Integer.toHexString(readbuffer_[0] & 0xff));


                    } else {
                        // Any other byte outside a message is appended to other_data until the
                        // next newline.
                        other_data = other_data + incomeString;
                        Log.i(TAG, "not usable " + String.valueOf(readbuffer_[0]) + " C " + (char) readbuffer_[0]);

                    }


                    break;

                case GET_MNEMONIC:


                    sestring_buffer = sestring_buffer + incomeString;

                    read_count += 1;
                    // The second character decides the type. Another '$' switches to GET_MNEMONIC3
                    // with read_count already 1; otherwise the line is collected until a newline.
                    if (read_count == 1) {
                        if (incomeString.equals("$")) {
                            parser_ = GET_MNEMONIC3;
                        }
                    }


                    if (incomeString.equals("\n")) {


                        // Sentence types are matched as substrings anywhere in the line, in this
                        // order, and the first type found wins. Sentences of other types are
                        // dropped.
                        if (sestring_buffer.contains("GPGGA")) {

                            ParseGPGGA(sestring_buffer);
                            Log.i(TAG, "GPGGA");

                        } else if (sestring_buffer.contains("GPGSV")) {
                            ParseGPGSV(sestring_buffer);
                            Log.i(TAG, "GPGSV");


                        } else if (sestring_buffer.contains("GPRMC")) {
                            ParseGPRMC(sestring_buffer);
                            Log.i(TAG, "GPRMC");
                        } else if (sestring_buffer.contains("GLGSV")) {
                            ParseGLGSV(sestring_buffer);
                            Log.i(TAG, "GLGSV");
                        } else if (sestring_buffer.contains("BDGSV")) {
                            ParseGBDGSV(sestring_buffer);
                            Log.i(TAG, "BDGSV");
                        } else if (sestring_buffer.contains("GNGSA")) {
                            ParseGNGSA(sestring_buffer);
                            Log.i(TAG, "GNGSA");
                        }

                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }


                    break;

                case GET_MNEMONIC1:
                    sestring_buffer = sestring_buffer + incomeString;
                    read_count += 1;
                    if (incomeString.equals("\n")) {
                        // Only REFSTATIONA and BESTPOSA logs are decoded. The whole line, header
                        // included, is passed on, and the parse method splits it at ';'.
                        if (sestring_buffer.contains("REFSTATIONA")) {
                            ParseBaseStation(sestring_buffer);
                            Log.i(TAG, "REFSTATIONA");
                        } else if (sestring_buffer.contains("BESTPOSA")) {
                            ParseBestPosA(sestring_buffer);
                            Log.i(TAG, "BESTPOSA");

                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC2:
                    sestring_buffer = sestring_buffer + incomeString;
                    read_count += 1;
                    if (incomeString.equals("\n")) {
                        if (sestring_buffer.contains("GPRS")) {
                            GPRS_singal(sestring_buffer);

                        }

                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC3:
                    sestring_buffer = sestring_buffer + incomeString;
                    read_count += 1;
                    Log.i(TAG, "UHF READ");

                    // The radio reply has a fixed length. read_count counted the second '$' as 1,
                    // so at 16 the buffer holds exactly 16 characters starting with '$'. The reply
                    // is parsed only if it contains "SW".
                    if (read_count == 16) {

                        if (sestring_buffer.contains("SW")) {
                            Parse_uhf(sestring_buffer);
                        }


                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }


                    break;


                case GET_ENDLINE:
                    // Nothing is kept until a newline arrives; then the buffers are cleared and
                    // the scan for start bytes begins.
                    if (incomeString.equals("\n")) {

                        parser_ = GET_LEFFT_BRACE;

                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                        Log.i(TAG, "We Found end line");

                    }
                    break;


                case GET_MNEMONIC_BIN:

                    // read_count numbers the bytes after 0xAA from 1. Bytes 1 and 2 must match
                    // fixed values or the frame is dropped. Byte 3 is the header length, bytes 4
                    // to 27 are the header, and bytes from 28 on are the body plus four trailing
                    // bytes.
                    read_count = read_count + 1;

                    // header bytes
                    if (read_count > 3 & read_count < 28) {

                        try {
                            header_mes[read_count] = readbuffer_[0];

                        } catch (Exception d6) {

                        }

                    }

                    // message body bytes
                    if (read_count > 27 & read_count < 28 + message_length + 4) {

                        try {

                            themessage[read_count - 28] = readbuffer_[0];
                        } catch (Exception e) {

                            Log.i(TAG, "Exception : " + e.getMessage());

                        }

                    }

                    // A mismatch on the first or second byte discards the frame. The scan for a
                    // new start byte begins with the next byte, so the mismatched byte is not
                    // checked again.
                    if (read_count == 1) {

                        if (readbuffer_[0] != 0x44) {
                            Log.i(TAG, "We error not x44 " + String.valueOf(readbuffer_[0]));
                            read_count = 0;

                            sestring_buffer = "";
                            parser_ = GET_LEFFT_BRACE;

                        }

                    } else if (read_count == 2) {

                        if (readbuffer_[0] != 0x12) {
                            read_count = 0;

                            sestring_buffer = "";
                            parser_ = GET_LEFFT_BRACE;
                            Log.i(TAG, "We Found error out " + String.valueOf(readbuffer_[0]));
                        }

                    } else if (read_count == 3) {
                        header_length = readbuffer_[0];

                        header_mes = new byte[header_length + 1];
                        Log.i(TAG, "we make the header_mes ok and finealy legth : " + String.valueOf(header_length));
                    } else if (read_count == 5) {
                        // header_mes[4] was stored at count 4. Types 10, 12 and 42 are decoded
                        // below; frames of any other type are only counted through to their end.
                        the_message_type = unsignedByteToInt(header_mes[4]);
                        if (the_message_type == 12) {
                            Log.i(TAG, "The Type is  12");
                        } else if (the_message_type == 10) {

                            Log.i(TAG, "The Type is  10");
                        } else {
                            Log.i(TAG, "The Type is  other " + String.valueOf(the_message_type));
                        }
                    } else if (read_count == 8) {
                        // message_length is the byte at count 8. It sets both the size of
                        // themessage and the count at which the frame ends.
                        message_length = readbuffer_[0];
                        themessage = new byte[message_length + 1 + 4];

                        Log.i(TAG, "The the final message lengtg " + String.valueOf(message_length));
                    } else if (read_count == 9) {

                        Log.i(TAG, "in Count 9");

                    } else if (read_count == 15) {
                        Log.i(TAG, "in Count 15 ");
                        try {

                            short week = (short) (header_mes[14] & 0xff00 | header_mes[14 + 1] & 0xff);

                            Log.i(TAG, "The week " + String.valueOf(week));

                        } catch (Exception e) {
                            Log.i(TAG, "Exception " + e.getMessage());
                        }

                    } else if (read_count == 27) {

                        short firmware = (short) (header_mes[26] & 0xff00 | header_mes[26 + 1] & 0xff);


                        receiver_firmware = String.valueOf(firmware);
                        Log.i(TAG, "The firmware " + receiver_firmware);


                    } else if (the_message_type == 12 & read_count == 28) {

                        // For type 12, Interference_state and Static_state both take the first
                        // body byte.
                        Interference_state = readbuffer_[0];
                        Static_state = readbuffer_[0];
                        Log.i(TAG, "The Interference_state " + String.valueOf(readbuffer_[0]));

                    } else if (the_message_type == 10 & read_count == 28) {

                        // In a type-10 body the first two bytes are magnetometer and accelerometer
                        // status, broadcast as "MAG:n" and "ACC:n". The third and fourth bytes are
                        // only logged.
                        mag_status = readbuffer_[0];
                        broadcastreceiving("MAG:" + String.valueOf(mag_status));

                        Log.i(TAG, "The MAG STATUS : " + String.valueOf(readbuffer_[0]));

                    } else if (the_message_type == 10 & read_count == 29) {
                        acc_status = readbuffer_[0];
                        broadcastreceiving("ACC:" + String.valueOf(acc_status));

                        Log.i(TAG, "The ACC STATUS : " + String.valueOf(readbuffer_[0]));

                    } else if (the_message_type == 10 & read_count == 30) {


                        Log.i(TAG, "MAG SENSOR STATUS : " + String.valueOf(readbuffer_[0]));

                    } else if (the_message_type == 10 & read_count == 31) {


                        Log.i(TAG, "ACC SENSOR STATUS : " + String.valueOf(readbuffer_[0]));

                    } else if (the_message_type == 12 & read_count == 36) {
                        // Each 8-byte value is decoded once its last byte is stored. Indices 0 to
                        // 7 are complete by count 36 and indices 8 to 15 by count 44.
                        // byteArrayToDouble treats the bytes as little-endian.
                        byte dir_bytes[] = new byte[8];
                        dir_bytes[0] = themessage[0];
                        dir_bytes[1] = themessage[1];
                        dir_bytes[2] = themessage[2];
                        dir_bytes[3] = themessage[3];
                        dir_bytes[4] = themessage[4];
                        dir_bytes[5] = themessage[5];
                        dir_bytes[6] = themessage[6];
                        dir_bytes[7] = themessage[7];

                        Log.i(TAG, "NOTHING" + String.valueOf(titl));

                    } else if (the_message_type == 12 & read_count == 44) {
                        byte dir_bytes[] = new byte[8];

                        dir_bytes[0] = themessage[8];
                        dir_bytes[1] = themessage[9];
                        dir_bytes[2] = themessage[10];
                        dir_bytes[3] = themessage[11];
                        dir_bytes[4] = themessage[12];
                        dir_bytes[5] = themessage[13];
                        dir_bytes[6] = themessage[14];
                        dir_bytes[7] = themessage[15];
                        delta_north = byteArrayToDouble(dir_bytes);
                        Log.i(TAG, "DELTA NORTH" + String.valueOf(byteArrayToDouble(dir_bytes)));

                    } else if (the_message_type == 12 & read_count == 52) {
                        byte dir_bytes[] = new byte[8];


                        dir_bytes[0] = themessage[16];
                        dir_bytes[1] = themessage[17];
                        dir_bytes[2] = themessage[18];
                        dir_bytes[3] = themessage[19];
                        dir_bytes[4] = themessage[20];
                        dir_bytes[5] = themessage[21];
                        dir_bytes[6] = themessage[22];
                        dir_bytes[7] = themessage[23];
                        delta_east = byteArrayToDouble(dir_bytes);
                        Log.i(TAG, "DELTA EAST" + String.valueOf(byteArrayToDouble(dir_bytes)));

                    } else if (the_message_type == 12 & read_count == 59) {
                        byte dir_bytes[] = new byte[8];


                        dir_bytes[0] = themessage[24];
                        dir_bytes[1] = themessage[25];
                        dir_bytes[2] = themessage[26];
                        dir_bytes[3] = themessage[27];
                        dir_bytes[4] = themessage[28];
                        dir_bytes[5] = themessage[29];
                        dir_bytes[6] = themessage[30];
                        dir_bytes[7] = themessage[31];
                        delta_hight = byteArrayToDouble(dir_bytes);
                        Log.i(TAG, "DELTA heigh" + String.valueOf(byteArrayToDouble(dir_bytes)));

                    } else if (the_message_type == 12 & read_count == 68) {
                        byte dir_bytes[] = new byte[8];


                        dir_bytes[0] = themessage[32];
                        dir_bytes[1] = themessage[33];
                        dir_bytes[2] = themessage[34];
                        dir_bytes[3] = themessage[35];
                        dir_bytes[4] = themessage[36];
                        dir_bytes[5] = themessage[37];
                        dir_bytes[6] = themessage[38];
                        dir_bytes[7] = themessage[39];
                        tilt_dist = byteArrayToDouble(dir_bytes);
                        Log.i(TAG, "Tilt dist" + String.valueOf(byteArrayToDouble(dir_bytes)));

                    } else if (the_message_type == 12 & read_count == 76) {
                        byte dir_bytes[] = new byte[8];


                        dir_bytes[0] = themessage[40];
                        dir_bytes[1] = themessage[41];
                        dir_bytes[2] = themessage[42];
                        dir_bytes[3] = themessage[43];
                        dir_bytes[4] = themessage[44];
                        dir_bytes[5] = themessage[45];
                        dir_bytes[6] = themessage[46];
                        dir_bytes[7] = themessage[47];
                        // As the code reads it, the block at indices 40 to 47 goes to yaw and the
                        // block at 48 to 55 goes to Tilt_Orientation.
                        yaw = byteArrayToDouble(dir_bytes);
                        Log.i(TAG, "Tiltagle" + String.valueOf(byteArrayToDouble(dir_bytes)));

                    } else if (the_message_type == 12 & read_count == 84) {
                        byte dir_bytes[] = new byte[8];


                        dir_bytes[0] = themessage[48];
                        dir_bytes[1] = themessage[49];
                        dir_bytes[2] = themessage[50];
                        dir_bytes[3] = themessage[51];
                        dir_bytes[4] = themessage[52];
                        dir_bytes[5] = themessage[53];
                        dir_bytes[6] = themessage[54];
                        dir_bytes[7] = themessage[55];
                        Tilt_Orientation = byteArrayToDouble(dir_bytes);
                        Log.i(TAG, "azim" + String.valueOf(byteArrayToDouble(dir_bytes)));

                    } else if (the_message_type == 12 & read_count == 92) {

                        // Pitch, roll and the magnetic value come from indices 56 to 79. Each has
                        // its own try, so a body too short for it loses only that value and does
                        // not reset the parser.
                        try {
                            byte dir_bytes[] = new byte[8];


                            dir_bytes[0] = themessage[56];
                            dir_bytes[1] = themessage[57];
                            dir_bytes[2] = themessage[58];
                            dir_bytes[3] = themessage[59];
                            dir_bytes[4] = themessage[60];
                            dir_bytes[5] = themessage[61];
                            dir_bytes[6] = themessage[62];
                            dir_bytes[7] = themessage[63];
                            Pitch = byteArrayToDouble(dir_bytes);
                            Log.i(TAG, "pitc" + String.valueOf(byteArrayToDouble(dir_bytes)));
                        } catch (Exception pi) {

                            Log.i(TAG, "pitch" + pi.getMessage());

                        }

                    } else if (the_message_type == 12 & read_count == 100) {

                        try {

                            byte dir_bytes[] = new byte[8];
                            dir_bytes[0] = themessage[64];
                            dir_bytes[1] = themessage[65];
                            dir_bytes[2] = themessage[66];
                            dir_bytes[3] = themessage[67];
                            dir_bytes[4] = themessage[68];
                            dir_bytes[5] = themessage[69];
                            dir_bytes[6] = themessage[70];
                            dir_bytes[7] = themessage[71];
                            Roll = byteArrayToDouble(dir_bytes);
                            Log.i(TAG, "roll" + String.valueOf(byteArrayToDouble(dir_bytes)));


                        } catch (Exception pi) {

                            Log.i(TAG, "roll" + pi.getMessage());

                        }


                    } else if (the_message_type == 12 & read_count == 108) {
                        try {
                            byte dir_bytes[] = new byte[8];
                            dir_bytes[0] = themessage[72];
                            dir_bytes[1] = themessage[73];
                            dir_bytes[2] = themessage[74];
                            dir_bytes[3] = themessage[75];
                            dir_bytes[4] = themessage[76];
                            dir_bytes[5] = themessage[77];
                            dir_bytes[6] = themessage[78];
                            dir_bytes[7] = themessage[79];
                            magnetic = byteArrayToDouble(dir_bytes);
                            Log.i(TAG, "mgnet" + String.valueOf(byteArrayToDouble(dir_bytes)));
                        } catch (Exception v) {

                            Log.i(TAG, "mgnet" + v.getMessage());

                        }

                    } else if (the_message_type == 42 & read_count == 32) {
                        // A type-42 body holds little-endian floats of four bytes and doubles of
                        // eight, each decoded once its bytes are in. Only the standard deviations
                        // and the ages are stored; solution status, position type, latitude,
                        // longitude and height are logged.
                        byte dir_bytes[] = new byte[4];

                        dir_bytes[0] = themessage[0];
                        dir_bytes[1] = themessage[1];
                        dir_bytes[2] = themessage[2];
                        dir_bytes[3] = themessage[3];

                        Log.i(TAG, "Sol Stat" + String.valueOf(byteArrayToFloat(dir_bytes)));

                    } else if (the_message_type == 42 & read_count == 36) {
                        byte dir_bytes[] = new byte[4];
                        dir_bytes[0] = themessage[4];
                        dir_bytes[1] = themessage[5];
                        dir_bytes[2] = themessage[6];
                        dir_bytes[3] = themessage[7];
                        Log.i(TAG, "Pos Type" + String.valueOf(byteArrayToFloat(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 44) {
                        byte dir_bytes[] = new byte[8];

                        dir_bytes[0] = themessage[8];
                        dir_bytes[1] = themessage[9];
                        dir_bytes[2] = themessage[10];
                        dir_bytes[3] = themessage[11];
                        dir_bytes[4] = themessage[12];
                        dir_bytes[5] = themessage[13];
                        dir_bytes[6] = themessage[14];
                        dir_bytes[7] = themessage[15];

                        Log.i(TAG, "LAT" + String.valueOf(byteArrayToDouble(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 52) {
                        byte dir_bytes[] = new byte[8];

                        dir_bytes[0] = themessage[16];
                        dir_bytes[1] = themessage[17];
                        dir_bytes[2] = themessage[18];
                        dir_bytes[3] = themessage[19];
                        dir_bytes[4] = themessage[20];
                        dir_bytes[5] = themessage[21];
                        dir_bytes[6] = themessage[22];
                        dir_bytes[7] = themessage[23];

                        Log.i(TAG, "Lon" + String.valueOf(byteArrayToDouble(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 60) {
                        byte dir_bytes[] = new byte[8];

                        dir_bytes[0] = themessage[24];
                        dir_bytes[1] = themessage[25];
                        dir_bytes[2] = themessage[26];
                        dir_bytes[3] = themessage[27];
                        dir_bytes[4] = themessage[28];
                        dir_bytes[5] = themessage[29];
                        dir_bytes[6] = themessage[30];
                        dir_bytes[7] = themessage[31];

                        Log.i(TAG, "Hght" + String.valueOf(byteArrayToDouble(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 72) {
                        byte dir_bytes[] = new byte[4];
                        dir_bytes[0] = themessage[40];
                        dir_bytes[1] = themessage[41];
                        dir_bytes[2] = themessage[42];
                        dir_bytes[3] = themessage[43];


                        // h_xrms and d_hrms come from the same float at indices 40 to 43.
                        h_xrms = String.valueOf(byteArrayToFloat(dir_bytes));
                        d_hrms = byteArrayToFloat(dir_bytes);
                        Log.i(TAG, "Lat Std divation" + String.valueOf(byteArrayToFloat(dir_bytes)));

                    } else if (the_message_type == 42 & read_count == 76) {
                        byte dir_bytes[] = new byte[4];
                        dir_bytes[0] = themessage[44];
                        dir_bytes[1] = themessage[45];
                        dir_bytes[2] = themessage[46];
                        dir_bytes[3] = themessage[47];

                        h_yrms = String.valueOf(byteArrayToFloat(dir_bytes));
                        Log.i(TAG, "Lon Std divation" + String.valueOf(byteArrayToFloat(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 80) {
                        byte dir_bytes[] = new byte[4];
                        dir_bytes[0] = themessage[48];
                        dir_bytes[1] = themessage[49];
                        dir_bytes[2] = themessage[50];
                        dir_bytes[3] = themessage[51];
                        d_vrms = byteArrayToFloat(dir_bytes);

                        vrms = String.valueOf(byteArrayToFloat(dir_bytes));
                        Log.i(TAG, "Hght Std divation" + String.valueOf(byteArrayToFloat(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 88) {
                        byte dir_bytes[] = new byte[4];
                        dir_bytes[0] = themessage[56];
                        dir_bytes[1] = themessage[57];
                        dir_bytes[2] = themessage[58];
                        dir_bytes[3] = themessage[59];

                        dif_age = String.valueOf(byteArrayToFloat(dir_bytes));

                        Log.i(TAG, "Diff age" + String.valueOf(byteArrayToFloat(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 92) {
                        byte dir_bytes[] = new byte[4];
                        dir_bytes[0] = themessage[60];
                        dir_bytes[1] = themessage[61];
                        dir_bytes[2] = themessage[62];
                        dir_bytes[3] = themessage[63];
                        sol_age = String.valueOf(byteArrayToFloat(dir_bytes));

                        Log.i(TAG, "Sol Age" + String.valueOf(byteArrayToFloat(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 93) {
                        byte dir_bytes[] = new byte[1];
                        dir_bytes[0] = themessage[64];

                        Log.i(TAG, "SV Tracked" + String.valueOf(byteArrayToInt(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 94) {
                        byte dir_bytes[] = new byte[1];
                        dir_bytes[0] = themessage[65];
                        Log.i(TAG, "solsv Tracked" + String.valueOf(byteArrayToInt(dir_bytes)));
                    } else if (the_message_type == 42 & read_count == 98) {
                        byte dir_bytes[] = new byte[1];
                        dir_bytes[0] = themessage[69];

                        Log.i(TAG, "ext sol sat Tracked" + String.valueOf(byteArrayToInt(dir_bytes)));
                    }


                    // The frame ends at count 31+message_length, the count at which the fourth
                    // trailing byte is stored; with message_length 8 that is count 39.
                    if (read_count == 28 + message_length + 1 + 2) {
                        Log.i(TAG, "Getting out of count  the message legth" + String.valueOf(message_length));
                        read_count = 0;

                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }

                    break;
                case GET_MNEMONICM4:
                    // Collects a line until a newline and passes it to ParseM4 if it contains
                    // "4,".
                    sestring_buffer = sestring_buffer + incomeString;
                    read_count += 1;
                    if (incomeString.equals("\n")) {

                        Log.i(TAG, "M4 : " + sestring_buffer);
                        if (sestring_buffer.contains("4,")) {
                            ParseM4(sestring_buffer);
                        }

                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }

                    break;
            }
        } catch (Exception tt) {
            // Any exception from a state, or from a Parse call that escaped its own try, drops the
            // partial message. The parser then resynchronizes on the next start byte.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;

        }
        return false;
    }

    /**
     * Fields from index 3 up to the fourth from last are satellite ids; the last three are PDOP,
     * HDOP and VDOP. Empty id fields are skipped.
     */
    public boolean ParseGNGSA(String raw_gnss) {
        String[] words = GetWords(raw_gnss);

        int count = 3;
        try {
            for (; count < words.length - 3; count++) {
                if (words[count].equals(""))
                    continue;
                // Ids below 33 are marked in Satellites, ids from 64 to 99 in GLSatellites and ids
                // above 100 in BESatellites. A non-numeric id throws out of the loop, so the DOP
                // fields are then not updated.
                if (Integer.parseInt(words[count]) < 33) {
                    Satellites.active_in_use(words[count]);
                } else if (Integer.parseInt(words[count]) > 63 && Integer.parseInt(words[count]) < 100) {
                    GLSatellites.active_in_use(words[count]);
                } else if (Integer.parseInt(words[count]) > 100) {
                    BESatellites.active_in_use(words[count]);
                } else if (Integer.parseInt(words[count]) > 160) {
                    GASatellites.active_in_use(words[count]);
                }
            }
            // The DOP values are taken as the last three words, so they land in the right fields
            // only when split kept every field to the end of the sentence.
            pdop = words[words.length - 3];
            hdop = words[words.length - 2];

            vdop = words[words.length - 1];

        } catch (Exception oo) {
        }
        return false;
    }

    /**
     * Takes the piece between the first and second ':' of the line, trimmed. For a CSQ line that
     * piece is parsed as an integer and scaled by 100/32 with integer division (24 gives 75). For
     * an "ip:" line the piece is stored as receivers_current_ip. Parse errors are swallowed and
     * leave the old values in place.
     */
    void GPRS_singal(String data_gpss) {
        //"$GPRS:  CSQ:24\r\n"
        //"$GPRS: ip:203.0.113.5\r\n"
        //"$GPRS: GPRS- Connect OK"
        try {

            if (data_gpss.contains("CSQ")) {
                String signal_ = data_gpss.split(":")[1].trim();

                GPRS_SIGNAL = String.valueOf(Integer.parseInt(signal_) * 100 / 32);
            } else if (data_gpss.contains("ip:")) {
                String sttt = data_gpss.split(":")[1].trim();

                receivers_current_ip = sttt;
            } else if (data_gpss.contains("GPRS- Connect")) {
                if (data_gpss.contains("GPRS- Connect OK")) {

                }

            }

        } catch (Exception fg) {


        }


    }


    /**
     * Clears lockouts and existing logs, then requests binary BESTPOS each second, REFSTATIONA
     * every 10 s, GGA and RMC each second and GSV every 2 s. It also sets the RTK options and
     * returns COM3 and COM2 to auto mode. receiver_ofsset_H gets the same fixed value here and in
     * set_internal_uhf.
     */
    public boolean setup_rover() {
        Log.i(TAG, "Setup Rover");


        receiver_ofsset_H = 0.0791;
        myglobal.mygps_sets.write_toreceiver("UNLOCKOUTALL\r\n");

        myglobal.mygps_sets.write_toreceiver("unlogall\r\n");
        myglobal.mygps_sets.write_toreceiver("log bestposb ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
        myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND\r\n");

        myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode com3 auto auto on\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode com2 auto auto on\r\n");

        return false;
    }

    public boolean set_rover() {
        return false;
    }

    /**
     * In phone-internet mode it configures the rover and the tilt logs, waits 500 ms, turns off
     * both of the receiver's own datalinks, and then opens the caster connection through
     * make_connection_net. In other modes it configures the receiver's GPRS datalink with
     * set_network, then the rover, waits 500 ms and calls net_connect. Thread.sleep blocks the
     * calling thread for each pause.
     */
    @Override
    public boolean setup_networking() {
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_rover();
            set_tilt();
            try {
                Thread.sleep(500);
            } catch (Exception es) {
            }

            myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
            myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
            myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
            myglobal.mygps_sets.write_toreceiver("interfacemode AUTO AUTO on\r\n");
            make_connection_net();


        } else {
            set_network();
            setup_rover();
            try {
                Thread.sleep(500);
            } catch (Exception uyy) {

            }
            net_connect();

        }


        return false;
    }

    /**
     * Builds a new nettoreceiver from the saved settings: the mount point is the first ';' part of
     * MOUNTPOINT, the user and password come from "user:password" in CONECTIONUSER, and the host
     * and port from the "host:port" string returned by give_ip. There is no try here, so a
     * MOUNTPOINT with fewer than three ';' parts, or a value without ':', throws to the caller
     * before make() runs.
     */
    void make_connection_net() {
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "T300";

        String[] mountpoint_split = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = mountpoint_split[0];
        if (mountpoint_split[2].equals("CMR")) {
        } else if (mountpoint_split[2].equals("RTCM30")) {
        } else if (mountpoint_split[2].equals("RTCM23")) {
        }

        String[] netname_split = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");


        my_net_receiver.username = netname_split[0];
        my_net_receiver.password = netname_split[1];

        String[] ip_split = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = ip_split[0];
        my_net_receiver.server_port = ip_split[1];
        my_net_receiver.make();
        Log.i(TAG, "Setup colllectors internet");


    }

    public boolean net_connect() {
        return false;
    }

    public boolean net_disconnect() {
        return false;
    }

    /**
     * Sends the receiver's own GPRS setup: datalink on, COM2 connected to the modem, the APN
     * (second ':' part of MOBILE), the caster host and port, the credentials and the mount point.
     * No index is guarded, so a missing part throws, and the commands already written stay sent.
     */
    public void set_internal_gprs() {

        String[] mountpoint_split = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");

        String[] ip_split = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        String[] netname_split = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        myglobal.mygps_sets.write_toreceiver("set datalink gprs on\r\n");
        myglobal.mygps_sets.write_toreceiver("Log gpgga\r\n");
        myglobal.mygps_sets.write_toreceiver("tst connect com2 gprs\r\n");
        String[] apni_polsipss = myglobal.my_current_receiver_is.MOBILE.split(":");
        myglobal.mygps_sets.write_toreceiver("tst setgprs " + apni_polsipss[1] + " user pass\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode gprs auto auto on\r\n");

        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors param " + apni_polsipss[1] + " " + ip_split[0] + " " + ip_split[1] + " TCP Client" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("tst setcors " + ip_split[0] + " " + ip_split[1] + " " + netname_split[0] + " " + netname_split[1] + "\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors srctable " + mountpoint_split[0] + " " + netname_split[0] + " " + netname_split[1] + "\r\n");
        myglobal.mygps_sets.write_toreceiver("tst setcorsmp " + mountpoint_split[0] + " clients\r\n");

        Log.i(TAG, "Setup internal gprs");


    }

    /**
     * A shorter variant of the setup in set_internal_gprs. Every settings lookup is wrapped, so a
     * missing APN, address, mount point, user or password is sent as an empty string instead of
     * aborting. The 500 ms pause after net_disconnect blocks the calling thread.
     */
    public boolean set_network() {
        net_disconnect();
        try {
            Thread.sleep(500);
        } catch (Exception st) {

        }

        myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS on\r\n");
        myglobal.mygps_sets.write_toreceiver("Log gpgga\r\n");
        myglobal.mygps_sets.write_toreceiver("tst connect com2 gprs\r\n");
        String the_apnm = "";
        try {
            the_apnm = myglobal.my_current_receiver_is.MOBILE.split(":")[1];
        } catch (Exception we) {
        }
        String the_ip = "";
        String po_rt = "";
        try {
            String[] ip_ = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            the_ip = ip_[0];
            po_rt = ip_[1];

        } catch (Exception ww) {

        }
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors param " + the_apnm + " " + the_ip + " " + po_rt + " TCP client" + "\r\n");
        String mounit_point = "";
        String user_name = "";
        String password = "";
        try {
            String[] mountpoint_split = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            mounit_point = mountpoint_split[0];
            try {
                if (mountpoint_split[2].equals("CMR")) {
                } else if (mountpoint_split[2].equals("RTCM30")) {
                } else if (mountpoint_split[2].equals("RTCM23")) {
                }
            } catch (Exception vv) {

            }
        } catch (Exception vb) {

        }
        try {
            String[] netname_split = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            user_name = netname_split[0];
            try {
                password = netname_split[1];
            } catch (Exception ooo) {

            }

        } catch (Exception oiio) {

        }
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors srctable " + mounit_point + " " + user_name + " " + password + "\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode gprs auto auto on\r\n");
        return false;
    }

    void RADIO(String smane) {

    }


    public boolean set_base() {
        return false;

    }

    public boolean set_external() {
        return false;
    }

    /**
     * Makes the internal radio the correction source. It turns the radio datalink on, connects
     * COM2 to the radio command interface, and requests the same position and satellite logs as
     * setup_rover. It then turns GPRS off, sends a fixed query string and sets the RTK options; it
     * always returns false.
     */
    public boolean set_internal_uhf() {

        receiver_ofsset_H = 0.0791;
        myglobal.mygps_sets.write_toreceiver("UNLOCKOUTALL\r\n");


        myglobal.mygps_sets.write_toreceiver("set datalink radio on\r\n");
        myglobal.mygps_sets.write_toreceiver("tst connect com2 uhfcmd\r\n");
        myglobal.mygps_sets.write_toreceiver("log bestposb ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
        myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND\r\n");

        myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink radio on\r\n");


        myglobal.mygps_sets.write_toreceiver("$$00118readpara*28\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
        myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");

        return false;
    }

    /**
     * Sends a fixed antenna height, sets the tilt outputs to -1 and requests the two tilt logs
     * every 0.5 s. Of these outputs, parser later overwrites Tilt_Orientation, Pitch and Roll from
     * type-12 binary frames.
     */
    public boolean set_tilt() {
        Log.i(TAG, "Setup Tilt");
        myglobal.mygps_sets.write_toreceiver("set anthigh 2.071 set\r\n");
        Tilt_Angle = -1;
        Tilt_Orientation = -1;
        Pitch = -1;
        Roll = -1;
        titl = -1;
        myglobal.mygps_sets.write_toreceiver("log tiltcompensationparab ontime 0.5\r\n");
        myglobal.mygps_sets.write_toreceiver("log tiltsensorstatusb ontime 0.5\r\n");
        return true;
    }

    /**
     * Reverses 8 bytes so that a little-endian value from the receiver can be read with
     * ByteBuffer's default big-endian order. me must have at least 8 elements.
     */
    public byte[] revers_byte(byte[] me) {
        byte[] themm = new byte[8];

        themm[0] = me[7];
        themm[1] = me[6];
        themm[2] = me[5];
        themm[3] = me[4];

        themm[4] = me[3];
        themm[5] = me[2];
        themm[6] = me[1];
        themm[7] = me[0];
        return themm;
    }

    /**
     * Reverses the first 4 bytes into an 8-byte array. getFloat reads only the first 4 bytes, so
     * the four trailing zeros have no effect.
     */
    public byte[] revers_byte_float(byte[] me) {
        byte[] themm = new byte[8];

        themm[0] = me[3];
        themm[1] = me[2];
        themm[2] = me[1];
        themm[3] = me[0];

        return themm;
    }

    /**
     * Reads big-endian with no reversal. It needs at least 2 bytes; fewer throws
     * BufferUnderflowException.
     */
    public short byteArrayToShort(byte[] b) {
        return ByteBuffer.wrap(b).getShort();
    }

    /**
     * Reads big-endian with no reversal. It needs at least 4 bytes; fewer throws
     * BufferUnderflowException.
     */
    public int byteArrayToInt(byte[] b) {
        return ByteBuffer.wrap(b).getInt();
    }

    /**
     * Reads a little-endian float: {0x00, 0x00, 0x80, 0x3F} is reversed to 3F 80 00 00, which is
     * 1.0f.
     */
    public float byteArrayToFloat(byte[] b) {
        b = revers_byte_float(b);
        return ByteBuffer.wrap(b).getFloat();
    }

    /**
     * Reads a little-endian double: {0, 0, 0, 0, 0, 0, 0xF0, 0x3F} is reversed to 3F F0 00..,
     * which is 1.0.
     */
    public double byteArrayToDouble(byte[] b) {
        b = revers_byte(b);
        return ByteBuffer.wrap(b).getDouble();
    }

    /**
     * Reads big-endian with no reversal. It needs at least 8 bytes; fewer throws
     * BufferUnderflowException.
     */
    public long byteArrayToLong(byte[] b) {
        return ByteBuffer.wrap(b).getLong();
    }

}
