/*
 * Configures a GNSS receiver and decodes its output. start and setup_networking pick a set of
 * plain-text commands from the current profile's CONNECTION string and send them through
 * myglobal.mygps_sets. For "Collectors Internet" they also open a network correction link through
 * nettoreceiver. parser is fed one byte per call and runs a state machine that cuts the stream
 * into '$' NMEA sentences, '#' ASCII logs and loose text lines, then hands each finished line to a
 * Parse method. The Parse methods fill position, accuracy, base station and satellite fields and
 * lists inherited from receiver_class. reset_parser restarts the state machine, which then drops
 * bytes until the next line end.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;
import android.widget.Toast;

public class T300 extends receiver_class {


    //--------------Nmea variables----------------------------
    //constants for readingparsing
    final int GET_LEFFT_BRACE = 1;
    /**
     * Parser states. GET_ENDLINE discards bytes until a line end. GET_LEFFT_BRACE waits for a
     * sentence start and collects any other text. GET_MNEMONIC collects a '$' line, GET_MNEMONIC1
     * a '#' line and GET_MNEMONIC2 a status line, each until '\n'.
     */
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    final int GET_ENDLINE = 5;
    /**
     * Starts in GET_ENDLINE, so a line already half-received when reading begins is thrown away
     * rather than parsed as garbage.
     */
    int parser_=GET_ENDLINE;
    /**
     * Counts the bytes added to the current buffer and is zeroed at every sentence boundary.
     */
    int read_count =0;
    /**
     * Holds the current sentence without its start character. '$' or '#' is consumed by the state
     * change and never appended, which is why ParseGPGGA puts "$" back before forwarding.
     */
    String sestring_buffer="";
    /**
     * Gathers bytes that arrive outside any sentence, such as source table text, until a '\n' ends
     * the line.
     */
    String other_data="";

    @Override
    public boolean start() {
        //connecting
        connecttoreceiver();
        //now other_items
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_networking();
        }
        else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {
            set_internal_uhf();
        }
        else if (myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS")){
            //here we set the messages
            myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
            myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND\r\n");
            myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1\r\n");
            myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1\r\n");
            myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2\r\n");
            myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
            set_internal_gprs();
            myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
            myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
            myglobal.mygps_sets.write_toreceiver("interfacemode com3 auto auto on\r\n");
        }
        return false;
    }

    @Override
    public boolean internet_status() {
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        }
        else
            return true;
    }

    @Override
    public boolean disconnect() {
        // The worker flag is cleared before stop() so the async loop exits. Any exception from
        // either step is swallowed and does not reach the caller.
        try {
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception e) {
        }
        return false;

    }

    @Override
    public boolean setup_networking() {

        // Collectors Internet: the rover is configured, and after a 500 ms pause both receiver
        // datalinks are switched off. make_connection_net then opens the app's own connection,
        // which also receives GGA sentences from ParseGPGGA. Otherwise the receiver's own GPRS is
        // set up by set_network before setup_rover and net_connect.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            //collectors internet
            setup_rover();
            // A short pause after setup_rover's burst of commands, before the next group is
            // written.
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
            myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
            myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");
            myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
            myglobal.mygps_sets.write_toreceiver("interfacemode gprs auto auto on\r\n");
            myglobal.mygps_sets.write_toreceiver("interfacemode com3 auto auto on\r\n");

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

    /**
     * Builds a nettoreceiver from the profile. MOUNTPOINT is split on ';' and must have at least
     * three parts, because splits[2] is read. CONECTIONUSER must be "user:pass". give_ip(NTRIPNET)
     * must yield "ip:port". There is no try here, so a short field throws to the caller before
     * make() runs. make() is called last because it needs every parameter set.
     */
    void make_connection_net() {
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "T300";
        //here we set username and password and parameters besides connection
        String[] splits = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        //mountpoint
        my_net_receiver.mountpoint = splits[0];

        //now type; the field must be present but is not used
        String data_type = splits[2];
        //now username and pass
        String[] auth = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = auth[0];
        my_net_receiver.password = auth[1];
        //now server name and port
        String[] server_net = (myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET)).split(":");
        my_net_receiver.server_ip = server_net[0];
        my_net_receiver.server_port = server_net[1];
        //now make connections after all parameteres are set
        my_net_receiver.make();

    }

    /**
     * Reads the same profile strings as make_connection_net, but sends them to the receiver's
     * modem as commands. MOBILE must hold at least one ':' because its second part is used as the
     * APN in two commands. Nothing here catches a malformed field.
     */
    public void set_internal_gprs()
    {
        String[] splits = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        String[] server_net = (myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET)).split(":");
        String[] auth = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");

        myglobal.mygps_sets.write_toreceiver("set datalink gprs on\r\n");
        myglobal.mygps_sets.write_toreceiver("Log gpgga\r\n");
        myglobal.mygps_sets.write_toreceiver("tst connect com2 gprs\r\n");
        String[] apn = myglobal.my_current_receiver_is.MOBILE.split(":");
        myglobal.mygps_sets.write_toreceiver("tst setgprs " +apn[1] + " user pass\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode gprs auto auto on\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors param " + apn[1]+ " " + server_net[0] + " " + server_net[1] + " TCP Client\r\n");
        myglobal.mygps_sets.write_toreceiver("tst setcors " + server_net[0] + " " +server_net[1] + " " + auth[0] + " " + auth[1] + "\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors srctable " + splits[0] + " " + auth[0] + " " + auth[1] + "\r\n");
        myglobal.mygps_sets.write_toreceiver("tst setcorsmp " + splits[0] + " clients\r\n");
    }

    /**
     * unlogall runs first so only the logs listed after it stay active. The same offset value is
     * set in set_internal_uhf.
     */
    public boolean setup_rover() {
        //set the receiver as rover with its messages
        //and set our height offset
        receiver_ofsset_H = 0.0791;
        myglobal.mygps_sets.write_toreceiver("unlogall\r\n");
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

    @Override
    public void read_again_infos() {
        // get_network_settings returns false without doing anything in this class.
        get_network_settings();
    }

    @Override
    public void reset_parser()
    {
        // Back to GET_ENDLINE, so after a reset the parser waits for a fresh line before accepting
        // a sentence start.
        parser_=GET_ENDLINE;
        read_count =0;
        sestring_buffer="";
        other_data="";
    }

    @Override
    public boolean parser(byte[] readbuf) {
        String gpschar;
        //just check which mnemonic and parse the string
        // read byte by byte
        try {
            // Only readbuf[0] is looked at, decoded with the platform default charset. If that
            // fails, for example on an empty buffer, gpschar becomes "" and the call changes no
            // state except appending nothing.
            gpschar = new String(readbuf, 0, 1);
        } catch (Exception ex1) {
            gpschar = ex1.getMessage();
            gpschar = "";
        }

        try {
            switch (parser_) {
                // The line end is appended too, so the buffer looks like "GPGGA,...*hh\r\n".
                // GetWords later cuts at '*' and drops the checksum and line end. The first
                // matching talker string wins, and unmatched sentences are simply discarded.
                case GET_MNEMONIC:
                    //collect the sentence until the end of the line
                    sestring_buffer += gpschar;
                    read_count += 1;
                    if (gpschar.equals("\n")) {
                        //apply parser
                        if (sestring_buffer.contains("GPGGA")) {
                            ParseGPGGA(sestring_buffer);
                        } else if (sestring_buffer.contains("GPGSV"))
                            ParseGPGSV(sestring_buffer);
                        else if (sestring_buffer.contains("GPRMC"))
                            ParseGPRMC(sestring_buffer);
                        else if (sestring_buffer.contains("GLGSV"))
                            ParseGLGSV(sestring_buffer);
                        else if (sestring_buffer.contains("BDGSV"))
                            ParseGBDGSV(sestring_buffer);
                        else if (sestring_buffer.contains("GNGSA"))
                            ParseGNGSA(sestring_buffer);
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                // '#' lines are the receiver's ASCII logs. Only REFSTATIONA and BESTPOSA are
                // decoded, and every other log is dropped at its line end.
                case GET_MNEMONIC1://we do not parse binary
                    sestring_buffer += gpschar;
                    read_count += 1;
                    if (gpschar.equals("\n")) {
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
                // Complete lines in this state go to GPRS_singal only when they contain "GPRS".
                case GET_MNEMONIC2://we do not parse binary
                    sestring_buffer += gpschar;
                    read_count += 1;
                    if (gpschar.equals("\n")) {
                        if (sestring_buffer.contains("GPRS"))
                            GPRS_singal(sestring_buffer);
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_LEFFT_BRACE:
                    //here we do nothing and read until we take $ to continue otherwise we go to see if we will read mnoemenloic
                    if (gpschar.equals("$")) {
                        //we can parse
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (gpschar.equals("#")) {
                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }
                    else if(gpschar.equals("\n")) {
                        //check the collected line of other data
                        if (other_data.contains("SOURCETABLE 200 OK")
                                || other_data.contains("Receive diff data signal from datalink:")
                                || other_data.contains("STR;")) {
                            //nothing to do with these lines
                        } else if (other_data.contains("ENDSOURCETABLE")) {
                            //the source table has been loaded
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        }
                        other_data = "";
                        read_count = 0;
                    }
                    else
                    {
                        other_data+=gpschar;
                    }
                    break;
                // Nothing is collected in this state. Only '\n' moves the parser on.
                case GET_ENDLINE:
                    if (gpschar.equals("\n")) {
                        //start parsing after the end of a line
                        parser_ = GET_LEFFT_BRACE;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }
                    break;
            }//swith
        }catch (Exception e)
        {
            // Any exception, including those thrown by a Parse method without its own try,
            // abandons the current sentence and waits for the next start character.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;
        }
        return false;
    }
    /**
     * Takes the text after the first ';' (the log body) and splits it at commas up to '*'. Fields
     * 1 to 3 are earth-centred X, Y and Z, field 5 is a link protocol code and field 6 the station
     * id. If the coordinate conversion fails, base_e, base_n and base_elev keep their old values
     * but the protocol and id are still read. Any other failure stops the remaining assignments.
     * The method returns false on every path.
     */
    Boolean ParseBaseStation(String BEStation)
    {
        try {
        String str1 = BEStation.split(";")[1];
        String[] splits = GetWords(str1);
        base_ecef_x = Double.parseDouble(splits[1]);
        base_ecef_y = Double.parseDouble(splits[2]);
        base_ecef_z = Double.parseDouble(splits[3]);
        try{
            double[] p = coord_make.from_eartcentowgs84(base_ecef_x, base_ecef_y, base_ecef_z);
            base_e = p[0];
            base_n = p[1];
            base_elev = p[2];
        }catch (Exception e)
        {}
        //lok the rest if we get them right
        if(splits[5].equals("0"))
            base_protocol= "NONE";
        else if(splits[5].equals("1"))
            base_protocol= "RTCM";
        else if(splits[5].equals("2"))
            base_protocol= "RTCA";
        else if(splits[5].equals("3"))
            base_protocol= "CMR";
        else if(splits[5].equals("4"))
            base_protocol= "RTCMv3";
        else
            base_protocol= splits[5];
        base_id = splits[6];
            return false;
        }catch (Exception e)
        {return false;}
    }
    /**
     * Reads fields 7 to 14 of the log body in order. A failure part-way, such as a non-numeric
     * field, leaves the earlier fields updated and the later ones unchanged. hrms is taken from
     * the x-axis value, so h_xrms, hrms and d_hrms all carry the same number.
     */
    Boolean ParseBestPosA(String PosA)
    {
        try {
        String str1 = PosA.split(";")[1];
        String[] splits = GetWords(str1);
        h_xrms = splits[7];
        h_yrms = splits[8];
        d_hrms = Double.parseDouble(h_xrms);
        vrms = splits[9];
        d_vrms = Double.parseDouble(vrms);
        base_id=splits[10];
        dif_age=splits[11];
        sol_age=splits[12];
        totalinview = splits[13];
        sats = splits[14];
        hrms = h_xrms.toString();
            return false;
        }catch (Exception e)
        {
            e.getMessage();
            return false;
        }
    }

    /**
     * Drops everything from the first '*' on and splits the rest at commas. For "GPGGA,1,2*4F\r\n"
     * the result is {"GPGGA","1","2"}. A string with no '*' makes substring throw, which the
     * callers either catch or pass up to parser. String.split also drops trailing empty fields, so
     * the array can be shorter than the field count.
     */
    public String[] GetWords(String NmeaString) {
        int nm_chck_pos = NmeaString.indexOf("*");
        String str1 = NmeaString.substring(0, nm_chck_pos);
        String[] splits = str1.split(",");
        return splits;
    }
    //============================================================================================================
//room to wrtite the parsing nmea strings
    public boolean ParseGPGGA(String NmeaString) {
        String[] splits;
        try {
            // Only the app-side link needs the GGA sentence forwarded. The '$' removed by the
            // parser is restored so the sentence is complete again.
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet"))
                my_net_receiver.writenmea("$" + NmeaString);

            // Field layout used below: 1 time, 2 and 3 latitude and hemisphere, 4 and 5 longitude
            // and hemisphere, 6 fix quality, 7 satellites used, 8 HDOP, 9 altitude, 11 geoid
            // separation, 13 differential age, 14 base id.
            splits = GetWords(NmeaString);
//================================================================================================================================================
            //first position
            try {
                UTCTIme = splits[1];
            } catch (Exception ex) {
            }

            // Latitude is ddmm.mmmm and longitude dddmm.mmmm. Example: "3758.1234" gives 37 +
            // 58.1234/60 = 37.968723, and "02342.5000" gives 23 + 42.5/60 = 23.708333. The
            // hemisphere letters in splits[3] and splits[5] go into the text forms, and S or W
            // makes the double negative.
            if ((!splits[2].equals("")) & (!splits[3].equals("")) & (!splits[4].equals("")) & (!splits[5].equals(""))) {
                // Builds the display text degrees'minutes"hemisphere. For example "3758.1234" with
                // "N" gives 37'58.1234"N. latitude_s and longitude_s are always "0" because the
                // seconds stay inside the minutes part.
                String temp = "";
                temp += splits[2].substring(0, 2) + "'";
                latitude_d = splits[2].substring(0, 2);
                temp += splits[2].substring(2) + "\"";
                latitude_m = splits[2].substring(2);
                temp += splits[3];
                latitude_s = "0";
                d_latitude = Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60);
                if (splits[3].equals("S")) d_latitude = -d_latitude;
                latitude = temp;


                temp = "";
                temp += splits[4].substring(0, 3) + "'";
                longitude_d = splits[4].substring(0, 3);
                temp += splits[4].substring(3) + "\"";
                longitude_m = splits[4].substring(3);
                temp += splits[5];
                d_longitude = Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60);
                if (splits[5].equals("W")) d_longitude = -d_longitude;
                longitude = temp;
                longitude_s = "0";
            }
//================================================================================================================================================
            //utc time in utcf format
            if (!splits[1].equals("")) {
                try {
                    // "123519.50" gives 12 h, 35 min and 19 s. Because substring(7) skips the '.',
                    // the digits after it are parsed as a whole number, so "50" becomes 50. A bad
                    // time is ignored without affecting the other fields.
                    UtcHours = Integer.parseInt(splits[1].substring(0, 2));
                    UtcMinutes = Integer.parseInt(splits[1].substring(2, 4));
                    UtcSeconds = Integer.parseInt(splits[1].substring(4, 6));
                    UtcMilliseconds = 0;
                    if (splits[1].length() > 7) {
                        UtcMilliseconds = Integer.parseInt(splits[1].substring(7));
                    }
                } catch (Exception e) {
                }
            }
//================================================================================================================================================
//mode
            if (!splits[6].equals("")) {
                solution = splits[6];
                solution = solution.trim();
            }
//================================================================================================================================================
            //number of sattelites
            if (!splits[7].equals("")) {
                sats = splits[7];
            }
//================================================================================================================================================
            //hdop
            if (!splits[8].equals("")) {
                hdop = splits[8];
            }
//================================================================================================================================================
            //altitude
            if (!splits[9].equals("") && (!splits[11].equals(""))) {
                // Adds the geoid separation to field 9, for example 120.5 + 35.2 = 155.7. Both
                // fields must be non-empty or neither altitude value changes.
                d_altitude = Double.parseDouble(splits[9]) + Double.parseDouble(splits[11]);
                altitude = String.valueOf(Double.parseDouble(splits[9]) + Double.parseDouble(splits[11]));
            }
//================================================================================================================================================
            //the geoid separation field must be present
            if (!splits[11].equals("")) {

            }

        } catch (Exception ex) {
            // A missing or malformed field up to here returns false, but any fields already
            // assigned keep their new values.
            return false;
        }
//================================================================================================================================================
//differential age and base station id
        try {
                // Fields 13 and 14 are optional at the end of the sentence, so each has its own
                // try. Their absence still lets the method return true.
                if (!splits[13].equals("")) {
                    dif_age = splits[13];
                }
            } catch (Exception e)
        {

        }

        try {
            if (!splits[14].equals("")) {
                base_id = splits[14];
            }
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * The text after '*' is trimmed so the trailing "\r\n" does not spoil the comparison. The hex
     * digits are matched in either case.
     */
    public boolean IsValid(String NmeaString) {
        String checksumstring = NmeaString.substring(NmeaString.indexOf("*") + 1);
        String gencheck = GetChecksum(NmeaString);
        if (checksumstring.trim().equalsIgnoreCase(gencheck))
            return true;
        else
            return false;
    }

    /**
     * XOR of every character after '$' up to '*', each cast to byte, printed as two upper-case hex
     * digits. For "$AB*" that is 0x41 ^ 0x42 = 0x03, giving "03". The checksum == 0 branch gives
     * the same result as a plain XOR, because 0 ^ c is c.
     */
    public String GetChecksum(String input)
    {
        // The checksum will be the return value
        int checksum = 0;

        // xor of the characters between '$' and '*'
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == '$') {


            } else if (input.charAt(i) == '*')
                break;
            else {
                if (checksum == 0)
                    checksum = (int) (byte) input.charAt(i);
                else checksum = checksum ^ (int) (byte) input.charAt(i);
            }
        }
        return String.format("%02X", checksum);
    }

    /**
     * Field layout: 1 time, 2 status, 3 to 6 position, 7 speed, 8 course. Only the course reaches
     * a field, as Bearing. The time and speed go into locals and are dropped when the method
     * returns.
     */
    public boolean ParseGPRMC(String NmeaString) {
        try {
            String[] splits = GetWords(NmeaString);
            String latitude = splits[3];
            String latitude_direction = splits[4];
            String longitude = splits[5];
            String longitude_direction = splits[6];
            //goetto utc time in utcf format
            if (!splits[1].equals("")) {
                int UtcHours = Integer.parseInt(splits[1].substring(0, 2));
                int UtcMinutes = Integer.parseInt(splits[1].substring(2, 4));
                int UtcSeconds = Integer.parseInt(splits[1].substring(4, 6));
                int UtcMilliseconds = 0;
                if (splits[1].length() > 7) {
                    UtcMilliseconds = Integer.parseInt(splits[1].substring(7));
                }
            }
            //speed
            String speed = splits[7];
//calculation================================================================================================================================================
            if (!splits[8].equals("")) {
                Bearing = Double.parseDouble(splits[8]);
            }
//calculation================================================================================================================================================
            //status
            if (!splits[2].equals("")) {
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * Field 2 is the message number within a group. Message "1" clears the GPS list, so each group
     * rebuilds it. Field 3 is the total in view. Up to four satellites follow as blocks of id,
     * elevation, azimuth and SNR at fields 4-7, 8-11, 12-15 and 16-19.
     */
    public boolean ParseGPGSV(String gpsv_the_msg) {

        String[] splits = GetWords(gpsv_the_msg);
        if(splits[2].equals("1"))
        {
            Satellites.resetthem();
        }
        for (int i = 1; i <=4; i++) {
            //number of sattelites in view of 1. 2nd 3rd

            if (!splits[3].equals(""))
                SatelliteCount = Integer.parseInt(splits[3]);

            //do we have the satellite info
            if (splits.length - 1 >= (3 + (i * 4)) && (!splits[i * 4].equals(""))) {
                int satid = Integer.parseInt(splits[i * 4]);

                    Satellite sast = new Satellite();
                    sast.Number = satid;
                    sast.IsInView = true;
                    // cheking for this 4 values of satellite
                    if (!splits[(1 + (i * 4))].equals(""))
                        sast.Elevation = Integer.parseInt(splits[1 + (i * 4)]);
                    if (!splits[(2 + (i * 4))].equals(""))
                        sast.Azimuth = Integer.parseInt(splits[2 + (i * 4)]);
                    if (!splits[(3 + (i * 4))].equals(""))
                        sast.SignalToNoiseRatio = Integer.parseInt(splits[3 + (i * 4)]);
                    Satellites.insertsatinls(sast);

            }
        }
        return true;
    }
    /**
     * Same layout and rules as ParseGPGSV, applied to the GLONASS list and count.
     */
    public boolean ParseGLGSV(String gpsv_the_msg) {

        String[] splits = GetWords(gpsv_the_msg);
        if(splits[2].equals("1"))
        {
            GLSatellites.resetthem();
        }
        for (int i = 1; i <=4; i++) {
            //number of sattelites in view of 1. 2nd 3rd

            if (!splits[3].equals(""))
                GLSatelliteCount = Integer.parseInt(splits[3]);

            //do we have the satellite info
            if (splits.length - 1 >= (3 + (i * 4)) && (!splits[i * 4].equals(""))) {
                int satid = Integer.parseInt(splits[i * 4]);

                Satellite sast = new Satellite();
                sast.Number = satid;
                sast.IsInView = true;
                // cheking for this 4 values of satellite
                if (!splits[(1 + (i * 4))].equals(""))
                    sast.Elevation = Integer.parseInt(splits[1 + (i * 4)]);
                if (!splits[(2 + (i * 4))].equals(""))
                    sast.Azimuth = Integer.parseInt(splits[2 + (i * 4)]);
                if (!splits[(3 + (i * 4))].equals(""))
                    sast.SignalToNoiseRatio = Integer.parseInt(splits[3 + (i * 4)]);
                GLSatellites.insertsatinls(sast);

            }
        }
        return true;
    }
    /**
     * Same layout and rules as ParseGPGSV, applied to the BESatellites list and count.
     */
    public boolean ParseGBDGSV(String gpsv_the_msg) {

        String[] splits = GetWords(gpsv_the_msg);
        if(splits[2].equals("1"))
        {
            BESatellites.resetthem();
        }
        for (int i = 1; i <=4; i++) {
            //number of sattelites in view of 1. 2nd 3rd

            if (!splits[3].equals(""))
                BESatelliteCount = Integer.parseInt(splits[3]);

            //do we have the satellite info
            if (splits.length - 1 >= (3 + (i * 4)) && (!splits[i * 4].equals(""))) {
                int satid = Integer.parseInt(splits[i * 4]);

                Satellite sast = new Satellite();
                sast.Number = satid;
                sast.IsInView = true;
                // cheking for this 4 values of satellite
                if (!splits[(1 + (i * 4))].equals(""))
                    sast.Elevation = Integer.parseInt(splits[1 + (i * 4)]);
                if (!splits[(2 + (i * 4))].equals(""))
                    sast.Azimuth = Integer.parseInt(splits[2 + (i * 4)]);
                if (!splits[(3 + (i * 4))].equals(""))
                    sast.SignalToNoiseRatio = Integer.parseInt(splits[3 + (i * 4)]);
                BESatellites.insertsatinls(sast);

            }
        }
        return true;
    }
    public boolean ParseGNGSA(String gpsa)
    {

        // This call sits outside the try, so a sentence without '*' throws to parser. Inside the
        // try, a non-numeric id stops the loop and leaves pdop, hdop and vdop unchanged.
        String[] splits = GetWords(gpsa);
        try {

        // Fields 3 up to the fourth from last are satellite ids; the last three are taken as PDOP,
        // HDOP and VDOP. Ids below 33 go to Satellites, 64 to 99 to GLSatellites and above 100 to
        // BESatellites; 33 to 63 and exactly 100 are marked nowhere. Empty id fields are skipped.
        for(int i=3;i<splits.length-3;i++)
        {
            if (splits[i].equals("")) continue;
            if(Integer.parseInt(splits[i])<33)
                Satellites.active_in_use(splits[i]);
            else if( (Integer.parseInt(splits[i])>63) && (Integer.parseInt(splits[i])<100))
                GLSatellites.active_in_use(splits[i]);
            else if( (Integer.parseInt(splits[i])>100))
                BESatellites.active_in_use(splits[i]);
            else if( (Integer.parseInt(splits[i])>160))
                GASatellites.active_in_use(splits[i]);
          }
        pdop=splits[splits.length-3];
        hdop=splits[splits.length-2];
        vdop=splits[splits.length-1];
        }
        catch (Exception ex)
        {

        }
        return false;
    }

    /**
     * The parser hands over lines containing "GPRS". Of these, only lines that also contain CSQ,
     * "ip:" or the connect text are acted on, and any parse error is ignored.
     */
    void GPRS_singal(String added_data)
    {
        //"RSSI :30" 30 is 93%
        //"ip: <address>" is the receiver's current ip
        try {
            if (added_data.contains("CSQ")) {
                // For "CSQ: 24" the value is 24 * 100 / 32 = 75 with integer division, stored as
                // "75". A reading of 32 gives 100.
                String sest = added_data.split(":")[1].trim();
                //lets say 32 is the optinal value of signal thus i will multiplay by 100 and divide by 32 to get percentage of signal quality
                sest = String.valueOf((Integer.parseInt(sest) * 100) / 32);
                GPRS_SIGNAL = sest;
            } else if (added_data.contains("ip:")) {
                // Keeps the text after the first ':' up to any next ':', without its leading
                // space and the line ending.
                receivers_current_ip = added_data.split(":")[1].trim();
            } else if (added_data.contains("GPRS- Connect")) {
                if (added_data.contains("GPRS- Connect OK")) {

                }
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Reads fields 1 to 3 straight into the base easting, northing and elevation with no
     * coordinate conversion. Any failure leaves the remaining values unchanged.
     */
    void Parse_STONEX_GEREF(String geref)
    {
        try
        {
            String str1 = geref;
            String[] splits = GetWords(str1);
            base_e= Double.parseDouble(splits[1]);
            base_n= Double.parseDouble(splits[2]);
            base_elev=Double.parseDouble(splits[3]);
        }
        catch(Exception e)
        {
        }

    }

    /**
     * Each profile field is read in its own try. A malformed part leaves that value as "", and the
     * command is still sent with the empty slot. MOBILE's second ':' part is the APN,
     * give_ip(NTRIPNET) gives "ip:port", MOUNTPOINT's first ';' part is the mount point, and
     * CONECTIONUSER is "user:pass".
     */
    public boolean set_network() {

        // Drops any existing link and waits 500 ms before the datalink is reconfigured.
        net_disconnect();
        try {
            Thread.sleep(500);
        } catch (Exception e) {
        }
        //set gprs
        myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS on\r\n");
        myglobal.mygps_sets.write_toreceiver("Log gpgga\r\n");
        myglobal.mygps_sets.write_toreceiver("tst connect com2 gprs\r\n");

        String the_mobile = "";
        try {
            String mobileString = myglobal.my_current_receiver_is.MOBILE;
            the_mobile = mobileString.split(":")[1];
        } catch (Exception ex) {
        }
        //now set the ip and port

        //lets make the ip and the port
        String the_ip = "";
        String the_port = "";
        try {
            String NTRIPNET = myglobal.my_current_receiver_is.NTRIPNET;
            String ip_set_non_nmea = myglobal.give_ip(NTRIPNET);
            String[] split = ip_set_non_nmea.split(":");
            the_ip = split[0];
            the_port = split[1];
        } catch (Exception ex) {
        }
        //set mobile and cors
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors param " + the_mobile + " " + the_ip + " " + the_port + " TCP client\r\n");

        String the_mountpoint = "";
        String the_username = "";
        String the_password = "";
        try {
            String[] separatedmountpoint = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            the_mountpoint = separatedmountpoint[0];
        } catch (Exception ex) {
        }

        try {
            String[] separateduser = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            the_username = separateduser[0];
            the_password = separateduser[1];
        } catch (Exception ex) {
        }
        myglobal.mygps_sets.write_toreceiver("set datalink gprs cors srctable " + the_mountpoint + " " + the_username + " " + the_password + "\r\n");
        myglobal.mygps_sets.write_toreceiver("interfacemode gprs auto auto on\r\n");
        return false;
    }
    public void get_network_ntrip_mount() {
        // Sends a query for the mount point list. Any answer arrives through parser like other
        // receiver output.
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST\r\n");
    }
    public boolean get_network_settings() {
        return false;
    }
    public boolean net_connect() {
        return false;
    }

    public boolean net_disconnect() {
        return false;
    }

    public boolean call_we_get_ntrip(String msg) {
        return false;
    }


    public boolean call_disconnected_ntrip() {
        return false;
    }

    public boolean call_nodiff_data() {
        return false;
    }

    public boolean call_is_net_connected() {
        return false;
    }

    /**
     * Radio corrections: the GPRS datalink is switched off and the radio datalink on. Unlike
     * setup_rover, this sends no unlogall, so logs enabled earlier stay active.
     */
    public boolean set_internal_uhf() {
        receiver_ofsset_H =0.0791;
        myglobal.mygps_sets.write_toreceiver("UNLOCKOUTALL\r\n");
        myglobal.mygps_sets.write_toreceiver("log bestposa ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
        myglobal.mygps_sets.write_toreceiver("DYNAMICS LAND\r\n");
        myglobal.mygps_sets.write_toreceiver("log gpgga ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gprmc ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log gpgsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink radio on\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOURCE AUTO\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKOBSMODE 0\r\n");
        myglobal.mygps_sets.write_toreceiver("NMEATALKER GSV AUTO\r\n");
        myglobal.mygps_sets.write_toreceiver("RTKSOLUTION 0\r\n");
        return false;
    }

    public boolean set_base() {
        return false;
    }

    public boolean set_rover() {
        return false;
    }

    public boolean set_external() {
        return false;
    }

    public boolean connecttoreceiver()
    {
        return false;
    }

    public boolean get_collectors_internet()
    {
        return false;
    }

    void extrainfos()
    {
       return;
    }

    @Override
    public boolean canGetLocation() {
        // On API levels above 17 the Bluetooth socket's own state is used. Older levels only check
        // that an input stream exists. Any exception leaves the result false.
        boolean socketed=false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)
                socketed = myglobal.mygps_sets.btSocket.isConnected();
            else {
                if (myglobal.mygps_sets.inputStream != null)
                    socketed = true;
            }
        }
        catch (Exception e)
        {

        }
        return socketed;
    }

    @Override
    public boolean close_receiver() {
        Toast.makeText(myglobal.context, "Clossing receiver !", Toast.LENGTH_SHORT).show();
        byte[] dssg = "SG".getBytes();
        byte data_ = Integer.valueOf(1).byteValue();

        Byte dsfs=0;

        // Ten-byte binary frame: two header bytes, the two characters "SG", a fixed byte, the data
        // byte 1, a zero byte, the checksum from crc and two closing bytes. The checksum is
        // computed before bytes 8 and 9 are set, but crc excludes them anyway.
        byte []the_stonex = new byte[10];
        the_stonex[0] =36;
        the_stonex[1] =36;
        //SG
        the_stonex[2] =dssg[0];
        the_stonex[3] =dssg[1];
        the_stonex[4] =24;
        //data
        the_stonex[5] =data_;
        the_stonex[6]=dsfs;
        // crc reads indices 2 to 6, so it must run after bytes 0 to 6 are filled.
        the_stonex[7] = crc(the_stonex);
        the_stonex[8] =13;
        the_stonex[9] =10;
        myglobal.mygps_sets.write_toreceiver(the_stonex);

        myglobal.mygps_sets.write_toreceiver("set datalink GPRS off\r\n");
        myglobal.mygps_sets.write_toreceiver("set datalink radio off\r\n");
        return false;
    }
    /**
     * Each byte is masked with 0xff so negative values print as 0 to 255, always two lower-case
     * digits. For example {-1, 10} gives "ff0a".
     */
    public static String byteArrayToHex(byte[] otp_PIN) {
        StringBuilder sb = new StringBuilder(otp_PIN.length * 2);
        for(byte b: otp_PIN)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
    byte crc(byte [] data)
    {
        //xor of the bytes after the header, without the crc and the line end
        byte crc_book = 0;
        // The loop runs from index 2 up to length - 4. For the 10-byte frame that is indices 2 to
        // 6.
        int start =2;
        for(int i=start;i<data.length-3;i++)
        {
            crc_book ^=data[i];
        }
        return crc_book;
    }
    void RADIO(String Radio)
    {
    }
}
