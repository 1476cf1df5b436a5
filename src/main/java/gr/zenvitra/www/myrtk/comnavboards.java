/*
 * Drives a GNSS receiver over the link held in myglobal.mygps_sets and turns its output into
 * position, quality, base and satellite fields inherited from receiver_class. start sends setup
 * commands and, depending on the configured CONNECTION text, either opens an NTRIP client in the
 * app through nettoreceiver or writes network settings into the receiver itself. Incoming data
 * goes to parser, which uses only the first byte of each call and runs a small state machine: it
 * waits for a newline, picks a line type from the line's first character, and collects the line
 * until the next newline before handing it to a sentence parser. The sentence parsers cut each
 * line at '*' and split it on commas. count_nmea persists across calls so that only some GGA
 * sentences are passed on to the caster.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;

@SuppressWarnings("ALL")
public class comnavboards extends receiver_class {
    /**
     * States for parser_: GET_LEFFT_BRACE expects the first character of a line, the three
     * mnemonic states collect a line that began with '$', '@' or '-', and GET_ENDLINE drops input
     * until a newline.
     */
    final int GET_LEFFT_BRACE = 1;
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    final int GET_ENDLINE = 5;
    /**
     * Starts in GET_ENDLINE so that a partial line already in flight when reading begins is
     * dropped rather than parsed; reset_parser returns to this state.
     */
    int parser_ = GET_ENDLINE;
    int read_count = 0;
    /**
     * Holds the line being collected, without its leading marker character but including the
     * closing newline.
     */
    String sestring_buffer = "";
    /**
     * Collects lines that start with none of the three markers; it is cleared by a marker
     * character, or on a newline once its accumulated text matches none of the recognised
     * source-table texts, so matching lines keep appending to it.
     */
    String other_data = "";
    /**
     * Counts GGA sentences since the last one was forwarded to the caster; kept between ParseGPGGA
     * calls.
     */
    int count_nmea = 0;

    @Override
    public boolean start() {
        // Order is fixed: the receiver-connect hook, then the rover query commands, then setup for
        // the chosen link.
        connecttoreceiver();
        setup_rover();

        // CONNECTION is compared exactly and is case-sensitive; both internet modes go through
        // setup_networking, which tells them apart itself, and any other value leaves the data
        // link unconfigured.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_networking();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS")) {
            setup_networking();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {
            set_internal_uhf();
        }
        return false;
    }

    @Override
    public boolean internet_status() {

        // Only the Collectors Internet mode depends on the app's own NTRIP client; in every other
        // mode the link is reported as up.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {


            return my_net_receiver.is_connected();
        }
        return true;


    }

    @Override
    public boolean disconnect() {
        // my_net_receiver exists only after make_connection_net has run; in any other case the
        // field access throws and the empty catch absorbs it. The worktheasync flag is cleared
        // before stop() is called.
        try {

            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean setup_networking() {
        // Collectors Internet sends one binary command and then opens the NTRIP client inside the
        // app; every other mode sends a different binary command and has the receiver's own modem
        // configured by set_network. Only the first branch catches exceptions, so malformed
        // settings there simply leave no client.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            try {
                byte[] cmd = {0x24, 0x3b, (byte) 0xc4, 0x01, 0x00, 0x06, (byte) 0xdc, 0x00};
                myglobal.mygps_sets.write_toreceiver(cmd);
                make_connection_net();

            } catch (Exception e) {

            }
        } else {

            byte[] cmd = {0x24, 0x3b, (byte) 0xc4, 0x01, 0x00, 0x04, (byte) 0xde, 0x00};
            myglobal.mygps_sets.write_toreceiver(cmd);
            set_network();
        }
        return false;
    }

    void make_connection_net() {

        // A new client is built on each call and all its fields are set before make() starts it.
        my_net_receiver = new nettoreceiver();

        my_net_receiver.the_receiver_tosend = "";

        // MOUNTPOINT is semicolon-separated and its first field is the mountpoint; fewer than
        // three fields makes mount[2] throw, and setup_networking catches that, so no client is
        // made.
        String[] mount = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = mount[0];
        if (!mount[2].equals("") && !mount[2].equals("")) {
            if (!mount[2].equals("")) {
            }
        }

        // CONECTIONUSER has the form "user:pass"; text without a colon throws here, and a password
        // that contains ':' is cut at that colon.
        String[] user = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = user[0];
        my_net_receiver.password = user[1];

        // The resolved value is split on its first two colon-separated fields, e.g. "host:2101"
        // gives server_ip "host" and server_port "2101", kept as a string.
        String[] net = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = net[0];
        my_net_receiver.server_port = net[1];


        my_net_receiver.make();

    }

    public boolean setup_rover() {

        // Sends the text query twice and then two byte-array writes; all go through the same
        // writer in this order.
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");

        myglobal.mygps_sets.write_toreceiver(new byte[]{});


        myglobal.mygps_sets.write_toreceiver(new byte[]{});

        return false;
    }

    @Override
    public void read_again_infos() {
        // Blocks the calling thread for 300 ms after the query, giving the receiver time to
        // answer.
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        try {
            Thread.sleep(300);
        } catch (Exception e) {
        }
    }

    @Override
    public void reset_parser() {
        // Returning to GET_ENDLINE means everything up to the next newline is ignored, so parsing
        // resumes at a clean line boundary.
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    @Override
    public boolean parser(byte[] data) {

        String mym = "";
        try {
            // Only data[0] is decoded, with the platform default charset; an empty array throws
            // and leaves mym empty, and an empty mym changes nothing but read_count.
            mym = new String(data, 0, 1);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            switch (parser_) {
                case GET_LEFFT_BRACE:
                    // The marker character selects the collecting state and is not stored; the
                    // buffers are cleared so that the new line starts empty.
                    if (mym.equals("$")) {
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (mym.equals("@")) {

                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";

                    } else if (mym.equals("-")) {

                        parser_ = GET_MNEMONIC2;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";

                    } else if (mym.equals("\n")) {
                        if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        } else if (other_data.contains("SOURCETABLE 200 OK")) {

                        } else if (other_data.contains("Receive diff data signal from datalink:")) {

                        } else if (other_data.contains("STR;")) {

                        } else {
                            other_data = "";
                            read_count = 0;
                        }
                    } else {
                        other_data += mym;
                    }
                    break;
                case GET_ENDLINE:

                    // Only a newline leaves this state; every other character is dropped.
                    if (mym.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                    }
                    break;
                case GET_MNEMONIC2:

                    // Lines that start with '-' are collected up to the newline and then passed
                    // whole to GPRS_singal.
                    sestring_buffer = sestring_buffer + mym;
                    read_count++;
                    if (mym.equals("\n")) {
                        if (sestring_buffer.contains("")) {
                            GPRS_singal(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC1:

                    // Lines that start with '@' are collected up to the newline; in the else-if
                    // chain the first test that matches picks the handler.
                    sestring_buffer = sestring_buffer + mym;
                    read_count++;
                    if (mym.equals("\n")) {
                        if (sestring_buffer.contains("")) {
                            Parse_STONEX_GNSS(sestring_buffer);
                        } else if (sestring_buffer.contains("GEREF")) {
                            Parse_STONEX_GEREF(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC:

                    // Lines that start with '$' reach the handlers without the '$' but with the
                    // newline; GetWords cuts at '*', so the checksum and newline never reach the
                    // fields. In the else-if chain the first test that matches wins, so a line
                    // that fits several tests reaches only the earliest handler.
                    sestring_buffer = sestring_buffer + mym;
                    read_count++;
                    if (mym.equals("\n")) {
                        if (sestring_buffer.contains("")) {
                            ParseGPGGA(sestring_buffer);
                        }
                        if (sestring_buffer.contains("GNGGA")) {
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
                        } else if (sestring_buffer.contains("")) {

                            ParseGPXXX(sestring_buffer);
                        } else if (sestring_buffer.contains("XX")) {
                            ParseGPXXX(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
            }
        } catch (Exception e) {
            // A handler exception drops the current line and goes to GET_LEFFT_BRACE rather than
            // GET_ENDLINE, because handlers run only after a newline, so the next character does
            // start a line.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;

        }
        return false;
    }

    /**
     * Returns the comma fields before the first '*'. "GPGGA,123519,4807.038,N*47" gives [GPGGA,
     * 123519, 4807.038, N]. Text without '*' throws, and String.split drops trailing empty fields,
     * so later indexes may not exist.
     */
    public String[] GetWords(String _str) {
        String str = "";
        str = _str.substring(0, _str.indexOf("*"));
        return str.split(",");
    }

    public boolean ParseGPGGA(String sentence) {
        String[] gga;
        try {
            // Forwarding is throttled: count_nmea rises from 0 to 16 over 16 calls, and the 17th
            // call forwards and resets it, so one GGA in 17 reaches the caster. The '$' removed by
            // parser is put back in front.
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet") && count_nmea > 15) {

                if (sentence.startsWith("")) {
                    my_net_receiver.writenmea("$" + sentence.replace("", ""));
                } else {
                    my_net_receiver.writenmea("$" + sentence);
                }
                count_nmea = 0;
            } else {
                count_nmea++;
            }
            // Standard GGA layout: 1 time, 2/3 latitude and hemisphere, 4/5 longitude and
            // hemisphere, 6 fix quality, 7 satellites, 8 HDOP (stored in pdop), 9 altitude, 11
            // geoid separation, 13 correction age, 14 station ID.
            gga = GetWords(sentence);
            try {
                UTCTIme = gga[1];
            } catch (Exception e) {

            }
            // The non-short-circuit & evaluates all four tests. Latitude is ddmm.mmmm:
            // "4807.038","N" gives 48 + 7.038/60 = 48.1173 and the text 48'07.038"N. Longitude is
            // dddmm.mmmm: "01131.000" gives 11 + 31/60 = 11.5167, made negative for W.
            if (!gga[2].equals("") & !gga[3].equals("") &
                    !gga[4].equals("") & !gga[5].equals("")) {


                latitude_d = gga[2].substring(0, 2);
                latitude_m = gga[2].substring(2);
                latitude_s = "0";
                d_latitude = Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60);
                if (gga[3].equals("S")) d_latitude = -d_latitude;
                latitude = gga[2].substring(0, 2) + "'" + gga[2].substring(2) + "\"" + gga[3];
                longitude_d = gga[4].substring(0, 3);
                longitude_m = gga[4].substring(3);
                d_longitude = Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60);
                if (gga[5].equals("W")) d_longitude = -d_longitude;
                longitude = gga[4].substring(0, 3) + "'" + gga[4].substring(3) + "\"" + gga[5];
                longitude_s = "0";
            }
            if (!gga[1].equals("")) {
                try {
                    int th = Integer.parseInt(gga[1].substring(0, 2));
                    int tm = Integer.parseInt(gga[1].substring(2, 4));
                    int ts = Integer.parseInt(gga[1].substring(4, 6));
                    if (gga[1].length() <= 7) {

                    } else {
                        int tms = Integer.parseInt(gga[1].substring(7));
                    }
                } catch (Exception e) {
                }
            }

            if (!gga[6].equals("")) {
                solution = gga[6].trim();
            }


            if (!gga[7].equals("")) {
                sats = gga[7];
            }
            if (!gga[8].equals("")) {
                pdop = gga[8];
            }
            // Altitude is MSL height plus geoid separation, the height above the ellipsoid: 545.4
            // + 46.9 gives 592.3. It changes only when both fields are present.
            if (!gga[9].equals("") && !gga[11].equals("")) {
                d_altitude = Double.parseDouble(gga[9]) + Double.parseDouble(gga[11]);
                altitude = String.valueOf(Double.parseDouble(gga[9]) + Double.parseDouble(gga[11]));
            }
            if (gga[11].equals("")) {

            } else {

            }


        } catch (Exception ex) {
            // Fields set before a failure keep their new values, so a malformed sentence can
            // update some outputs and still return false.
            return false;
        }

        // Correction age and station ID have separate guards, because split drops trailing empty
        // fields and these indexes are often missing; their absence does not fail the parse.
        try {
            if (!gga[13].equals("")) {
                dif_age = gga[13];
            }
        } catch (Exception e) {
        }

        try {
            if (!gga[14].equals("")) {
                base_id = gga[14];
            }
        } catch (Exception e) {
        }

        return true;
    }


    public boolean IsValid(String nmeaSentence) {
        // The text after '*' must equal the two hex digits exactly, so any trailing characters
        // such as a line break make the result false.
        String checksumText = nmeaSentence.substring(nmeaSentence.indexOf("*") + 1);
        return checksumText.equals(GetChecksum(nmeaSentence));
    }

    public String GetChecksum(String nmeaSentence) {
        int checksum = 0;
        // XOR of all characters up to '*', skipping any '$'. The first-character branch gives the
        // same value as XOR with zero. "$A*" gives 0x41, formatted as "41".
        for (int i = 0; i < nmeaSentence.length(); i++) {
            if (nmeaSentence.charAt(i) == '$')
                continue;
            if (nmeaSentence.charAt(i) == '*')
                break;

            if (checksum == 0) {
                // The cast to byte keeps the low 8 bits of each char and sign-extends them; the
                // final & 0xFF removes the sign bits so the result is always two hex digits.
                checksum = (byte) nmeaSentence.charAt(i);
            } else {
                checksum = checksum ^ ((byte) nmeaSentence.charAt(i));
            }
        }


        return String.format("%02X", checksum & 0xFF);
    }


    public boolean ParseGPRMC(String sentence) {
        try {


            // RMC field 8 is course over ground in degrees, e.g. "084.4" sets Bearing to 84.4, and
            // an empty field leaves Bearing unchanged. Any parse failure returns false with
            // Bearing left as it was.
            String[] rmc = GetWords(sentence);
            String latitude_str = rmc[3];
            String north_south = rmc[4];
            String longitude_str = rmc[5];
            String east_west = rmc[6];
            if (!rmc[1].equals("")) {

                int th = Integer.parseInt(rmc[1].substring(0, 2));
                int tm = Integer.parseInt(rmc[1].substring(2, 4));
                int ts = Integer.parseInt(rmc[1].substring(4, 6));
                if (rmc[1].length() <= 7) {
                } else {
                    int tms = Integer.parseInt(rmc[1].substring(7));
                }
            }
            String fix = rmc[7];


            if (!rmc[8].equals("")) {
                Bearing = Double.parseDouble(rmc[8]);
            }
            if (!rmc[2].equals("")) {
                if (rmc[2].equals("")) {
                } else if (rmc[2].equals("")) {
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }

    }


    /**
     * GSV layout: 2 message number, 3 satellites in view, then up to four blocks of PRN,
     * elevation, azimuth and SNR starting at index 4. Message "1" clears the list so that each
     * cycle rebuilds it. With no try here, a bad number goes up to parser's catch and drops the
     * line.
     */
    public boolean ParseGPGSV(String gsv) {
        String[] gsv_str = GetWords(gsv);

        if (gsv_str[2].equals("1")) {
            Satellites.resetthem();
        }
        for (int index = 1; index <= 4; index++) {
            if (!gsv_str[3].equals("")) {
                SatelliteCount = Integer.parseInt(gsv_str[3]);
            }
            // A block is used only if all four of its fields exist: with 20 fields, index 4 needs
            // 19 >= 19 and passes; with 12, only blocks 1 and 2 pass. A last satellite whose SNR
            // was dropped by split is therefore skipped.
            if ((gsv_str.length - 1) >= (index * 4 + 3) &&
                    !gsv_str[index * 4].equals("")) {
                {
                    int number = Integer.parseInt(gsv_str[index * 4]);
                    final Satellite sat = new Satellite();
                    sat.Number = number;

                    sat.IsInView = true;

                    if (!gsv_str[index * 4 + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(gsv_str[index * 4 + 1]);
                    }

                    if (!gsv_str[index * 4 + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(gsv_str[index * 4 + 2]);
                    }

                    if (!gsv_str[index * 4 + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(gsv_str[index * 4 + 3]);

                    }
                    Satellites.insertsatinls(sat);
                }

            }

        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, writing into GLSatellites and GLSatelliteCount.
     */
    public boolean ParseGLGSV(String gsv) {
        String[] gsv_str = GetWords(gsv);

        if (gsv_str[2].equals("1")) {
            GLSatellites.resetthem();
        }
        for (int index = 1; index <= 4; index++) {
            if (!gsv_str[3].equals("")) {
                GLSatelliteCount = Integer.parseInt(gsv_str[3]);
            }
            if ((gsv_str.length - 1) >= (index * 4 + 3) &&
                    !gsv_str[index * 4].equals("")) {
                {
                    int number = Integer.parseInt(gsv_str[index * 4]);


                    final Satellite sat = new Satellite();
                    sat.Number = number;

                    sat.IsInView = true;

                    if (!gsv_str[index * 4 + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(gsv_str[index * 4 + 1]);
                    }


                    if (!gsv_str[index * 4 + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(gsv_str[index * 4 + 2]);
                    }

                    if (!gsv_str[index * 4 + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(gsv_str[index * 4 + 3]);

                    }
                    GLSatellites.insertsatinls(sat);
                }

            }

        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, writing into BESatellites and BESatelliteCount.
     */
    public boolean ParseGBDGSV(String gsv) {
        String[] gsv_str = GetWords(gsv);

        if (gsv_str[2].equals("1")) {
            BESatellites.resetthem();
        }

        for (int index = 1; index <= 4; index++) {
            if (!gsv_str[3].equals("")) {
                BESatelliteCount = Integer.parseInt(gsv_str[3]);
            }
            if ((gsv_str.length - 1) >= (index * 4 + 3) &&
                    !gsv_str[index * 4].equals("")) {
                {
                    int number = Integer.parseInt(gsv_str[index * 4]);
                    final Satellite sat = new Satellite();
                    sat.Number = number;
                    sat.IsInView = true;
                    if (!gsv_str[index * 4 + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(gsv_str[index * 4 + 1]);
                    }
                    if (!gsv_str[index * 4 + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(gsv_str[index * 4 + 2]);
                    }
                    if (!gsv_str[index * 4 + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(gsv_str[index * 4 + 3]);

                    }
                    BESatellites.insertsatinls(sat);
                }
            }

        }


        return true;
    }


    public boolean ParseGNGSA(String gsa) {
        String[] gsa_str = GetWords(gsa);
        int i = 3;
        try {
            // Indexes 3 up to length-4 hold the satellite IDs between the fix type and the last
            // three fields, which are read as PDOP, HDOP and VDOP. Empty IDs are skipped.
            for (i = 3; i < gsa_str.length - 3; i++) {
                if (gsa_str[i].equals("")) continue;

                // IDs below 33 mark GPS, 64–99 GLONASS, and above 100 the BESatellites list; 33–63
                // and exactly 100 are not marked. A non-numeric ID throws and leaves the DOP
                // values unchanged.
                if (Integer.parseInt(gsa_str[i]) < 33) { // GPS
                    Satellites.active_in_use(gsa_str[i]);

                } else if (Integer.parseInt(gsa_str[i]) > 63 && Integer.parseInt(gsa_str[i]) < 100) {
                    GLSatellites.active_in_use(gsa_str[i]);
                } else if (Integer.parseInt(gsa_str[i]) > 100) {
                    BESatellites.active_in_use(gsa_str[i]);
                } else if (Integer.parseInt(gsa_str[i]) > 160) {
                    GASatellites.active_in_use(gsa_str[i]);
                }

            }
            pdop = gsa_str[(gsa_str.length) - 3];
            hdop = gsa_str[(gsa_str.length) - 2];
            vdop = gsa_str[(gsa_str.length) - 1];
        } catch (Exception e) {
        }


        return false;
    }

    public boolean ParseGNGST(String gst) {
        try {
            String[] gst_str = GetWords(gst);
            // In the standard GST layout field 6 is the latitude error deviation and field 8 the
            // altitude error deviation. The text is stored before it is parsed, so a non-numeric
            // value updates hrms but not d_hrms.
            hrms = gst_str[6];
            d_hrms = Double.parseDouble(hrms);
            vrms = gst_str[8];
            d_vrms = Double.parseDouble(vrms);


        } catch (Exception e) {
        }


        return false;
    }

    Boolean ParsePTNLBPQ(String aPtnl) {

        try {
            String[] gst_str = GetWords(aPtnl);


            // Field 4 is read as two degree digits plus minutes ("4807.038" gives 48.1173) and
            // field 6 as three degree digits plus minutes; field 8 is parsed from its fourth
            // character. A failure keeps any values already assigned.
            base_e = Double.parseDouble(gst_str[4].substring(0, 2)) + (Double.parseDouble(gst_str[4].substring(2)) / 60);


            base_n = Double.parseDouble(gst_str[6].substring(0, 3)) + (Double.parseDouble(gst_str[6].substring(3)) / 60);

            base_elev = Double.parseDouble(gst_str[8].substring(3));


        } catch (Exception e) {

        }

        return false;
    }

    boolean ParseGPXXX(String sentence) {
        try {
            String[] gst_str = GetWords(sentence);
            // The serial is field 1 from its fifth character, the date is field 3 and the firmware
            // is field 8; a line with fewer than nine fields sets the first two and then stops.
            receiver_serial = gst_str[1].substring(4);
            receiver_criticaldate = gst_str[3];
            receiver_firmware = gst_str[8];
        } catch (Exception e) {

        }
        return false;
    }

    void RADIO(String dummy) {
    }

    void GPRS_singal(String as) {

        try {

            if (as.contains("")) {
                // The number after the first ':' is scaled to a percentage with integer division:
                // 16 gives 50 and 31 gives 96. A missing or non-numeric value is absorbed by the
                // catch.
                int xc = (Integer.parseInt(as.split(":")[1].trim()) * 100) / 32;

                GPRS_SIGNAL = String.valueOf(xc);
            } else if (as.contains("")) {
                receivers_current_ip = as.split(":")[1].trim();
            } else if (as.contains("GPRS- Connect")) {
                if (as.contains("GPRS- Connect OK")) {


                }
            }
        } catch (Exception e) {

        }


    }

    void extrainfos() {

    }

    /**
     * Each test is independent rather than else-if, so one line can feed several fields. Answers
     * carry their value in comma field 4 up to '*': "GNSS,GET,DEVICE.INFO.SERIAL,OK,ABC123*5F"
     * gives "ABC123". Most values have their own try, so a malformed one skips only that field.
     */
    void Parse_STONEX_GNSS(String read) {

        try {
            if (read.contains("ERROR")) {

            }

            if (read.contains("GET,DEVICE.STATUS")) {
                String[] arr = read.split(",");
                try {
                    if (arr[3].equals("")) {
                        device_status = "";
                    }
                } catch (Exception e) {
                }
            }


            if (read.contains("GET,DEVICE.INFO.SERIAL,OK")) {
                String[] arr = read.split(",");
                try {
                    receiver_serial = arr[4].substring(0, arr[4].indexOf("*"));
                } catch (Exception e) {
                }

            }
            if (read.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")) {
                String[] arr = read.split(",");
                try {
                    receiver_firmware = arr[4].substring(0, arr[4].indexOf("*"));
                } catch (Exception e) {
                }

            }
            if (read.contains("SET,NETWORK.CONNECT,")) {
                String[] arr = read.split(",");
            }
            if (read.contains("ET,NETWORK.SIGNAL_LEVEL,")) {
                String[] arr = read.split(",");
            }
            try {
                if (read.contains("")) {
                    String[] arr = read.split(",");
                    receivers_networking_apn = arr[4].substring(0, arr[4].indexOf("*"));
                }
            } catch (Exception e) {
            }

            if (read.contains("GNSS,GET,NETWORK.APNUSER,")) {
                String[] arr = read.split(",");
            }

            if (read.contains("GNSS,GET,NETWORK.APNPASS,")) {
                String[] arr = read.split(",");
                try {
                    receivers_networking_apn_passwd = arr[4].substring(0, arr[4].indexOf("*"));
                } catch (Exception e) {
                }


            }

            if (read.contains("GNSS,GET,NETWORK.MODE,")) {
                String[] arr = read.split(",");


            }

            if (read.contains("GNSS,GET,NETWORK.ADDR,OK")) {
                String[] arr = read.split(",");
                try {
                    receivers_networking_ntrip_IP = arr[4].substring(0, arr[4].indexOf("*"));
                } catch (Exception e) {
                }

            }


            if (read.contains("GNSS,GET,NETWORK.PORT,")) {
                String[] arr = read.split(",");
            }

            if (read.contains("GNSS,GET,NETWORK.MOUNTPOINT,")) {
                String[] arr = read.split(",");
                try {
                    receivers_networking_ntrip_mount = arr[4].substring(0, arr[4].indexOf("*"));
                } catch (Exception e) {
                }

            }

            // This block has no inner try, so a missing field or '*' leaves the whole method
            // through the outer catch and skips every test after it.
            if (read.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")) {
                String[] arr = read.split(",");
                String xc = arr[4].substring(0, arr[4].indexOf("*"));
                String users[] = xc.split("|");

            }


            if (read.contains("GNSS,GET,DEVICE.CUR_DATALINK,")) {
                String[] arr = read.split(",");
                try {
                    receiver_datalink = arr[4].substring(0, arr[4].indexOf("*"));
                } catch (Exception e) {
                }

            }


            if (read.contains("GNSS,GET,DEVICE.POWER_LEVEL,")) {
                String[] arr = read.split(",");
                try {
                    receiver_battery = arr[4].substring(0, arr[4].indexOf("*"));
                } catch (Exception e) {
                }

            }


            // The mountpoint list text up to '*' is passed to call_we_get_ntrip, which in this
            // class returns false and does nothing else.
            if (read.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")) {
                String[] arr = read.split(",");
                try {
                    String xc = arr[4].substring(0, arr[4].indexOf("*"));


                    call_we_get_ntrip(xc);

                    String users[] = xc.split("|");

                } catch (Exception e) {
                }

            }

            if (read.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")) {
                String[] arr = read.split(",");
                try {
                    call_we_get_ntrip("Error Retriving Mount List!");

                } catch (Exception e) {
                }


            }

            if (read.contains("GNSS,SET,NETWORK.DISCONNECT,OK")) {
                try {
                    call_we_get_ntrip("Network Disconnected !");

                } catch (Exception e) {
                }

            }
            if (read.contains("GNSS,SET,NETWORK.RECONNECT,OK")) {
                try {

                } catch (Exception e) {
                }


            }

        } catch (Exception e) {
        }


    }

    void Parse_STONEX_GEREF(String gref) {

        try {
            String[] gref_str = GetWords(gref);

            // Fields 1 to 3 are plain decimals assigned in order, so a failure at field 2 leaves
            // base_e updated and the others unchanged.
            base_e = Double.parseDouble(gref_str[1]);
            base_n = Double.parseDouble(gref_str[2]);
            base_elev = Double.parseDouble(gref_str[3]);


        } catch (Exception e) {

        }
    }

    public boolean get_collectors_internet() {

        return false;
    }

    public boolean set_rover() {
        // Two text commands, sent in this order, set rover mode and the RTCM3 correction type.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
        return false;
    }

    public boolean set_base() {

        return false;
    }

    public boolean set_external() {

        return false;
    }


    public boolean get_network_settings() {
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        // The read-all query goes between two byte-array writes.
        myglobal.mygps_sets.write_toreceiver("SOUTH READALL\r\n");

        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        return false;
    }

    public boolean set_network() {
        // Blocks for about 1.4 s in total. Commands that depend on settings each have their own
        // try, so a malformed setting drops only that command; the save and open commands are
        // always sent after them.
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
        }

        myglobal.mygps_sets.write_toreceiver("SOUTH,USEGGA,ON\r\n");

        try {
            String[] gprs = myglobal.my_current_receiver_is.MOBILE.split(":");
            // MOBILE is colon-separated and its second field is the APN: "gprs:internet" sends
            // "SOUTH APN,internet,,".
            String dummy = "SOUTH APN," + gprs[1] + ",,\r\n";
            myglobal.mygps_sets.write_toreceiver(dummy);
        } catch (Exception e) {
        }

        try {
            String[] ntrip = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            String[] net = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            // Host and port come from the resolved NTRIP address and the mountpoint from the first
            // MOUNTPOINT field: "host:2101" with "MNT;..." sends "SOUTH IPSET,host,2101,MNT".
            String dummy = "SOUTH IPSET," + net[0] + "," + net[1] + "," + ntrip[0] + "\r\n";
            myglobal.mygps_sets.write_toreceiver(dummy);
        } catch (Exception e) {
        }


        try {
            String[] user = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            String dummy = "SOUTH USER," + user[0] + ":" + user[1] + "\r\n";
            myglobal.mygps_sets.write_toreceiver(dummy);
        } catch (Exception e) {
        }


        // The settings are saved before the connection is opened, and the 400 ms pause comes
        // before the last write.
        myglobal.mygps_sets.write_toreceiver("SOUTH SAVECONFIG\r\n");
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");

        try {
            Thread.sleep(400);
        } catch (Exception e) {
        }

        myglobal.mygps_sets.write_toreceiver(new byte[]{});

        return false;
    }

    public void get_network_ntrip_mount() {

    }

    public boolean call_disconnected_ntrip() {

        return false;
    }

    public boolean call_we_get_ntrip(String s) {

        return false;
    }

    public boolean call_is_net_connected() {

        return false;
    }

    public boolean net_disconnect() {
        try {
            // Blocks for about 600 ms: it waits, sends the close command, waits again and then
            // writes a byte array.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        myglobal.mygps_sets.write_toreceiver("SOUTH CLOSE\r\n");
        try {
            Thread.sleep(100);

        } catch (Exception e) {
        }
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        return false;
    }

    public boolean net_connect() {
        try {
            // Two waits add up to 1.6 s before the open command and 500 ms more before the last
            // write, so the caller is held for about 2.1 s.
            Thread.sleep(1100);
        } catch (Exception e) {
        }
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        return false;
    }

    public boolean call_nodiff_data() {

        return false;
    }

    public boolean set_internal_uhf() {

        myglobal.mygps_sets.write_toreceiver(new byte[]{});

        return false;
    }


    public boolean connecttoreceiver() {

        return false;
    }

    @Override
    public boolean canGetLocation() {

        // On API levels above 17 the Bluetooth socket's own connected state is used; on older
        // levels a non-null input stream counts as connected. An exception, such as a missing
        // socket, leaves the result false.
        boolean res = false;


        try {
            if (Build.VERSION.SDK_INT > 17) {
                res = myglobal.mygps_sets.btSocket.isConnected();
            } else {
                if (myglobal.mygps_sets.inputStream != null) {
                    res = true;
                }

            }
        } catch (Exception e) {

        }
        return res;
    }
}
