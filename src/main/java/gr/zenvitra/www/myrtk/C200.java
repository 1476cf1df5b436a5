/*
 * Drives a satellite receiver over a serial link: it sends text setup commands through
 * myglobal.mygps_sets, then decodes the bytes the receiver sends back into position, time,
 * accuracy, base station and satellite fields held in the inherited receiver_class state. start
 * picks a path from the current receiver's CONNECTION value. For "Collectors Internet" a
 * nettoreceiver is built from the MOUNTPOINT, CONECTIONUSER and NTRIPNET settings, and each GGA
 * sentence is forwarded to it. For "internal UHF" the receiver's radio datalink is switched on
 * instead. Decoding is a state machine fed one byte per parser call: it syncs on a newline, sorts
 * each line by its first character and hands a finished '$' or '#' line to a sentence-specific
 * Parse method.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;
import android.widget.Toast;

import java.io.InputStream;

public class C200 extends receiver_class {

    /**
     * Parser states: GET_ENDLINE waits for a newline to sync, GET_LEFFT_BRACE reads the first
     * character of a line, GET_MNEMONIC collects a '$' line, GET_MNEMONIC1 collects a '#' line and
     * GET_MNEMONIC2 collects a line that is checked for GPRS text.
     */
    final int GET_LEFFT_BRACE = 1;
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    final int GET_ENDLINE = 5;
    /**
     * Starts in GET_ENDLINE, so any partial line received before the first '\n' is thrown away.
     */
    int parser_ = GET_ENDLINE;
    int read_count = 0;
    /**
     * Holds the current sentence without its leading '$' or '#', up to and including its closing
     * '\n'.
     */
    String sestring_buffer = "";
    /**
     * Collects lines that start with neither '$' nor '#', such as caster replies, until their
     * newline.
     */
    String other_data = "";

    public boolean connecttoreceiver() {

        return false;
    }


    public boolean set_rover() {
        return false;
    }

    /**
     * Always returns false. Which setup runs depends only on CONNECTION; any other value does
     * nothing beyond connecttoreceiver.
     */
    @Override
    public boolean start() {
        connecttoreceiver();

        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_networking();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {
            set_internal_uhf();
        }
        return false;
    }


    /**
     * Only the internet path has a live status to report; every other connection type counts as
     * connected.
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
            // worktheasync is cleared before stop. If my_net_receiver was never created, the
            // NullPointerException is caught and the call does nothing.
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception e) {
        }
        return false;
    }


    @Override
    public boolean setup_networking() {

        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            // The log setup runs first, then the half-second pause, then the datalink and RTK
            // commands.
            setup_rover();

            try {
                Thread.sleep(500);// wait half a second
            } catch (Exception e) {
            }

            // On this path both receiver datalinks are switched off, while set_network switches
            // GPRS on.
            myglobal.mygps_sets.write_toreceiver("set datalink GPRS off" + "\r\n");
            myglobal.mygps_sets.write_toreceiver("set datalink radio off" + "\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO" + "\r\n");

            myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0" + "\r\n");

            myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");


            myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
            // Builds and starts the network connection only after all receiver commands have been
            // written.
            make_connection_net();
        } else {
            // Any connection other than "Collectors Internet" reaches this branch, which has the
            // receiver's own GPRS link dial the caster.
            set_network();
            setup_rover();


            try {
                Thread.sleep(500);// wait half a second
            } catch (Exception e) {

            }

            net_connect();


        }
        return false;
    }

    /**
     * MOUNTPOINT must hold at least three ';' fields and CONECTIONUSER at least two ':' fields;
     * otherwise the array access throws, and nothing here catches it.
     */
    void make_connection_net() {
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "T300";

        // With "MNT;x;RTCM30" the mount point becomes "MNT". Index 2 is read only for the protocol
        // checks below.
        String[] mountpoint_ip_prot = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = mountpoint_ip_prot[0];

        // the protocol field is checked but not applied
        if (mountpoint_ip_prot[2].equals("CMR")) {

        } else if (mountpoint_ip_prot[2].equals("RTCM30")) {

        } else if (mountpoint_ip_prot[2].equals("RTCM23")) {

        }

        // The split is on every colon, so "u:p:q" gives the password "p".
        String[] username_password = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = username_password[0];
        my_net_receiver.password = username_password[1];

        // give_ip must return "host:port"; the port is stored as text.
        String[] server_ip_port = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = server_ip_port[0];
        my_net_receiver.server_port = server_ip_port[1];
        // make is called last, after every connection field has been set.
        my_net_receiver.make();

    }


    /**
     * unlogall clears earlier logs first, so afterwards only the logs listed here are produced.
     * These feed the parser's '#' branch (bestposa, refstationa) and its '$' branch (GGA, RMC,
     * GSV).
     */
    public boolean setup_rover() {
        // Uses the same value that set_internal_uhf sets.
        receiver_ofsset_H = 0.0791;

        myglobal.mygps_sets.write_toreceiver("unlogall" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("UNLOCKOUTALL" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("log bestposa ontime 1" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2" + "\r\n");


        myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");

        myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");

        myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
        return false;
    }

    @Override
    public void read_again_infos() {
        get_network_settings();
    }

    @Override
    public void reset_parser() {
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }


    /**
     * Decodes only the first byte of received_bytes, so callers must pass one byte per call. An
     * empty array leaves chars as "", which matches no marker and so never advances the state.
     * Always returns false.
     */
    @Override
    public boolean parser(byte[] received_bytes) {


        String chars = "";
        try {
            chars = new String(received_bytes, 0, 1);
        } catch (Exception e) {
            String m = e.getMessage();
        }
        try {
            switch (parser_) {
                // For "$GPGGA,...*47\r\n": the '\n' before it moves the state to GET_LEFFT_BRACE,
                // '$' moves it to GET_MNEMONIC, and the buffer gathers "GPGGA,...*47\r\n" until
                // the final '\n' dispatches it.
                case GET_ENDLINE:
                    if (chars.equals("\n")) {
                        this.parser_ = GET_LEFFT_BRACE;
                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                    }
                    break;

                // Characters that are neither markers nor newline keep the state here. A '$' or
                // '#' appearing later in such a line therefore starts a sentence and drops what
                // other_data held.
                case GET_LEFFT_BRACE:
                    if (chars.equals("$")) {
                        this.parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }else if (chars.equals("#")) {
                        this.parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }else if (chars.equals("\n")) {
                        //PARSE FOR NTRIP
                        if (other_data.contains("SOURCETABLE 200 OK")) {
                            other_data = "";
                            read_count = 0;
                        } else if (other_data.contains("Receive diff data signal from datalink:")) {
                            other_data = "";
                            read_count = 0;
                        } else if (other_data.contains("STR;")) {
                            other_data = "";
                            read_count = 0;
                        } else if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                            other_data = "";
                            read_count = 0;
                        } else {
                            other_data = "";
                            read_count = 0;
                        }
                    } else {
                        other_data = other_data + chars;
                    }
                    break;
                case GET_MNEMONIC:
                    sestring_buffer += chars;
                    read_count++;
                    if (chars.equals("\n")) {

                        // Matching uses contains in this order, so a buffer holding two names goes
                        // to the first listed one. Sentences not in the list are dropped.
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
                        this.parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC1:
                    sestring_buffer += chars;
                    read_count++;
                    if (chars.equals("\n")) {

                        // REFSTATIONA is tested before BESTPOSA. The whole '#' line, including its
                        // ';'-separated header, goes to the handler.
                        if (sestring_buffer.contains("REFSTATIONA")) {
                            ParseBaseStation(sestring_buffer);
                        } else if (sestring_buffer.contains("BESTPOSA")) {
                            ParseBestPosA(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        this.parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC2:
                    sestring_buffer += chars;
                    read_count++;
                    if (chars.equals("\n")) {
                        if (sestring_buffer.contains("GPRS")) {
                            GPRS_singal(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        this.parser_ = GET_LEFFT_BRACE;
                    }
                    break;
            }


        } catch (Exception e) {
            // Any exception from a handler drops the current line and waits for the next '$' or
            // '#'. other_data is not cleared here.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;
        }

        return false;
    }


    /**
     * Splits the '#' line at ';' so that finelines[1] is the body. Body fields 1 to 3 are ECEF X,
     * Y and Z, field 5 is a protocol code and field 6 is the station id. Returns false whether or
     * not parsing succeeds.
     */
    Boolean ParseBaseStation(String message) {
        try {
            String[] finelines = message.split(";");
            String[] finewords = GetWords(finelines[1]);

            base_ecef_x = Double.parseDouble(finewords[1]);
            base_ecef_y = Double.parseDouble(finewords[2]);
            base_ecef_z = Double.parseDouble(finewords[3]);
            // If the conversion throws, the ECEF values are already updated but base_e, base_n and
            // base_elev keep their previous values.
            try {
                double[] neh = coord_make.from_eartcentowgs84(base_ecef_x, base_ecef_y, base_ecef_z);
                base_e = neh[0];
                base_n = neh[1];
                base_elev = neh[2];
            } catch (Exception ee) {

            }

            // The codes 0 to 4 map to names, so "4" becomes "RTCMv3"; any other code, for example
            // "7", is stored as it came.
            if (finewords[5].equals("0")) {
                base_protocol = "NONE";

            } else if (finewords[5].equals("1")) {
                base_protocol = "RTCM";

            } else if (finewords[5].equals("2")) {
                base_protocol = "RTCA";

            } else if (finewords[5].equals("3")) {
                base_protocol = "CMR";

            } else if (finewords[5].equals("4")) {
                base_protocol = "RTCMv3";

            } else {
                base_protocol = finewords[5];

            }

            base_id = finewords[6];
            return false;
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Assigns fields in order, so a parse failure partway through leaves the earlier fields
     * updated and the later ones unchanged. Returns false in every case.
     */
    Boolean ParseBestPosA(String message) {
        try {
            String[] finelines = message.split(";");
            String[] finewords = GetWords(finelines[1]);

            latitude_d = finewords[2];
            d_latitude = Double.parseDouble(latitude_d);
            longitude_d = finewords[3];
            d_longitude = Double.parseDouble(longitude_d);
            altitude = finewords[4];
            d_altitude = Double.parseDouble(finewords[4]);
            // Fields 7 and 8 are stored as text, but only field 7 is converted into d_hrms.
            h_xrms = finewords[7];
            h_yrms = finewords[8];
            d_hrms = Double.parseDouble(h_xrms);

            vrms = finewords[9];
            d_vrms = Double.parseDouble(vrms);


            base_id = finewords[10];
            dif_age = finewords[11];
            sol_age = finewords[12];
            totalinview = finewords[13];
            sats = finewords[14];


            // latitude and longitude are stored here as decimal text, while ParseGPGGA writes the
            // same fields in a degree-minute format.
            latitude = "" + latitude_d;
            longitude = "" + longitude_d;
            hrms = h_xrms.toString();


            return false;
        } catch (Exception ex) {
            String m = ex.getMessage();
            return false;
        }

    }


    /**
     * Keeps only the text before the first '*' and splits it on commas. With no '*', indexOf gives
     * -1 and substring throws. String.split drops trailing empty fields, so "A,B,,*" gives
     * ["A","B"], and callers that index late fields may go out of bounds.
     */
    public String[] GetWords(String sentence) {
        String csTemp = "";
        int iPos = sentence.indexOf("*");
        csTemp = sentence.substring(0, iPos);
        String delimStr = ",";
        return csTemp.split(delimStr);
    }


    /*
     * GGA fields:
     * 0  message ID
     * 1  UTC time
     * 2  latitude
     * 3  N or S
     * 4  longitude
     * 5  E or W
     * 6  GPS quality indicator (0 - no fix, 1 - GPS fix, 2 - differential GPS fix)
     * 7  number of satellites
     * 8  horizontal dilution of precision
     * 9  antenna altitude above/below mean sea level (geoid)
     * 10 units of antenna altitude, meters
     * 11 geoidal separation
     * 12 units of geoidal separation, meters
     * 13 age of differential GPS data
     * 14 differential reference station ID
     */
    public boolean ParseGPGGA(String message) {

        // words[0] is the sentence name, because the parser removes the leading '$'.
        String[] words;
        try {
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                // The parser stripped the '$', so it is put back before forwarding; the line still
                // ends with the "\r\n" the receiver sent.
                my_net_receiver.writenmea("$" + message);
            }
            words = GetWords(message);
            try {
                UTCTIme = words[1];
            } catch (Exception utctime) {
            }
            // Position changes only when all four position fields are present. With fewer, the
            // previous fix stays in place.
            if (!words[2].equals("") & !words[3].equals("") & !words[4].equals("") & !words[5].equals("")) {
                latitude_d = words[2].substring(0, 2);
                latitude_m = words[2].substring(2);
                latitude_s = "0";
                // ddmm.mmmm to degrees: "4807.038" gives 48 + 07.038/60 = 48.1173, and "S" makes
                // it negative. The text form becomes 48'07.038"N.
                d_latitude = Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60);
                if (words[3].equals("S")) d_latitude = -d_latitude;
                latitude = latitude_d + "'" + latitude_m + "\"" + words[3];

                // Longitude has three degree digits: "01131.000" gives 11 + 31.000/60 = 11.5167,
                // and "W" makes it negative.
                longitude_d = words[4].substring(0, 3);
                longitude_m = words[4].substring(3);
                d_longitude = Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60);
                if (words[5].equals("W")) d_longitude = -d_longitude;
                longitude = longitude_d + "'" + longitude_m + "\"" + words[5];
                longitude_s = "0";
            }

            if (!words[1].equals("")) {
                try {
                    // "123519.50" gives 12 h, 35 min and 19 s. Its length of 9 is more than 7, so
                    // substring(7) yields "50", which is stored as 50 in UtcMilliseconds.
                    UtcHours = Integer.parseInt(words[1].substring(0, 2));
                    UtcMinutes = Integer.parseInt(words[1].substring(2, 4));
                    UtcSeconds = Integer.parseInt(words[1].substring(4, 6));
                    UtcMilliseconds = 0;
                    if (words[1].length() > 7) {
                        UtcMilliseconds = Integer.parseInt(words[1].substring(7));
                    }
                } catch (Exception timeerror_gga) {
                }
            }
            //Solution

            if (!words[6].equals("")) {
                solution = words[6].trim();
            }
            if (!words[7].equals("")) {
                sats = words[7];
            }

            if (!words[8].equals("")) {
                hdop = words[8];
            }

            // Stores field 9 plus field 11 (altitude plus geoidal separation), for example 545.4 +
            // 46.9 = 592.3.
            if (!words[9].equals("") && !words[11].equals("")) {
                d_altitude = Double.parseDouble(words[9]) + Double.parseDouble(words[11]);
                altitude = String.valueOf(Double.parseDouble(words[9]) + Double.parseDouble(words[11]));

            }
            words[11].equals("");
        } catch (Exception ex) {
            return false;
        }
        // Fields 13 and 14 are often empty, and split then removes them, so each is read in its
        // own try. A missing field leaves the old value in place.
        try {
            if (!words[13].equals(""))
                dif_age = words[13];
        } catch (Exception dif) {
        }
        try {
            if (!words[14].equals(""))
                base_id = words[14];
        } catch (Exception boi) {
        }


        return true;
    }


    /**
     * Compares the text after the '*' with GetChecksum's two uppercase hex digits, so the two
     * strings must match exactly.
     */
    public boolean IsValid(String sentence) {
        // The final checksum on the sentence, following the asterisk.
        String csString = "";

        csString = sentence.substring(sentence.indexOf("*") + 1);

        // If the checksum is not the same as the string we calculated, return false.
        return csString.equals(GetChecksum(sentence));
    }

    /**
     * XORs every character except '$' up to the first '*'. Setting the first value directly gives
     * the same result as XOR from 0. For "$AB*": 0x41 ^ 0x42 = 0x03, which returns "03". Each char
     * is cut to its low byte, and & 0xFF keeps the output to two digits.
     */
    public String GetChecksum(String sentence) {

        // Loop through all chars to get a checksum.
        int Checksum = 0;
        for (int iPos = 0; (iPos < sentence.length()); iPos += 1) {
            if (sentence.charAt(iPos) == '$') {
                // Ignore the dollar sign at the start of the sentence.
            } else if (sentence.charAt(iPos) == '*') {
                // Stop processing before the asterisk.
                break;
            } else {
                // Is this the first value for the checksum?
                if ((Checksum == 0)) {
                    // Yes. Set the checksum to the value.
                    Checksum = (byte) sentence.charAt(iPos);
                } else {
                    // No. XOr the checksum with this character's value.
                    Checksum = Checksum ^ (byte) sentence.charAt(iPos);
                }
            }
        }

        return String.format("%02X", Checksum & 0xFF);
    }


    /**
     * The locals named latitude and longitude hide the fields, so only Bearing (field 8) is
     * stored. The time parts are parsed only to check them, and a bad time makes the method return
     * false before Bearing is read.
     */
    public boolean ParseGPRMC(String message) {

        try {
            String[] words = GetWords(message);
            String latitude = words[3];
            String N_S = words[4];
            String longitude = words[5];
            String E_W = words[6];

            if (!words[1].equals("")) {
                Integer.parseInt(words[1].substring(0, 2));
                Integer.parseInt(words[1].substring(2, 4));
                Integer.parseInt(words[1].substring(4, 6));
                if (words[1].length() > 7)
                    Integer.parseInt(words[1].substring(7));
            }
            String speed = words[7];
            if (!words[8].equals(""))
                Bearing = Double.parseDouble(words[8]);
            if (!words[2].equals(""))
                switch (words[2]) {
                    case "A":
                        break;

                    case "V":
                        break;
                }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }


    /**
     * GSV layout: field 2 is the message number, field 3 the number of satellites in view, and
     * groups of four (number, elevation, azimuth, SNR) start at index 4. Message 1 clears the
     * list, so each cycle rebuilds it. There is no try here, so a number error reaches parser's
     * catch.
     */
    public boolean ParseGPGSV(String message) {
        String [] words = GetWords(message);
        if (words[2].equals("1")) {//find 1st message
            Satellites.resetthem();
        }

        for (int i = 1; i <= 4; i++) // up to four satellites per message
        {
            if (!words[3].equals("")) {
                SatelliteCount = Integer.parseInt(words[3]);
            }
            Satellite sat;
            // Offsets are 4, 8, 12 and 16. A message with two satellites splits into 12 words, so
            // offset 8 passes (8+3 = 11) and offset 12 fails. A satellite whose last SNR is empty
            // loses that word to split and is skipped.
            int offset = i * 4;
            if ((words.length - 1 >= offset + 3) && (!words[offset].equals("")))
            {
                int nummer = Integer.parseInt(words[offset]);

                sat = new Satellite();
                sat.Number = nummer;

                sat.IsInView = true;


                // empty fields are skipped
                if (!words[offset + 1].equals("")) {
                    sat.Elevation = Integer.parseInt(words[offset + 1]);
                }

                if (!words[offset + 2].equals("")) {
                    sat.Azimuth = Integer.parseInt(words[offset + 2]);
                }

                if (!words[offset + 3].equals("")) {
                    sat.SignalToNoiseRatio = Integer.parseInt(words[offset + 3]);
                }
                Satellites.insertsatinls(sat);

            }
        }


        return true;
    }

    /**
     * Same layout and steps as ParseGPGSV, but it fills GLSatellites and GLSatelliteCount.
     */
    public boolean ParseGLGSV(String message) {

        String [] words = GetWords(message);
        if (words [2].equals("1")) {//find 1st message
            GLSatellites.resetthem();
        }

        for (int i = 1; i <= 4; i++) // up to four satellites per message
        {
            if (!words[3].equals("")) {
                GLSatelliteCount = Integer.parseInt(words[3]);
            }
            Satellite sat;
            int offset = i * 4;
            if ((words.length - 1 >= offset + 3) && !words[offset].equals(""))
            {
                int nummer = Integer.parseInt(words[offset]);

                sat = new Satellite();
                sat.Number = nummer;
                sat.IsInView = true;

                // empty fields are skipped
                if (!words[offset + 1].equals("")) {
                    sat.Elevation = Integer.parseInt(words[offset + 1]);
                }


                if (!words[offset + 2].equals("")) {
                    sat.Azimuth = Integer.parseInt(words[offset + 2]);
                }


                if (!words[offset + 3].equals("")) {
                    sat.SignalToNoiseRatio = Integer.parseInt(words[offset + 3]);
                }


                GLSatellites.insertsatinls(sat);

            }
        }

        return true;
    }

    /**
     * Same layout and steps as ParseGPGSV, but it fills BESatellites and BESatelliteCount.
     */
    public boolean ParseGBDGSV(String message) {
        String [] words = GetWords(message);
        if (words[2].equals("1")) {//find 1st message
            BESatellites.resetthem();
        }

        for (int i = 1; i <= 4; i++) // up to four satellites per message
        {
            if (!words[3].equals("")) {
                BESatelliteCount = Integer.parseInt(words[3]);
            }
            Satellite sat;
            int offset = i * 4;
            if ((words.length - 1 >= offset + 3) && (!words[offset].equals("")))
            {
                int nummer = Integer.parseInt(words[offset]);

                sat = new Satellite();
                sat.Number = nummer;

                sat.IsInView = true;


                // empty fields are skipped
                if (!words[offset + 1].equals("")) {
                    sat.Elevation = Integer.parseInt(words[offset + 1]);
                }

                if (!words[offset + 2].equals("")) {
                    sat.Azimuth = Integer.parseInt(words[offset + 2]);
                }

                if (!words[offset + 3].equals("")) {
                    sat.SignalToNoiseRatio = Integer.parseInt(words[offset + 3]);
                }
                BESatellites.insertsatinls(sat);

            }
        }


        return true;

    }


    /**
     * Marks satellites in use by number range: below 33 goes to Satellites, 64 to 99 to
     * GLSatellites, and above 100 to BESatellites. Numbers from 33 to 64, and exactly 100, are
     * marked nowhere. Always returns false.
     */
    public boolean ParseGNGSA(String message) {
        String [] words = GetWords(message);
        int i = 3;
        try {
            // Words 3 up to length-4 are satellite numbers, and the last three are PDOP, HDOP and
            // VDOP. Empty number fields are skipped.
            for (i = 3; i < (words.length - 3); i++) {
                if (words[i].equals("")) continue;
                if (Integer.parseInt(words[i]) < 33) {
                    Satellites.active_in_use(words[i]);
                } else if (Integer.parseInt(words[i]) > 63 && Integer.parseInt(words[i]) < 100) {
                    GLSatellites.active_in_use(words[i]);
                } else if (Integer.parseInt(words[i]) > 100) {
                    BESatellites.active_in_use(words[i]);
                } else if (Integer.parseInt(words[i]) > 160) {
                    GASatellites.active_in_use(words[i]);
                }


            }
            // Runs only if every number parsed; otherwise the previous DOP values stay.
            pdop = words[words.length - 3];
            hdop = words[words.length - 2];
            vdop = words[words.length - 1];
        } catch (Exception ee) {
        }
        return false;
    }


    /**
     * Checks for "CSQ" first, then "ip:", then the connect text. Any parse failure leaves the
     * fields unchanged.
     */
    void GPRS_singal(String message) {

        try {
            if (message.contains("CSQ")) {
                // Scales the value after the first colon to a percentage of 32: "CSQ: 16" gives
                // 16*100/32 = 50.
                GPRS_SIGNAL = String.valueOf((Integer.parseInt(message.split(":")[1].trim()) * 100) / 32);
            } else if (message.contains("ip:")) {
                // Takes the text between the first and second colon, so a value containing ':' is
                // cut at that colon.
                receivers_current_ip = message.split(":")[1].trim();
            } else if (message.contains("GPRS- Connect")) {
                if (message.contains("GPRS- Connect OK")) {

                } else {

                }
            }
        } catch (Exception e) {

        }
    }


    //REF:STONEX
    void Parse_STONEX_GEREF(String message) {
        try {
            String[] finewords = GetWords(message);
            base_e = Double.parseDouble(finewords[1]);
            base_n = Double.parseDouble(finewords[2]);
            base_elev = Double.parseDouble(finewords[3]);
        } catch (Exception ss) {

        }
    }


    /**
     * Configures the receiver's own GPRS link to reach the caster. Each settings field is read in
     * its own try, so a missing value is sent as an empty word rather than stopping the commands.
     * Returns false.
     */
    public boolean set_network() {
        String[] serverport = "".split(":");
        net_disconnect();
        try {
            Thread.sleep(500);// wait half a second
        } catch (Exception e) {

        }
        myglobal.mygps_sets.write_toreceiver("set datalink radio off" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS on" + "\r\n");// set a mode to the datalink

        myglobal.mygps_sets.write_toreceiver("Log gpgga" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("tst connect com2 gprs" + "\r\n");


        String casterloginname = "";
        try {
            // MOBILE is read after its first colon: "x:abc" gives "abc". Without a colon the value
            // stays "".
            casterloginname = myglobal.my_current_receiver_is.MOBILE.split(":")[1];
        } catch (Exception e) {

        }
        String ip = "";
        String mountport = "";
        try {
            serverport = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            ip = serverport[0];//ntrip caster
            mountport = serverport[1];//port

        } catch (Exception e) {

        }

        // With the login "abc", host "host" and port "2101" this sends "set datalink gprs cors
        // param abc host 2101 TCP client".
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors param "
                + casterloginname + " "
                + ip + " "
                + mountport + " TCP client" + "\r\n");

        String mount = "";
        try {
            String[] mountpoint_ip_prot = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            mount = mountpoint_ip_prot[0];

            // the protocol field is checked but not applied
            if (mountpoint_ip_prot[2].equals("CMR")) {

            } else if (mountpoint_ip_prot[2].equals("RTCM30")) {

            } else if (mountpoint_ip_prot[2].equals("RTCM23")) {

            }
        } catch (Exception e) {

        }


        String user = "";
        String password = "";
        try {
            String[] username_password = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            user = username_password[0];//user name of caster
            password = username_password[1];

        } catch (Exception e) {

        }
        // Sends the mount point, user and password separated by spaces, so a value that contains a
        // space shifts the words that follow.
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors srctable "
                + mount + " "
                + user + " "
                + password + "\r\n");
        // Sent last, after the caster and source-table parameters are in place.
        myglobal.mygps_sets.write_toreceiver("interfacemode gprs auto auto on\r\n");

        return false;
    }

    /**
     * Sends a single query line; any reply arrives through parser like other receiver output.
     */
    public void get_network_ntrip_mount() {
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST\r\n");
    }

    public boolean get_network_settings() {
        return false;
    }

    /**
     * Writes the same logs as setup_rover but does not send unlogall first, so logs enabled
     * earlier stay active. It then switches the radio datalink on and GPRS off.
     */
    public boolean set_internal_uhf() {
        receiver_ofsset_H = 0.0791;

        myglobal.mygps_sets.write_toreceiver("UNLOCKOUTALL" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("log bestposa ontime 1" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("set datalink GPRS off" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink radio on" + "\r\n");

        myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");

        myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");


        myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");

        myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");

        return false;
    }

    public boolean set_external() {
        return false;
    }

    public boolean set_base() {
        return false;
    }


    /**
     * On SDK levels above 17 it reports the Bluetooth socket's state. On older levels, or if that
     * access throws, it returns true.
     */
    @Override
    public boolean canGetLocation() {
        try {
            if (Build.VERSION.SDK_INT > 17) {
                return myglobal.mygps_sets.btSocket.isConnected();
            }
            InputStream m = myglobal.mygps_sets.inputStream;
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Writes a 10-byte binary frame whose byte 7 is filled by crc, then switches both datalinks
     * off. Always returns false.
     */
    @Override
    public boolean close_receiver() {
        Toast.makeText(myglobal.context, "Clossing receiver !", Toast.LENGTH_SHORT).show();
        String data_ = "SG";

        byte[] finalData;
        byte spoof = Integer.valueOf(1).byteValue();
        Byte dly_rate = (byte) 0;

        finalData = new byte[]{0x24, 0x24, 0x53, 0x47, 0x18, spoof, dly_rate, 0x00, 0x0D, 0x0A};
        // Byte 7 starts as 0x00 and is replaced by the XOR of bytes 2 to 6, so the sum is taken
        // before that slot is filled.
        finalData[7] = crc(finalData);
        myglobal.mygps_sets.write_toreceiver(finalData);

        myglobal.mygps_sets.write_toreceiver("set datalink GPRS off" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink radio off" + "\r\n");


        return false;
    }

    /**
     * The & 0xff turns each byte into 0..255, so every byte gives exactly two lowercase digits:
     * {0x0D, (byte) 0xFF} gives "0dff".
     */
    public static String byteArrayToHex(byte[] byteArray) {
        StringBuilder sb = new StringBuilder(byteArray.length * 2);
        for (byte b : byteArray) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * XORs from index 2 up to length-4, which leaves out the first two bytes and the last three.
     * For the 10-byte frame in close_receiver that covers indices 2 to 6.
     */
    byte crc(byte[] buf) {
        byte crc = 0x00;  // initial value
        for (int i = 2; i < buf.length - 3; ++i) {
            crc ^= buf[i];
        }
        return crc;
    }

    void extrainfos() {

    }

    void RADIO(String message) {

    }

    public boolean net_connect() {
        return false;
    }

    public boolean net_disconnect() {
        return false;
    }

    public boolean call_is_net_connected() {
        return false;
    }

    public boolean call_nodiff_data() {
        return false;
    }

    /**
     * parser calls this with "NTRIP_LOAD_OK" when a caster line contains ENDSOURCETABLE; in this
     * class it only returns false.
     */
    public boolean call_we_get_ntrip(String message) {
        return false;
    }

    public boolean call_disconnected_ntrip() {
        return false;
    }

    public boolean get_collectors_internet() {
        return false;
    }

}
