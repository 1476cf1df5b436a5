/*
 * Drives a GNSS receiver over a serial link and turns its text output into position, accuracy,
 * satellite and base-station values. start sends logging commands through
 * myglobal.mygps_sets.write_toreceiver, then branches on the CONNECTION setting: either the
 * handset opens its own NTRIP link (make_connection_net), or the receiver's modem is configured
 * with command strings (set_network). Incoming bytes are fed one per call into parser, a state
 * machine that waits for a line end, picks a branch from the next line's first character ('$', '#'
 * or '-'), buffers the line up to its newline and hands it to a sentence parser. The sentence
 * parsers write into fields that this class does not declare, so they live on receiver_class for
 * the rest of the program to read. reset_parser puts the state machine back to waiting for a line
 * end, and most configuration methods are timed command sequences that block the calling thread.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;

public class S86OLD extends receiver_class {


    /*----------------------------
     PARSER STATES
     ----------------------------*/

    final int GET_LEFFT_BRACE = 1;

    /**
     * Parser state values, compared only by the switch in parser. GET_MNEMONIC buffers a line that
     * began with '$'.
     */
    final int GET_MNEMONIC = 2;

    /**
     * GET_MNEMONIC1 buffers a line that began with '#', and GET_MNEMONIC2 one that began with '-'.
     */
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;

    /**
     * Start state: every byte is dropped until a newline, so the first line handed to a sentence
     * parser always begins at a real line boundary.
     */
    final int GET_ENDLINE = 5;

    /*------------------------------
     RECEIVED BUFFER VARIABLES
     -------------------------------*/

    int parser_ = GET_ENDLINE;

    /**
     * Counts the characters buffered for the current line. It is set back to zero at every state
     * change and every dispatch.
     */
    int read_count = 0;
    /**
     * Text of the line being collected, without its lead character but with its trailing "\r\n".
     */
    String sestring_buffer = "";
    /**
     * Characters of a line that had no '$', '#' or '-' lead. It is kept so that NTRIP source-table
     * markers can be spotted at the line's end.
     */
    String other_data = "";

    /**
     * The fixed order is connect, then logging setup, then the transport-specific setup.
     * connecttoreceiver does nothing in this class, and every path returns false.
     */
    @Override
    public boolean start() {

        connecttoreceiver();
        setup_rover();

        // "Collectors Internet" goes through setup_networking into make_connection_net, and
        // "internal UHF" calls set_internal_uhf, which is empty here. Any other value stops after
        // setup_rover.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {

            setup_networking();

        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {

            set_internal_uhf();

        }
        return false;
    }

    @Override
    public boolean internet_status() {
        // Only the handset-internet mode has a link to check. For every other mode the status is
        // reported as up.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        }
        return true;
    }

    @Override
    public boolean disconnect() {
        // The async flag is cleared before stop is called. Any exception is ignored, including the
        // NullPointerException thrown when no net receiver was ever created.
        try {
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();//Remove the async task if any
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean setup_networking() {

        // Handset-internet mode builds the NTRIP client. Any other mode waits one second and then
        // programs the receiver's own modem through set_network. start only takes the first
        // branch; the second is reached from other callers.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            try {
                make_connection_net();
            } catch (Exception e) {
            }
        } else {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            set_network();
        }
        return false;
    }

    void make_connection_net() {
        // A new client object replaces any earlier reference on every call, so repeated calls do
        // not reuse the old connection object.
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "";
        // MOUNTPOINT is ';'-separated: element 0 is the mount, and element 2 selects the com1
        // interface mode. With fewer than three elements, param[2] throws, setup_networking
        // swallows the exception, and make is never called.
        String[] param = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = param[0];//MOUNT

        if (param[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 cmr auto on\r\n");
        } else if (param[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 rtcmv3 auto on\r\n");
        } else if (param[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 rtcm auto on\r\n");
        } else {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 auto auto on\r\n");
        }

        // com3 is put in auto mode in both directions whatever correction format was chosen for
        // com1.
        myglobal.mygps_sets.write_toreceiver("interfacemode com3 auto auto on\r\n");
        myglobal.mygps_sets.write_toreceiver("");

        // CONECTIONUSER is expected as "user:password". Only the first two pieces are used, so
        // "ann:pa:ss" gives the password "pa", and a value with no colon throws before the server
        // address is set.
        param = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = param[0];//USR
        my_net_receiver.password = param[1];

        // give_ip turns the NTRIPNET setting into "host:port". The port is passed on as text.
        param = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = param[0];
        my_net_receiver.server_port = param[1];

        // make is called last, so the client starts only after mount, credentials and address are
        // all filled in.
        my_net_receiver.make();
    }

    /**
     * Asks for a BESTPOSA log every second and a REFSTATIONA log every ten seconds. Both come back
     * as '#' lines, and parser routes them to ParseBestPosA and ParseBaseStation.
     */
    public boolean setup_rover() {
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO ANY\r\n");
        myglobal.mygps_sets.write_toreceiver("");
        myglobal.mygps_sets.write_toreceiver("log bestposa ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
        myglobal.mygps_sets.write_toreceiver("");

        myglobal.mygps_sets.write_toreceiver("");
        myglobal.mygps_sets.write_toreceiver("");
        myglobal.mygps_sets.write_toreceiver("");

        // GSV sentences every two seconds arrive as '$' lines and refill the satellite lists.
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("");

        return false;
    }

    @Override
    public void read_again_infos() {
        // The 300 ms sleep blocks the caller, giving the receiver time to start answering before
        // anything else is written.
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        try {
            Thread.sleep(300);
        } catch (Exception e) {
        }
    }	//REQUEST ALL THE INFORMATION WE NEED FROM RECEIVER

    @Override
    public void reset_parser() {
        // Going back to GET_ENDLINE rather than GET_LEFFT_BRACE discards the rest of any
        // half-received line, so a fragment is never parsed as a sentence.
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    /**
     * Only the first byte of the array is read on each call, and it is decoded as a one-character
     * string with the platform charset. The method returns false in every case, and the outer
     * catch keeps any exception from a sentence parser away from the caller.
     */
    @Override
    public boolean parser(byte[] incoming_serial_char) {
        String incoming_char = "";
        try {
            switch (parser_) {
                case GET_ENDLINE: {
                    try {
                        // An empty array makes this constructor throw. The byte becomes "", which
                        // matches no test below, so the call changes nothing.
                        incoming_char = new String(incoming_serial_char, 0, 1);
                    } catch (Exception e) {
                        e.getMessage();
                        incoming_char = "";
                    }

                    // A newline is the only way out of GET_ENDLINE. The buffers are cleared here
                    // so the next line starts empty.
                    if (incoming_char.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                    }
                }
                break;

                case GET_LEFFT_BRACE: {
                    try {
                        incoming_char = new String(incoming_serial_char, 0, 1);
                    } catch (Exception e) {
                        e.getMessage();
                        incoming_char = "";
                    }
                    // The lead character picks the state and is not stored. A '$' line's buffer
                    // therefore starts with its talker and type, e.g. "GNGSA,...". Every character
                    // in this state is tested, so a '$', '#' or '-' in the middle of an unprefixed
                    // line also starts a sentence and drops other_data.
                    if (incoming_char.equals("$")) {
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (incoming_char.equals("#")) {
                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (incoming_char.equals("-")) {
                        parser_ = GET_MNEMONIC2;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }

                    // NTRIP source table lines
                    else if (incoming_char.equals("\n")) {
                        // At the end of an unprefixed line, ENDSOURCETABLE reports a finished
                        // NTRIP table. Text containing the table header, the datalink message or
                        // "STR;" is not cleared, so later lines keep appending to it. Anything
                        // else is thrown away. The state stays GET_LEFFT_BRACE, so the next
                        // character is read as a line start.
                        if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        } else if (other_data.contains("SOURCETABLE 200 OK")) {
                        } else if (other_data.contains("Receive diff data signal from datalink:")) {
                        } else {
                            if (other_data.contains("STR;")) {
                            } else {
                                other_data = "";
                                read_count = 0;
                            }
                        }
                    } else {
                        other_data = other_data + incoming_char;
                    }
                }
                break;

                case GET_MNEMONIC: {

                    try {
                        incoming_char = new String(incoming_serial_char, 0, 1);
                    } catch (Exception e) {
                        e.getMessage();
                        incoming_char = "";
                    }
                    // Every character, including '\r' and '\n', is appended. The sentence parsers
                    // depend on GetWords cutting at '*' to drop the line ending.
                    sestring_buffer = sestring_buffer + incoming_char;

                    read_count++;

                    // Only the first matching branch of the else-if chain runs, so the order of
                    // the tests decides which parser gets a line.
                    if (incoming_char.equals("\n")) {


                        if (sestring_buffer.contains("")) {
                            ParseGPGGA(sestring_buffer);

                        } else if (sestring_buffer.contains("")) {
                            ParseGPGSV(sestring_buffer);

                        } else if (sestring_buffer.contains("")) {
                            ParseGPRMC(sestring_buffer);

                        } else if (sestring_buffer.contains("")) {
                            ParseGLGSV(sestring_buffer);

                        } else if (sestring_buffer.contains("")) {
                            ParseGBDGSV(sestring_buffer);

                        } else if (sestring_buffer.contains("GNGSA")) {
                            ParseGNGSA(sestring_buffer);

                        } else if (sestring_buffer.contains("")) {
                            ParseGNGST(sestring_buffer);
                        } else if (sestring_buffer.contains("")) {
                            ParsePTNLBPQ(sestring_buffer);
                        } else if (sestring_buffer.contains("") || sestring_buffer.contains("XX")) {

                            ParseGPXXX(sestring_buffer);

                        }
                        // The state returns to GET_LEFFT_BRACE rather than GET_ENDLINE, because
                        // the newline just consumed already marks the start of the next line.
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                }
                break;


                case GET_MNEMONIC1: {
                    try {
                        incoming_char = new String(incoming_serial_char, 0, 1);
                    } catch (Exception e) {
                        e.getMessage();
                        incoming_char = "";
                    }
                    sestring_buffer = sestring_buffer + incoming_char;
                    read_count++;

                    if (incoming_char.equals("\n")) {

                        // The two if-chains are independent. A single '#' line can be handed to
                        // one parser from the first pair and one from the second.
                        if (sestring_buffer.contains("")) {
                            Parse_STONEX_GNSS(sestring_buffer);
                        } else if (sestring_buffer.contains("GEREF")) {
                            Parse_STONEX_GEREF(sestring_buffer);
                        }
                        if (sestring_buffer.contains("REFSTATIONA")) {
                            ParseBaseStation(sestring_buffer);
                        } else if (sestring_buffer.contains("BESTPOSA")) {
                            ParseBestPosA(sestring_buffer);
                        }

                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                }
                break;
                case GET_MNEMONIC2: {
                    try {
                        incoming_char = new String(incoming_serial_char, 0, 1);
                    } catch (Exception e) {
                        e.getMessage();
                        incoming_char = "";
                    }
                    sestring_buffer = sestring_buffer + incoming_char;
                    read_count++;

                    // At the newline a '-' line goes to GPRS_singal, and the state is then reset
                    // as for the other branches.
                    if (incoming_char.equals("\n")) {
                        if (sestring_buffer.contains("")) {
                            GPRS_singal(sestring_buffer);
                        }

                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                }
                break;

            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The line must contain '*'. Otherwise indexOf gives -1 and substring throws. String.split
     * drops trailing empty fields, so "A,B,,*7F" gives ["A","B"], and callers indexing late fields
     * have to cope with a shorter array.
     */
    public String[] GetWords(String Line) {
        int since = Line.indexOf("*");
        String the_string = Line.substring(0, since);//take away chksum
        return the_string.split(",");
    }

    /**
     * The GGA line is sent upstream, with its '$' put back, before it is parsed, so the NTRIP
     * connection gets the rover position even if the parse later fails.
     */
    public boolean ParseGPGGA(String Line) {
        String[] InputRedux;
        try {
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                my_net_receiver.writenmea("$" + Line);
            }
            InputRedux = GetWords(Line);
            try {
                UTCTIme = InputRedux[1];
            } catch (Exception e) {
            }
            // Position is updated only when latitude, its hemisphere, longitude and its hemisphere
            // are all present. The field values stay unchanged while the fix is missing.
            if (!InputRedux[2].equals("") & !InputRedux[3].equals("") & !InputRedux[4].equals("") & !InputRedux[5].equals("")) {
                latitude_d = InputRedux[2].substring(0, 2);
                latitude_m = InputRedux[2].substring(2);
                latitude_s = "0";
                // Latitude is ddmm.mmmm. "3605.2984" gives 36 + 5.2984/60 = 36.088307, and "S"
                // makes it negative.
                d_latitude = Double.parseDouble(latitude_d) + Double.parseDouble(latitude_m) / 60;
                if (InputRedux[3].equals("S")) d_latitude = -d_latitude;
                // Display form: degrees, an apostrophe, the minutes, a double quote, then the
                // hemisphere, e.g. 36'05.2984"N.
                latitude = InputRedux[2].substring(0, 2) + '\'' + InputRedux[2].substring(2) + "\"" + InputRedux[3];

                longitude_d = InputRedux[4].substring(0, 3);
                longitude_m = InputRedux[4].substring(3);
                // Longitude uses three degree digits. "00524.7971" gives 5 + 24.7971/60 =
                // 5.413285, and "W" makes it negative.
                d_longitude = Double.parseDouble(longitude_d) + Double.parseDouble(longitude_m) / 60;
                if (InputRedux[5].equals("W")) d_longitude = -d_longitude;
                longitude = InputRedux[4].substring(0, 3) + '\'' + InputRedux[4].substring(3) + "\"" + InputRedux[5];
                longitude_s = "0";
            }
            if (!InputRedux[1].equals("")) {
                try {
                    Integer.parseInt(InputRedux[1].substring(0, 2));
                    Integer.parseInt(InputRedux[1].substring(2, 2));
                    Integer.parseInt(InputRedux[1].substring(4, 2));
                    if (InputRedux[1].length() > 7) {
                        Integer.parseInt(InputRedux[1].substring(7));
                    }
                } catch (Exception ex) {

                }
            }
            // The fix-quality field is trimmed into solution. Field 8 is kept in pdop, which
            // ParseGNGSA overwrites whenever a GSA sentence arrives.
            if (!InputRedux[6].equals("")) {
                solution = InputRedux[6].trim();
            }
            if (!InputRedux[7].equals("")) {
                sats = InputRedux[7];
            }
            if (!InputRedux[8].equals("")) {
                pdop = InputRedux[8];
            }
            // Height is field 9 plus field 11, the geoid separation in NMEA GGA, e.g. 100.5 + 40.2
            // = 140.7. It is set only when both fields are present.
            if (!InputRedux[9].equals("")) {
                if (!InputRedux[11].equals("")) {
                    d_altitude = Double.parseDouble(InputRedux[9]) + Double.parseDouble(InputRedux[11]);

                    altitude = String.valueOf(Double.parseDouble(InputRedux[9]) + Double.parseDouble(InputRedux[11]));
                }
            }

            if (!InputRedux[11].equals("")) {
            }
            // Fields 13 and 14 each have their own try. Without differential data, split drops
            // these trailing empty fields and the array is shorter, so indexing them throws. The
            // catch keeps the previous dif_age and base_id.
            try {
                if (!InputRedux[13].equals("")) {
                    dif_age = InputRedux[13];
                }
            } catch (Exception e) {

            }
            try {
                if (!InputRedux[14].equals("")) {
                    base_id = InputRedux[14];
                }
            } catch (Exception e) {

            }

        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * The text after '*' must equal the computed checksum exactly: two uppercase hex digits, with
     * no trailing characters.
     */
    public boolean IsValid(String Line) {

        int since = Line.indexOf("*");
        String proslipsi = Line.substring(since + 1);
        return proslipsi.equals(GetChecksum(Line));
    }

    /**
     * The checksum is the XOR of every character before the first '*', skipping each '$'. Starting
     * from zero, the first assignment gives the same result as an XOR. "$AB*" gives 0x41 ^ 0x42 =
     * 0x03, shown as "03". Characters above 127 become negative through the byte cast, and the
     * 0xFF mask keeps only the low byte.
     */
    public String GetChecksum(String Line) {
        int checksum = 0;
        for (int i = 0; i < Line.length(); i++) {
            if (Line.charAt(i) != '$') {
                if (Line.charAt(i) == '*') {
                    break;
                } else {
                    if ((checksum == 0)) {
                        checksum = (byte) Line.charAt(i);
                    } else {
                        checksum = checksum ^ (byte) Line.charAt(i);
                    }
                }

            }
        }
        return String.format("%02X", checksum & 0xFF);
    }

    public boolean ParseGPRMC(String Line) {
        //	$GPRMC,074052.80,A,3605.2984,N,00524.7971,E,0.081,,250511,0.38,W*73
        String[] InputRedux;
        String Longitude;
        String Latitude;
        String Speed;
        String Status = "";
        try {

            // The fields go into locals, and only the course at index 8 is stored outside the
            // method, in Bearing. In the sample line above, index 8 is empty, so Bearing keeps its
            // old value.
            InputRedux = GetWords(Line);
            Latitude = InputRedux[3];
            Latitude = InputRedux[4];
            Longitude = InputRedux[5];
            Longitude = InputRedux[6];

            // The time is parsed only to check it. A non-numeric hour, minute or second throws,
            // and the method returns false before Bearing is touched.
            if (!InputRedux[1].equals("")) {

                Integer.parseInt(InputRedux[1].substring(0, 2));
                Integer.parseInt(InputRedux[1].substring(2, 4));
                Integer.parseInt(InputRedux[1].substring(4, 6));
                if (InputRedux[1].length() > 7) {
                    Integer.parseInt(InputRedux[1].substring(7));
                }
            }

            Speed = InputRedux[7];


            if (!InputRedux[8].equals("")) {
                Bearing = Double.parseDouble(InputRedux[8]);
            }

            if (!InputRedux[2].equals("")) {
                Status = InputRedux[2];
            }

            return true;

        } catch (Exception ex) {

            return false;
        }
    }

    /**
     * GSV layout: [2] is the message number, [3] the satellites in view, and groups of four
     * (number, elevation, azimuth, SNR) start at index 4. Message "1" clears the list, so each GSV
     * cycle rebuilds it. There is no try here, so a bad number is caught by parser's outer catch.
     */
    public boolean ParseGPGSV(String Line) {
        String[] InputRedux = GetWords(Line);
        if (InputRedux[2].equals("1")) //just empties
        {
            Satellites.resetthem();
        }
        for (int s = 1; s <= 4; s++) {
            if (!InputRedux[3].equals("")) {
                SatelliteCount = Integer.parseInt(InputRedux[3]);
            }


            // Group s uses indices 4s to 4s+3 and is taken only if all four exist. A last message
            // with two satellites has indices 0 to 11, so s=1 (7) and s=2 (11) pass and s=3 (15)
            // does not. A trailing satellite with a blank SNR is trimmed by split and skipped.
            if (InputRedux.length - 1 >= s * 4 + 3) {
                if (!InputRedux[s * 4].equals("")) {
                    int a = Integer.parseInt(InputRedux[s * 4]);
                    Satellite satellite = new Satellite();
                    satellite.Number = a;
                    satellite.IsInView = true;
                    if (!InputRedux[s * 4 + 1].equals("")) {
                        satellite.Elevation = Integer.parseInt(InputRedux[s * 4 + 1]);
                    }
                    if (!InputRedux[s * 4 + 2].equals("")) {
                        satellite.Azimuth = Integer.parseInt(InputRedux[s * 4 + 2]);
                    }
                    if (!InputRedux[s * 4 + 3].equals("")) {
                        satellite.SignalToNoiseRatio = Integer.parseInt(InputRedux[s * 4 + 3]);
                    }
                    Satellites.insertsatinls(satellite);
                }
            }
        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, but it fills GLSatellites and GLSatelliteCount.
     */
    public boolean ParseGLGSV(String Line) {
        String[] InputRedux = GetWords(Line);
        if (InputRedux[2].equals("1")) //just empties
        {
            GLSatellites.resetthem();
        }
        for (int s = 1; s <= 4; s++) {
            if (!InputRedux[3].equals("")) {
                GLSatelliteCount = Integer.parseInt(InputRedux[3]);
            }
            if (InputRedux.length - 1 >= s * 4 + 3) {
                if (!InputRedux[s * 4].equals("")) {
                    int a = Integer.parseInt(InputRedux[s * 4]);
                    Satellite satellite = new Satellite();
                    satellite.Number = a;
                    satellite.IsInView = true;
                    if (!InputRedux[s * 4 + 1].equals("")) {
                        satellite.Elevation = Integer.parseInt(InputRedux[s * 4 + 1]);
                    }
                    if (!InputRedux[s * 4 + 2].equals("")) {
                        satellite.Azimuth = Integer.parseInt(InputRedux[s * 4 + 2]);
                    }
                    if (!InputRedux[s * 4 + 3].equals("")) {
                        satellite.SignalToNoiseRatio = Integer.parseInt(InputRedux[s * 4 + 3]);
                    }
                    GLSatellites.insertsatinls(satellite);
                }
            }
        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, but it fills BESatellites and BESatelliteCount.
     */
    public boolean ParseGBDGSV(String Line) {
        String[] InputRedux = GetWords(Line);
        if (InputRedux[2].equals("1")) //just empties
        {
            BESatellites.resetthem();
        }
        for (int s = 1; s <= 4; s++) {
            if (!InputRedux[3].equals("")) {
                BESatelliteCount = Integer.parseInt(InputRedux[3]);
            }
            if (InputRedux.length - 1 >= s * 4 + 3) {
                if (!InputRedux[s * 4].equals("")) {
                    int a = Integer.parseInt(InputRedux[s * 4]);
                    Satellite satellite = new Satellite();
                    satellite.Number = a;
                    satellite.IsInView = true;
                    if (!InputRedux[s * 4 + 1].equals("")) {
                        satellite.Elevation = Integer.parseInt(InputRedux[s * 4 + 1]);
                    }
                    if (!InputRedux[s * 4 + 2].equals("")) {
                        satellite.Azimuth = Integer.parseInt(InputRedux[s * 4 + 2]);
                    }
                    if (!InputRedux[s * 4 + 3].equals("")) {
                        satellite.SignalToNoiseRatio = Integer.parseInt(InputRedux[s * 4 + 3]);
                    }
                    BESatellites.insertsatinls(satellite);
                }
            }
        }
        return true;
    }

    public boolean ParseGNGSA(String Line) {
        String[] InputRedux = GetWords(Line);
        try {

            // Index 0 is the sentence type, and indices 1 and 2 are the mode and fix type, so
            // satellite numbers start at 3. The last three fields are left out of the loop because
            // they are the dilution values. Numbers below 33 go to Satellites, 64 to 99 to
            // GLSatellites, and above 100 to BESatellites, so "72" marks a GLONASS-list entry
            // while 33 to 63 and 100 mark nothing.
            for (int b = 3; b < InputRedux.length - 3; b++) {
                if (InputRedux[b].equals("")) continue;
                if (Integer.parseInt(InputRedux[b]) < 33) {
                    Satellites.active_in_use(InputRedux[b]);
                } else if (Integer.parseInt(InputRedux[b]) > 63 && Integer.parseInt(InputRedux[b]) < 100) {
                    GLSatellites.active_in_use(InputRedux[b]);
                } else if (Integer.parseInt(InputRedux[b]) > 100) {
                    BESatellites.active_in_use(InputRedux[b]);
                } else if (Integer.parseInt(InputRedux[b]) > 160) {
                    GASatellites.active_in_use(InputRedux[b]);
                }
            }
            // These read the three last array elements. A GSA line whose trailing fields are empty
            // is shortened by split, so other values land here.
            pdop = InputRedux[InputRedux.length - 3];
            hdop = InputRedux[InputRedux.length - 2];
            vdop = InputRedux[InputRedux.length - 1];
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Field 6 goes to hrms and field 8 to vrms, each as text and as a number. Each text is stored
     * before it is parsed, so a non-numeric value updates hrms but leaves d_hrms as it was.
     */
    public boolean ParseGNGST(String Line) {
        String[] InputRedux;
        try {
            InputRedux = GetWords(Line);
            hrms = InputRedux[6];
            d_hrms = Double.parseDouble(hrms);
            vrms = InputRedux[8];
            d_vrms = Double.parseDouble(vrms);

        } catch (Exception ex) {
        }
        return false;
    }

    Boolean ParsePTNLBPQ(String Line) {
        String[] InputRedux;
        try {
            InputRedux = GetWords(Line);
            // Fields 4 and 6 are degree-minute values with two and three degree digits.
            // "3605.2984" gives 36.088307. The elevation is read from the fourth character of
            // field 8 onward.
            base_e = Double.parseDouble(InputRedux[4].substring(0, 2)) + Double.parseDouble(InputRedux[4].substring(2)) / 60;
            base_n = Double.parseDouble(InputRedux[6].substring(0, 3)) + Double.parseDouble(InputRedux[6].substring(3)) / 60;
            base_elev = Double.parseDouble(InputRedux[8].substring(3));
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Serial (field 1 from its fifth character), field 3 and field 8 are stored in that order. On
     * a short line the catch leaves whatever was already assigned.
     */
    boolean ParseGPXXX(String Line) {

        String[] InputRedux;
        try {
            InputRedux = GetWords(Line);
            receiver_serial = InputRedux[1].substring(4);
            receiver_criticaldate = InputRedux[3];
            receiver_firmware = InputRedux[8];
        } catch (Exception ex) {
        }
        return false;

    }

    void GPRS_singal(String Line) {
        try {
            if (Line.contains("")) {


                // The number after the first ':' is scaled from a 0 to 32 range to a percentage
                // with integer division: 20 gives 2000/32 = 62, and 32 gives 100.
                int sign = Integer.parseInt(Line.split(":")[1].trim());
                GPRS_SIGNAL = "" + (sign * 100 / 32);

            } else if (Line.contains("")) {
                receivers_current_ip = Line.split(":")[1].trim();
            } else if (Line.contains("GPRS- Connect")) {
                Line.contains("GPRS- Connect OK");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Every if is tested on its own, so one reply can feed several fields. Each value is taken as
     * the fifth comma field cut at its '*', so it is stored only when the checksum follows the
     * value with no comma between. Otherwise indexOf returns -1, substring throws, and the inner
     * catch leaves the field unchanged.
     */
    void Parse_STONEX_GNSS(String Line) {
        String[] wordsofline;

        try {
            // $GNSS,GET,DEVICE.INFO.SERIAL,OK,1906071,*075
            // $GNSS,GET,DEVICE.INFO.FIRMWARE_VER,OK,v1.0.0,*02F

            Line.contains("ERROR");

            if (Line.contains("GET,DEVICE.STATUS")) {
                wordsofline = Line.split(",");
                try {

                    if (wordsofline[3].equals("")) {
                        device_status = "";
                    }
                } catch (Exception ex) {

                }
            }
            if (Line.contains("GET,DEVICE.INFO.SERIAL,OK")) {
                wordsofline = Line.split(",");
                try {

                    receiver_serial = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                } catch (Exception ex) {

                }
            }
            if (Line.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")) {
                wordsofline = Line.split(",");
                try {

                    receiver_firmware = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                } catch (Exception ex) {

                }
            }  // $GNSS,SET,NETWORK.CONNECT,OK,*
            // $GNSS,SET,NETWORK.DISCONNECT,OK,*

            if (Line.contains("SET,NETWORK.CONNECT,")) {
                wordsofline = Line.split(",");
            }

            if (Line.contains("ET,NETWORK.SIGNAL_LEVEL,")) {
                wordsofline = Line.split(",");
            }

            // This lookup has its own try because the fifth field may be missing. Without it the
            // outer catch would skip every check that follows.
            try {
                if (Line.contains("")) {
                    wordsofline = Line.split(",");
                    receivers_networking_apn = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                }
            } catch (Exception ex) {

            }

            if (Line.contains("GNSS,GET,NETWORK.APNUSER,")) {
                wordsofline = Line.split(",");
            }

            if (Line.contains("GNSS,GET,NETWORK.APNPASS,")) {
                wordsofline = Line.split(",");
                try {

                    receivers_networking_apn_passwd = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                } catch (Exception ex) {

                }
            }

            if (Line.contains("GNSS,GET,NETWORK.MODE,")) {
                wordsofline = Line.split(",");
            }

            if (Line.contains("GNSS,GET,NETWORK.ADDR,OK")) {
                wordsofline = Line.split(",");
                try {

                    receivers_networking_ntrip_IP = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                } catch (Exception ex) {

                }
            }

            if (Line.contains("GNSS,GET,NETWORK.PORT,")) {
                wordsofline = Line.split(",");
            }

            if (Line.contains("GNSS,GET,NETWORK.MOUNTPOINT,")) {
                wordsofline = Line.split(",");
                try {
                    receivers_networking_ntrip_mount = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                } catch (Exception ex) {

                }
            }

            // There is no inner try here. A malformed reply jumps to the outer catch and ends
            // processing of this line.
            if (Line.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")) {

                wordsofline = Line.split(",");

                String components = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                components.split("|");

            }

            if (Line.contains("GNSS,GET,DEVICE.CUR_DATALINK,")) {
                wordsofline = Line.split(",");
                try {

                    receiver_datalink = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                } catch (Exception ex) {

                }
            }

            if (Line.contains("GNSS,GET,DEVICE.POWER_LEVEL,")) {
                wordsofline = Line.split(",");
                try {

                    receiver_battery = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                } catch (Exception ex) {

                }
            }

            /* GNSS,GET,NETWORK.MOUNTPOINTLIST,<List of mountpoints>*/
            if (Line.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")) {
                wordsofline = Line.split(",");
                try {

                    call_we_get_ntrip(wordsofline[4].substring(0, wordsofline[4].indexOf("*")));
                    String components = wordsofline[4].substring(0, wordsofline[4].indexOf("*"));
                    components.split("|");
                } catch (Exception ex) {

                }
            }

            // An error reply is reported through the same hook as a fixed message instead of a
            // list.
            if (Line.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")) {
                wordsofline = Line.split(",");
                try {

                    call_we_get_ntrip("Error Retriving Mount List!");
                } catch (Exception ex) {

                }
            }

            if (Line.contains("GNSS,SET,NETWORK.DISCONNECT,OK")) {

                try {

                    call_we_get_ntrip("Network Disconnected !");

                } catch (Exception ex) {

                }
            }

            Line.contains("GNSS,SET,NETWORK.RECONNECT,OK");

        } catch (Exception ex) {

        }
    }

    /**
     * The first three fields after the sentence type are stored directly as base_e, base_n and
     * base_elev, with no conversion. The line must contain '*' for GetWords to succeed.
     */
    void Parse_STONEX_GEREF(String Line) {


        String[] wordsofline;


        try {
            // $GEREF,-2501999.500,4894089.500,3467064.000,2011.0000*
            wordsofline = GetWords(Line);
            try {
                base_e = Double.parseDouble(wordsofline[1]);
                base_n = Double.parseDouble(wordsofline[2]);
                base_elev = Double.parseDouble(wordsofline[3]);
            } catch (Exception ee) {

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Switches the receiver to rover mode and RTCM3 differential input with two SET commands.
     */
    public boolean set_rover() {
        myglobal.mygps_sets.write_toreceiver(("SET,DEVICE.SYS_MODE,ROVER\r\n"));
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
        return false;
    }

    /**
     * Does nothing and returns false.
     */
    public boolean set_base() {
        return false;
    }

    /**
     * The READALL request is placed between two empty writes.
     */
    public boolean get_network_settings() {
        byte[] filtirng = {};
        myglobal.mygps_sets.write_toreceiver(filtirng); //clear buffer
        myglobal.mygps_sets.write_toreceiver("SOUTH READALL\r\n");
        myglobal.mygps_sets.write_toreceiver(filtirng); //clear buffer
        return false;
    }

    /**
     * A timed command sequence: clear, wait, enable GGA, APN, server address, credentials, save,
     * open, then the com1 interface mode. About 3.4 s of sleeps block the calling thread.
     */
    public boolean set_network() {

        byte[] filtirng = {};

        myglobal.mygps_sets.write_toreceiver(filtirng); //clear buffer
        try {
            Thread.sleep(1500);
        } catch (Exception ex) {
        }
        myglobal.mygps_sets.write_toreceiver("SOUTH,USEGGA,ON\r\n");
        try {
            // MOBILE is ':'-separated, and only the second piece is used as the APN, so
            // "x:internet" sends "SOUTH APN,internet,user,pass". Each setting has its own try, so
            // a malformed value drops only that command.
            String[] params = myglobal.my_current_receiver_is.MOBILE.split(":");
            myglobal.mygps_sets.write_toreceiver("SOUTH APN," + params[1] + ",user,pass\r\n");
        } catch (Exception ex) {
        }
        try {
            String[] params = myglobal.my_current_receiver_is.MOUNTPOINT.split(";"); //0 STONEX_mountpoint 1 STONEX_antennatype 2 STONEX_transmition
            //SOUTH IPSET,<IP>,<PORT>,<MOUNTPOINT>
            String[] paramsip = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            // Host and port come from the NTRIPNET lookup and the mount from MOUNTPOINT element 0.
            // A missing piece drops only this command.
            myglobal.mygps_sets.write_toreceiver("SOUTH IPSET," + paramsip[0] + "," + paramsip[1] + "," + params[0] + "\r\n");
        } catch (Exception ex) {
        }
        try {
            String[] params = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            // Username and password are joined again with ':'. Anything after a second colon in
            // CONECTIONUSER is dropped.
            myglobal.mygps_sets.write_toreceiver("SOUTH USER," + params[0] + ":" + params[1] + "\r\n");
        } catch (Exception ex) {
        }

        myglobal.mygps_sets.write_toreceiver("SOUTH,USEGGA,ON\r\n");
        myglobal.mygps_sets.write_toreceiver("SOUTH SAVECONFIG\r\n");
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");

        try {
            Thread.sleep(400);
        } catch (Exception ex) {
        }
        myglobal.mygps_sets.write_toreceiver(filtirng); //clear buffer
        try {
            Thread.sleep(1500);
        } catch (Exception ex) {
        }
        // This part is outside any try. A MOUNTPOINT with fewer than three ';' elements throws to
        // the caller after all the commands above have been sent.
        String[] param = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        if (param[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 cmr none auto\r\n");
        } else if (param[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 rtcmv3 auto off\r\n");
        } else if (param[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 rtcm auto off\r\n");
        } else {
            myglobal.mygps_sets.write_toreceiver("interfacemode com1 auto auto off\r\n");
        }

        return false;
    }

    public void get_network_ntrip_mount() {
    }

    void extrainfos() {
    }

    /**
     * Waits 500 ms, sends SOUTH CLOSE, waits 100 ms, then does the empty write. About 0.6 s of
     * blocking in total.
     */
    public boolean net_disconnect() {
        try {
            Thread.sleep(500);
        } catch (Exception ex) {
        }

        myglobal.mygps_sets.write_toreceiver("SOUTH CLOSE\r\n");
        try {
            Thread.sleep(100);
        } catch (Exception ex) {
        }
        byte[] filtirng2 = {};
        myglobal.mygps_sets.write_toreceiver(filtirng2); //clear buffer

        return false;
    }

    /**
     * The two sleeps give 1.6 s before SOUTH OPEN, and another 0.5 s follows before the empty
     * write. The calling thread is blocked for about 2.1 s.
     */
    public boolean net_connect() {
        try {
            Thread.sleep(1100);
        } catch (Exception ex) {
        }
        try {
            Thread.sleep(500);
        } catch (Exception ex) {
        }
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");
        try {
            Thread.sleep(500);
        } catch (Exception ex) {
        }
        byte[] filtirng2 = {};
        myglobal.mygps_sets.write_toreceiver(filtirng2); //clear buffer

        return false;
    }

    /**
     * The header ends at ';', and the indices count from the first field after it. Fields 1 to 3
     * are ECEF X, Y and Z, converted by coord_make into base_e, base_n and base_elev in that
     * order. If the conversion fails, the ECEF values are still updated but the converted ones
     * keep their old values.
     */
    Boolean ParseBaseStation(String Line) {
        try {

            // fields after the ';' header separator
            String[] words = GetWords(Line.split(";")[1]);

            base_ecef_x = Double.parseDouble(words[1]);
            base_ecef_y = Double.parseDouble(words[2]);
            base_ecef_z = Double.parseDouble(words[3]);
            try {
                double[] latlong = new double[3];
                latlong = coord_make.from_eartcentowgs84(base_ecef_x, base_ecef_y, base_ecef_z);
                base_e = latlong[0];
                base_n = latlong[1];
                base_elev = latlong[2];
            } catch (Exception ex) {
            }

            if (words[5].equals(0)) {
                base_protocol = "NONE";
            } else if (words[5].equals(1)) {
                base_protocol = "";
            } else if (words[5].equals(2)) {
                base_protocol = "RTCA";
            } else if (words[5].equals(3)) {
                base_protocol = "";
            } else if (words[5].equals(4)) {
                base_protocol = "";
            } else {
                base_protocol = words[5];
            }
            // base_id comes from field 6, and this parser shares that field with ParseGGA and
            // ParseBestPosA, so the last sentence received wins.
            base_id = words[6];

        } catch (Exception exhem) {
        }


        return false;


    }

    /**
     * BESTPOSA gives decimal degrees directly, so unlike GGA there is no minutes conversion, and
     * the display strings are the raw field text. Fields are assigned in order, so a bad value
     * partway leaves the earlier ones updated: a non-numeric b[3] keeps the new latitude but the
     * old longitude. d_hrms is taken from b[7] alone. Every path returns false.
     */
    Boolean ParseBestPosA(String line) {
        try {

            // fields after the ';' header separator
            String[] b = GetWords(line.split(";")[1]);
            latitude_d = b[2];
            d_latitude = Double.parseDouble(latitude_d);
            longitude_d = b[3];
            d_longitude = Double.parseDouble(longitude_d);
            altitude = b[4];
            d_altitude = Double.parseDouble(b[4]);
            h_xrms = b[7];
            h_yrms = b[8];
            d_hrms = Double.parseDouble(h_xrms);
            vrms = b[9];
            d_vrms = Double.parseDouble(vrms);

            base_id = b[10];
            dif_age = b[11];
            sol_age = b[12];
            totalinview = b[13];
            sats = b[14];
            latitude = latitude_d + "";
            longitude = longitude_d + "";

            hrms = h_xrms.toString();

            return false;
        } catch (Exception exa) {
            exa.getMessage();
            return false;
        }
    }

    /**
     * A hook that returns false and does nothing here. parser and Parse_STONEX_GNSS call it with
     * source-table and network status text.
     */
    public boolean call_we_get_ntrip(String Value) {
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

    /**
     * A no-op in this class, but start still calls it before any command is written.
     */
    public boolean connecttoreceiver() {
        return false;
    }

    public boolean get_collectors_internet() {
        return false;
    }

    public boolean set_external() {
        return false;
    }

    public boolean set_internal_uhf() {
        return false;
    }

    /**
     * On API levels above 17 the Bluetooth socket's connection state is used. Older levels only
     * check that an input stream exists. Any exception, such as a null socket, leaves the result
     * false.
     */
    @Override
    public boolean canGetLocation() {
        boolean isconnected = false;
        try {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {

                isconnected = myglobal.mygps_sets.btSocket.isConnected();


            } else {

                isconnected = myglobal.mygps_sets.inputStream != null;
            }

        } catch (Exception e) {

        }
        return isconnected;
    }

    /**
     * An empty override, so no power request is sent to this receiver.
     */
    @Override
    public void getpower() {

    }

    /**
     * An empty body. The argument is ignored.
     */
    void RADIO(String the_radio) {
    }
}
