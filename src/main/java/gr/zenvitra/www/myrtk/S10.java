/*
 * Drives a GNSS receiver over a text command link and decodes the bytes it sends back. The setup
 * methods write CRLF-terminated SET, GET and LOG commands through
 * myglobal.mygps_sets.write_toreceiver. start first configures rover output, then picks a
 * correction path from the CONNECTION string of myglobal.my_current_receiver_is: either an
 * app-side NTRIP client (make_connection_net) or the receiver's own UHF radio or modem. Incoming
 * bytes reach parser one at a time. It is a small state machine that collects a line after a "$",
 * "@" or "-" lead character and hands the finished line to a sentence-specific method, which
 * stores position, satellite, quality or device values in fields the rest of the program reads.
 * reset_parser puts the machine at GET_ENDLINE, so it skips to the next line end before accepting
 * a lead character.
 */
package gr.zenvitra.www.myrtk;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Most state read and written here is not declared in this class: myglobal, refresh_rate, the
 * position, DOP and satellite fields, my_net_receiver, and the radio and network strings. Only the
 * four parser fields below belong to it.
 */
public class S10 extends receiver_class {
    /*
     * Parser states
     */


    final int GET_LEFFT_BRACE = 1;
    /**
     * State for collecting a line that began with "$". GET_MNEMONIC1 collects after "@" and
     * GET_MNEMONIC2 after "-"; each has its own dispatch table in parser.
     */
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    /**
     * Skip state used at construction and by reset_parser: every byte is dropped until a newline,
     * so a line joined part-way through is never handed to a sentence parser.
     */
    final int GET_ENDLINE = 5;

    /**
     * Starts in the same state reset_parser produces: GET_ENDLINE with empty buffers and a zero
     * count.
     */
    public S10() {
        super();
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    /**
     * Holds one of the five state constants. Only parser moves it forward; the constructor and
     * reset_parser return it to GET_ENDLINE.
     */
    int parser_;
    /**
     * Number of bytes added to the current line. It is reset together with the line and no branch
     * in this class tests it.
     */
    int read_count;
    /**
     * Line being collected after a lead character. It excludes the lead character itself and ends
     * with its newline. Once it grows past 200 characters it is thrown away.
     */
    String sestring_buffer;
    /**
     * Text seen between framed lines while parser waits for a lead character. At each newline it
     * is scanned for NTRIP source-table markers.
     */
    String other_data;

    /**
     * Does nothing in this class and returns false; start still calls it before setup_rover.
     */
    public boolean connecttoreceiver() {
        return false;
    }

    /**
     * Configures rover output by sending a fixed list of commands in order; no reply is read here.
     * Replies come back through parser and are stored by Parse_STONEX_GNSS. The base output rates
     * are sent first. The preference block then resends the GGA rate and adds GEPOSE and the
     * sensor rate, so the value chosen in the preferences is the last GGA rate the receiver gets.
     * Returns false in every case.
     */
    public boolean setup_rover() {
        // The serial-number reply is stored in receiver_serial by Parse_STONEX_GNSS when it
        // carries ",OK".
        myglobal.mygps_sets.write_toreceiver("UNLOGALL\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.INFO.SERIAL\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_LANGUAGE,ENGLISH\r\n");// back to english
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.STOPBASE\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.AUTO_BASE,NO\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.RECORD.PDOP_THRESHOLD,99.0\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.PDOP_THRESHOLD,99.0\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.ELE_MASK,5\r\n");         //ignore satellites lower than 5 degrees above the horizon
        myglobal.mygps_sets.write_toreceiver("SET,GPS.GLONASS,ENABLE\r\n");    //enable signal tracking GlonAss
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BEIDOU,ENABLE\r\n");    ///enable signal tracking BEIDOU
        myglobal.mygps_sets.write_toreceiver("SET,GPS.GALILEO,ENABLE\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.SBASS,ENABLE\r\n");     //tracking satellite based augmentation system
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.ANT_HEIGHT,0\r\n");

        // Output periods for the sentences parser decodes. GEDOP, GESNR and GEVCV every 5 s, GEREF
        // every 10 s, GST and GGA at 1 Hz, GSV and GSA every 2 s, and RMC every 10 s. GGA and the
        // sensor rate are overridden by the preference block below.
        myglobal.mygps_sets.write_toreceiver("LOG,GEDOP,ONTIME,5S\r\n");//dops
        myglobal.mygps_sets.write_toreceiver("LOG,GESNR,ONTIME,5S\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GEVCV,ONTIME,5S\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GEREF,ONTIME,10S\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GST,ONTIME,1Hz\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GSV,ONTIME,2S\r\n");//satellites in view
        myglobal.mygps_sets.write_toreceiver("LOG,GSA,ONTIME,2S\r\n"); //dops and active satellites
        myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,1Hz\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,RMC,ONTIME,10S\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,1S\r\n");

        try {
            // The key "example_list" is read from the default SharedPreferences; a missing value
            // yields "" and so takes the final else branch. Any exception, such as a null context
            // or a non-String stored value, is swallowed. In that case none of the rate commands
            // below is sent and refresh_rate keeps whatever value it had.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(myglobal.context);
            String color = sharedPrefs.getString("example_list", "").toString();
                // Matching is exact and case-sensitive. For example "10 HZ" sets refresh_rate 10
                // and sends GGA, GEPOSE and the sensor rate at 10Hz. "1 HZ" sets GGA to 1Hz but
                // leaves GEPOSE at 5Hz. "2 HZ", "" or any unlisted text gives refresh_rate 2.
                if (color.equals("10 HZ")) {
                
                refresh_rate = 10;
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,10Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,10Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,10Hz\r\n");
            } else if (color.equals("20 HZ")) {
                refresh_rate = 20;
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,20Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,20Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,20Hz\r\n");
            } else if (color.equals("5 HZ")) {

                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,5Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,5Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,5Hz\r\n");
                refresh_rate = 5;
            } else if (color.equals("1 HZ")) {
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,1Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,5Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,1S\r\n");
                refresh_rate = 1;
            } else {
                refresh_rate = 2;
                myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,2Hz\r\n");   //default to 2hz.
                myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,5Hz\r\n");
                myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,2Hz\r\n");
            }

        } catch (Exception e) {

        }


        // Sent after all configuration so the full set of replies arrives last. The POWER_LEVEL
        // reply fills receiver_battery in Parse_STONEX_GNSS.
        myglobal.mygps_sets.write_toreceiver("GETALL\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");


        return false;
    }

    /**
     * Switches the receiver to rover mode with RTCM3 corrections. start does not call it; it
     * always returns false.
     */
    public boolean set_rover() {
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");

        return false;
    }

    public boolean set_base() {
        return false;
    }

    /**
     * Queries the network configuration. Parse_STONEX_GNSS stores each reply as follows:
     * SIGNAL_LEVEL goes to GPRS_SIGNAL, APN to receivers_networking_apn, APNPASS to
     * receivers_networking_apn_passwd, ADDR (only the ",OK" form) to
     * receivers_networking_ntrip_IP, MOUNTPOINT to receivers_networking_ntrip_mount and
     * CUR_DATALINK to receiver_datalink. The APNUSER, MODE and PORT replies are split but nothing
     * from them is kept.
     */
    public boolean get_network_settings() {
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.SIGNAL_LEVEL\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APN\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APNUSER\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APNPASS\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MODE,NTRIP\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.ADDR\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.PORT\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINT\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTUSERPASS\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.CUR_DATALINK\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.APN\r\n");

        return false;
    }

    /**
     * Moves corrections to the internal radio. radio_cur_chann is filled only from a
     * GNSS,GET,RADIO.CHANNEL reply parsed earlier, so the channel command depends on a prior query
     * such as GETALL.
     */
    public boolean set_internal_uhf() {
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,UHF\r\n");
        if(radio_cur_chann!="") myglobal.mygps_sets.write_toreceiver("SET,RADIO.CHANNEL," + radio_cur_chann + "\r\n");
        return false;
    }

    public boolean get_collectors_internet() {
        return false;
    }

    public boolean set_external() {
        return false;
    }

    /**
     * Sets up the receiver's own modem for NTRIP. It disconnects first, pauses 500 ms (an
     * interrupted sleep is ignored), then sends the link settings. Each profile value is parsed in
     * its own try, so a malformed string skips only its own commands and the rest still go out.
     * The command to connect is not sent here; setup_networking sends it afterwards.
     */
    public boolean set_network() {
        net_disconnect();
        try {
            Thread.sleep(500);
        } catch (Exception e) {

        }

        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,NETWORK\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.AUTO_CONNECT,YES\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RETRY,YES\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MODE,NTRIP\r\n");

        try {
            // MOBILE is split on ":" and its second part is sent as the APN; for "a:b" the APN is
            // "b". With no ":" the index throws and no APN command is sent.
            String[] network = myglobal.my_current_receiver_is.MOBILE.split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.APN," + network[1] + "\r\n");

        } catch (Exception e) {

        }

        try {

            // give_ip is expected to return "host:port". For "a:b" the address is "a" and the port
            // "b". If there is no ":", the address is sent but the port line throws and is
            // skipped.
            String[] server_to_connect = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.ADDR," + server_to_connect[0] + "\r\n");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.PORT," + server_to_connect[1] + "\r\n");

        } catch (Exception e) {

        }

        try {
            // MOUNTPOINT holds ";"-separated fields: field 0 is the mount name and field 2 the
            // correction format. The mount name is sent before field 2 is read. A profile with
            // fewer than three fields therefore still sets the mount point but sends no diff type.
            // A format other than CMR, RTCM30 or RTCM23 also sends no diff type.
            String[] use_this = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINT," + use_this[0] + "\r\n");
            if (use_this[2].equals("CMR")) {


                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
            } else if (use_this[2].equals("RTCM30")) {
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
            } else if (use_this[2].equals("RTCM23")) {
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");
            }
        } catch (Exception e) {

        }

        try {
            // CONECTIONUSER "user:pass" is sent as "user|pass". Without a ":" the index throws and
            // no credentials command goes out.
            String[] user_and_pass = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINTUSERPASS," + user_and_pass[0] + "|" + user_and_pass[1] + "\r\n");
        } catch (Exception e) {

        }
        // Sent outside any try, so it is the one setting that always follows the network block.
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5\r\n");
        return false;
    }

    /**
     * The reply is handled in Parse_STONEX_GNSS. A list answer passes the raw list to
     * call_we_get_ntrip, and an ERROR answer passes an error message.
     */
    public void get_network_ntrip_mount() {
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST\r\n");
    }

    /**
     * These four hooks return false here and ignore their arguments. parser and Parse_STONEX_GNSS
     * still call call_we_get_ntrip with source-table and network messages.
     */
    public boolean call_disconnected_ntrip() {

        return false;
    }

    public boolean call_is_net_connected() {
        return false;
    }

    public boolean call_nodiff_data() {
        return false;
    }

    public boolean call_we_get_ntrip(String from) {
        return false;
    }

    /**
     * Its ",OK" reply makes Parse_STONEX_GNSS call call_we_get_ntrip with a disconnect message.
     */
    public boolean net_disconnect() {
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.DISCONNECT\r\n");
        return false;
    }

    /**
     * setup_networking sends this after set_network so the reconnect follows the new settings.
     */
    public boolean net_connect() {
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RECONNECT\r\n");
        return false;
    }

    /**
     * The check depends on the platform level. Above API 17 the Bluetooth socket's isConnected
     * decides; on older levels a non-null inputStream counts as connected. Any exception, such as
     * a null btSocket, yields false.
     */
    @Override
    public boolean canGetLocation() {
        try {
            if (Build.VERSION.SDK_INT > 17) {
                if (myglobal.mygps_sets.btSocket.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (myglobal.mygps_sets.inputStream == null) {
                    return false;
                } else {
                    return true;
                }

            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The reply lands in receiver_battery through Parse_STONEX_GNSS.
     */
    @Override
    public void getpower() {
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");
    }

    /**
     * Repeats the network queries and the final two queries of setup_rover, so all device fields
     * are refreshed without resending configuration.
     */
    @Override
    public void read_again_infos() {
        get_network_settings();
        myglobal.mygps_sets.write_toreceiver("GETALL\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");
    }

    /**
     * Runs the setup in fixed order: connecttoreceiver, then the rover configuration, then one
     * correction path chosen by exact, case-sensitive match on CONNECTION. "Collectors Internet"
     * goes through setup_networking to the app-side NTRIP client, "internal UHF" to the radio, and
     * "Internal GPRS" to the receiver modem. Any other value leaves only the rover setup done.
     * Returns false in every case.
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
     * Only the app-side link can be tested; every other connection type reports true. There is no
     * try here, so a my_net_receiver that is still null makes this throw NullPointerException.
     */
    @Override
    public boolean internet_status() {
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        } else {
            return true;
        }

    }

    /**
     * Sends only the power-off command; the app-side client is not stopped here (disconnect does
     * that).
     */
    @Override
    public boolean close_receiver() {
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.POWER_OFF\r\n");
        return false;
    }

    /**
     * Clears worktheasync before stop on the app-side client. Any exception, such as a null
     * my_net_receiver when that link was never made, is swallowed.
     */
    @Override
    public boolean disconnect() {

        try {
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception e) {

        }
        return false;
    }

    void extrainfos() {

    }

    /**
     * Builds the app-side NTRIP client and switches the receiver's correction input to its
     * Bluetooth link. The profile strings are parsed the same way as in set_network, but there is
     * no try here. A MOUNTPOINT with fewer than three ";" fields, or a CONECTIONUSER or server
     * string without ":", throws before make() is reached, so no connection opens.
     * setup_networking swallows that exception. Once this client exists, ParseGPGGA forwards every
     * GGA line to it.
     */
    void make_connection_net() {
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,BLUE\r\n");
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "S9III";
        String[] mountpoints = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = mountpoints[0];
        if (mountpoints[2].equals("CMR")) {
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
        } else if (mountpoints[2].equals("RTCM30")) {
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
        } else if (mountpoints[2].equals("RTCM23")) {
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");
        }
        String[] str1 = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username = str1[0];
        my_net_receiver.password = str1[1];
        String[] ipival = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = ipival[0];
        my_net_receiver.server_port = ipival[1];
        my_net_receiver.make();
    }

    /**
     * Selects which side opens the NTRIP session. For "Collectors Internet" the app builds its own
     * client, and any failure is silently dropped. For every other value the receiver's modem is
     * configured, followed by a further 500 ms pause and then RECONNECT, so the reconnect always
     * follows the settings.
     */
    @Override
    public boolean setup_networking() {

        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            try {
                make_connection_net();

            } catch (Exception e) {

            }

        } else {

            set_network();

            try {
                Thread.sleep(500);
            } catch (Exception e) {

            }
            net_connect();

        }

        return false;
    }

    // byte-by-byte parser of the incoming receiver stream
    @Override
    public void reset_parser() {
        // Matches the constructor. GET_ENDLINE means bytes are dropped up to the first newline, so
        // the first line parsed after a reset is a whole one.
        this.parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    /**
     * Consumes only buffer[0] per call, so the caller must pass each received byte separately. The
     * byte is decoded with the platform default charset into a one-character string. An empty
     * buffer makes that throw and leaves "", which matches no lead character or newline. The
     * return value is false in every case.
     */
    @Override
    public boolean parser(byte[] buffer) {
        // we make the jobs now stage to stage

        String byte_as_string_buffer = "";

        // read the data as string
        try {
            byte_as_string_buffer = new String(buffer, 0, 1);
        } catch (Exception e) {

            e.getMessage();
            byte_as_string_buffer = "";

        }

        try {

            // we have a limit of data read
            if (this.sestring_buffer.length() > 200) {
                this.parser_ = GET_LEFFT_BRACE;
                this.sestring_buffer = "";
                read_count = 0;
            }

            // we parsing here
            switch (this.parser_) {
                // Waiting for a lead character. "$" selects the standard sentence table, "@" the
                // device-reply table and "-" the modem status table. Starting any of them clears
                // other_data.
                case GET_LEFFT_BRACE:
                    // we are here to GET the left brace to take read after that
                    if (byte_as_string_buffer.equals("$")) {
                        this.parser_ = GET_MNEMONIC;
                        this.read_count = 0;
                        sestring_buffer = "";
                        this.other_data = "";
                    } else if (byte_as_string_buffer.equals("@")) {
                        this.parser_ = GET_MNEMONIC1;
                        this.read_count = 0;
                        sestring_buffer = "";
                        this.other_data = "";
                    } else if (byte_as_string_buffer.equals("-")) {
                        this.parser_ = GET_MNEMONIC2;
                        this.read_count = 0;
                        sestring_buffer = "";
                        this.other_data = "";
                    } else if (byte_as_string_buffer.equals("\n")) {
                        // we may have NTRIP incoming data or networking data. We try to detect stateless
                        // ENDSOURCETABLE is tested first, as the collected text still holds the
                        // header. Any of the other three markers keeps the text growing across
                        // lines.
                        if (other_data.contains("ENDSOURCETABLE")) {
                            // other_data is not cleared here. Further newlines before the next
                            // lead character will report the load again.
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        } else if (other_data.contains("SOURCETABLE 200 OK") | other_data.contains("Receive diff data signal from datalink:") | other_data.contains("STR;")) {
                        } else {
                            // A line with none of the markers is dropped at its newline.
                            // Source-table text keeps accumulating across lines until the next
                            // lead character clears it.
                            other_data = "";
                            read_count = 0;
                        }
                    } else {

                        // Every other byte, including carriage returns, is kept so the marker
                        // checks above can see text split over several reads.
                        other_data += byte_as_string_buffer;
                    }

                    break;
                // Dispatch is by substring anywhere in the line, tested in order, so the first
                // matching name wins. The GPGGA test is a separate if ahead of the chain. "GST" is
                // tested after every GSV and GSA name, so both GPGST and GNGST lines reach
                // ParseGNGST. The lead "$" is not part of sestring_buffer.
                case GET_MNEMONIC:
                    // here we parse sentences starting with a dollar $
                    this.sestring_buffer += byte_as_string_buffer;
                    this.read_count++;
                    if (byte_as_string_buffer.equals("\n")) {
                        // we take now the appropriate message here
                        if (sestring_buffer.contains("GPGGA")) {
                            this.ParseGPGGA(sestring_buffer);
                        }
                        if (sestring_buffer.contains("GNGGA")) {
                            this.ParseGPGGA(sestring_buffer);
                        } else if (sestring_buffer.contains("GPGSV")) {
                            this.ParseGPGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GPRMC")) {
                            this.ParseGPRMC(sestring_buffer);
                        } else if (sestring_buffer.contains("GLGSV")) {
                            this.ParseGLGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GBDGSV")) {
                            this.ParseGBDGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GBGSV")) {
                            this.ParseGBDGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GAGSV")) {
                            this.ParseGAGSV(sestring_buffer);
                        } else if (sestring_buffer.contains("GNGSA")) {
                            this.ParseGNGSA(sestring_buffer);
                        } else if (sestring_buffer.contains("GST")) {
                            this.ParseGNGST(sestring_buffer);
                        } else if (sestring_buffer.contains("SENSOR")) {
                            this.ParseSENSOR(sestring_buffer);
                        }

                        this.read_count = 0;
                        this.sestring_buffer = "";
                        // Every completed line returns to GET_LEFFT_BRACE whether or not a handler
                        // matched. Bytes up to the next lead character then go to other_data.
                        this.parser_ = GET_LEFFT_BRACE;

                    }
                    break;
                // Lines after "@". Because "GNSS" is tested first, a reply line containing GNSS
                // goes only to Parse_STONEX_GNSS, even if it also names GEREF, GEPOSE, GEYAW or
                // GESNR.
                case GET_MNEMONIC1:
                    this.sestring_buffer += byte_as_string_buffer;
                    this.read_count++;
                    if (byte_as_string_buffer.equals("\n")) {
                        // we take now the appropriate message here
                        if (sestring_buffer.contains("GNSS")) {
                            this.Parse_STONEX_GNSS(sestring_buffer);
                        } else if (sestring_buffer.contains("GEREF")) {
                            this.Parse_STONEX_GEREF(sestring_buffer);
                        } else if (sestring_buffer.contains("GEPOSE")) {
                            this.Parse_STONEX_GEPOSE(sestring_buffer);
                        } else if (sestring_buffer.contains("GEYAW")) {
                            this.Parse_STONEX_GEYAW(sestring_buffer);
                        } else if (sestring_buffer.contains("GESNR")) {
                            this.Parse_Stonex_SNR(sestring_buffer);
                        }
                        this.read_count = 0;
                        this.sestring_buffer = "";
                        this.parser_ = GET_LEFFT_BRACE;

                    }
                    break;
                // Lines after "-". Only those containing "GPRS" are used; the rest are dropped at
                // their newline.
                case GET_MNEMONIC2:
                    this.sestring_buffer += byte_as_string_buffer;
                    this.read_count++;
                    if (byte_as_string_buffer.equals("\n")) {
                        // we take now the appropriate message here
                        if (sestring_buffer.contains("GPRS")) {
                            this.GPRS_singal(sestring_buffer);
                        }
                        this.read_count = 0;
                        this.sestring_buffer = "";

                        this.parser_ = GET_LEFFT_BRACE;

                    }
                    break;
                // Nothing is stored in this state. It ends only at a newline, and buffers are
                // cleared then as well.
                case GET_ENDLINE:
                    // we already GET a message but we are in the brace location. Wait for it.

                    if (byte_as_string_buffer.equals("\n")) {
                        this.parser_ = GET_LEFFT_BRACE;
                        this.read_count = 0;
                        sestring_buffer = "";
                        this.other_data = "";

                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e1) {
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;

        }
        return false;
    }

    /**
     * Needs a "*": without one, indexOf returns -1 and substring throws. Because String.split
     * drops trailing empty strings, empty fields at the end vanish, and the array can be shorter
     * than the sentence's field count. For example "GPXXX,1,,*hh" gives ["GPXXX", "1"]. Field 0 is
     * the sentence name, since the lead "$" was already removed.
     */
    public String[] GetWords(String strD) {
        // drop the checksum part and split into fields
        String s = strD.substring(0, strD.indexOf("*"));
        String[] sWords = s.split(",");
        return sWords;
    }

    /**
     * Reads standard GGA field positions: 1 time, 2 and 3 latitude with hemisphere, 4 and 5
     * longitude with hemisphere, 6 fix quality, 7 satellites, 8 HDOP, 9 antenna altitude, 11 geoid
     * separation, 13 correction age and 14 base station ID. A field that is empty leaves its
     * stored value unchanged. Returns false when the main block throws, and true otherwise.
     */
    public boolean ParseGPGGA(String strD) {
        String[] valuesS;
        try {
            // Forwarding happens before any parsing, so the NTRIP client gets the GGA line even if
            // later parsing fails. "$" is put back because parser strips it.
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                my_net_receiver.writenmea("$" + strD);
            }
            valuesS = GetWords(strD);
            try {
                UTCTIme = valuesS[1];
            } catch (Exception e) {
            }
            // All four position fields must be non-empty, or every latitude and longitude value
            // keeps its previous content. A line short enough that index 5 is missing throws, and
            // the method returns false.
            if (!valuesS[2].equals("") & !valuesS[3].equals("") & !valuesS[4].equals("") & !valuesS[5].equals("")) {
                // latitude_* come from field 2, ddmm.mmmm with two degree digits. For example,
                // "3752.1234" gives latitude_d "37", latitude_m "52.1234", d_latitude 37 + 52.1234/60
                // = 37.868723 and the text 37'52.1234"N. A hemisphere letter S makes d_latitude
                // negative.
                String easting_text = valuesS[2].substring(0, 2) + "'";
                latitude_d = valuesS[2].substring(0, 2);
                easting_text += valuesS[2].substring(2) + "\"";
                latitude_m = valuesS[2].substring(2);
                easting_text += valuesS[3];
                latitude_s = "0";


                d_latitude = Double.parseDouble(latitude_d) + (Double.parseDouble(latitude_m) / 60);
                if (valuesS[3].equals("S")) d_latitude = -d_latitude;
                latitude = easting_text;


                // longitude_* come from field 4, which has three degree digits. For example,
                // "02345.6789" gives 23 + 45.6789/60 = 23.761315. latitude_s and longitude_s are
                // always "0".
                String northing_text = valuesS[4].substring(0, 3) + "'";
                longitude_d = valuesS[4].substring(0, 3);
                northing_text += valuesS[4].substring(3) + "\"";
                longitude_m = valuesS[4].substring(3);
                northing_text += valuesS[5];
                d_longitude = Double.parseDouble(longitude_d) + (Double.parseDouble(longitude_m) / 60);
                if (valuesS[5].equals("W")) d_longitude = -d_longitude;
                longitude = northing_text;
                longitude_s = "0";

            }
            // time of fix
            if (!valuesS[1].equals("")) {
                try {
                    Integer.parseInt(valuesS[1].substring(0, 2));
                    Integer.parseInt(valuesS[1].substring(2, 2));
                    Integer.parseInt(valuesS[1].substring(4, 2));
                    if (valuesS[1].length() > 7) Integer.parseInt(valuesS[1].substring(7));
                } catch (Exception e22) {

                }
            }

            // Solution


            if (!valuesS[6].equals("")) {
                // Fix quality is kept as text. The letters "R" and "F" are mapped to "4" and "5",
                // and any other value, such as "1", is stored after trimming.
                if (valuesS[6].trim().equals("R")) {
                    solution = "4";
                } else if (valuesS[6].trim().equals("F")) {
                    solution = "5";
                } else {
                    solution = valuesS[6].trim();
                }
            }

            // Satellites Count
            if (!valuesS[7].equals("")) {
                // Satellite count is copied as text, leading zeros included; for example "08"
                // stays "08".
                sats = valuesS[7];
            }

            // Dilution of precision
            if (!valuesS[8].equals("")) {
                // Field 8 is HDOP; ParseGNGSA sets pdop.
                hdop = valuesS[8];

            }

            // Calculated Altitude
            if (!valuesS[9].equals("") && !valuesS[11].equals("")) {

                d_altitude = Double.parseDouble(valuesS[9]) + Double.parseDouble(valuesS[11]);
                altitude = String.valueOf(
                        Double.parseDouble(valuesS[9]) + Double.parseDouble(valuesS[11]));
            }
            if (!valuesS[11].equals("")) ;

        } catch (Exception e) {
            return false;
        }
        // Fields 13 and 14 have their own try blocks. When they are empty at the end of the
        // sentence, split removes them, and the resulting index error must not turn a good fix
        // into a false return.
        try {
            if (!valuesS[13].equals("")) {
                dif_age = valuesS[13];
            }
        } catch (Exception e) {

        }
        // Differential Base Station ID
        try {
            // base_id is also written by Parse_STONEX_GEREF, so it holds whichever of the two
            // sentences arrived last.
            if (!valuesS[14].equals("")) {
                base_id = valuesS[14];
            }
        } catch (Exception e) {

        }


        return true;
    }

    /**
     * True when the characters after "*" exactly equal the two uppercase hex digits from
     * GetChecksum. Anything after the digits, such as a line ending, is part of that comparison.
     */
    public boolean IsValid(String strD) {
        // (and valid)Checksum calculates the checksum for a sentence
        return (strD.substring(strD.indexOf("*") + 1).equals(GetChecksum(strD)));
    }


    /**
     * XOR of every character up to the first "*", skipping any "$". Each character is cut to its
     * low 8 bits. Setting bChecksum directly while it is 0 gives the same result as XOR with 0.
     * Example: "$AB*" gives 0x41 ^ 0x42 = 0x03, formatted as "03". With no "*", the whole string
     * is included.
     */
    public String GetChecksum(String strD) {
        int i;
        byte bChecksum = 0;
        String strChecksum = "";
        for (i = 0; i < strD.length(); i++) {
            if (strD.charAt(i) == '$') continue;
            if (strD.charAt(i) == '*') break;
            if (bChecksum == 0)
                bChecksum = (byte) strD.charAt(i);
            else
                bChecksum = (byte) (bChecksum ^ (byte) strD.charAt(i));
        }
        strChecksum = String.format("%02X", bChecksum & 0xFF);
        return strChecksum;
    }


    /**
     * Reads the RMC time into the Utc fields and the course into Bearing. Any exception, such as a
     * time shorter than six characters, returns false.
     */
    public boolean ParseGPRMC(String strD) {
        try {
            String[] valuesS = GetWords(strD);
            String sNE = valuesS[3];
            String sEW = valuesS[4];
            String sLat = valuesS[5];
            String sLong = valuesS[6];
            // time of fix
            if (!valuesS[1].equals("")) {
                // Fixed positions hhmmss.s are used. "123519.50" gives 12, 35 and 19.
                // UtcMilliseconds is the raw integer after the point, 50 here and 5 for
                // "123519.5", with no scaling. It is reset to 0 first so a time without a fraction
                // does not keep an old value.
                UtcHours = Integer.parseInt(valuesS[1].substring(0, 2));
                UtcMinutes = Integer.parseInt(valuesS[1].substring(2, 4));
                UtcSeconds = Integer.parseInt(valuesS[1].substring(4, 6));
                UtcMilliseconds = 0;
                if (valuesS[1].length() > 7) UtcMilliseconds = Integer.parseInt(valuesS[1].substring(7));
            }
            // Date of fix
            String sDate = valuesS[7];
            if (!valuesS[8].equals("")) {
                Bearing = Double.parseDouble(valuesS[8]);
            }
            // Status
            if (!valuesS[2].equals("")) {
                String strcurdel = valuesS[2];
                switch (strcurdel) {
                    case "A":
                    case "V":
                        break;
                }
            }
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    /**
     * Standard GSV layout: field 2 is this message's number, field 3 the total in view, then up to
     * four blocks of number, elevation, azimuth and SNR. Message "1" clears the list so each cycle
     * rebuilds it. There is no try, so a non-numeric field throws back to parser, which drops the
     * line.
     */
    public boolean ParseGPGSV(String strD) {
        String[] valuesS = GetWords(strD);
        if (valuesS[2].equals("1"))
            Satellites.resetthem();

        // Satellite blox
        int i;
        for (i = 1; i <= 4; i++) {
            if (!valuesS[3].equals("")) {
                SatelliteCount = Integer.parseInt(valuesS[3]);
            }
            // A block is used only when all four of its fields exist. Block i uses fields 4i to
            // 4i+3, so block 1 is 4 to 7 and block 4 is 16 to 19. Because GetWords drops trailing
            // empties, "GPGSV,3,3,09,25,40,120,*" ends at index 6 when index 7 is needed, and
            // satellite 25 is skipped. Inside a block, empty fields leave their Satellite
            // defaults.
            if (valuesS.length - 1 >= 4 * i + 3) {

                if (!valuesS[4 * i].equals("")) {
                    int snum = Integer.parseInt(valuesS[4 * i]);
                    Satellite sat = new Satellite();
                    sat.Number = snum;
                    sat.IsInView = true;
                    if (!valuesS[4 * i + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(valuesS[4 * i + 1]);
                    }

                    if (!valuesS[4 * i + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(valuesS[4 * i + 2]);

                    }

                    if (!valuesS[4 * i + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(valuesS[4 * i + 3]);

                    }
                    Satellites.insertsatinls(sat);

                }
            }
        }
        return true;
    }

    /**
     * Same layout and rules as ParseGPGSV, filling GLSatellites and GLSatelliteCount instead.
     */
    public boolean ParseGLGSV(String strD) {
        String[] valuesS = GetWords(strD);
        if (valuesS[2].equals("1"))
            GLSatellites.resetthem();

        int i;
        for (i = 1; i <= 4; i++) {
            if (!valuesS[3].equals("")) {
                GLSatelliteCount = Integer.parseInt(valuesS[3]);
            }
            if (valuesS.length - 1 >= 4 * i + 3) {

                if (!valuesS[4 * i].equals("")) {
                    int snum = Integer.parseInt(valuesS[4 * i]);
                    Satellite sat = new Satellite();
                    sat.Number = snum;
                    sat.IsInView = true;
                    if (!valuesS[(4 * i) + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(valuesS[(4 * i) + 1]);
                    }

                    if (!valuesS[(4 * i) + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(valuesS[(4 * i) + 2]);
                    }

                    if (!valuesS[(4 * i) + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(valuesS[(4 * i) + 3]);
                    }

                    GLSatellites.insertsatinls(sat);
                }
            }
        }
        return true;
    }


    /**
     * Same layout as ParseGPGSV, filling BESatellites and BESatelliteCount. parser sends both
     * GBDGSV and GBGSV lines here.
     */
    public boolean ParseGBDGSV(String strD) {

        String[] valuesS = GetWords(strD);
        if (valuesS[2].equals("1"))
            BESatellites.resetthem();
        int i;
        for (i = 1; i <= 4; i++) {
            if (!valuesS[3].equals("")) {
                BESatelliteCount = Integer.parseInt(valuesS[3]);
            }
            if (valuesS.length - 1 >= 4 * i + 3) {

                if (!valuesS[4 * i].equals("")) {
                    int snum = Integer.parseInt(valuesS[4 * i]);
                    Satellite sat = new Satellite();
                    sat.Number = snum;
                    sat.IsInView = true;
                    if (!valuesS[(4 * i) + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(valuesS[(4 * i) + 1]);
                    }

                    if (!valuesS[(4 * i) + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(valuesS[(4 * i) + 2]);

                    }

                    if (!valuesS[(4 * i) + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(valuesS[(4 * i) + 3]);
                    }

                    BESatellites.insertsatinls(sat);

                }
            }
        }
        return true;
    }


    /**
     * Same layout as ParseGPGSV, filling GASatellites and GASatelliteCount.
     */
    public boolean ParseGAGSV(String strD) {
        String[] valuesS = GetWords(strD);
        if (valuesS[2].equals("1"))
            GASatellites.resetthem();
        int i;
        for (i = 1; i <= 4; i++) {
            if (!valuesS[3].equals("")) {
                GASatelliteCount = Integer.parseInt(valuesS[3]);
            }
            if (valuesS.length - 1 >= 4 * i + 3) {

                if (!valuesS[4 * i].equals("")) {
                    int snum = Integer.parseInt(valuesS[4 * i]);
                    Satellite sat = new Satellite();

                    sat.Number = snum;
                    sat.IsInView = true;
                    if (!valuesS[(4 * i) + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(valuesS[(4 * i) + 1]);
                    }

                    if (!valuesS[(4 * i) + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(valuesS[(4 * i) + 2]);
                    }

                    if (!valuesS[(4 * i) + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(valuesS[(4 * i) + 3]);
                    }
                    GASatellites.insertsatinls(sat);
                }
            }
        }
        return true;
    }

    public boolean ParseGNGSA(String strD) {
        int i;
        String[] valuesS = GetWords(strD);
        try {
            // Satellite numbers fill field 3 up to the last three fields, which hold PDOP, HDOP
            // and VDOP. Empty slots are skipped. A non-empty field that is not a number ends the
            // loop through the exception, and pdop, hdop and vdop then keep their old values.
            for (i = 3; i < valuesS.length - 3; i++) {
                if (valuesS[i].equals("")) continue;
                // Each satellite number is routed by range. Numbers below 33 go to Satellites, 64
                // to 99 to GLSatellites and above 100 to BESatellites; for example "72" is marked
                // in GLSatellites. Numbers 33 to 63 and exactly 100 mark no list. The method
                // returns false in every case.
                if (Integer.parseInt(valuesS[i]) < 33) {
                    Satellites.active_in_use(valuesS[i]);
                } else if (Integer.parseInt(valuesS[i]) > 63 & Integer.parseInt(valuesS[i]) < 100) {
                    GLSatellites.active_in_use(valuesS[i]);
                } else if (Integer.parseInt(valuesS[i]) > 100) {
                    BESatellites.active_in_use(valuesS[i]);
                } else if (Integer.parseInt(valuesS[i]) > 160) {
                    GASatellites.active_in_use(valuesS[i]);
                }
            }
            pdop = valuesS[valuesS.length - 3];
            hdop = valuesS[valuesS.length - 2];
            vdop = valuesS[valuesS.length - 1];

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * GST fields 6 and 8 are stored as text and as doubles. Each text value is assigned before it
     * is parsed. A non-numeric field 6 therefore updates hrms while d_hrms and both vertical
     * values keep their old contents.
     */
    public boolean ParseGNGST(String strD) {
        try {
            String[] valuesS = GetWords(strD);
            hrms = valuesS[6];
            d_hrms = Double.parseDouble(hrms);
            vrms = valuesS[8];
            d_vrms = Double.parseDouble(vrms);
        } catch (Exception e) {
        }
        return false;
    }

    public boolean ParseSENSOR(String strD) {
        try {
            String[] valuesS = GetWords(strD);

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads modem status lines after "-". A "CSQ" line is scaled to a percentage by integer
     * arithmetic on the number after the first ":". For example 16 gives 16*100/32 = 50, and 31
     * gives 96. An "ip:" line stores the text between the first and second ":", trimmed. Parse
     * errors are swallowed.
     */
    void GPRS_singal(String strD) {

        try {
            if (strD.contains("CSQ")) {
                GPRS_SIGNAL = String.valueOf(Integer.parseInt(strD.split(":")[1].trim()) * 100 / 32);

            } else if (strD.contains("ip:")) {
                receivers_current_ip = strD.split(":")[1].trim();

            } else if (strD.contains("GPRS- Connect")) {

                if (strD.contains("GPRS- Connect OK")) {

                }
            }
        } catch (Exception e) {

        }

    }

    // Stonex messages

    void RADIO(String strD) {


    }

    /**
     * Decodes "@" reply lines. Every check is a separate if, so one line can set several fields.
     * The value is comma field 4 cut at "*": "GNSS,GET,DEVICE.POWER_LEVEL,OK,80*hh" gives
     * receiver_battery "80". A value that itself contains a comma is cut at that comma, and a
     * missing "*" throws into the inner catch, leaving the field unchanged.
     */
    void Parse_STONEX_GNSS(String strD) {
        try {

            if (strD.contains("ERROR")) {
            }

            // Field 3 is the reply status; device_status is set only to "OK" and is never cleared
            // here.
            if (strD.contains("GET,DEVICE.STATUS")) {
                String[] valuesS = strD.split(",");
                try {
                    if (valuesS[3].equals("OK")) {
                        device_status = "OK";
                    }
                } catch (Exception e) {

                }

            }

            if (strD.contains("GET,DEVICE.INFO.SERIAL,OK")) {
                String[] valuesS = strD.split(",");
                try {
                    receiver_serial = valuesS[4].substring(0, valuesS[4].indexOf("*"));

                } catch (Exception e) {

                }
            }

            if (strD.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")) {
                String[] valuesS = strD.split(",");
                try {
                    receiver_firmware = valuesS[4].substring(0, valuesS[4].indexOf("*"));

                } catch (Exception e) {

                }
            }

            if (strD.contains("SET,NETWORK.CONNECT,")) {

                String[] valuesS = strD.split(",");


            }

            // Matches both GET and SET replies because the leading "G" or "S" is left out; the
            // value goes to the same GPRS_SIGNAL that the CSQ lines fill.
            if (strD.contains("ET,NETWORK.SIGNAL_LEVEL,")) {
                String[] valuesS = strD.split(",");

                try {
                    GPRS_SIGNAL = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            try {
                if (strD.contains("GNSS,GET,NETWORK.APN,")) {
                    String[] valuesS = strD.split(",");
                    receivers_networking_apn = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                }
            } catch (Exception e) {

            }

            if (strD.contains("GNSS,GET,NETWORK.APNUSER,")) {
                String[] valuesS = strD.split(",");

            }

            if (strD.contains("GNSS,GET,NETWORK.APNPASS,")) {
                String[] valuesS = strD.split(",");

                try {
                    receivers_networking_apn_passwd = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,NETWORK.MODE,")) {
                String[] valuesS = strD.split(",");

            }

            if (strD.contains("GNSS,GET,NETWORK.ADDR,OK")) {
                String[] valuesS = strD.split(",");
                try {
                    receivers_networking_ntrip_IP = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,NETWORK.PORT,")) {
                String[] valuesS = strD.split(",");

            }

            if (strD.contains("GNSS,GET,NETWORK.MOUNTPOINT,")) {
                String[] valuesS = strD.split(",");
                try {
                    receivers_networking_ntrip_mount = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")) {

                String[] valuesS = strD.split(",");
                String[] s = valuesS[4].substring(0, valuesS[4].indexOf("*")).split("|");


            }

            if (strD.contains("GNSS,GET,DEVICE.CUR_DATALINK,")) {
                String[] valuesS = strD.split(",");
                try {
                    receiver_datalink = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,DEVICE.POWER_LEVEL,")) {
                String[] valuesS = strD.split(",");
                try {
                    receiver_battery = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")) {
                String[] valuesS = strD.split(",");

                try {
                    // The raw list text is handed on before any further splitting.
                    call_we_get_ntrip(valuesS[4].substring(0, valuesS[4].indexOf("*")));
                    String s = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                    valuesS = s.split("|");
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")) {
                String[] valuesS = strD.split(",");

                try {

                    call_we_get_ntrip("Error Retriving Mount List!");
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,SET,NETWORK.DISCONNECT,OK")) {

                try {

                    call_we_get_ntrip("Network Disconnected !");
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,SET,NETWORK.RECONNECT,OK")) {


            }


            if (strD.contains("GNSS,GET,DEVICE.POWER_SOURCE,OK")) {

                try {
                    String[] valuesS = strD.split(",");
                    power_source = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,DEVICE.BATTERY_ID")) {
                try {
                    String[] valuesS = strD.split(",");
                    battery_id = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }
            }


            if (strD.contains("GNSS,GET,NETWORK.LOCAL_SP,OK,")) {

                try {
                    String[] valuesS = strD.split(",");
                    local_provider_name = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }


            if (strD.contains("GNSS,GET,NETWORK.AUTO_CONNECT,")) {

                try {
                    String[] valuesS = strD.split(",");
                    auto_connect = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {
                }


            }
            if (strD.contains("GNSS,GET,NETWORK.RETRY,OK")) {


                try {
                    String[] valuesS = strD.split(",");
                    auto_reconnect = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {
                }


            }


            if (strD.contains("GNSS,GET,GPS.REFSTATION.AGE,OK,")) {
                try {
                    String[] valuesS = strD.split(",");
                    sol_age = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,DEVICE.INFO.MODEL,OK,")) {
                try {
                    String[] valuesS = strD.split(",");
                    model_name = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,NETWORK.LOCAL_IP,OK,")) {
                try {
                    String[] valuesS = strD.split(",");
                    receivers_current_ip = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }
            }

            if (strD.contains("GNSS,GET,DEVICE.EXPIRE_DATE,OK")) {
                try {
                    String[] valuesS = strD.split(",");
                    receiver_criticaldate = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            // Antenna values are divided by 10000, so a reply value of 1234 becomes 0.1234;
            // ANTENNA.R uses the same scale.
            if (strD.contains("GNSS,GET,ANTENNA.H,")) {
                try {
                    String[] valuesS = strD.split(",");
                    receiver_ofsset_H = Double.parseDouble(
                            valuesS[4].substring(0, valuesS[4].indexOf("*"))) / 10000;
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,ANTENNA.R,")) {
                try {
                    String[] valuesS = strD.split(",");
                    receiver_ofsset_R = Double.parseDouble(
                            valuesS[4].substring(0, valuesS[4].indexOf("*"))) / 10000;
                } catch (Exception e) {

                }

            }


            if (strD.contains("GNSS,SENSOR.CALIBRATE.INFO,")) {
                try {
                    String[] valuesS = strD.split(",");
                    calibration = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }


            if (strD.contains("GNSS,GET,RADIO.BAUD,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_bound = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }


            }

            if (strD.contains("GNSS,GET,RADIO.CHANNEL,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_cur_chann = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,RADIO.POWER,OK,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_power = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,RADIO.MODULATION,OK,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_modulation = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,RADIO.CHANNEL_SPACING,OK,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_spacing = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,RADIO.FREQUENCY,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_freq_list = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,RADIO.LINKSPEED,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_linkspeed = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,RADIO.FEC,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_FEC = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            if (strD.contains("GNSS,GET,SCRAMBLER,")) {

                try {
                    String[] valuesS = strD.split(",");
                    radio_SCRAMBLER = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                } catch (Exception e) {

                }

            }

            // Only the mode codes listed here change radio_protocol; any other code, such as "1",
            // leaves the previous name in place.
            if (strD.contains("GNSS,GET,RADIO.MODE")) {
                String mode = "";
                try {
                    String[] valuesS = strD.split(",");
                    mode = valuesS[4].substring(0, valuesS[4].indexOf("*"));

                    if (mode.equals("0")) {
                        radio_protocol = "Satel";
                    } else if (mode.equals("2")) {
                        radio_protocol = "PCC EOT";
                    } else if (mode.equals("3")) {
                        radio_protocol = "TRIMTALK 450S";
                    } else if (mode.equals("4")) {
                        radio_protocol = "SOUTH";
                    } else if (mode.equals("9")) {
                        radio_protocol = "TRIMARK III IR";
                    }

                } catch (Exception e) {

                }
            }

                if (strD.contains("GNSS,GET,RADIO.INFO.SERIAL,OK,")) {


                    try {
                        String[] valuesS = strD.split(",");
                        radio_serial = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                    } catch (Exception e) {

                    }
                }


                if (strD.contains("GET,RADIO.INFO.MODEL,OK,,")) {

                    try {
                        String[] valuesS = strD.split(",");
                        radio_model = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                    } catch (Exception e) {

                    }


                }

                if (strD.contains("GNSS,GET,RADIO.AVAILABLE_MODE,OK,")) {

                    try {
                        String[] valuesS = strD.split(",");
                        AVAILABLE_MODE = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                    } catch (Exception e) {

                    }

                }

                if (strD.contains("GNSS,GET,DEVICE.AVAILABLE_DATALINK,OK,")) {
                    try {
                        String[] valuesS = strD.split(",");
                        AVAILABLE_DATALINK = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                    } catch (Exception e) {

                    }


                }

                // Last check in the method and without its own try: a failure here falls to the
                // outer catch, and no later field is affected.
                if (strD.contains("GNSS,GET,BLUETOOTH.MODEL,OK,")) {


                    String[] valuesS = strD.split(",");

                    BLUETOOTH_MODEL = valuesS[4].substring(0, valuesS[4].indexOf("*"));
                }


        } catch (Exception e) {

        }


    }

    /**
     * GEREF fields 1 to 3 are parsed as doubles in order, then field 4 becomes base_id. If a
     * number fails, the fields before it keep their new values and base_id is not changed.
     */
    void Parse_STONEX_GEREF(String strD) {


        try {
            String[] valuesS = GetWords(strD);

            base_e = Double.parseDouble(valuesS[1]);
            base_n = Double.parseDouble(valuesS[2]);
            base_elev = Double.parseDouble(valuesS[3]);
            base_id = valuesS[4];
        } catch (Exception e) {

        }
    }

    /**
     * GEPOSE fields 1 to 7 are assigned in order, so a bad field leaves earlier values updated and
     * later ones stale. The line is logged only after every field parsed. Its rate follows the
     * preference chosen in setup_rover.
     */
    void Parse_STONEX_GEPOSE(String strD) {
        try {
            String[] valuesS = GetWords(strD);

            UTCTIme = valuesS[1];
            Pitch = Double.parseDouble(valuesS[2]);
            Roll = Double.parseDouble(valuesS[3]);

            Tilt_Angle = Double.parseDouble(valuesS[4]);

            Tilt_Orientation = Double.parseDouble(valuesS[5]);
            Static_state = Double.parseDouble(valuesS[6]);
            Interference_state = Double.parseDouble(valuesS[7]);

            Log.d("GEPOSE", strD);
        } catch (Exception e) {

        }

    }

    /**
     * Field 1 becomes yaw and field 2 magnetic; a parse failure on field 2 leaves the new yaw in
     * place.
     */
    void Parse_STONEX_GEYAW(String strD) {
        try {
            String[] valuesS = GetWords(strD);
            yaw = Double.parseDouble(valuesS[1]);
            magnetic = Double.parseDouble(valuesS[2]);

        } catch (Exception e) {

        }

    }

    /**
     * The whole GESNR line is kept unparsed, including its trailing newline; setup_rover requests
     * it every 5 s.
     */
    void Parse_Stonex_SNR(String strD) {
        try {
            GESNR = strD;

        } catch (Exception e) {

        }

    }

}
