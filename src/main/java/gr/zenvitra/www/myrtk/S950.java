/*
 * Drives a GNSS receiver over a text command link and turns its replies into shared fields that
 * the rest of the app reads. start() first sends the rover setup commands, then sets up at most
 * one correction link, chosen by the CONNECTION value of the current receiver profile. All
 * receiver commands go out through myglobal.mygps_sets.write_toreceiver. Incoming data is fed one
 * byte per call into parser(), a small state machine that builds lines and passes '$' lines to the
 * NMEA handlers, '@' lines to the reply and sensor handlers, and '-' lines to the modem status
 * handler. Replies are matched by their text, not paired with requests, so a GET command and its
 * answer are linked only through the field the answer sets. Results leave through those fields,
 * the call_* hooks and local broadcasts sent by broadcastreceiving.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Only the line parser's state lives in fields declared here; positions, satellite lists, receiver
 * details, the net connection and the settings it writes are fields used unqualified, declared on
 * the receiver_class side.
 */
public class S950 extends receiver_class {
    private static final String TAG ="S95X" ;
    /**
     * Parser states: GET_LEFFT_BRACE waits for the first character of a line, the three
     * GET_MNEMONIC states collect a '$', '@' or '-' line up to its newline, and GET_ENDLINE skips
     * bytes until the next newline.
     */
    final int GET_LEFFT_BRACE = 1;
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    final int GET_ENDLINE = 5;
    /**
     * Starts in GET_ENDLINE so that bytes arriving in the middle of a line are dropped, and the
     * first line parsed begins right after a newline.
     */
    int parser_ = GET_ENDLINE;
    /**
     * Counts the characters added to the current line; set back to zero whenever a line ends or a
     * new marker starts one.
     */
    int read_count = 0;
    /**
     * Text of the line being collected, without its leading marker but with the trailing newline
     * and any carriage return before it, for example "GPGGA,...\r\n"; the handlers cut it at '*'.
     */
    String sestring_buffer = "";
    /**
     * Unmarked text such as NTRIP source-table lines. It is kept across newlines only while it
     * contains one of the markers tested in the GET_LEFFT_BRACE branch, and is cleared whenever a
     * marker character starts a new line.
     */
    String other_data = "";



    public S950() {}


    public boolean connecttoreceiver() {
        return false;
    }

    /**
     * Sends the rover setup, then picks the link by exact, case-sensitive comparison of CONNECTION
     * with "Collectors Internet", "internal UHF" or "Internal GPRS". Any other value sends no link
     * commands. The Internal GPRS path writes the settings through set_network only, without the
     * RECONNECT that setup_networking adds. The method returns false when it completes.
     */
    @Override
    public boolean start() {
        connecttoreceiver();
        setup_rover();
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_networking();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {
            set_internal_uhf();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS")) {
            set_network();
        }
        return false;
    }

    /**
     function to check internet status
     @return  internet status
     */
    @Override
    public boolean internet_status()
    {
        // Only the collector's own link is checked through my_net_receiver; for every other
        // CONNECTION value this reports true without checking anything.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        }else {
            return true;
        }
    }

    /**
     * Clears worktheasync before calling stop() on the net receiver. Any exception from either
     * call is swallowed, and the method returns false either way.
     */
    @Override
    public boolean disconnect() {

        try
        {
            my_net_receiver.worktheasync = false;

            my_net_receiver.stop();

        }
        catch (Exception e)
        {
        }

        return false;
    }


    /**
     function to setup internet
     @return  always false
     */

    @Override
    public boolean setup_networking() {
        // In Collectors Internet mode the phone opens the NTRIP link itself. A failure there, such
        // as a MOUNTPOINT with fewer than three ';' parts, is swallowed, and commands already sent
        // stay in effect. In any other mode the receiver's own network client is set up and then
        // told to reconnect.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            try
            {
                make_connection_net();
            }
            catch (Exception es)
            {

            }
        }
        else
        {
            set_network();//set network settings

            //wait a bit
            try
            {
                // set_network already pauses 500 ms after its disconnect; this adds a second 500
                // ms pause before RECONNECT, so this path blocks the calling thread for at least
                // one second.
                Thread.sleep(500);
            }catch (Exception es){}

            net_connect();//connect to net
        }
        return false;
    }

    /**
     opens the collector's own internet connection to the NTRIP caster
     */
    void make_connection_net(){

        //set RTKs Gps Settings

        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,BLUE"+"\r\n");

        //OPEN CONNECTION TO RECEIVER TO INTERNET
        my_net_receiver = new nettoreceiver();

        my_net_receiver.the_receiver_tosend = "S9III";

        // MOUNTPOINT is read as ';'-separated parts: part 0 is the mountpoint name and part 2 the
        // correction format. For "MP1;x;RTCM30" the mountpoint becomes "MP1" and the receiver is
        // told RTCM3. With fewer than three parts the indexing throws after the mountpoint is
        // already set, and setup_networking swallows the exception, so make() is never reached.
        String[] mounti = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");

        my_net_receiver.mountpoint = mounti[0];

        // Only these three format names send a DIFF_TYPE command; any other text in part 2 sends
        // none.
        if (mounti[2].equals("CMR")) {
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR"+"\r\n");
        } else if (mounti[2].equals("RTCM30")) {
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3"+"\r\n");
        } else if (mounti[2].equals("RTCM23")) {
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2"+"\r\n");
        }

        // CONECTIONUSER holds "user:password". split cuts at every ':', so a password that
        // contains ':' keeps only the text up to that colon, and a value with no ':' throws here
        // before make().
        String[] userncis = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = userncis[0];
        my_net_receiver.password = userncis[1];

        // give_ip must yield "host:port". Host and port are stored as strings, and make() is
        // called last, after every connection field has been filled in.
        String[] remoteip = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = remoteip[0];
        my_net_receiver.server_port = remoteip[1];
        my_net_receiver.make();

    }

    public boolean set_base() {
        return false;
    }

    /**
     function to setup rover
     @return  always false
     */
    public boolean setup_rover() {
        // Commands are queued one after another without waiting for replies. Answers to the GET
        // requests arrive later through parser() and are stored by the GNSS reply handler; for
        // example, the serial reply fills receiver_serial.
        myglobal.mygps_sets.write_toreceiver("UNLOGALL"+"\r\n");

        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.INFO.SERIAL"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_LANGUAGE,ENGLISH"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.STOPBASE"+"\r\n");



        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.AUTO_BASE,NO"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.RECORD.PDOP_THRESHOLD,99.0"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.PDOP_THRESHOLD,99.0"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5"+"\r\n");

        myglobal.mygps_sets.write_toreceiver("SET,GPS.ELE_MASK,5"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.GLONASS,ENABLE"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BEIDOU,ENABLE"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.GALILEO,ENABLE"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.SBASS,ENABLE"+"\r\n");



        // Antenna height starts at 0 here; set_ant_heiht replaces it with a millimetre value when
        // called.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.ANT_HEIGHT,0"+"\r\n");

        //ENABLE GST FOR THE ACCURACY
        myglobal.mygps_sets.write_toreceiver("LOG,GEDOP,ONTIME,5S"+"\r\n");
        // These periodic logs feed parser(): GESNR and GEREF come back as '@' lines for their own
        // handlers, while GST, GSV, GSA, GGA and RMC arrive as '$' sentences.
        myglobal.mygps_sets.write_toreceiver("LOG,GESNR,ONTIME,5S"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GEVCV,ONTIME,5S"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GEREF,ONTIME,10S"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GST,ONTIME,1Hz"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GSV,ONTIME,2S"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GSA,ONTIME,2S"+"\r\n");
        // This is the default 1Hz GGA request. The rate block below sends its own LOG,GGA
        // afterwards, so the rate chosen there is the last GGA request the receiver gets.
        myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,1Hz"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,RMC,ONTIME,10S"+"\r\n");

        myglobal.mygps_sets.write_toreceiver("GET,SENSOR.INFO.MODEL"+"\r\n");

        myglobal.mygps_sets.write_toreceiver("GET,SENSOR.CAL_STATE"+"\r\n");

        myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,1S"+"\r\n");

        try
        {

            // The rate comes from the shared preference "example_list". A missing key gives "",
            // which, like any unlisted text, falls through to the 2 Hz branch. refresh_rate stores
            // the chosen rate as a number, for example "10 HZ" gives 10.0 and the default gives
            // 2.0.
            SharedPreferences sharedPref= PreferenceManager.getDefaultSharedPreferences(myglobal.context);

            String result_= sharedPref.getString("example_list", "");
            result_=result_.toString();

            // Matching is exact, so "10Hz" or "10 hz" do not match and end up in the 2 Hz default
            // branch.
            if (result_.equals("10 HZ")) {
                refresh_rate=10.0;
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,10Hz" + "\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEINS,ONTIME,10Hz" + "\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,10Hz" + "\r\n");

            }
            else
            if (result_.equals("20 HZ")) {
                refresh_rate=20.0;
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,20Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEINS,ONTIME,20Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,20Hz"+"\r\n");
            }
            else
            if (result_.equals("5 HZ")) {
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,5Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEINS,ONTIME,5Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,5Hz"+"\r\n");
                refresh_rate=5.0;

            }
            else
            if (result_.equals("1 HZ")) {
                // The 1 HZ branch sets the sensor frequency as "1S", the same spelling setup_rover
                // used for its default before this block.
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,1Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEINS,ONTIME,5Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,1S"+"\r\n");
                refresh_rate=1.0;
            }
            else {
                refresh_rate=2.0;
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,2Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEINS,ONTIME,5Hz"+"\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,2Hz"+"\r\n");
            }


        }
        catch (Exception exce)
        {

        }

        // The replies to these two queries are parsed into fields such as receiver_battery, for
        // example "GNSS,GET,DEVICE.POWER_LEVEL,OK,7.2*22" gives "7.2".
        myglobal.mygps_sets.write_toreceiver("GETALL"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL"+"\r\n");

        return false;
    }



    /**
     function set ant height ! The value is in meters and is sent in millimeters.
     @return  always false
     */
    @Override
   public boolean set_ant_heiht(String value) {

        String heighti = "2000";

        try {

            heighti=value;
            // A null or non-numeric value makes parseDouble throw, and the catch sends the 2000
            // millimetre default instead.
            double d_height_meter=Double.parseDouble(heighti);
             // Metres become whole millimetres by rounding. For example, "1.8" gives 1800 and
             // "2.010" gives 2010. A negative input is sent negative.
             d_height_meter=d_height_meter*1000;
            heighti=String.valueOf(Math.round(d_height_meter)).trim();

            // ANT_MEASURE carries "4|" followed by the millimetres, for example "4|1800" for 1.8
            // m, and ANT_HEIGHT carries the millimetres alone.
            myglobal.mygps_sets.write_toreceiver( "SET,DEVICE.ANT_MEASURE,"+4+"|"+ heighti +"\r\n");
            myglobal.mygps_sets.write_toreceiver("SET,DEVICE.ANT_HEIGHT," + heighti + "\r\n");

        } catch (Exception except) {

            // Same pair of commands with 2000. This also runs if a write inside the try throws, so
            // the receiver may get the default right after part of the requested value.
            myglobal.mygps_sets.write_toreceiver("SET,DEVICE.ANT_MEASURE,"+4+"|"+ "2000"+"\r\n");
            myglobal.mygps_sets.write_toreceiver("SET,DEVICE.ANT_HEIGHT," + "2000" + "\r\n");


        }
        return false;
    }

    @Override
    public void getpower()
    {
        // Only sends the query; the answer arrives later and is stored in receiver_battery by the
        // POWER_LEVEL branch of the GNSS reply handler.
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL"+"\r\n");
    }
    @Override
    public void read_again_infos()
    {
        // Queues the network queries first, then the full settings dump and the power level; every
        // reply comes back asynchronously through parser().
        get_network_settings();

        myglobal.mygps_sets.write_toreceiver("GETALL"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL"+"\r\n");

    }

    public boolean set_external() {
        return false;
    }

    public boolean set_internal_uhf() {
        // Switches the receiver's datalink to UHF.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,UHF\r\n");
        // radio_cur_chann is written by the RADIO.CHANNEL branch of the GNSS reply handler; its
        // text is sent back unchanged as the channel.
        if(radio_cur_chann!="") myglobal.mygps_sets.write_toreceiver("SET,RADIO.CHANNEL," + radio_cur_chann + "\r\n");
        return false;
    }


    /**
     function to reset the parser !
     @return  nothing
     */
    @Override
    public void reset_parser() {

        // Going back to GET_ENDLINE instead of GET_LEFFT_BRACE makes the parser drop the rest of
        // any half-received line before it looks for the next marker.
        parser_=  GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }


    /**
     function to parse one byte received from the connection
     @return always false
     */
    @Override
    public boolean parser(byte[] inpBuf) {
        // Only the first byte of inpBuf is used, decoded with the platform default charset;
        // further bytes in the array are ignored, so lines build up only when callers pass one
        // byte per call. An empty array makes the decode throw, which leaves InChar as "".
        String InChar = "";
        try {
            InChar = new String(inpBuf, 0, 1);

        } catch (Exception exp) {
            exp.getMessage();
        }
        try {


            //start over if the line grows too long
            if (sestring_buffer.length() > 290) {
                // Once the collected line passes 290 characters, the partial line is thrown away
                // and the next byte is treated as a possible line start, so a stream with no
                // newlines cannot grow the buffer without limit.
                parser_ = GET_LEFFT_BRACE;
                sestring_buffer = "";
                read_count = 0;
            }

            switch (parser_) {

                // Between lines: '$', '@' and '-' each choose a collecting state and clear both
                // buffers, a newline decides whether other_data is kept, and any other byte is
                // added to other_data.
                case GET_LEFFT_BRACE:
                    if (InChar.equals("$")) {//$
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (InChar.equals("@")) {//@
                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }   else if (InChar.equals("-")) {//-
                        parser_ = GET_MNEMONIC2;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (InChar.equals("\n")) {
                        // Lines holding one of the source-table or datalink markers are kept, so
                        // their text builds up across newlines; any other line is dropped at its
                        // newline. When the text built up contains ENDSOURCETABLE, the newline
                        // calls call_we_get_ntrip with "NTRIP_LOAD_OK", a hook that only returns
                        // false in this class.
                        if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        } else if (other_data.contains("SOURCETABLE 200 OK")) {

                        } else if (other_data.contains("Receive diff data signal from datalink:")) {

                        } else if (other_data.contains("STR;")) {

                        } else {
                            other_data = "";
                            read_count = 0;
                        }
                    }
                    else
                    {
                        other_data=other_data+InChar;
                    }
                    break;
                // '$' line: bytes are added until the newline, then the whole line goes to the
                // matching NMEA handler and the state returns to GET_LEFFT_BRACE.
                case GET_MNEMONIC:
                    sestring_buffer = sestring_buffer + InChar;
                    read_count++;
                    if (InChar.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        read_count = 0;
                        Log.d(TAG, "$  : " + sestring_buffer);





                        // GPGGA is tested on its own before the chain, so a GPGGA line is parsed
                        // here and then still walks the chain below, matching none of its tests.
                        // In the chain the first match wins; GBDGSV is tested before GBGSV, and
                        // the broad "GST" test comes last and takes both GPGST and GNGST.
                        if (sestring_buffer.contains("GPGGA"))
                            ParseGPGGA(sestring_buffer);

                        if (sestring_buffer.contains("GNGGA")) {
                            ParseGPGGA(sestring_buffer);
                        } else if (sestring_buffer.contains("GPGSV")) {
                            ParseGPGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GPRMC")) {
                            ParseGPRMC(sestring_buffer);
                        }

                        else if (sestring_buffer.contains("GLGSV")) {
                            ParseGLGSV(sestring_buffer);
                        }

                        else if (sestring_buffer.contains("GBDGSV")) {
                            ParseGBDGSV(sestring_buffer);
                        }

                        else if (sestring_buffer.contains("GBGSV")) {
                            ParseGBDGSV(sestring_buffer);
                        }


                        else if (sestring_buffer.contains("GAGSV")) {
                            ParseGAGSV(sestring_buffer);
                        }

                        else if (sestring_buffer.contains("GNGSA")) {
                            ParseGNGSA(sestring_buffer);
                        } else if (sestring_buffer.contains("GST")) {
                            ParseGNGST(sestring_buffer);
                        }

                        // Cleared after dispatch so the next line starts empty even when no
                        // handler matched.
                        sestring_buffer = "";
                    }
                    break;
                // '@' line: collected the same way, then dispatched by keyword. The GNSS test
                // comes first, so any line containing "GNSS" goes to the GNSS reply handler even
                // if it also names one of the later records.
                case GET_MNEMONIC1:
                    sestring_buffer = sestring_buffer + InChar;
                    read_count++;
                    if (InChar.equals("\n")) {

                        parser_ = GET_LEFFT_BRACE;
                        read_count = 0;
                        Log.d(TAG, "STR : " + sestring_buffer);

                        if (sestring_buffer.contains("GNSS")) {
                            Parse_STONEX_GNSS(sestring_buffer);
                        } else if (sestring_buffer.contains("GEREF")) {
                            Parse_STONEX_GEREF(sestring_buffer);
                        } else if (sestring_buffer.contains("GEPOSE")) {
                            Parse_STONEX_GEPOSE(sestring_buffer);
                        } else if (sestring_buffer.contains("GEINS")) {
                            Parse_STONEX_GEINS(sestring_buffer);
                        }
                        else if (sestring_buffer.contains("GEYAW")) {
                            Parse_STONEX_GEYAW(sestring_buffer);
                        }
                        else if (sestring_buffer.contains("GESNR")) {
                            Parse_Stonex_SNR(sestring_buffer);
                        }
                        sestring_buffer = "";
                    }
                    break;
                // '-' line: only lines that mention GPRS are passed on, to GPRS_singal; other '-'
                // lines are dropped at their newline.
                case GET_MNEMONIC2:
                    sestring_buffer = sestring_buffer + InChar;
                    read_count++;
                    if (InChar.equals("\n")) {

                        parser_ = GET_LEFFT_BRACE;
                        read_count = 0;
                        if (sestring_buffer.contains("GPRS")) {
                            GPRS_singal(sestring_buffer);
                        }
                        sestring_buffer = "";
                    }
                    break;
                // Initial and reset state: every byte up to and including the next newline is
                // ignored.
                case GET_ENDLINE:
                    if (InChar.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }
                    break;
            }

        } catch (Exception exp) {

        }
        // Results go into the shared fields, not the return value. A handler exception is
        // swallowed by the catch above after the state has already been set back to
        // GET_LEFFT_BRACE, so parsing goes on with the next line.
        return false;
    }






    /**
     * Drops everything from the first '*' on and splits the rest at commas, so Words[0] is the
     * sentence name: "GPGGA,123519,4807.038,N*47" gives GPGGA, 123519, 4807.038 and N. A line with
     * no '*' makes substring(0, -1) throw. String.split also discards trailing empty fields, so a
     * sentence ending in blank fields gives a shorter array, and high indexes can throw.
     */
    public String[] GetWords(String qoutednmea) {
        return qoutednmea.substring(0, qoutednmea.indexOf("*")).split(",");
    }

    /**
     * Compares everything after the first '*' with the computed checksum. The text must be exactly
     * two uppercase hex digits, so a trailing line ending or lowercase digits give false. A string
     * with no '*' is compared whole.
     */
    public boolean IsValid(String qoutednmea) {
        // pull out the nmea and then do the checksum stuff
        String checksum = qoutednmea.substring(qoutednmea.indexOf("*") + 1);

        String correctChecksum = GetChecksum(qoutednmea);

        return checksum.equals(correctChecksum);

    }

    /**
     * XORs every character before the first '*', skipping each '$', and formats the low byte as
     * two uppercase hex digits. For "AB*", 0x41 ^ 0x42 = 0x03, giving "03". The special case for a
     * zero running value gives the same result as the XOR, since 0 ^ c equals c. The byte cast
     * keeps only the low 8 bits of each character.
     */
    public String GetChecksum(String nmeaStr) {

        // stop when we get to * so we skip it and get out
        int checksum = 0;

        for (int i = 0; i < nmeaStr.length(); i++) {
            // skip any $
            if (nmeaStr.charAt(i) == '$') {
                continue;
            }
            if (nmeaStr.charAt(i) == '*') {
                break;
            }
            if (checksum == 0) {
                // set first checksum value
                checksum = (byte) nmeaStr.charAt(i);
            } else {
                // XOR the rest of the characters
                checksum ^= (byte) nmeaStr.charAt(i);
            }
        }

        return String.format("%02X", checksum & 0xFF);

    }

    /**
     * Handles one GGA line (GPGGA or GNGGA) and returns true unless an exception escapes the main
     * body. Fields are assigned in order, so a failure part-way leaves the earlier fields updated
     * and the later ones unchanged.
     */
    public boolean ParseGPGGA(String Sentence) {

        try {


            // The raw line goes to my_net_receiver.writenmea with its '$' put back, checksum and
            // line ending included, before any parsing, so it is forwarded even if parsing later
            // fails.
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                my_net_receiver.writenmea("$"+Sentence);
            }

            String[] Words = GetWords(Sentence);



            try {
                // UTCTIme keeps the raw hhmmss text of the time field; GEINS and GEPOSE lines
                // write the same field.
                UTCTIme = Words[1];
            } catch (Exception eee) {

            }
            // UTC of position fix
            // Words[2];// Latitude ddmm.mmmmm
            // Words[3];// Latitude N (north) or S (south)
            // Words[4];// Longitude dddmm.mmmmm
            // Words[5];// Longitude E (east) or W (west)
            // Words[6];// Quality indicator for position fix (Blank/0=invalid, 1 = Valid SPS, 2 = Valid DGPS, 3 = Valid PPS)


            if ((!Words[2].equals("") & !Words[3].equals("") & !Words[4].equals("") & !Words[5].equals(""))) {

                // Position is updated only when all four position fields are present. Latitude
                // "4807.038","N" gives latitude_d "48", latitude_m "07.038", the text 48'07.038"N,
                // and d_latitude = 48 + 7.038/60 ≈ 48.1173; "S" makes it negative.
                String elatd= Words[2].substring(0, 2) + "'";
                latitude_d=Words[2].substring(0, 2);
                Log.d("EAST GGA", String.valueOf(latitude_d));
                        elatd=elatd + Words[2].substring(2) + "\"";
                        latitude_m=Words[2].substring(2);
                        elatd=elatd + Words[3];
                        // Seconds stay "0" because the minutes already carry the fraction.
                        latitude_s="0";




                d_latitude=Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60);
                if (Words[3].equals("S")) d_latitude=-d_latitude;
                Log.d("EAST GGA", String.valueOf(d_latitude));
                latitude=elatd;


                // Longitude uses three degree digits: "01131.000","E" gives longitude_d "011",
                // longitude_m "31.000", the text 011'31.000"E, and d_longitude = 11 + 31/60 ≈
                // 11.5167; "W" makes it negative.
                String elond = Words[4].substring(0, 3) + "'";
                String elonm= Words[4].substring(0, 3);
                elond=elond + Words[4].substring(3) + "\""; ;
                longitude_d=elonm;
                longitude_m=Words[4].substring(3);
                elond=elond +  Words[5];
                d_longitude=Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60);;
                if (Words[5].equals("W")) d_longitude=-d_longitude;
                Log.d("EAST GGA", String.valueOf(d_longitude));
                longitude=elond;


                longitude_s="0";

            }

            if (!Words[1].equals("")) {



                try {
                    int tzHours;
                    int tzMinutes;


                    int ret = Integer.parseInt(Words[1].substring(0, 2));
                    tzHours = ret;
                    ret = Integer.parseInt(Words[1].substring(2, 2));
                    tzMinutes = ret;
                    ret = Integer.parseInt(Words[1].substring(4, 2));


                    double tzSeconds = ret;

                    if (Words[1].length() > 7) {
                        ret = Integer.parseInt(Words[1].substring(7));
                    }
                } catch (Exception exc) {

                    exc.getMessage();

                }
            }

            // Quality "R" and "F" are stored as "4" and "5" and send no broadcast. Any other value
            // is stored trimmed and broadcasts "FIX" only for "4", otherwise "NoFIX". An empty
            // field leaves solution as it was and sends nothing.
            if (!Words[6].equals("")) {

                if (Words[6].trim().equals("R")) {
                    solution="4";
                }

                else if (Words[6].trim().equals("F")) {
                    solution="5";
                }

                else {
                    solution = Words[6].trim();
                    //calback here if 4

                    if (solution.equals("4")) {
                        broadcastreceiving("FIX");
                    } else {
                        broadcastreceiving("NoFIX");
                    }
                }

            }








            // Empty satellite count or HDOP fields keep the previous values instead of clearing
            // them.
            if (!Words[7].equals("")) {
                sats= Words[7];

            }
            if (!Words[8].equals("")) {

                    hdop= Words[8];
            }


            // Altitude is the sum of Words[9] and Words[11]; for example 545.4 and 46.9 give about
            // 592.3. The string form comes from a second, identical sum, so both fields hold the
            // same number. If either word is empty, both keep their old values.
            if (!Words[9].equals("") && !Words[11].equals(""))
            {
                d_altitude=(Double.parseDouble((Words[9])) + Double.parseDouble((Words[11])));
                altitude= String.valueOf(Double.parseDouble(Words[9]) + Double.parseDouble(Words[11]));
                Log.d("EAST GGA", String.valueOf(d_altitude));
            }


            if (Words[11].equals("")) {




            }

            // split drops trailing empty fields, so a GGA ending in blank age and station fields
            // gives fewer than 15 words. The index error is logged and caught here so the method
            // can still return true. base_id is also written by GEREF lines, so it holds whichever
            // arrived last.
            try
            {
                if(!Words[13].equals("")) {
                    dif_age= Words[13];
                }
            }
            catch (Exception en)
            {
                Log.d("13",en.getMessage());
            }

            try
            {
                if(!Words[14].equals("")) {
                    base_id= Words[14];
                }
            }
            catch (Exception en)
            {
                Log.d("14",en.getMessage());
            }



            return true;
        } catch (Exception exp) {

            // Reached on an earlier failure, such as a missing '*' or a non-numeric coordinate;
            // fields set before the failure keep their new values.
            Log.d("On GGA Exception", exp.getMessage());
        }
        return false;



    }

    /**
     * Reads the UTC time into UtcHours, UtcMinutes, UtcSeconds and UtcMilliseconds, and the course
     * into Bearing. It returns false if any step throws, leaving fields set before the failure
     * updated. The time "123519.50" gives 12, 35, 19 and 50, the digits after the point being
     * parsed as an integer; a time of seven characters or fewer sets the last one to 0.
     */
    public boolean ParseGPRMC(String Sentence) {

        try {

            String[] Words = GetWords(Sentence);

            String ss = Words[3];
            ss = Words[4];           // N (north) or S (south)
            ss = Words[5];           // Longitude dddmm.mmmmm
            ss = Words[6];           // E (east) or W (west)

            if (!Words[1].equals("")) {
                UtcHours = Integer.parseInt(Words[1].substring(0, 2));
                UtcMinutes = Integer.parseInt(Words[1].substring(2, 4));
                UtcSeconds = Integer.parseInt(Words[1].substring(4, 6));
                UtcMilliseconds = 0;
                if (Words[1].length() > 7) {
                    UtcMilliseconds = Integer.parseInt(Words[1].substring(7));
                }
            }

            String s = Words[7]; // Speed over ground in knots.
            // Bearing is replaced only when the course field is not empty.
            if (!Words[8].equals("")) {
                Bearing = Double.parseDouble(Words[8]);
            }
            // True course made good over ground.
            if (!Words[2].equals("")) {


                switch (Words[2])//
                {
                    case "A":

                        break;
                    case "V":

                        break;
                }
            }

        } catch (Exception exp) {
            return false;
        }
        return true;
    }

    /**
     * Handles one GPS GSV line: Words[2] is the message number, Words[3] the satellites in view,
     * and up to four satellites follow in groups of four words (number, elevation, azimuth, signal
     * to noise) starting at Words[4]. Satellites are added to Satellites with insertsatinls. A
     * non-numeric field throws out to parser(), leaving the list with whatever was inserted
     * before. It returns true whenever it returns normally.
     */
    public boolean ParseGPGSV(String Sentence) {
        //	 Recieving Satellite data
        String[] Words = GetWords(Sentence);
        if (Words[2].equals("1")) {
            // first sentence of the cycle: start a new satellite list
            Satellites.resetthem();
        }
        // Group i covers Words[4i] to Words[4i+3] and is used only when Words[4i+3] exists. With
        // 12 words (indexes 0 to 11), groups 1 and 2 pass, needing 7 and 11, while group 3,
        // needing 15, does not. Because split drops trailing blanks, a last satellite with an
        // empty signal field is skipped entirely.
        for (int ithSatellite = 1; ithSatellite <= 4; ithSatellite++) {           // Put total number of satellites in view into thisSatellite
            if (!Words[3].equals("")) {
                // SatelliteCount is rewritten with the same value on each pass; an empty field
                // keeps the old count.
                SatelliteCount = Integer.parseInt(Words[3]);
            }
            // Check to make sure at least this many words exists
            if (Words.length - 1 >= 3 + ithSatellite * 4) {
                // Note: If the satellite's Prn (Words[ithSatellite*4+0])
                // is blank, don't try to parse it (as when GSV sees a satellite, but
                // has no information on it)
                if (!Words[ithSatellite * 4].equals("")) {
                    // Get Prn and convert to integer type
                    int prn = Integer.parseInt(Words[ithSatellite * 4]);

                    // Each satellite is a new object marked in view; an empty elevation, azimuth
                    // or signal field leaves that member unset here.
                    Satellite mygsvSatellite = new Satellite();
                    mygsvSatellite.Number = prn;
                    mygsvSatellite.IsInView = true;

                    // Data exists and is valid, so fill in this satellite's fields
                    if (!Words[ithSatellite * 4 + 1].equals("")) {
                        mygsvSatellite.Elevation = Integer.parseInt(Words[ithSatellite * 4 + 1]);
                    }
                    if (!Words[ithSatellite * 4 + 2].equals("")) {
                        mygsvSatellite.Azimuth = Integer.parseInt(Words[ithSatellite * 4 + 2]);
                    }
                    if (!Words[ithSatellite * 4 + 3].equals("")) {
                        mygsvSatellite.SignalToNoiseRatio =  Integer.parseInt(Words[ithSatellite * 4 + 3]);
                    }
                    Satellites.insertsatinls(mygsvSatellite);
                }
            }
        }

        return true;

    }

    /**
     * Same layout and rules as ParseGPGSV, filling GLSatellites and GLSatelliteCount from GLGSV
     * lines.
     */
    public boolean ParseGLGSV(String Sentence) {
        // Recieving Satellite data
        String[] Words = GetWords(Sentence);
        if (Words[2].equals("1")) {
            // first sentence of the cycle: start a new satellite list
            GLSatellites.resetthem();

        }
        for (int ithSatellite = 1; ithSatellite <= 4; ithSatellite++) {           // Put total number of satellites in view into thisSatellite
            if (!Words[3].equals("")) {
                GLSatelliteCount = Integer.parseInt(Words[3]);
            }
            // Check to make sure at least this many words exists
            if (Words.length - 1 >= 3 + ithSatellite * 4) {
                // Note: If the satellite's Prn (Words[ithSatellite*4+0])
                // is blank, don't try to parse it (as when GSV sees a satellite, but
                // has no information on it)
                if (!Words[ithSatellite * 4].equals("")) {
                    // Get Prn and convert to integer type

                    int prn = Integer.parseInt(Words[ithSatellite * 4]);
                    Satellite mygsvSatellite = new Satellite();
                    mygsvSatellite.Number = prn;
                    mygsvSatellite.IsInView = true;

                    // Data exists and is valid, so fill in this satellite's fields
                    if (!Words[ithSatellite * 4 + 1].equals("")) {
                        mygsvSatellite.Elevation = Integer.parseInt(Words[ithSatellite * 4+1]);
                    }
                    if (!Words[ithSatellite * 4+2].equals("")) {
                        mygsvSatellite.Azimuth = Integer.parseInt( Words[ithSatellite*4+2]);
                    }
                    if (!Words[ithSatellite*4+3].equals("")) {
                        mygsvSatellite.SignalToNoiseRatio = Integer.parseInt(Words[ithSatellite * 4+3]);
                    }
                    GLSatellites.insertsatinls(mygsvSatellite);
                }
            }
        }

        return true;

    }

    /**
     * Same layout and rules as ParseGPGSV, filling BESatellites and BESatelliteCount; parser()
     * sends both GBDGSV and GBGSV lines here.
     */
    public boolean ParseGBDGSV(String Sentence) {
        // Recieving Satellite data
        String[] Words = GetWords(Sentence);
        if (Words[2].equals("1")) {
            // first sentence of the cycle: start a new satellite list
            BESatellites.resetthem();

        }
        for (int ithSatellite = 1; ithSatellite <= 4; ithSatellite++) {           // Put total number of satellites in view into thisSatellite
            if (!Words[3].equals("")) {
                BESatelliteCount = Integer.parseInt(Words[3]);
            }
            // Check to make sure at least this many words exists
            if (Words.length - 1 >= 3 + ithSatellite * 4) {
                // Note: If the satellite's Prn (Words[ithSatellite*4+0])
                // is blank, don't try to parse it (as when GSV sees a satellite, but
                // has no information on it)
                if (!Words[ithSatellite * 4].equals("")) {
                    // Get Prn and convert to integer type

                    int prn = Integer.parseInt(Words[ithSatellite * 4]);
                    Satellite mygsvSatellite = new Satellite();
                    mygsvSatellite.Number = prn;
                    mygsvSatellite.IsInView = true;

                    // Data exists and is valid, so fill in this satellite's fields
                    if (!Words[ithSatellite * 4 + 1].equals("")) {
                        mygsvSatellite.Elevation = Integer.parseInt(Words[ithSatellite * 4+1]);
                    }
                    if (!Words[ithSatellite * 4+2].equals("")) {
                        mygsvSatellite.Azimuth = Integer.parseInt( Words[ithSatellite*4+2]);
                    }
                    if (!Words[ithSatellite*4+3].equals("")) {
                        mygsvSatellite.SignalToNoiseRatio = Integer.parseInt(Words[ithSatellite * 4+3]);
                    }
                    BESatellites.insertsatinls(mygsvSatellite);

                }
            }
        }

        return true;

    }


    /**
     * Same layout and rules as ParseGPGSV, filling GASatellites and GASatelliteCount from GAGSV
     * lines.
     */
    public boolean ParseGAGSV(String Sentence) {
        // Recieving Satellite data
        String[] Words = GetWords(Sentence);
        if (Words[2].equals("1")) {
            // first sentence of the cycle: start a new satellite list
            GASatellites.resetthem();

        }
        for (int ithSatellite = 1; ithSatellite <= 4; ithSatellite++) {           // Put total number of satellites in view into thisSatellite
            if (!Words[3].equals("")) {
                GASatelliteCount = Integer.parseInt(Words[3]);
            }
            // Check to make sure at least this many words exists
            if (Words.length - 1 >= 3 + ithSatellite * 4) {
                // Note: If the satellite's Prn (Words[ithSatellite*4+0])
                // is blank, don't try to parse it (as when GSV sees a satellite, but
                // has no information on it)
                if (!Words[ithSatellite * 4].equals("")) {
                    // Get Prn and convert to integer type

                    int prn = Integer.parseInt(Words[ithSatellite * 4]);
                    Satellite mygsvSatellite = new Satellite();
                    mygsvSatellite.Number = prn;
                    mygsvSatellite.IsInView = true;

                    // Data exists and is valid, so fill in this satellite's fields
                    if (!Words[ithSatellite * 4 + 1].equals("")) {
                        mygsvSatellite.Elevation = Integer.parseInt(Words[ithSatellite * 4+1]);
                    }
                    if (!Words[ithSatellite * 4+2].equals("")) {
                        mygsvSatellite.Azimuth = Integer.parseInt( Words[ithSatellite*4+2]);
                    }
                    if (!Words[ithSatellite*4+3].equals("")) {
                        mygsvSatellite.SignalToNoiseRatio = Integer.parseInt(Words[ithSatellite * 4+3]);
                    }
                    GASatellites.insertsatinls(mygsvSatellite);

                }
            }
        }

        return true;

    }

    /**
     * Marks the satellites used in the solution in each constellation list and stores the three
     * DOP values; it returns false in every case.
     */
    public boolean ParseGNGSA(String Sentence) {


        String[] Words = GetWords(Sentence);

        // The satellite numbers run from Words[3] up to the fourth-last word; the last three are
        // read as PDOP, HDOP and VDOP. Each number is routed by range into one of the
        // constellation lists. Empty satellite fields are skipped; a non-numeric satellite field
        // throws and skips the DOP assignments for this sentence.
        int i = 3;
        try {

            while (i < (Words.length - 3)) {
                if (Words[i].equals("")) { i++; continue; }
                // Branch ranges: below 33 goes to Satellites, 64 to 99 to GLSatellites, and above
                // 100 to BESatellites, so 12, 70 and 120 land in those three lists. Numbers 33 to
                // 63 and exactly 100 match no branch and are skipped.
                if (Integer.parseInt(Words[i]) < 33)//US SAT
                {
                    Satellites.active_in_use(Words[i]);


                } else if (Integer.parseInt(Words[i]) > 63 && Integer.parseInt(Words[i]) < 100)//GLONASS
                {

                    GLSatellites.active_in_use(Words[i]);

                } else if (Integer.parseInt(Words[i]) > 100)//BEIDOU
                {

                    BESatellites.active_in_use(Words[i]);

                } else if (Integer.parseInt(Words[i]) > 160)//GALILEO
                {

                    GASatellites.active_in_use(Words[i]);
                }

                i++;
            }

            // The last three words are stored as text without parsing; for example, a sentence
            // ending in 1.8, 1.0 and 1.5 gives pdop "1.8", hdop "1.0" and vdop "1.5".
            pdop = Words[Words.length - 3];
            hdop = Words[Words.length - 2];
            vdop = Words[Words.length - 1];

        } catch (Exception e) {
            e.getMessage();
        }

        return false;
    }

    /**
     * Takes Words[6] as hrms and Words[8] as vrms, keeping both the text and the parsed double.
     * They are set in order, so a line too short for Words[8] or with a bad number there updates
     * hrms but not vrms. It returns false in every case.
     */
    public boolean ParseGNGST(String Sentence) {
        try
        {
            String[] Words = GetWords(Sentence);

            //$GPGST,173837.00,8.551,0.39,21.33,0.0936,0.1314,27.26*51

            hrms=Words[6];
            d_hrms=Double.parseDouble(hrms);

            vrms=Words[8];
            d_vrms=Double.parseDouble(vrms);

        }
        catch (Exception es)
        {

        }

        return false;

    }

    public boolean ParseSENSOR(String Sentence) {


        try
        {
            GetWords(Sentence);

        }
        catch (Exception es)
        {

        }




        return false;

    }



    /**
     * Handles '-' status lines. A CSQ line becomes a share of 32 as a percentage: "CSQ: 20" gives
     * 20 * 100 / 32 = 62 with integer division, and 31 gives 96. The CSQ test comes first, so a
     * line with both CSQ and "ip:" is handled only as CSQ. An "ip:" line stores the text after its
     * first ':' as receivers_current_ip. Parse errors are swallowed, and the fields keep their
     * values.
     */
    void GPRS_singal(String signal)
    {
        try
        {
            if (signal.contains("CSQ")) {
                String[] worlds = signal.split(":");
                int timedPle = Integer.parseInt(worlds[1].trim());
                timedPle = (timedPle * 100) / 32;
                GPRS_SIGNAL = String.valueOf(timedPle);
            }
            else if(signal.contains("ip:"))
            {
                String[] worlds = signal.split(":");
                receivers_current_ip= worlds[1].trim();


            }
            else if(signal.contains("GPRS- Connect"))
            {

                if(signal.contains("GPRS- Connect OK"))
                {

                }
                else
                {

                }
            }

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Stores the value from each kind of GNSS reply in its own shared field. Every test is a
     * separate if, so one line can feed several branches. Most branches take the fifth comma field
     * and cut it at '*': "GNSS,GET,DEVICE.INFO.FIRMWARE_VER,OK,2.2.7333*7F" gives
     * receiver_firmware "2.2.7333". Most branches have their own try, so a malformed reply leaves
     * that field unchanged while the later tests still run. Calibration and pole replies are
     * broadcast instead of stored.
     */
    void Parse_STONEX_GNSS(String buffer)
    {
        try
        {
            Log.d(TAG,"In parser : "+buffer);

            if(buffer.contains("GET,DEVICE.STATUS"))
            {
                //GNSS,GET,DEVICE.STATUS,OK*7F
                try
                {
                    String[] worlds = buffer.split(",");
                    String status_=worlds[3];
                    if(status_.equals("OK"))
                    {
                        device_status="OK";
                    }
                }
                catch (Exception es)
                {

                }



            }

            // The serial number is taken the same way: the fifth field with the checksum cut off
            // goes to receiver_serial.
            if(buffer.contains("GET,DEVICE.INFO.SERIAL,OK"))
            {
                try
                {
                    String[] serials = buffer.split(",");
                    serials[4] = serials[4].substring(0, serials[4].indexOf("*"));
                    receiver_serial=serials[4];
                }
                catch (Exception esi)
                {

                }
            }
            if(buffer.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK"))
            {
                //GNSS,GET,DEVICE.INFO.FIRMWARE_VER,OK,2.2.7333*7F

                try {
                    String[] serials = buffer.split(",");
                    serials[4] = serials[4].substring(0, serials[4].indexOf("*"));
                    receiver_firmware=serials[4];
                } catch (Exception esi) {

                }
            }
            if (buffer.contains("SET,NETWORK.CONNECT,"))
            {
                String[] worlds = buffer.split(",");

            }

            // The test text starts at "ET," so it matches both GET and SET replies for the signal
            // level.
            if(buffer.contains("ET,NETWORK.SIGNAL_LEVEL,"))
            {
                //GNSS,GET,NETWORK.SIGNAL_LEVEL,OK,9*6B
                String[] worlds = buffer.split(",");
                try
                {
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));


                    // This stores the receiver's raw level, for example "9" from the sample, while
                    // GPRS_singal stores a percentage in the same GPRS_SIGNAL field; whichever
                    // line arrives last sets it.
                    GPRS_SIGNAL=worlds[4];
                }
                catch (Exception es)
                {

                }


            }

            try
            {
                if(buffer.contains("GNSS,GET,NETWORK.APN,"))
                {
                    //GNSS,GET,NETWORK.APN,OK,internet*22

                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The APN is stored as received, for example "internet" from the sample reply.
                    receivers_networking_apn=worlds[4];

                }

            }
            catch (Exception ess)
            {

            }

            if(buffer.contains("GNSS,GET,NETWORK.APNUSER,"))
            {
                //GNSS,GET,NETWORK.APNUSER,OK,user*4C

                String[] serials = buffer.split(",");

            }
            if(buffer.contains("GNSS,GET,NETWORK.APNPASS,"))
            {
                //GNSS,GET,NETWORK.APNPASS,OK,passwd*3C

                String[] worlds = buffer.split(",");
                try
                {
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The APN password is stored as received, for example "passwd" from the sample
                    // reply.
                    receivers_networking_apn_passwd=worlds[4];
                }
                catch (Exception es)
                {

                }

            }
            if(buffer.contains("GNSS,GET,NETWORK.MODE,"))
            {
                // should be ntrip allways
                //GNSS,GET,NETWORK.MODE,OK,NTRIP*7A



                String[] worlds = buffer.split(",");

            }
            if(buffer.contains("GNSS,GET,NETWORK.ADDR,OK"))
            {

                String[] worlds = buffer.split(",");
                try
                {
                    //GNSS,GET,NETWORK.ADDR,OK,203.0.113.10*5B

                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The receiver's configured NTRIP address is stored as text after its checksum
                    // is removed.
                    receivers_networking_ntrip_IP=worlds[4];

                }
                catch (Exception es)
                {

                }


            }
            if(buffer.contains("GNSS,GET,NETWORK.PORT,"))
            {


                String[] worlds = buffer.split(",");

            }
            if(buffer.contains("GNSS,GET,NETWORK.MOUNTPOINT,"))
            {
                //GNSS,GET,NETWORK.MOUNTPOINT,OK,MAKE*66

                String[] worlds = buffer.split(",");
                try
                {
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The mountpoint name is stored as received, for example "MAKE" from the
                    // sample reply.
                    receivers_networking_ntrip_mount=worlds[4];
                }
                catch (Exception es)
                {

                }
            }
            if(buffer.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,"))
            {
                //GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,OK,username|password*00




                String[] worlds = buffer.split(",");
                worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                String[] datalink=worlds[4].split("|");

            }

            if(buffer.contains("GNSS,GET,DEVICE.CUR_DATALINK,"))
            {
                //GNSS,GET,DEVICE.CUR_DATALINK,BLUE*43



                String[] worlds = buffer.split(",");
                try
                {
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    receiver_datalink=worlds[4];
                }
                catch (Exception es8)
                {

                }



            }
            if(buffer.contains("GNSS,GET,DEVICE.POWER_LEVEL,"))
            {
                //GNSS,GET,DEVICE.POWER_LEVEL,OK,7.2*22

                String[] worlds = buffer.split(",");
                try
                {
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // Battery level text, for example "7.2" from the sample, is stored unparsed.
                    receiver_battery=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            // The raw list after the status, for example "AUT3(Automobile)|AUT3-2(Automobile)", is
            // handed to call_we_get_ntrip as one string.
            if(buffer.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,"))
            {
                //GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,AUT3(Automobile)|AUT3-2(Automobile)*14

                String[] worlds = buffer.split(",");
                try
                {
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    call_we_get_ntrip(worlds[4]);



                    String[] mounts=worlds[4].split("|");

                }

                catch (Exception es)
                {

                }

            }
            // A failed list request reports a fixed message through the same hook instead of the
            // receiver's error text.
            if(buffer.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,"))
            {
                //GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,No such host exists*5A

                String[] serials = buffer.split(",");

                try
                {
                    call_we_get_ntrip("Error Retriving Mount List!");
                }
                catch (Exception es)
                {

                }




            }

            // The receiver's confirmation of net_disconnect is reported through the same hook as a
            // fixed message.
            if(buffer.contains("GNSS,SET,NETWORK.DISCONNECT,OK"))
            {
                try
                {
                    call_we_get_ntrip("Network Disconnected !");
                }
                catch (Exception es)
                {

                }

            }

            if(buffer.contains("GNSS,SET,NETWORK.RECONNECT,OK"))
            {

            }


            if(buffer.contains("GNSS,GET,DEVICE.POWER_SOURCE,OK"))
            {
                //GNSS,GET,DEVICE.POWER_SOURCE,OK,EXTERNAL*67
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));

                    // The power source text, for example "EXTERNAL", is stored as received.
                    power_source=worlds[4];
                }
                catch (Exception es7)
                {

                }

            }

            if(buffer.contains("GNSS,GET,DEVICE.BATTERY_ID"))
            {
                //GNSS,GET,DEVICE.BATTERY_ID,OK,BATT1*6F
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));

                    // The battery identifier, for example "BATT1", is stored as received.
                    battery_id=worlds[4];
                }
                catch (Exception es7)
                {

                }

            }

            if(buffer.contains("GNSS,GET,NETWORK.LOCAL_SP,OK,"))
            {
                //GNSS,GET,NETWORK.LOCAL_SP,OK,F0:|NONE:*3C

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The whole fifth field, for example "F0:|NONE:", is stored without splitting
                    // it further.
                    local_provider_name=worlds[4];
                }
                catch (Exception es7)
                {

                }

            }


            if(buffer.contains("GNSS,GET,NETWORK.AUTO_CONNECT,"))
            {
                //GNSS,GET,NETWORK.AUTO_CONNECT,OK,YES*45
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The auto-connect flag, for example "YES", is stored as text.
                    auto_connect=worlds[4];

                }
                catch (Exception es7)
                {

                }

            }

            if(buffer.contains("GNSS,GET,NETWORK.RETRY,OK"))
            {

                try
                {

                    String[] worlds=buffer.split(",");
                    worlds[4]= worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The retry flag is stored as text in auto_reconnect, taken the same way as
                    // the other fifth-field replies.
                    auto_reconnect=worlds[4];

                }
                catch (Exception es)
                {

                }


            }

            if(buffer.contains("GNSS,GET,GPS.REFSTATION.AGE,OK,"))
            {
                //GNSS,GET,GPS.REFSTATION.AGE,OK,10*69

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The reference station age, for example "10", is stored as text in sol_age;
                    // GGA lines fill dif_age separately.
                    sol_age=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }


            if(buffer.contains("GNSS,GET,DEVICE.INFO.MODEL,OK,"))
            {
                //GNSS,GET,DEVICE.INFO.MODEL,OK,UFO-K26*16



                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    model_name=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }

            if(buffer.contains("GNSS,GET,NETWORK.LOCAL_IP,OK,"))
            {
                //GNSS,GET,NETWORK.LOCAL_IP,OK,10.172.42.93*70

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    // The receiver's local address text is stored in receivers_current_ip, the
                    // same field GPRS_singal writes from "ip:" lines.
                    receivers_current_ip=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }

            if(buffer.contains("GNSS,GET,DEVICE.EXPIRE_DATE,OK"))
            {
                //GNSS,GET,DEVICE.EXPIRE_DATE,OK,2012/04/24*69

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    receiver_criticaldate=worlds[4];
                }
                catch (Exception es8)
                {

                }




            }
            if(buffer.contains("GNSS,GET,ANTENNA.H,"))
            {
                //GNSS,GET,ANTENNA.H,2000*4A

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    receiver_ofsset_H=Double.parseDouble(worlds[4])/10000;;
                }
                catch (Exception es8)
                {

                }


            }
            if(buffer.contains("GNSS,GET,ANTENNA.R,"))
            {
                //GNSS,GET,ANTENNA.R,0000*29

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    receiver_ofsset_R=Double.parseDouble(worlds[4])/10000;;
                }
                catch (Exception es8)
                {

                }

            }

            if(buffer.contains("GNSS,SENSOR.CALIBRATE.INFO,"))
            {
                //GNSS,SENSOR.CALIBRATE.INFO,SAMPLEINFO-DF7C*55

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    calibration=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }
            if(buffer.contains("GNSS,GET,RADIO.BAUD,"))
            {
                //GNSS,GET,RADIO.BAUD,9600*2D

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_bound=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }

            if(buffer.contains("GNSS,GET,RADIO.CHANNEL,"))
            {
                //GNSS,GET,RADIO.CHANNEL,25*0B

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_cur_chann=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }
            // Radio power, modulation and channel spacing replies are each stored as their raw
            // fifth-field text, for example "1" or "3".
            if(buffer.contains("GNSS,GET,RADIO.POWER,OK,"))
            {
                //GNSS,GET,RADIO.POWER,OK,1*5B


                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_power=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }
            if(buffer.contains("GNSS,GET,RADIO.MODULATION,OK,"))
            {
                //GNSS,GET,RADIO.MODULATION,OK,1*69

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_modulation=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }
            if(buffer.contains("GNSS,GET,RADIO.CHANNEL_SPACING,OK,"))
            {
                //GNSS,GET,RADIO.CHANNEL_SPACING,OK,3*5E

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_spacing=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }
            if(buffer.contains("GNSS,GET,RADIO.FREQUENCY,"))
            {
                //GNSS,GET,RADIO.FREQUENCY,430000-440000*25

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_freq_list=worlds[4];
                }
                catch (Exception es8)
                {

                }

            }
            if(buffer.contains("GNSS,GET,RADIO.LINKSPEED,"))
            {
                //GNSS,GET,RADIO.LINKSPEED,4800*20




                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_linkspeed=worlds[4];
                }
                catch (Exception es8)
                {

                }
            }

            // FEC and scrambler settings are stored as raw text; nothing is validated.
            if(buffer.contains("GNSS,GET,RADIO.FEC,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_FEC=worlds[4];

                }
                catch (Exception es8)
                {

                }
            }
            if(buffer.contains("GNSS,GET,SCRAMBLER,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_SCRAMBLER=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }
            // The numeric mode becomes a display name for 0, 2, 3, 4 and 9; any other code leaves
            // radio_protocol as it was.
            if(buffer.contains("GNSS,GET,RADIO.MODE"))
            {
                //protocol_use
                // LINK_RADIO_SATEL=0
                //PCC_EOT=2
                //LINK_RADIO_TRIMTALK=3
                //LINK_RADIO_SOUTH=4
                //LINK_RADIO_TRIMTALKIII=9

                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    String protocol_use=worlds[4];

                    if(protocol_use.equals("0"))
                    {
                        radio_protocol="Satel";
                    }
                    if(protocol_use.equals("2"))
                    {
                        radio_protocol="PCC EOT";
                    }
                    if(protocol_use.equals("3"))
                    {
                        radio_protocol="TRIMTALK 450S";
                    }
                    if(protocol_use.equals("4"))
                    {
                        radio_protocol="SOUTH";
                    }
                    if(protocol_use.equals("9"))
                    {
                        radio_protocol="TRIMARK III IR";
                    }




                }
                catch (Exception es8)
                {

                }

            }

            // The radio serial is stored as text, so leading zeros are kept.
            if(buffer.contains("GNSS,GET,RADIO.INFO.SERIAL,OK,"))
            {
                //GNSS,GET,RADIO.INFO.SERIAL,OK,0000000000000000*1C
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_serial=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("GET,RADIO.INFO.MODEL,OK,,"))
            {
                //GNSS,GET,RADIO.INFO.MODEL,OK,,*02
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    radio_model=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            // The available modes and datalinks are stored as the receiver lists them, without
            // splitting.
            if(buffer.contains("GNSS,GET,RADIO.AVAILABLE_MODE,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    AVAILABLE_MODE=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("GNSS,GET,DEVICE.AVAILABLE_DATALINK,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    AVAILABLE_DATALINK=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("GNSS,GET,BLUETOOTH.MODEL,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    BLUETOOTH_MODEL=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            // These sensor tests leave out the "GNSS,GET," prefix, so they match the reply text
            // wherever it appears in the line.
            if(buffer.contains("SENSOR.INFO.SERIAL,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    sensor_serial=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("SENSOR.INFO.HARDWARE_VER,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    sensor_hardware_ver=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("SENSOR.INFO.BIOS_VER,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    sensor_bios=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("SENSOR.INFO.FIRMWARE_VER,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    sensor_firmware=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("SENSOR.INFO.FREQUENCY,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    sensor_frequency=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("GET,SENSOR.INFO.MODEL,OK,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    sensor_type=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            // Calibration thresholds are stored as text in POS_THRESHOLD and HRMS_THRESHOLD.
            if(buffer.contains("SENSOR.CALIBRATE.POS_THRESHOLD,OK"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    POS_THRESHOLD=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("SENSOR.CALIBRATE.HRMS_THRESHOLD,OK"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    HRMS_THRESHOLD=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            if(buffer.contains("GET,SENSOR.DATARATE,OK"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[4] = worlds[4].substring(0, worlds[4].indexOf("*"));
                    sensor_datarate=worlds[4];
                }
                catch (Exception es8)
                {

                }


            }

            // Calibration state lines are broadcast whole, with the "GNSS," start and the line
            // ending, so listeners get the receiver's own text.
            if(buffer.contains("SENSOR.CALIBRATE.CAL_STATE,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");

                    broadcastreceiving(buffer);
                }
                catch (Exception es8)
                {

                }


            }

            // A "SENSOR.CALIBRATE.CAL_STATE," line does not contain "SENSOR.CAL_STATE,", so each
            // state line is broadcast once, by only one of these two branches.
            if(buffer.contains("SENSOR.CAL_STATE,"))
            {
                try
                {
                    String[] worlds = buffer.split(",");

                    broadcastreceiving(buffer);
                }
                catch (Exception es8)
                {

                }


            }

            // The finish line is broadcast whole and logged.
            if(buffer.contains("GNSS,SET,SENSOR.CALIBRATE.FINISH"))
            {
                try
                {
                    String[] worlds = buffer.split(",");
                    broadcastreceiving(buffer);
                    Log.d(TAG,"FINISH"+buffer);
                }
                catch (Exception es8)
                {

                }


            }


            // For pole replies the fourth field, in the form value*checksum, is cut at '*' and
            // broadcast as "POLE:" followed by the value.
            if(buffer.contains("GNSS,SET,SENSOR.CALIBRATE.POLE"))
            {


                try
                {
                    String[] worlds = buffer.split(",");
                    worlds[3] = worlds[3].substring(0, worlds[3].indexOf("*"));
                    broadcastreceiving("POLE:"+worlds[3]);
                    Log.d(TAG,"POLE:"+worlds[3]);
                }
                catch (Exception es8)
                {

                }

            }



            if(buffer.contains("ERROR"))
            {
                String[] worlds = buffer.split(",");

            }
        }
        catch (Exception e)
        {

        }

    }




    void RADIO(String buffer)
    {

    }

    /**
     * Stores words 1 to 3 as the doubles base_e, base_n and base_elev and word 4 as base_id. They
     * are set in order, so a short or non-numeric line updates only the fields before the failure.
     */
    void Parse_STONEX_GEREF(String buffer)
    {
        try {
            String[] worlds = GetWords(buffer);
            base_e= Double.parseDouble(worlds[1]);
            base_n= Double.parseDouble(worlds[2]);
            base_elev= Double.parseDouble(worlds[3]);
            base_id= worlds[4];

        } catch (Exception e) {

        }

    }

    /**
     * Needs at least 22 words: word 1 is the time, 2 to 4 the corrected position, 8 to 10 Pitch,
     * Roll and yaw, 20 magnetic and 21 L1_HEIGHT. Fields are assigned in that order, so a short
     * line updates only those before the missing index. The broadcast is sent last, so it goes out
     * only when every read succeeded, and it carries word 20 as text after "GEINS:".
     */
    void Parse_STONEX_GEINS(String buffer)
    {
        try {
            Log.d(TAG,"GEINS"+buffer);

            String[] worlds = GetWords(buffer);

            UTCTIme=worlds[1];
            corrected_d_latitude= Double.parseDouble(worlds[2]);
            corrected_d_longitude= Double.parseDouble(worlds[3]);
            corrected_d_altitude= Double.parseDouble(worlds[4]);
            Pitch= Double.parseDouble(worlds[8]);
            Roll= Double.parseDouble(worlds[9]);
            yaw= Double.parseDouble(worlds[10]);
            magnetic=Double.parseDouble(worlds[20]);
            L1_HEIGHT=worlds[21];
            broadcastreceiving("GEINS:"+worlds[20]);

            Log.d("GEINS",buffer);

        } catch (Exception e) {
            Log.d("GEINS exeption",buffer);
        }
    }


    /**
     * Words 1 to 7 fill the time, Pitch, Roll, Tilt_Angle, Tilt_Orientation, Static_state and
     * Interference_state, all but the time parsed as doubles. GEINS lines write Pitch and Roll
     * too, so they hold the most recent of the two.
     */
    void Parse_STONEX_GEPOSE(String buffer)
    {
        try {
            String[] worlds = GetWords(buffer);
            UTCTIme=worlds[1];
            Pitch= Double.parseDouble(worlds[2]);
            Roll= Double.parseDouble(worlds[3]);
            Tilt_Angle= Double.parseDouble(worlds[4]);
            Tilt_Orientation= Double.parseDouble(worlds[5]);
            Static_state= Double.parseDouble(worlds[6]);
            Interference_state= Double.parseDouble(worlds[7]);
            Log.d("GEPOSE",buffer);

        } catch (Exception e) {

        }
    }

    /**
     * Word 1 is yaw and word 2 magnetic; GEINS lines write the same two fields.
     */
    void Parse_STONEX_GEYAW(String buffer)
    {
        try {
            String[] worlds = GetWords(buffer);
            yaw= Double.parseDouble(worlds[1]);
            magnetic=Double.parseDouble(worlds[2]);

        } catch (Exception e) {

        }

    }

    /**
     * Keeps the whole GESNR line text, line ending included, without splitting it.
     */
    void Parse_Stonex_SNR(String buffer) {
        try {

            GESNR=buffer;

        } catch (Exception es8) {

        }

    }

    /**
     * Puts the receiver in rover mode with RTCM3 corrections whatever the mountpoint's format;
     * setup_rover does not call it.
     */
    public boolean set_rover() {
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER" + "\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3" + "\r\n");

        return false;
    }

    /**
     * Queues the network queries whose answers fill GPRS_SIGNAL and the receivers_networking_*
     * fields through the GNSS reply handler; nothing is awaited.
     */
    public boolean get_network_settings() {

        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.SIGNAL_LEVEL"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APN"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APNUSER"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APNPASS"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MODE,NTRIP"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.ADDR"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.PORT"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINT"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTUSERPASS"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.CUR_DATALINK"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APN"+"\r\n");


        return false;
    }



    /**
     * Writes the receiver's own NTRIP client settings from the current profile after disconnecting
     * and pausing 500 ms. MOBILE is split at ':' and its second part sent as the APN, NTRIPNET is
     * resolved by give_ip to "host:port", MOUNTPOINT uses part 0 as the name and part 2 as the
     * format, and CONECTIONUSER "user:pass" is sent as "user|pass". Each setting has its own try,
     * so a malformed one is skipped while the rest are still sent. It sends no RECONNECT itself.
     */
    public boolean set_network() {

        net_disconnect();
        //wait a bit
        try
        {
            Thread.sleep(500);
        }catch (Exception es){}
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,NETWORK"+"\r\n");

        //here set settings for stonex !
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.AUTO_CONNECT,YES"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RETRY,YES"+"\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MODE,NTRIP"+"\r\n");
        try
        {
            String[] apn = myglobal.my_current_receiver_is.MOBILE.split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.APN,"+apn[1]+"\r\n");
        }
        catch (Exception er)
        {}

        try
        {
            String[] ntrip_ip_port=myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.ADDR,"+ntrip_ip_port[0]+"\r\n");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.PORT,"+ntrip_ip_port[1]+"\r\n");

        }
        catch (Exception er)
        {}

        try
        {
            String[] mounti = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");



            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINT,"+mounti[0]+"\r\n");



            // Same format mapping as make_connection_net: CMR, RTCM30 and RTCM23 become CMR, RTCM3
            // and RTCM2, and any other text sends no DIFF_TYPE.
            if (mounti[2].equals("CMR")) {
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR"+"\r\n");
            } else if (mounti[2].equals("RTCM30")) {
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3"+"\r\n");
            } else if (mounti[2].equals("RTCM23")) {
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2"+"\r\n");
            }


        }
        catch (Exception er)
        {


        }

        try
        {
            String[] ntrip_user=myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINTUSERPASS,"+ntrip_user[0]+"|"+ntrip_user[1]+ "\r\n");
        }
        catch (Exception ees)
        {

        }


        // The GGA upload interval of 5 is sent again here, as in setup_rover.
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5"+"\r\n");


        return false;
    }

    public void get_network_ntrip_mount()
    {
        // Only requests the list; the reply reaches call_we_get_ntrip through the MOUNTPOINTLIST
        // branches of the GNSS reply handler, with the list text on success or a fixed message on
        // error.
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST"+"\r\n");
    }

    /**
     * Sends a local broadcast with action "calibrateS95x" and the text under the extra
     * "calibration_". The same action carries FIX and NoFIX, GEINS: and POLE: values and raw
     * calibration lines, so listeners must tell them apart by content.
     */
    void broadcastreceiving(String locations) {

        Intent intent = new Intent("calibrateS95x");

        intent.putExtra("calibration_", locations);
        Log.d(TAG,"Broadcast "+locations);
        LocalBroadcastManager.getInstance(myglobal.context).sendBroadcast(intent);

    }

    /**
     * Hook for source-table and mountpoint-list results; in this class it ignores status and
     * returns false.
     */
    public boolean call_we_get_ntrip(String status) {
        return false;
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

    /**
     * Tells the receiver to drop its network link; the OK reply reports "Network Disconnected !"
     * through call_we_get_ntrip.
     */
    public boolean net_disconnect() {
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.DISCONNECT"+"\r\n");
        return false;
    }

    /**
     * Asks the receiver to reconnect with the network settings already written to it.
     */
    public boolean net_connect() {
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RECONNECT\r\n");
        return false;
    }

    /**
     * On API levels above 17 the answer is whether the Bluetooth socket reports connected; on
     * older levels it only checks that an input stream exists. Any exception, such as a
     * NullPointerException when btSocket is null, gives false.
     */
    @Override
    public boolean canGetLocation()
    {

        try
        {
            if (Build.VERSION.SDK_INT > 17) {

                if (myglobal.mygps_sets.btSocket.isConnected()) {

                    return true;
                } else {
                    return false;

                }
            }


            else {



                if (myglobal.mygps_sets.inputStream != null) {

                    return true;
                } else {
                    return false;

                }

            }

        }



        catch (Exception ers)
        {
            return false;

        }
    }

    @Override
    public boolean close_receiver()
    {
        // Only sends the power-off command; the local connection is not closed here.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.POWER_OFF"+"\r\n");
        return false;
    }

    void extrainfos()
    {

    }

    public boolean get_collectors_internet()
    {

        return false;
    }



}
