/*
 * Configures a GNSS receiver over a text command link and turns its byte stream into position,
 * accuracy, base-station and satellite fields inherited from receiver_class. setup_networking
 * picks the correction path from the CONNECTION setting. For "Collectors Internet" it sets up logs
 * and opens an nettoreceiver NTRIP client, which ParseGPGGA then feeds with every GGA sentence.
 * Otherwise it sends GPRS datalink commands to the receiver. parser must be fed one byte per call;
 * its state machine in parser_, sestring_buffer and other_data sends '$' lines to NMEA parsers and
 * '#' lines to log parsers.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;
import android.widget.Toast;

public class Dias extends receiver_class {
    /**
     * Parser states held in parser_; each completed '$' or '#' line returns the machine to
     * GET_LEFFT_BRACE.
     */
    final int GET_LEFFT_BRACE = 1;
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    final int GET_ENDLINE = 5;
    /**
     * Starting in GET_ENDLINE drops everything up to the first newline, so a stream joined
     * mid-line does not produce a truncated sentence.
     */
    int parser_ = GET_ENDLINE;
    int read_count = 0;

    /**
     * Calls connecttoreceiver and then setup_networking, and reports false whatever they do.
     */
    @Override
    public boolean start() {
        // check connect to receiver
        connecttoreceiver();
        setup_networking();
        return false;
    }

    /**
     * Only the internet mode asks the NTRIP client for its link state; every other mode reports
     * true without checking anything.
     */
    @Override
    public boolean internet_status() {
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        }
        return true;
    }

    @Override
    public boolean disconnect() {
        try {
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean setup_networking() {

        // Internet path: rover logs, a 500 ms pause, RTK and interface commands, then the NTRIP
        // client. GPRS path: datalink setup, rover logs, a pause, then net_connect. Each
        // Thread.sleep blocks the calling thread for 500 ms.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_rover();
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
            myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 auto generic on\r\n");
            make_connection_net();
        } else {
            set_network();
            setup_rover();
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            net_connect();
        }

        return false;
    }

    void make_connection_net() {

        String get_server_ip_port;

        // A new client object is built on every call and replaces the reference that disconnect
        // and internet_status use.
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "S9I";
        // MOUNTPOINT is ';'-separated with the mount name in field 0, and sdd[2] is read, so fewer
        // than three fields throw ArrayIndexOutOfBoundsException out of this method. For example
        // "MP1;x;RTCM30" gives mountpoint "MP1".
        String[] sdd = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = sdd[0];

        if (sdd[2].equals("CMR") || sdd[2].equals("RTCM30")) {
        } else if (sdd[2].equals("RTCM23")) {
        }
        // CONECTIONUSER is "user:password"; only the text up to the second colon becomes the
        // password, so "u:p1:p2" yields "p1", and a value with no colon throws.
        String[] sss = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = sss[0];
        my_net_receiver.password = sss[1];

        // give_ip must return "host:port"; unlike set_network, nothing here catches a malformed
        // value.
        get_server_ip_port = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET);
        String[] sere = get_server_ip_port.split(":");
        my_net_receiver.server_ip = sere[0];
        my_net_receiver.server_port = sere[1];
        my_net_receiver.make();

    }

    /**
     * Stores 0.0791 in receiver_ofsset_H, then sends the command list in order without waiting for
     * replies.
     */
    public boolean setup_rover() {
        receiver_ofsset_H = 0.0791;
        // Clean connection
        myglobal.mygps_sets.write_toreceiver("unlogall\r\n");
        // unlogall runs first so only the logs requested next stream: BESTPOSA and GGA/RMC every
        // second, GSV every two seconds, REFSTATIONA every ten seconds, which are the types the
        // parser dispatches on.
        myglobal.mygps_sets.write_toreceiver("UNLOCKOUTALL\r\n");
        myglobal.mygps_sets.write_toreceiver("log bestposa ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
        myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND\r\n");

        myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");

        return false;
    }

    /**
     * This and the following set_ and get_ methods send nothing and return false.
     */
    public boolean set_internal_uhf() {
        return false;
    }

    public boolean set_external() {
        return false;
    }

    public boolean set_base() {
        return false;
    }

    public boolean set_rover() {
        return false;
    }

    public boolean get_network_settings() {
        return false;
    }

    /**
     * Delegates to get_network_settings, which sends nothing.
     */
    @Override
    public void read_again_infos() {
        get_network_settings();
    }

    /**
     * Holds the current '$' or '#' line without its prefix but with its line end; other_data holds
     * unprefixed text lines seen in GET_LEFFT_BRACE.
     */
    String sestring_buffer = "";
    String other_data = "";

    /**
     * Returns to GET_ENDLINE rather than GET_LEFFT_BRACE, so the rest of any half-received line is
     * skipped until the next newline.
     */
    @Override
    public void reset_parser() {
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    /**
     * Only the first byte of sdfg is used, decoded with the platform default charset. An empty or
     * null array leaves the_char as "", which matches no case and appends nothing. The result is
     * always false.
     */
    @Override
    public boolean parser(byte[] sdfg) {
        String the_char = "";
        try {
            the_char = new String(sdfg, 0, 1);
        } catch (Exception e) {
            String mes = e.getMessage();
        }
        try {
            // Trace for "$GPGGA,...*47\r\n": '$' moves GET_LEFFT_BRACE to GET_MNEMONIC, each later
            // char is appended, and on '\n' the buffer "GPGGA,...*47\r\n" goes to ParseGPGGA and
            // the state goes back to GET_LEFFT_BRACE.
            switch (parser_) {
                case GET_LEFFT_BRACE:
                    // A '$' or '#' starts a fresh line and drops any unprefixed text collected so
                    // far; a newline ends an unprefixed line, which is checked and then discarded.
                    if (the_char.equals("$")) {
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (the_char.equals("#")) {
                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";

                    } else if (the_char.equals("\n")) {
                        // check to see the command
                        if (this.other_data.contains("SOURCETABLE 200 OK")) {
                            this.other_data = "";
                            this.read_count = 0;

                        } else if (this.other_data.contains("Receive diff data signal from datalink:")) {
                            this.other_data = "";
                            this.read_count = 0;
                        } else if (this.other_data.contains("STR;")) {

                            this.other_data = "";
                            this.read_count = 0;
                        } else if (this.other_data.contains("ENDSOURCETABLE")) {
                            // Only a line containing ENDSOURCETABLE raises call_we_get_ntrip;
                            // every other unprefixed line, including source-table rows holding
                            // "STR;", only clears the buffer.
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                            this.other_data = "";
                            this.read_count = 0;
                        } else {
                            this.other_data = "";
                            this.read_count = 0;

                        }
                    } else {
                        // Carriage returns are kept in other_data; the checks above use contains,
                        // so they do not matter.
                        this.other_data = this.other_data + the_char;
                    }

                    break;
                case GET_MNEMONIC:
                    // collect an NMEA sentence
                    sestring_buffer = sestring_buffer + the_char;
                    read_count++;
                    if (the_char.equals("\n")) {
                        // Dispatch matches the name anywhere in the line and the first match wins,
                        // so other talker IDs such as GNGGA reach none of these parsers.
                        if (sestring_buffer.contains("GPGGA")) {
                            ParseGPGGA(sestring_buffer);
                        } else if (sestring_buffer.contains("GPGSV")) {
                            ParseGPGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GPRMC")) {
                            ParseGPRMC(sestring_buffer);
                        } else if (sestring_buffer.contains("GLGSV")) {
                            ParseGLGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("BDGSV")) {
                            ParseGBDGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GNGSA")) {
                            ParseGNGSA(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;

                    }
                    break;
                // '#' lines are ASCII logs whose header ends at ';', as in the BESTPOSA sample
                // below.
                case GET_MNEMONIC1:
                    // collect a '#' log line
                    sestring_buffer = sestring_buffer + the_char;
                    read_count++;
                    if (the_char.equals("\n")) {
                        if (sestring_buffer.contains("REFSTATIONA")) {
                            ParseBaseStation(sestring_buffer);
                        } else if (sestring_buffer.contains("BESTPOSA")) {
                            ParseBestPosA(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;

                    }

                    break;


                case GET_MNEMONIC2:
                    // collect a GPRS status line
                    sestring_buffer = sestring_buffer + the_char;
                    read_count++;
                    if (the_char.equals("\n")) {
                        if (sestring_buffer.contains("GPRS")) {
                            GPRS_singal(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;

                    }

                    break;
                // Waits only for '\n'; every other byte is ignored.
                case GET_ENDLINE:
                    if (the_char.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }
                    break;
            }

        } catch (Exception e) {
            // Any exception thrown by a parse method, such as the GSV parsers on a short sentence,
            // lands here: the line is dropped and the next '$' or '#' is awaited, while other_data
            // is kept.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;

        }

        return false;
    }

    /**
     * The header is split off at ';' and the body is cut at '*' and split on commas. data[1..3]
     * are ECEF X, Y, Z, which are stored and then converted into base_e, base_n and base_elev.
     */
    Boolean ParseBaseStation(String ca) {
        try {
            String[] contenthe = ca.split(";");
            String[] data = GetWords(contenthe[1]);

            base_ecef_x = Double.parseDouble(data[1]);
            base_ecef_y = Double.parseDouble(data[2]);
            base_ecef_z = Double.parseDouble(data[3]);
            // If the conversion fails, the new ECEF values are kept and base_e, base_n and
            // base_elev keep their previous values.
            try {
                double[] the_llz = coord_make.from_eartcentowgs84(base_ecef_x, base_ecef_y, base_ecef_z);
                base_e = the_llz[0];
                base_n = the_llz[1];
                base_elev = the_llz[2];
            } catch (Exception e) {
            }

            if (data[5].equals(0)) {
                base_protocol = "NONE";
            } else if (data[5].equals(1)) {
                base_protocol = "RTCM";
            } else if (data[5].equals(2)) {
                base_protocol = "RTCA";
            } else if (data[5].equals(3)) {
                base_protocol = "CMR";
            } else if (data[5].equals(4)) {
                base_protocol = "RTCMv3";
            } else {
                base_protocol = data[5];
            }
            // Fields are assigned in sequence, so a parse failure partway leaves earlier fields
            // updated and later ones stale; the result is always false.
            base_id = data[6];
        } catch (Exception e) {

        }

        return false;
    }

    //#BESTPOSA,COM2,0,59.0,FINESTEERING,1773,387592.000,00000008,6866,25366;SOL_COMPUTED,NARROW_INT,41.68711256707,
// 23.34249710822,64.2705,18.6967,WGS84,0.0059,0.0063,0.0120,"",30.000,999.000,25,14,14,
// 14,0,00,0,00*c9d2880d

    Boolean ParseBestPosA(String cf) {
        try {
            // With the sample above, data[0]="SOL_COMPUTED", data[1]="NARROW_INT",
            // data[2]=41.68711256707, data[3]=23.34249710822, data[4]=64.2705, data[7..9]=0.0059,
            // 0.0063, 0.0120, data[10] holds the quoted empty id, data[11]=30.000,
            // data[12]=999.000, data[13]=25, data[14]=14.
            String[] contenthe = cf.split(";");
            String[] data = GetWords(contenthe[1]);
            // Latitude and longitude come as decimal degrees here, so the text fields copy the
            // numbers, unlike the degree-minute text built from GGA.
            latitude_d = data[2];
            d_latitude = Double.parseDouble(latitude_d);
            longitude_d = data[3];
            d_longitude = Double.parseDouble(longitude_d);
            altitude = data[4];
            d_altitude = Double.parseDouble(data[4]);
            // d_hrms is taken from the X component alone; the Y component is stored in h_yrms but
            // not combined.
            h_xrms = data[7];
            h_yrms = data[8];
            d_hrms = Double.parseDouble(h_xrms);
            vrms = data[9];
            d_vrms = Double.parseDouble(vrms);
            // base_id keeps the quotes as they appear in the log, for example the two-character
            // text "" from the sample.
            base_id = data[10];
            dif_age = data[11];
            sol_age = data[12];
            totalinview = data[13];
            sats = data[14];
            latitude = latitude_d;
            longitude = longitude_d;

            hrms = h_xrms.toString();
        } catch (Exception e) {
            String mes = e.getMessage();
        }

        return false;
    }

    /**
     * Splits the text before the first '*' on commas, so field 0 is the sentence name such as
     * "GPGGA". String.split drops trailing empty fields, so "A,B,,*xx" gives two elements, and a
     * line with no '*' throws StringIndexOutOfBoundsException.
     */
    public String[] GetWords(String gpgga) {
        String[] str_gps_data;
        str_gps_data = gpgga.substring(0, gpgga.indexOf("*")).split(",");
        return str_gps_data;
    }


    /**
     * Returns false when any field up to index 11 is missing or malformed; fields already assigned
     * keep their new values.
     */
    public boolean ParseGPGGA(String gpgga) {
        String[] str_gps_data;
        try {

            // In internet mode the sentence is forwarded with its '$' restored before any parsing,
            // so malformed sentences are forwarded too.
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                my_net_receiver.writenmea("$" + gpgga);
            }
            str_gps_data = GetWords(gpgga);

            // Position is updated only when all four latitude and longitude fields are present;
            // with the non-short-circuit '&' every test runs.
            if (!str_gps_data[2].equals("") & !str_gps_data[3].equals("") & !str_gps_data[4].equals("") & !str_gps_data[5].equals("")) {
                // Latitude uses two degree digits: "4141.2268,N" gives latitude_d "41", latitude_m
                // "41.2268", d_latitude = 41 + 41.2268/60 = 41.68711, and the text 41'41.2268"N. A
                // south hemisphere makes the value negative.
                String east = str_gps_data[2].substring(0, 2) + "'";
                latitude_d = str_gps_data[2].substring(0, 2);
                east = east + str_gps_data[2].substring(2) + "\"";
                latitude_m = str_gps_data[2].substring(2);
                east = east + str_gps_data[3];
                latitude_s = "0";
                d_latitude = Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60);
                if (str_gps_data[3].equals("S")) d_latitude = -d_latitude;
                latitude = east;

                // Longitude uses three degree digits: "02320.5498,E" gives 23 + 20.5498/60 =
                // 23.34250; "W" makes it negative.
                String north = str_gps_data[4].substring(0, 3) + "'";
                longitude_d = str_gps_data[4].substring(0, 3);
                north = north + str_gps_data[4].substring(3) + "\"";
                longitude_m = str_gps_data[4].substring(3);
                north = north + str_gps_data[5];
                d_longitude = Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60);
                if (str_gps_data[5].equals("W")) d_longitude = -d_longitude;
                longitude = north;
                longitude_s = "0";
            }
            if (!str_gps_data[1].equals("")) {
                try {
                    int eh = Integer.parseInt(str_gps_data[1].substring(0, 2));
                    eh = Integer.parseInt(str_gps_data[1].substring(2, 2));
                    eh = Integer.parseInt(str_gps_data[1].substring(4, 2));
                    if (str_gps_data[1].length() > 7) {
                        eh = Integer.parseInt(str_gps_data[1].substring(7));
                    }
                } catch (Exception e) {
                }

            }
            // Fix quality, satellites used and HDOP are stored as text only when present, so an
            // empty field keeps the previous value.
            if (!str_gps_data[6].equals("")) {
                solution = str_gps_data[6].trim();
            }

            if (!str_gps_data[7].equals("")) {
                sats = str_gps_data[7];

            }
            if (!str_gps_data[8].equals("")) {
                hdop = str_gps_data[8];
            }
            // Altitude above mean sea level plus geoid separation gives ellipsoidal height, for
            // example 45.1 + 36.2 = 81.3; both fields must be present.
            if (!str_gps_data[9].equals("") && !str_gps_data[11].equals("")) {
                d_altitude = Double.parseDouble(str_gps_data[9]) + Double.parseDouble(str_gps_data[11]);
                altitude = String.valueOf(Double.parseDouble(str_gps_data[9]) + Double.parseDouble(str_gps_data[11]));
            }
            str_gps_data[11].equals("");

        } catch (Exception e) {
            // Returning here also skips the differential-age read below.
            return false;
        }
        // Field 13 is read in its own try, so a sentence too short to carry it still returns true.
        try {
            if (!str_gps_data[13].equals("")) {
                dif_age = str_gps_data[13];
            }
        } catch (Exception e) {
        }
        return true;
    }

    /*
    -------------------------------------------------------------------------------------------------------

    The code from the beginning to the end the signs of dollar($) to star(*).

    -------------------------------------------------------------------------------------------------------
    */

    public boolean IsValid(String gpgga) {
        // The text after the first '*' must be exactly the two uppercase hex digits, with no
        // trailing CR or LF, to match GetChecksum.
        String gpggaSign = gpgga.substring(gpgga.indexOf("*") + 1);
        String checksum = GetChecksum(gpgga);
        if (gpggaSign.equals(checksum)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * XORs every character before the first '*' (code 42) while skipping '$'. The chksum==0 branch
     * assigns, which equals XOR with zero. For "$AB*", 0x41 ^ 0x42 = 0x03 gives "03".
     */
    public String GetChecksum(String gpgga) {
        byte chksum = 0;
        for (int i = 0; i < gpgga.length(); i++) {
            if (gpgga.charAt(i) != '$') {
                if (gpgga.charAt(i) == 42) {
                    break;
                } else {
                    if (chksum == 0) {
                        chksum = (byte) gpgga.charAt(i);
                    } else {
                        chksum = (byte) (chksum ^ (byte) gpgga.charAt(i));
                    }
                }
            }
        }
        return String.format("%02X", chksum & 0xFF);
    }

    /**
     * The only value kept is Bearing from field 8, set only when that field is non-empty; time and
     * status end up in locals. Fewer than nine fields after split makes it return false before
     * Bearing is read.
     */
    public boolean ParseGPRMC(String gprmc) {
        try {
            String[] str_gps_data;
            str_gps_data = GetWords(gprmc);
            String sl = str_gps_data[3];
            String old_second = str_gps_data[4];
            sl = str_gps_data[5];
            String pl = str_gps_data[6];

            if (!str_gps_data[1].equals("")) {
                // hhmmss[.ss]
                int eh = Integer.parseInt(str_gps_data[1].substring(0, 2));
                eh = Integer.parseInt(str_gps_data[1].substring(2, 4));
                eh = Integer.parseInt(str_gps_data[1].substring(4, 6));
                if (str_gps_data[1].length() > 7) {
                    eh = Integer.parseInt(str_gps_data[1].substring(7));
                }
            }
            boolean data = false;
            if (str_gps_data[7].equals("")) {

            } else {

            }

            // An empty course field leaves the previous Bearing in place.
            if (!str_gps_data[8].equals("")) {
                Bearing = Double.parseDouble(str_gps_data[8]);
            } else {

            }

            if (!str_gps_data[2].equals("")) {
                switch (str_gps_data[2]) {
                    case "A":
                        data = true;
                        break;
                    case "V":
                        data = false;
                        break;

                }

            } else {
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * GSV fields: 2 is the message number, 3 the satellites in view, then up to four groups of
     * PRN, elevation, azimuth and SNR. Nothing is caught here, so a non-numeric field throws to
     * parser.
     */
    public boolean ParseGPGSV(String gpgsv) {
        String[] str_gps_data;
        str_gps_data = GetWords(gpgsv);
        // Message 1 clears the list, so a cycle of messages 1, 2, 3 adds up to a full sky view
        // that is complete only after the last message.
        if (str_gps_data[2].equals("1")) {
            Satellites.resetthem();
        }

        // Group i occupies indices 4i..4i+3, for example 8..11 for i=2. A group is read only if
        // the array reaches 4i+3, so a last satellite whose SNR is empty is dropped by split and
        // skipped whole.
        for (int i = 1; i <= 4; i++) {
            if (!str_gps_data[3].equals("")) {
                SatelliteCount = Integer.parseInt(str_gps_data[3]);
            }
            if ((str_gps_data.length - 1) >= (i * 4) + 3) {
                if (!str_gps_data[(i * 4)].equals("")) {
                    int iPRN = Integer.parseInt(str_gps_data[(i * 4)]);
                    Satellite sat = new Satellite();
                    sat.Number = iPRN;
                    sat.IsInView = true;
                    if (!str_gps_data[((i * 4) + 1)].equals("")) {
                        sat.Elevation = Integer.parseInt(str_gps_data[((i * 4) + 1)]);
                    }
                    if (!str_gps_data[((i * 4) + 2)].equals("")) {
                        sat.Azimuth = Integer.parseInt(str_gps_data[((i * 4) + 2)]);
                    }
                    if (!str_gps_data[((i * 4) + 3)].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(str_gps_data[((i * 4) + 3)]);
                    }
                    Satellites.insertsatinls(sat);
                }
            }
        }
        return true;
    }


    /**
     * Same layout and rules as ParseGPGSV, filling GLSatellites and GLSatelliteCount.
     */
    public boolean ParseGLGSV(String gpgsv) {
        String[] str_gps_data;
        str_gps_data = GetWords(gpgsv);

        if (str_gps_data[2].equals("1")) {
            GLSatellites.resetthem();

        }

        for (int i = 1; i <= 4; i++) {
            if (!str_gps_data[3].equals("")) {
                GLSatelliteCount = Integer.parseInt(str_gps_data[3]);
            }
            if ((str_gps_data.length - 1) >= (i * 4) + 3) {
                if (!str_gps_data[(i * 4)].equals("")) {
                    int iPRN = Integer.parseInt(str_gps_data[(i * 4)]);
                    Satellite sat = new Satellite();
                    sat.Number = iPRN;
                    sat.IsInView = true;
                    if (!str_gps_data[((i * 4) + 1)].equals("")) {
                        sat.Elevation = Integer.parseInt(str_gps_data[((i * 4) + 1)]);
                    }
                    if (!str_gps_data[((i * 4) + 2)].equals("")) {
                        sat.Azimuth = Integer.parseInt(str_gps_data[((i * 4) + 2)]);
                    }
                    if (!str_gps_data[((i * 4) + 3)].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(str_gps_data[((i * 4) + 3)]);
                    }
                    GLSatellites.insertsatinls(sat);

                }
            }
        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, filling BESatellites and BESatelliteCount.
     */
    public boolean ParseGBDGSV(String gpgsv) {
        String[] str_gps_data;
        str_gps_data = GetWords(gpgsv);

        if (str_gps_data[2].equals("1")) {
            BESatellites.resetthem();
        }

        for (int i = 1; i <= 4; i++) {
            if (!str_gps_data[3].equals("")) {
                BESatelliteCount = Integer.parseInt(str_gps_data[3]);
            }
            if ((str_gps_data.length - 1) >= (i * 4) + 3) {
                if (!str_gps_data[(i * 4)].equals("")) {
                    int iPRN = Integer.parseInt(str_gps_data[(i * 4)]);
                    Satellite sat = new Satellite();
                    sat.Number = iPRN;
                    sat.IsInView = true;
                    if (!str_gps_data[((i * 4) + 1)].equals("")) {
                        sat.Elevation = Integer.parseInt(str_gps_data[((i * 4) + 1)]);
                    }
                    if (!str_gps_data[((i * 4) + 2)].equals("")) {
                        sat.Azimuth = Integer.parseInt(str_gps_data[((i * 4) + 2)]);
                    }
                    if (!str_gps_data[((i * 4) + 3)].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(str_gps_data[((i * 4) + 3)]);
                    }
                    BESatellites.insertsatinls(sat);

                }
            }
        }
        return true;
    }

    /**
     * Treats the last three fields as PDOP, HDOP and VDOP and the fields from index 3 up to just
     * before them as satellite IDs. Any exception leaves the values seen so far, and the result is
     * always false.
     */
    public boolean ParseGNGSA(String gngsa) {
        String[] str_gps_data;
        str_gps_data = GetWords(gngsa);
        try {
            for (int i = 3; i < (str_gps_data.length - 3); i++) {
                if (!str_gps_data[i].equals("")) {
                    // IDs below 33 are marked in Satellites and IDs above 63 in GLSatellites; 33
                    // to 63 are ignored, so "70" goes to GLSatellites.
                    if (Integer.parseInt(str_gps_data[i]) < 33) {
                        Satellites.active_in_use(str_gps_data[i]);
                    } else if (Integer.parseInt(str_gps_data[i]) > 63) {
                        GLSatellites.active_in_use(str_gps_data[i]);
                    }
                }
            }
            // hdop is also written by ParseGPGGA, so it holds whichever sentence arrived last.
            pdop = str_gps_data[str_gps_data.length - 3];
            hdop = str_gps_data[str_gps_data.length - 2];
            vdop = str_gps_data[str_gps_data.length - 1];
        } catch (Exception e) {
        }
        return false;
    }

    void extrainfos() {

    }

    /**
     * Uses the text between the first and second ':' of a status line; failures are swallowed and
     * leave the previous values.
     */
    void GPRS_singal(String ndc) {

        try {
            if (ndc.contains("CSQ")) {
                //// save gprs
                String[] xcvdf = ndc.split(":");
                // The reading must be a bare integer and is scaled by 100/32 with integer
                // division, so 20 gives 62 and 31 gives 96.
                GPRS_SIGNAL = String.valueOf((Integer.parseInt(xcvdf[1].trim()) * 100) / 32);
            } else if (ndc.contains("ip:")) {
                ///// get current ip
                String[] xcvdf = ndc.split(":");
                receivers_current_ip = xcvdf[1].trim();
            } else if (ndc.contains("GPRS- Connect")) {
                if (ndc.contains("GPRS- Connect OK")) {
                } else {
                }
            }
        } catch (Exception e) {

        }

    }

    //para 638.67281 4139032.63904 4773.75772*3f3f
    //para 4424988.18216 2192940.08982 4085350.05738 1 0 0

    void Parse_STONEX_GEREF(String ca) {
        try {
            // Comma fields 1 to 3 before '*' are stored directly as base_e, base_n and base_elev
            // without conversion; a failure partway leaves earlier ones updated.
            String[] data = GetWords(ca);
            base_e = Double.parseDouble(data[1]);
            base_n = Double.parseDouble(data[2]);
            base_elev = Double.parseDouble(data[3]);

        } catch (Exception e) {

        }

    }

    /**
     * Sends the query only; nothing in this method reads the reply.
     */
    public void get_network_ntrip_mount() {
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST\r\n");
    }

    /**
     * Each configuration read sits in its own try, so a missing part is sent as an empty token
     * instead of aborting. A MOBILE value without ':' gives user "", and the command then carries
     * adjacent spaces.
     */
    public boolean set_network() {

        String ip, port, user, user_name, pass_word, mount_point;

        // The sequence is: drop any link, pause 500 ms, radio off and GPRS on, one GGA, connect
        // com2 to GPRS, then the CORS server, source table and interface mode.
        net_disconnect();
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS on\r\n");
        myglobal.mygps_sets.write_toreceiver("Log gpgga\r\n");
        myglobal.mygps_sets.write_toreceiver("tst connect com2 gprs\r\n");
        try {
            // The user token is the part of MOBILE after the first ':', for example "a:b" gives
            // "b".
            String[] xcvdf = myglobal.my_current_receiver_is.MOBILE.split(":");
            user = xcvdf[1];

        } catch (Exception e) {
            user = "";
        }
        ip = "";
        port = "";
        try {
            String[] xcvdf = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            ip = xcvdf[0];
            port = xcvdf[1];

        } catch (Exception e) {

        }

        // ip and port come from give_ip as "host:port"; if the split fails after ip was set, port
        // stays "" while ip keeps its value.
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors param " + user + " " + ip + " " + port + " TCP client\r\n");
        //  cors server table
        mount_point = "";
        try {
            String[] sdd = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            mount_point = sdd[0];
            if (sdd[2].equals("CMR") || sdd[2].equals("RTCM30")) {


            } else if (sdd[2].equals("RTCM23")) {
            }
        } catch (Exception e) {

        }
        user_name = "";
        pass_word = "";
        try {
            String[] sss = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            user_name = sss[0];
            pass_word = sss[1];
        } catch (Exception e) {

        }

        // Mount name and credentials are parsed the same way as in make_connection_net, but here a
        // missing field becomes "".
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors srctable " + mount_point + " " + user_name + " " + pass_word + "\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode gprs auto auto on\r\n");
        return false;
    }

    /**
     * Two lowercase hex digits per byte; & 0xff stops negative bytes from sign-extending, so
     * (byte)-1 gives "ff" and an empty array gives "".
     */
    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /**
     * Toast.makeText needs a thread with a Looper, normally the UI thread. The binary frame goes
     * out before the text commands that switch off GPRS and radio.
     */
    @Override
    public boolean close_receiver() {
        Toast.makeText(myglobal.context, "Clossing receiver !", Toast.LENGTH_SHORT).show();
        byte[] nc = "SG".getBytes();
        byte[] ps = new byte[2];
        ps[0] = Integer.valueOf(1).byteValue();
        ps[1] = Integer.valueOf(0).byteValue();

        // Frame layout: two 0x24 sync bytes, 'S', 'G', 0x18, two payload bytes 1 and 0, a check
        // byte, then CR LF.
        byte[] daf = new byte[10];
        daf[0] = 0x24;//$
        daf[1] = 0x24;//$
        daf[2] = 0x53; //S
        daf[3] = 0x47; //G
        daf[4] = 0x18;

        daf[5] = ps[0];
        daf[6] = ps[1];
        // crc runs while bytes 7 to 9 are still zero, but its loop excludes them anyway:
        // 0x53^0x47^0x18^0x01^0x00 = 0x0D.
        daf[7] = crc(daf);
        daf[8] = 0x0D;// \r
        daf[9] = 0x0A; //\n


        myglobal.mygps_sets.write_toreceiver(daf);

        // shut down gprs
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");

        // turn off the UHF
        myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
        return false;
    }

    /**
     * XORs bytes from index 2 through length-4, skipping the two sync bytes and the last three
     * slots for check byte, CR and LF; arrays shorter than six give 0.
     */
    byte crc(byte[] bbb) {
        byte Final = 0;

        for (int i = 2; i < (bbb.length - 3); i++) {
            Final = (byte) (Final ^ bbb[i]);
        }

        return Final;
    }

    void RADIO(String fgh) {
    }

    /**
     * This and the following net and call_ methods return false and do nothing. call_we_get_ntrip,
     * reached from parser on ENDSOURCETABLE, is one of them.
     */
    public boolean connecttoreceiver() {
        return false;
    }

    public boolean net_connect() {
        return false;
    }

    public boolean net_disconnect() {
        return false;
    }

    public boolean get_collectors_internet() {
        return false;
    }

    public boolean call_is_net_connected() {
        return false;
    }

    public boolean call_we_get_ntrip(String m) {
        return false;
    }

    public boolean call_nodiff_data() {
        return false;
    }

    /**
     * Above API 17 it asks btSocket.isConnected; older versions only check that inputStream is
     * non-null. Any exception, such as a null socket, yields false.
     */
    @Override
    public boolean canGetLocation() {
        boolean data = false;
        try {
            if (Build.VERSION.SDK_INT > 17) {
                if (myglobal.mygps_sets.btSocket.isConnected()) {
                    data = true;
                }
            } else {
                if (myglobal.mygps_sets.inputStream != null)
                    data = true;
            }
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * Returns false with no side effects.
     */
    public boolean call_disconnected_ntrip() {
        return false;
    }
}
