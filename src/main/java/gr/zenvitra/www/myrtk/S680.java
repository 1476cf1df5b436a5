/*
 * Drives a GNSS receiver: start() connects, writes rover and NMEA-output commands, and, when
 * CONNECTION is "Collectors Internet", opens an NTRIP client whose server details come from the
 * current receiver profile. Incoming bytes are fed one per call to parser(), a state machine that
 * uses a line's first character ('$', '@' or '-') to pick a collecting mode and, at the newline,
 * hands the whole line to a handler chosen by substring match. The handlers write position,
 * accuracy, satellite, base and device fields inherited from receiver_class, and ParseGPGGA also
 * forwards each GGA line to the NTRIP client. my_net_receiver is created only by
 * make_connection_net, so that forwarding relies on setup_networking having run first. Parser
 * state lives in four fields shared across calls, so bytes must arrive in stream order, and
 * reset_parser() restarts parsing at the next line boundary.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;

public class S680 extends receiver_class {
    /**
     * Starts in GET_ENDLINE, so whatever arrives before the first newline is treated as a partial
     * line and discarded.
     */
    public S680() {
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    @Override
    public boolean start() {
        // The link is opened first, then the rover configuration is written through mygps_sets,
        // and only then is the correction source chosen; the result is false whatever happens.
        connecttoreceiver();
        setup_rover();
        setup_networking();
        return false;
    }


    @Override
    public boolean internet_status() {
        // Only the "Collectors Internet" mode depends on the NTRIP client's state; every other
        // connection mode reports true here.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        } else {
            return true;
        }
    }

    @Override
    public boolean disconnect() {
        try {
            // worktheasync is cleared before stop() is called. Any exception, such as
            // my_net_receiver never having been created, is swallowed, and the method returns
            // false in every case.
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception ex) {

        }

        return false;
    }

    @Override
    public boolean setup_networking() {
        // The connection string picks the correction path. Exceptions from make_connection_net,
        // for example a malformed profile string, are swallowed, so start() still finishes.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            try {
                make_connection_net();
            } catch (Exception er) {

            }
        } else {
            set_network();
        }
        return false;
    }

    /**
     * Fills the client from three profile strings before calling make(), which must come last.
     * MOUNTPOINT is split on ';' and needs at least three fields (index 0 is the mountpoint).
     * CONECTIONUSER is split on ':' into username and password, so only the text between the first
     * and second colon becomes the password. give_ip(NTRIPNET) must return "host:port";
     * "caster:2101" gives server_ip "caster" and server_port "2101". A missing part throws
     * ArrayIndexOutOfBoundsException before make() runs.
     */
    void make_connection_net() {
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "S9I";
        String ntripmount[] = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = ntripmount[0];
        if (ntripmount[2].equals("CMR") || ntripmount[2].equals("RTCM30")) {

        } else if (ntripmount[2].equals("RTCM23")) {

        }

        String ntripuser[] = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = ntripuser[0];
        my_net_receiver.password = ntripuser[1];
        String ntripHost[] = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = ntripHost[0];
        my_net_receiver.server_port = ntripHost[1];
        my_net_receiver.make();
    }


    public boolean setup_rover() {
        // Each command is one CRLF-terminated text line, written in order: rover mode, bluetooth
        // datalink and protocol version are set, antenna, device and expiry information are
        // queried, and GGA, GSV, BPQ and GST output is enabled with the numbers given. Replies are
        // not awaited here; they arrive later through parser().
        myglobal.mygps_sets.write_toreceiver("#sic,,set,device.cur_sysmode,rover\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,set,device.cur_datalink,bluetooth\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,set,device.sic_version,sic_2.0\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,get,antenna.info\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,get,device.info\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,get,device.expire_date\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,set,device.sic_version,sic_2.0\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,set,gnss.nmea.gga,1\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,set,gnss.nmea.gsv,10\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,set,gnss.nmea.bpq,1\r\n");
        myglobal.mygps_sets.write_toreceiver("#sic,,set,gnss.nmea.gst,1\r\n");
        return false;
    }

    @Override
    public void read_again_infos() {
        // Queries device information again, then blocks the calling thread for 300 ms. An
        // interrupt ends the wait early and is ignored.
        myglobal.mygps_sets.write_toreceiver("#sic,,get,device.info\r\n");
        try {
            Thread.sleep(300);
        } catch (Exception er) {

        }
    }

    /**
     * Parser states. GET_LEFFT_BRACE waits for a line-start character, the three GET_MNEMONIC
     * states collect a line that began with '$', '@' or '-' respectively, and GET_ENDLINE skips to
     * the next newline.
     */
    final int GET_LEFFT_BRACE = 1;
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    final int GET_ENDLINE = 5;
    /**
     * parser_ holds the current state. sestring_buffer holds the line being collected, without its
     * start character. other_data collects the characters seen while waiting for a start
     * character.
     */
    int parser_ = GET_ENDLINE;
    int read_count = 0;
    String sestring_buffer = "";
    String other_data = "";

    @Override
    public void reset_parser() {
        // Same state as a new instance: the rest of the current line is skipped, so a
        // half-received line is never dispatched.
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    /**
     * Only serialData[0] is used, decoded with the platform default charset, so the caller passes
     * one byte per call. Handling depends on parser_ and the buffers left by earlier calls. The
     * return value is false on every path.
     */
    @Override
    public boolean parser(byte[] serialData) {
        String currentChar = "";
        try {
            currentChar = new String(serialData, 0, 1);
        } catch (Exception er) {
            er.getMessage();
            currentChar = "";
        }
        try {
            // Caps a line at about 600 characters: once the buffer holds 601 characters without a
            // newline, it is dropped and the current character is tested as a possible line start
            // instead of being appended. other_data is not limited by this check.
            if (sestring_buffer.length() > 600) {
                parser_ = GET_LEFFT_BRACE;
                sestring_buffer = "";
                read_count = 0;
            }

            switch (parser_) {

                case GET_LEFFT_BRACE:

                    // The start character itself is never stored, so handlers receive text such as
                    // "GPGGA,...*hh\r\n". ParseGPGGA adds the '$' back when forwarding.
                    if (currentChar.equals("$")) {
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (currentChar.equals("@")) {
                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (currentChar.equals("-")) {
                        parser_ = GET_MNEMONIC2;

                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (currentChar.equals("\n")) {
                        // A line holding one of these markers is not cleared, so other_data keeps
                        // growing across lines until a '$', '@' or '-' start resets it.
                        // ENDSOURCETABLE is tested first, as the buffer still holds the header.
                        if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        } else if (other_data.contains("SOURCETABLE 200 OK") || other_data.contains("Receive diff data signal from datalink:") || other_data.contains("STR;")) {


                        } else {
                            other_data = "";
                            read_count = 0;

                        }
                    } else {
                        // Everything that is not a start character or '\n' lands here, including
                        // '\r', so the marker tests run on the raw text of the line.
                        other_data += currentChar;

                    }
                    break;
                case GET_MNEMONIC:
                    // The newline is appended before the test, so every handler receives the line
                    // with its line ending.
                    sestring_buffer += currentChar;

                    read_count++;

                    if (currentChar.equals("\n")) {

                        // Tests use contains() on the whole line, and the first match wins. For
                        // example, "GNGST" fails every earlier test and reaches ParseGNGST through
                        // "GST", while a "GNRMC" line matches no test and is dropped. A new
                        // sentence type must be placed before any broader pattern that would also
                        // match it.
                        if (sestring_buffer.contains("GPGGA")) {
                            ParseGPGGA(sestring_buffer);
                        } else if (sestring_buffer.contains("PSIC,PST")) {
                            // PSIC,PST sentences are ignored
                        } else if (sestring_buffer.contains("GNGGA")) {
                            ParseGPGGA(sestring_buffer);
                        } else if (sestring_buffer.contains("GPGSV")) {
                            ParseGPGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GPRMC")) {
                            ParseGPRMC(sestring_buffer);
                        } else if (sestring_buffer.contains("GLGSV")) {
                            ParseGLGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GBDGSV")) {
                            ParseGBDGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GNGSA")) {
                            ParseGNGSA(sestring_buffer);
                        } else if (sestring_buffer.contains("GST")) {
                            ParseGNGST(sestring_buffer);
                        } else if (sestring_buffer.contains("PTNL,BPQ")) {
                            ParsePTNLBPQ(sestring_buffer);
                        } else if (sestring_buffer.contains("GPX") || sestring_buffer.contains("XX")) {
                            ParseGPXXX(sestring_buffer);
                        }
                        // After dispatch the parser waits for the next start character. other_data
                        // is not cleared on this path.
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC1:
                    sestring_buffer += currentChar;
                    read_count++;

                    if (currentChar.equals("\n")) {
                        // "sic" is tested before "GEREF", so a line containing both reaches only
                        // the first handler.
                        if (sestring_buffer.contains("sic")) {
                            Parse_STONEX_GNSS(sestring_buffer);
                        } else if (sestring_buffer.contains("GEREF")) {
                            Parse_STONEX_GEREF(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC2:
                    sestring_buffer += currentChar;

                    read_count++;

                    if (currentChar.equals("\n")) {
                        // '-' lines are handled only when they contain "GPRS". Other lines are
                        // discarded at their newline.
                        if (sestring_buffer.contains("GPRS")) {
                            GPRS_singal(sestring_buffer);
                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_ENDLINE:
                    // Everything up to and including the newline is thrown away, and then all
                    // buffers are cleared, so the next character can start a line.
                    if (currentChar.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                    }

                    break;
            }


        } catch (Exception er) {
            // Reached when a handler throws, for example a non-numeric field in the GSV parsers,
            // which have no try block of their own. The line is dropped and parsing resumes at the
            // next start character.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;


        }
        return false;
    }

    //***********************************************************************************************
    //*************************************** Begin NMEA Parsers ************************************
    //***********************************************************************************************

    public String[] GetWords(String sentence) {
        // Keeps the text before the first '*' and splits it on ','. For
        // "GPGGA,123519,4807.038,N*47\r\n" the result is ["GPGGA","123519","4807.038","N"], with
        // the sentence type at index 0. String.split drops trailing empty strings, so trailing
        // empty fields do not exist as indexes. A line without '*' makes substring throw.
        String EndString = "*";
        int iStart = (0);
        int iEnd = (sentence.indexOf(EndString));
        sentence = (sentence.substring(iStart, iEnd));
        return sentence.split(",");
    }

    /**
     * Converts the position fields at indexes 3–6 in the same way as ParseGPGGA, with the time at
     * index 2. Any failure while reading indexes up to 12 returns false, but fields assigned
     * before the failure keep their new values.
     */
    public boolean PARSEPSICPST(String sentence) {
        String words[];
        try {
            words = GetWords(sentence);

            try {
                UTCTIme = (words[2]);
            } catch (Exception er) {

            }

            if (!(words[3].equals("")) & !(words[4].equals("")) & !(words[5].equals("")) & !(words[6].equals(""))) {
                String eastingText = "";
                eastingText += words[3].substring(0, 2) + "\'";
                latitude_d = (words[3].substring(0, 2));
                eastingText += words[3].substring(2) + "\"";
                latitude_m = (words[3].substring(2));
                eastingText += words[4];
                latitude_s = ("0");
                d_latitude = (Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60));
                if (words[4].equals("S")) d_latitude = -d_latitude;
                latitude = eastingText;

                String northingText = "";
                northingText += words[5].substring(0, 3) + "\'";
                longitude_d = (words[5].substring(0, 3));
                northingText += words[5].substring(3) + "\"";
                longitude_m = (words[5].substring(3));
                northingText += words[6];
                d_longitude = (Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60));
                if (words[6].equals("W")) d_longitude = -d_longitude;
                longitude = northingText;
                longitude_s = ("0");
            }

            if (!(words[2].equals(""))) {
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                int milliseconds = 0;

                try {
                    hours = Integer.parseInt(words[2].substring(0, 2));
                    minutes = Integer.parseInt(words[2].substring(2, 2));
                    seconds = Integer.parseInt(words[2].substring(4, 2));
                    if (words[2].length() > 7) {
                        milliseconds = Integer.parseInt(words[1].substring(7));
                    }
                } catch (Exception er) {

                }
            }

            if (!(words[7].equals(""))) {
                solution = (words[6].trim());
            }

            if (!(words[8].equals(""))) {
                try {
                    sats =(words[7]);
                } catch (Exception er) {

                }
            }

            if (!(words[9].equals(""))) {
                try {
                    pdop =(words[8]);
                } catch (Exception er) {

                }
            }

            double hmsl = 0;
            if (!(words[10].equals("")) & !(words[12].equals(""))) {
                hmsl = Double.parseDouble(words[9]) + Double.parseDouble(words[11]);
                d_altitude = (hmsl);
                altitude = (String.valueOf(Double.parseDouble(words[9]) + Double.parseDouble(words[11])));
            }
            if (!(words[12].equals(""))) {

            }
        } catch (Exception er) {
            return false;
        }

        // The trailing fields are read in separate try blocks, so a short sentence still returns
        // true and leaves dif_age and base_id unchanged.
        try {
            if (!(words[14].equals(""))) {

                dif_age = (words[14]);
            }
        } catch (Exception er) {

        }

        try {
            if (!(words[15].equals(""))) {

                base_id = (words[16]);

            }
        } catch (Exception er) {

        }

        return true;
    }

    public boolean ParseGPGGA(String sentence) {
        String words[];
        try {
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                // In network mode each GGA line goes to the caster with the '$' restored.
                // replace() turns every "GN" in the line into "GP", not only the talker prefix.
                my_net_receiver.writenmea("$" + sentence.replace("GN", "GP"));
            }
            words = GetWords(sentence);

            try {
                // Stores the raw time field; the numeric parts are parsed below.
                UTCTIme = (words[1]);
            } catch (Exception er) {

            }

            // The latitude fields take the GGA latitude (two-digit degrees) and the longitude fields
            // take the longitude (three-digit degrees). For example, "4807.038","N" gives
            // latitude_d "48", latitude_m "07.038", d_latitude = 48 + 7.038/60 = 48.1173, and text
            // 48'07.038"N.
            if (!(words[2].equals("")) & !(words[3].equals("")) & !(words[4].equals("")) & !(words[5].equals(""))) {
                String eastingText = "";
                eastingText += words[2].substring(0, 2) + "\'";
                latitude_d = (words[2].substring(0, 2));
                eastingText += words[2].substring(2) + "\"";
                latitude_m = (words[2].substring(2));
                eastingText += words[3];
                latitude_s = ("0");
                d_latitude = (Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60));
                if (words[3].equals("S")) d_latitude = -d_latitude;
                latitude = eastingText;

                String northingText = "";
                // For example, "01131.000" gives longitude_d "011" and d_longitude = 11 + 31.000/60
                // = 11.5167.
                northingText += words[4].substring(0, 3) + "\'";
                longitude_d = (words[4].substring(0, 3));
                northingText += words[4].substring(3) + "\"";
                longitude_m = (words[4].substring(3));
                northingText += words[5];
                d_longitude = (Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60));
                if (words[5].equals("W")) d_longitude = -d_longitude;
                longitude = northingText;
                longitude_s = ("0");
            }

            // For "123519.50", UtcHours is 12, UtcMinutes 35 and UtcSeconds 19. UtcMilliseconds is
            // parsed from the text after the decimal point, so it becomes 50. A time field of up
            // to seven characters leaves it at 0.
            if (!(words[1].equals(""))) {
                try {
                    UtcHours = Integer.parseInt(words[1].substring(0, 2));
                    UtcMinutes = Integer.parseInt(words[1].substring(2, 4));
                    UtcSeconds = Integer.parseInt(words[1].substring(4, 6));
                    UtcMilliseconds = 0;
                    if (words[1].length() > 7) {
                        UtcMilliseconds = Integer.parseInt(words[1].substring(7));
                    }
                } catch (Exception er) {

                }
            }

            if (!(words[6].equals(""))) {
                // Fix-quality field, stored trimmed as text.
                solution = (words[6].trim());
            }

            if (!(words[7].equals(""))) {
                try {
                    sats =(words[7]);
                } catch (Exception er) {

                }
            }

            if (!(words[8].equals(""))) {
                try {
                    hdop =(words[8]);
                } catch (Exception er) {

                }
            }

            double hmsl = 0;
            // The altitude is field 9 plus field 11, and both must be present. For example,
            // "545.4" and "46.9" give about 592.3 in both d_altitude and altitude.
            if (!(words[9].equals("")) & !(words[11].equals(""))) {
                hmsl = Double.parseDouble(words[9]) + Double.parseDouble(words[11]);
                d_altitude = (hmsl);
                altitude = (String.valueOf(Double.parseDouble(words[9]) + Double.parseDouble(words[11])));
            }
            if (!(words[11].equals(""))) {

            }
        } catch (Exception er) {
            // Missing indexes up to 11 or an unparsable number end the method with false. Values
            // assigned earlier in the try block stay set.
            return false;
        }

        // Field 13 (age of differential data) and field 14 (base station id) are read outside the
        // main try block. When split has dropped them as trailing empties, the method still
        // returns true and the old values remain.
        try {
            if (!(words[13].equals(""))) {

                dif_age = (words[13]);
            }
        } catch (Exception er) {

        }

        try {
            if (!(words[14].equals(""))) {

                base_id = (words[14]);

            }
        } catch (Exception er) {

        }

        return true;
    }

    public boolean IsValid(String sentence) {
        // The received checksum is everything after the first '*', so the sentence must end right
        // after the two hex digits for this to match.
        String Checksum = sentence.substring(sentence.indexOf("*") + 1);

        return Checksum.equals(GetChecksum(sentence));
    }

    public String GetChecksum(String sentence) {
        int chk = 0;

        // XORs every character up to the first '*', skipping '$' characters. Starting from 0 makes
        // the first-character branch equivalent to a plain XOR. For "$AB*", 0x41 ^ 0x42 gives
        // 0x03, which is formatted as "03". The & 0xFF removes the sign extension that the byte
        // cast gives to characters above 127.
        for (int i = 0; i < sentence.length(); i++) {
            if (sentence.charAt(i) != '$') {
                if (sentence.charAt(i) == '*')
                    break;
                else if (chk == 0)
                    chk = (byte) sentence.charAt(i);
                else
                    chk = chk ^ (byte) sentence.charAt(i);
            }
        }

        return String.format("%02X", chk & 0xFF);
    }


    /**
     * Checks time and status, but of this sentence only Bearing is stored. A failure in the time
     * or course fields returns false.
     */
    public boolean ParseGPRMC(String sentence) {
        try {
            String[] words = GetWords(sentence);

            String lat = words[3];
            String latHemi = words[4];
            String lon = words[5];
            String lonHemi = words[6];

            int hours = 0;
            int minutes = 0;
            int seconds = 0;
            int milliseconds = 0;

            if (!(words[1].equals(""))) {
                hours = Integer.parseInt(words[1].substring(0, 2));
                minutes = Integer.parseInt(words[1].substring(2, 4));
                seconds = Integer.parseInt(words[1].substring(4, 6));
                if (words[1].length() > 7) {
                    milliseconds = Integer.parseInt(words[1].substring(7));
                }
            }

            String speed = words[7];
            if (!(words[8].equals(""))) {
                // The course-over-ground field, for example "084.4", becomes 84.4.
                Bearing = Double.parseDouble(words[8]);
            }
            if (!(words[2].equals(""))) {

                switch (words[2]) {
                    case "A":
                        break;
                    case "V":
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception er) {
            return false;
        }
        return true;
    }

    /**
     * GSV layout: index 2 is the message number, index 3 the satellites in view, and up to four
     * blocks of four fields (PRN, elevation, azimuth, SNR) start at index 4. Message "1" empties
     * the list, so each cycle rebuilds it.
     */
    public boolean ParseGPGSV(String sentence) {
        String words[] = GetWords(sentence);

        if (words[2].equals("1")) {

            Satellites.resetthem();

        }
        for (int i = 1; i <= 4; i++) {
            if (!(words[3].equals(""))) {
                SatelliteCount = (Integer.parseInt(words[3]));
            }
            // Block i uses indexes 4i to 4i+3, so block 2 uses 8–11. A block is kept only if its
            // SNR index exists, so a last satellite with an empty SNR, dropped by split, is
            // skipped entirely.
            if ((words.length - 1) >= 3 + (i * 4)) {
                if (!(words[(i * 4)].equals(""))) {
                    int satNumber = (Integer.parseInt(words[(i * 4)]));
                    Satellite s = new Satellite();

                    s.Number = (satNumber);
                    s.IsInView = true;

                    if (!(words[1 + (i * 4)].equals(""))) {
                        s.Elevation =(Integer.parseInt(words[1 + (i * 4)]));
                    }

                    if (!(words[2 + (i * 4)].equals(""))) {
                        s.Azimuth =(Integer.parseInt(words[2 + (i * 4)]));
                    }

                    if (!(words[3 + (i * 4)].equals(""))) {
                        s.SignalToNoiseRatio = (Integer.parseInt(words[3 + (i * 4)]));
                    }
                    Satellites.insertsatinls(s);
                }
            }
        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, filling GLSatellites and GLSatelliteCount.
     */
    public boolean ParseGLGSV(String sentence) {

        String words[] = GetWords(sentence);

        if (words[2].equals("1")) {


            GLSatellites.resetthem();
        }
        for (int i = 1; i <= 4; i++) {
            if (!(words[3].equals(""))) {
                GLSatelliteCount = (Integer.parseInt(words[3]));
            }
            if ((words.length - 1) >= 3 + (i * 4)) {
                if (!(words[(i * 4)].equals(""))) {
                    int satNumber = (Integer.parseInt(words[(i * 4)]));
                    Satellite s = new Satellite();


                    s.Number = (satNumber);
                    s.IsInView = true;

                    if (!(words[1 + (i * 4)].equals(""))) {
                        s.Elevation = (Integer.parseInt(words[1 + (i * 4)]));
                    }

                    if (!(words[2 + (i * 4)].equals(""))) {
                        s.Azimuth =(Integer.parseInt(words[2 + (i * 4)]));
                    }

                    if (!(words[3 + (i * 4)].equals(""))) {
                        s.SignalToNoiseRatio = (Integer.parseInt(words[3 + (i * 4)]));
                    }

                    GLSatellites.insertsatinls(s);
                }
            }
        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, filling BESatellites and BESatelliteCount.
     */
    public boolean ParseGBDGSV(String sentence) {

        String words[] = GetWords(sentence);

        if (words[2].equals("1")) {
            BESatellites.resetthem();
        }
        for (int i = 1; i <= 4; i++) {
            if (!(words[3].equals(""))) {

                BESatelliteCount = (Integer.parseInt(words[3]));

            }
            if ((words.length - 1) >= 3 + (i * 4)) {
                if (!(words[(i * 4)].equals(""))) {
                    int satNumber = (Integer.parseInt(words[(i * 4)]));
                    Satellite s = new Satellite();

                    s.Number = (satNumber);
                    s.IsInView = true;

                    if (!(words[1 + (i * 4)].equals(""))) {
                        s.Elevation = (Integer.parseInt(words[1 + (i * 4)]));
                    }

                    if (!(words[2 + (i * 4)].equals(""))) {
                        s.Azimuth =(Integer.parseInt(words[2 + (i * 4)]));
                    }

                    if (!(words[3 + (i * 4)].equals(""))) {
                        s.SignalToNoiseRatio = (Integer.parseInt(words[3 + (i * 4)]));
                    }
                    BESatellites.insertsatinls(s);
                }
            }
        }
        return true;
    }


    public boolean ParseGNGSA(String sentence) {
        String[] words = GetWords(sentence);
        try {
            // The PRNs lie between index 3 and the last three fields, which are pdop, hdop and
            // vdop. Ranges: below 33 goes to Satellites, 64–99 to GLONASS, above 100 to BeiDou.
            // Values 33–63 and exactly 100 go nowhere. Empty PRN fields are skipped.
            for (int f = 3; f < words.length - 3; f++) {
                if (words[f].equals("")) continue;
                if (Integer.parseInt(words[f]) < 33) {
                    Satellites.active_in_use(words[f]);
                } else if (Integer.parseInt(words[f]) > 63 && Integer.parseInt(words[f]) < 100) {
                    GLSatellites.active_in_use(words[f]);
                } else if (Integer.parseInt(words[f]) > 100) {
                    BESatellites.active_in_use(words[f]);
                } else if (Integer.parseInt(words[f]) > 160) {
                    GASatellites.active_in_use(words[f]);
                }
            }
            // The last three words are taken as pdop, hdop and vdop, after GetWords has cut the
            // text at '*'. The method returns false on both paths.
            pdop =(words[words.length - 3]);
            hdop = (words[words.length - 2]);
            vdop = (words[words.length - 1]);
        } catch (Exception er) {
            return false;
        }
        return false;
    }


    /**
     * Stores field 6 as hrms and field 8 as vrms, each as text and as a parsed double. If field 6
     * parses but field 8 is missing or invalid, only the horizontal values change. The return
     * value is always false.
     */
    public boolean ParseGNGST(String sentence) {
        try {
            String[] words = GetWords(sentence);
            hrms = words[6];
            d_hrms = Double.parseDouble(hrms);
            vrms = words[8];
            d_vrms = Double.parseDouble(vrms);
        } catch (Exception er) {

        }

        return false;
    }


    Boolean ParsePTNLBPQ(String sentence) {
        try {
            String words[] = GetWords(sentence);
            // Field 4 is read as ddmm.mmm and field 6 as dddmm.mmm, so "4807.038" gives base_e =
            // 48 + 7.038/60 = 48.1173. For base_elev, the first three characters of field 8 are
            // skipped before parsing. Values are assigned in order, so a later failure keeps the
            // earlier ones.
            base_e = (Double.parseDouble(words[4].substring(0, 2)) + (Double.parseDouble(words[4].substring(2)) / 60));
            base_n =(Double.parseDouble(words[6].substring(0, 3)) + (Double.parseDouble(words[6].substring(3)) / 60));
            base_elev = (Double.parseDouble(words[8].substring(3)));
        } catch (Exception er) {

        }
        return false;
    }

    boolean ParseGPXXX(String sentence) {
        try {
            String[] words = GetWords(sentence);
            // The serial is taken from the fifth character of field 1 onward, with the date from
            // field 3 and the firmware from field 8. If a later index is missing, the earlier
            // assignments still stand.
            receiver_serial = words[1].substring(4);
            receiver_criticaldate = words[3];
            receiver_firmware = words[8];
        } catch (Exception er) {

        }
        return false;
    }


    void GPRS_singal(String sentence) {
        try {
            if (sentence.contains("CSQ")) {
                int sinaleq = Integer.parseInt(sentence.split(":")[1].trim());
                // Scales the signal-quality number to a percentage with integer division. For
                // example, 20 gives 62 and 31 gives 96. The text after the first ':' must be a
                // bare integer, apart from spaces and the line ending, or the value is left
                // unchanged.
                GPRS_SIGNAL = String.valueOf((sinaleq * 100) / 32);

            } else if (sentence.contains("ip:")) {
                receivers_current_ip = sentence.split(":")[1].trim();

            } else if (sentence.contains("GPRS- Connect")) {
                if (sentence.contains("GPRS- Connect OK")) {

                } else {

                }
            }
        } catch (Exception er) {

        }
    }

    /**
     * The tests are independent ifs, so one line can match several. Values are taken from comma
     * field 4 up to its '*'. For "...,SERIAL,OK,ABC123*5F", inf[4] is "ABC123*5F" and the result
     * is "ABC123". A field without '*' makes substring throw, and the inner catch leaves the old
     * value in place.
     */
    void Parse_STONEX_GNSS(String sentence) {

        try {
            if (sentence.contains("GET,DEVICE.STATUS")) {
                String[] inf = sentence.split(",");
                try {
                    // device_status is only ever set to "OK" here. A non-OK reply leaves it
                    // unchanged.
                    if (inf[3].equals("OK")) {
                        device_status = "OK";
                    }
                } catch (Exception er) {

                }
            }

            if (sentence.contains("GET,DEVICE.INFO.SERIAL,OK")) {
                String[] inf = sentence.split(",");
                try {
                    receiver_serial = inf[4].substring(0, inf[4].indexOf("*"));
                } catch (Exception e) {

                }
            }

            if (sentence.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")) {
                String[] inf = sentence.split(",");

                try {

                    receiver_firmware = inf[4].substring(0, inf[4].indexOf("*"));

                } catch (Exception er) {

                }
            }

            if (sentence.contains("SET,NETWORK.CONNECT,")) {
                String[] inf = sentence.split(",");
            }

            // The pattern lacks its first letter, so both GET and SET replies match it.
            if (sentence.contains("ET,NETWORK.SIGNAL_LEVEL,")) {
                String[] inf = sentence.split(",");
            }
            try {
                if (sentence.contains("GNSS,GET,NETWORK.APN,")) {
                    String[] inf = sentence.split(",");
                    receivers_networking_apn = inf[4].substring(0, inf[4].indexOf("*"));

                }
            } catch (Exception err) {

            }

            if (sentence.contains("GNSS,GET,NETWORK.APNUSER,")) {
                String[] inf = sentence.split(",");
            }

            if (sentence.contains("GNSS,GET,NETWORK.APNPASS,")) {
                String[] inf = sentence.split(",");
                try {
                    receivers_networking_apn_passwd = inf[4].substring(0, inf[4].indexOf("*"));
                } catch (Exception er) {

                }
            }

            if (sentence.contains("GNSS,GET,NETWORK.MODE,")) {
                String[] inf = sentence.split(",");
            }

            if (sentence.contains("GNSS,GET,NETWORK.ADDR,OK")) {
                String[] inf = sentence.split(",");

                try {
                    receivers_networking_ntrip_IP = inf[4].substring(0, inf[4].indexOf("*"));

                } catch (Exception er) {

                }
            }

            if (sentence.contains("GNSS,GET,NETWORK.PORT,")) {
                String[] inf = sentence.split(",");
            }

            if (sentence.contains("GNSS,GET,NETWORK.MOUNTPOINT,")) {
                String[] inf = sentence.split(",");
                try {
                    receivers_networking_ntrip_mount = inf[4].substring(0, inf[4].indexOf("*"));

                } catch (Exception er) {

                }
            }

            if (sentence.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")) {
                String[] inf = sentence.split(",");
                String[] usernpwd = inf[4].substring(0, inf[4].indexOf("*")).split("|");
            }

            if (sentence.contains("GNSS,GET,DEVICE.CUR_DATALINK,")) {
                String[] inf = sentence.split(",");
                try {
                    receiver_datalink = inf[4].substring(0, inf[4].indexOf("*"));
                } catch (Exception er) {

                }


            }

            if (sentence.contains("GNSS,GET,DEVICE.POWER_LEVEL,")) {
                String[] inf = sentence.split(",");
                try {
                    receiver_battery = inf[4].substring(0, inf[4].indexOf("*"));
                } catch (Exception ex) {

                }

            }

            if (sentence.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")) {
                try {
                    String[] inf = sentence.split(",");
                    try {
                        // The whole of field 4 up to '*' is passed on as one string.
                        call_we_get_ntrip(inf[4].substring(0, inf[4].indexOf("*")));

                    } catch (Exception er) {


                    }
                    String[] usernpwd = inf[4].substring(0, inf[4].indexOf("*")).split("|");

                } catch (Exception err) {

                }
            }

            if (sentence.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")) {
                try {
                    String[] inf = sentence.split(",");
                    try {
                        call_we_get_ntrip("Error Retriving Mount List!");
                    } catch (Exception er) {
                    }
                } catch (Exception err) {
                }
            }

            if (sentence.contains("GNSS,SET,NETWORK.DISCONNECT,OK")) {
                try {

                    call_we_get_ntrip("Network Disconnected !");

                } catch (Exception ex) {
                }
            }

        } catch (Exception err) {

        }


    }


    /**
     * Fields 1–3 are parsed as plain decimals, unlike ParsePTNLBPQ, which converts degrees and
     * minutes. They are assigned in order, so a failure on a later field keeps the earlier ones.
     */
    void Parse_STONEX_GEREF(String sentence) {
        try {
            String[] bases = GetWords(sentence);
            base_e = Double.parseDouble(bases[1]);
            base_n = Double.parseDouble(bases[2]);
            base_elev = Double.parseDouble(bases[3]);
        } catch (Exception er) {

        }
    }


    public boolean set_base() {


        return false;
    }

    public boolean set_rover() {

        // Writes two command lines in the same CRLF-terminated form as setup_rover, but without
        // its "#sic,," prefix. The result is false.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");

        return false;
    }

    public boolean set_internal_uhf() {
        return false;
    }

    public boolean set_external() {
        return false;
    }

    /**
     * setup_networking calls this for every connection other than "Collectors Internet". Here it
     * does nothing and returns false.
     */
    public boolean set_network() {

        return false;
    }

    public boolean net_connect() {

        return false;
    }

    public boolean net_disconnect() {

        return false;
    }

    /**
     * start() calls this first. It performs no action here and returns false.
     */
    public boolean connecttoreceiver() {

        return false;
    }


    public boolean get_network_settings() {

        return false;
    }

    public boolean get_collectors_internet() {
        return false;
    }

    public void get_network_ntrip_mount() {

    }

    /**
     * parser() and the '@' handler send NTRIP status text here, such as "NTRIP_LOAD_OK" or a
     * mountpoint list. In this class it ignores the text and returns false.
     */
    public boolean call_we_get_ntrip(String ntrips) {

        return false;
    }

    @Override
    public void getpower() {

    }

    public boolean call_is_net_connected() {


        return false;
    }

    public boolean call_disconnected_ntrip() {


        return false;
    }

    public boolean call_nodiff_data() {


        return false;
    }


    void extrainfos() {


    }

    void RADIO(String sentence) {

    }

    @Override
    public boolean canGetLocation() {
        // On API levels above 17 this depends on btSocket.isConnected(). On older levels it only
        // checks that inputStream is non-null. Any exception, such as a null socket, leaves the
        // result false.
        boolean ok = false;
        try {
            if (android.os.Build.VERSION.SDK_INT > 17) {
                ok = myglobal.mygps_sets.btSocket.isConnected();
            } else {
                ok = myglobal.mygps_sets.inputStream != null;
            }

        } catch (Exception err) {

        }
        return ok;
    }

}
