/*
 * Sets up a GNSS receiver as a rover by writing text commands through
 * myglobal.mygps_sets.write_toreceiver, and turns the receiver's byte stream back into fields
 * inherited from receiver_class. start() sends the rover setup, then picks a correction path from
 * the CONNECTION setting: either a nettoreceiver client run by the app, or the receiver's own
 * network modem. Incoming bytes reach parser() one character per call. It sorts lines by their
 * first character and hands each finished line to the NMEA parsers, the command-reply parser or
 * the GPRS status parser. GET requests return nothing directly: their answers arrive later through
 * parser() and update the shared fields that getters such as get_battery_level() read.
 */
package gr.zenvitra.www.myrtk;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

public class S9inteli extends receiver_class {
    //Variables
    final int GET_LEFFT_BRACE = 1;
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1 = 3;
    final int GET_MNEMONIC2 = 4;
    final int GET_ENDLINE = 5;
    /**
     * Characters of the current marked line after its start marker, up to and including the
     * newline. parser() empties it at each line end and once it passes 200 characters.
     */
    String sestring_buffer;
    /**
     * Text that arrives outside any marked line, such as NTRIP source-table lines. It is kept
     * across newlines only while it holds one of the source-table markers that parser() checks
     * for.
     */
    String other_data;
    int parser_;
    int read_count;
    int lastb = 1;
    /**
     * Counts GGA sentences since the last one was forwarded to the NTRIP caster in ParseGPGGA.
     */
    int count_nmea = 0;

    //Constructor
    public S9inteli() {
        // Starting in GET_ENDLINE discards the first partial line, so parsing begins at a line
        // boundary even when the stream is joined mid-sentence.
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    @Override
    public boolean start() {

        // connecttoreceiver() does no work here; every command below goes straight through
        // myglobal.mygps_sets.
        connecttoreceiver();

        this.setup_rover();

        // The three CONNECTION values are matched exactly, case included; any other value leaves
        // only the rover setup applied.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_networking();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF"))
            set_internal_uhf();
        else if (myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS"))
            set_network();

        // false is returned on every path, so callers cannot read success from start().
        return false;
    }

    public boolean connecttoreceiver() {
        return false;
    }

    public boolean get_collectors_internet() {
        return false;
    }

    @Override
    public boolean internet_status() {
        // Only the app-side NTRIP client can be polled. For the receiver's own modem or radio,
        // this reports connected without checking anything.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        } else
            return true;
    }

    @Override
    public boolean disconnect() {
        // Any exception here, for example when no client was ever created, is swallowed, so
        // disconnect() always returns false.
        try {
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception ex) {

        }
        return false;
    }

    @Override
    public boolean setup_networking() {

        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            try {
                // Exceptions from a malformed MOUNTPOINT, CONECTIONUSER or server string are
                // swallowed here, and the client is then left unstarted.
                make_connection_net();
            } catch (Exception e) {
            }
        }
        else {
            // Receiver-modem path: push the settings, wait half a second, then ask the receiver to
            // reconnect with them.
            set_network();
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }

            net_connect();
        }

        return false;
    }

    void make_connection_net() {
        // Sets the receiver's data link to BLUE before the app-side client is built; set_network()
        // sets NETWORK instead.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,BLUE\r\n");
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "S9III";
        String[] mntp;
        // MOUNTPOINT holds ';'-separated fields: [0] is the mountpoint name and [2] the correction
        // format; the second field is not read here. For example "MNT;x;RTCM30" gives mountpoint
        // "MNT" and sends DIFF_TYPE RTCM3. With fewer than three fields an
        // ArrayIndexOutOfBoundsException is thrown before make() is reached.
        mntp = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint = mntp[0];

        // Only CMR, RTCM30 and RTCM23 map to a command. Any other format sends nothing, and the
        // receiver keeps its previous DIFF_TYPE.
        if (mntp[2].equals("CMR"))
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
        else if (mntp[2].equals("RTCM30"))
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
        else if (mntp[2].equals("RTCM23"))
            myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");

        // CONECTIONUSER is "user:password". A password containing ':' is cut at that colon, and a
        // value without ':' throws.
        String[] ntuser = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");

        my_net_receiver.username = ntuser[0];
        my_net_receiver.password = ntuser[1];
        // give_ip() returns "host:port", split the same way into mntp again. The port is handed to
        // the client as a string.
        mntp = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip = mntp[0];
        my_net_receiver.server_port = mntp[1];

        // make() is called last, once every client field has been filled.
        my_net_receiver.make();
    }

    public boolean set_internal_uhf() {
        return false;
    }

    public boolean set_rover() {

        // Sets rover mode with RTCM3 corrections only; unlike setup_rover() it does not touch the
        // logged messages.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");

        return false;
    }

    public boolean setup_rover() {
        // UNLOGALL first stops all outputs, so only the logs listed below are active afterwards.
        // GETALL then asks for the current settings, whose replies come back through parser() into
        // the reply parser.
        this.myglobal.mygps_sets.write_toreceiver("UNLOGALL\r\n");
        this.myglobal.mygps_sets.write_toreceiver("GETALL\r\n");

        this.myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_LANGUAGE,ENGLISH\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,DEVICE.STOPBASE\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.AUTO_BASE,NO\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,DEVICE.RECORD.PDOP_THRESHOLD,99.0\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.PDOP_THRESHOLD,99.0\r\n");

        this.myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,GPS.ELE_MASK,5\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,GPS.GLONASS,ENABLE\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,GPS.BEIDOU,ENABLE\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,GPS.GALILEO,ENABLE\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,GPS.SBASS,DISABLE\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
        this.myglobal.mygps_sets.write_toreceiver("SET,DEVICE.ANT_HEIGHT,0\r\n");

        this.myglobal.mygps_sets.write_toreceiver("LOG,GEDOP,ONTIME,5S\r\n");   // Log GEDOP message in  NMEA format, output GPS and GLONASS combined DOP with 0.2 Hz frequency.
        this.myglobal.mygps_sets.write_toreceiver("LOG,GESNR,ONTIME,5S\r\n");   // Log GESNR message in  NMEA format, output GPS and GLONASS combined SNR with 0.2 Hz frequency.
        this.myglobal.mygps_sets.write_toreceiver("LOG,GEVCV,ONTIME,5S\r\n");   // Log GEVCV message in  NMEA format, output GPS and GLONASS combined precision estimation with 0.2 Hz frequency.
        this.myglobal.mygps_sets.write_toreceiver("LOG,GEREF,ONTIME,10S\r\n"); // Log GEREF message in  NMEA format, output  base station position information with 0.1 Hz frequency.
        this.myglobal.mygps_sets.write_toreceiver("LOG,GST,ONTIME,1Hz\r\n");    // Log GST message in NMEA format, output pseudo range measurement noise statistics with 1 Hz frequency.
        this.myglobal.mygps_sets.write_toreceiver("LOG,GSV,ONTIME,10S\r\n");     // Log GSV message in NMEA format, output satellites in view every 10 seconds.
        this.myglobal.mygps_sets.write_toreceiver("LOG,GSA,ONTIME,2S\r\n");     // Log GSA message in NMEA format, output DOP and active satellites every 2 seconds.
        // GGA is logged at 1 Hz here and logged again below at the rate chosen from preferences.
        // If reading the preference throws, this 1 Hz request is the last GGA rate sent.
        this.myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,1Hz\r\n");    // Log GGA message in NMEA format, output position information with 1 Hz frequency.
        this.myglobal.mygps_sets.write_toreceiver("LOG,RMC,ONTIME,10S\r\n");
        this.myglobal.mygps_sets.write_toreceiver("LOG,ZDA,ONTIME,10S\r\n");
        this.myglobal.mygps_sets.write_toreceiver("LOG,VTG,ONTIME,10S\r\n");

        // SENSOR.FREQUENCY is set to 2HZ here and sent again inside each rate branch below.
        this.myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,2HZ\r\n");

        try {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myglobal.context);
            String restoredText;
            // "example_list" holds the refresh-rate choice as text such as "10 HZ". A missing key
            // reads as "" and falls through to the 2 Hz branch.
            restoredText = prefs.getString("example_list", "").toString();

            // Each branch sends GGA, GEPOSE and SENSOR.FREQUENCY at one rate and sets refresh_rate
            // to match. For example "5 HZ" sends 5Hz for all three and sets refresh_rate to 5.0.
            if (restoredText.equals("10 HZ")) {

                this.refresh_rate = 10.0;
                this.myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,10Hz\r\n");

                this.myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,10Hz\r\n"); // Log GEPOSE message in NMEA format, output IMU sensor information with specified frequency.
                this.myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,10Hz\r\n");
            } else {
                if (restoredText.equals("20 HZ")) {

                    this.refresh_rate = 20.0;
                    this.myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,20Hz\r\n");

                    this.myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,20Hz\r\n"); // Log GEPOSE message in NMEA format, output IMU sensor information with specified frequency.
                    this.myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,20Hz\r\n");
                } else {

                    if (restoredText.equals("5 HZ")) {

                        this.myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,5Hz\r\n");

                        this.myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,5Hz\r\n"); // Log GEPOSE message in NMEA format, output IMU sensor information with specified frequency.
                        this.myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,5Hz\r\n");
                        this.refresh_rate = 5.0;
                    } else {
                        if (restoredText.equals("1 HZ")) {

                            this.refresh_rate = 1.0;
                            this.myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,1Hz\r\n");

                            this.myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,1Hz\r\n"); // Log GEPOSE message in NMEA format, output IMU sensor information with specified frequency.
                            this.myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,1Hz\r\n");
                        } else {
                            // Default branch for any other text, including "" and "2 HZ".
                            this.myglobal.mygps_sets.write_toreceiver("LOG,GGA,ONTIME,2Hz\r\n");

                            this.myglobal.mygps_sets.write_toreceiver("LOG,GEPOSE,ONTIME,2Hz\r\n"); // Log GEPOSE message in NMEA format, output IMU sensor information with specified frequency.
                            this.myglobal.mygps_sets.write_toreceiver("SET,SENSOR.FREQUENCY,2Hz\r\n");
                            this.refresh_rate = 2.0;
                        }
                    }
                }
            }
        }
        catch (Exception ex) {

        }

        return false;
    }

    public boolean set_base() {
        return false;
    }

    @Override
    public void read_again_infos() {
        // Queues the network queries first, then GETALL and a power-level request. Fields update
        // only as their replies arrive through parser().
        get_network_settings();
        myglobal.mygps_sets.write_toreceiver("GETALL\r\n");
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");
    }

    @Override
    public void reset_parser() {
        // Puts the parser back into GET_ENDLINE, so bytes up to the next newline are dropped and
        // no half-received line is parsed.
        parser_ = GET_ENDLINE;
        read_count = 0;
        sestring_buffer = "";
        other_data = "";
    }

    public boolean get_network_settings() {

        // These are requests only. The reply parser fills GPRS_SIGNAL, receivers_networking_apn,
        // receivers_networking_ntrip_IP, receivers_networking_ntrip_mount and receiver_datalink
        // from the answers.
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

    public boolean set_network() {

        // Drops the receiver's current network session and waits half a second before its settings
        // are changed.
        net_disconnect();
        try {
            Thread.sleep(500);
        }
        catch (Exception ex) {

        }


        // Moves the data link to the receiver's own modem and turns on auto-connect and retry
        // before the connection details are written.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,NETWORK\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.AUTO_CONNECT,YES\r\n");

        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RETRY,YES\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MODE,NTRIP\r\n");

        try {
            // MOBILE is ':'-separated and only field [1] is sent as the APN. Each settings block
            // below has its own try, so a malformed field skips only its own command and the rest
            // are still sent.
            String[] apn = myglobal.my_current_receiver_is.MOBILE.split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.APN," + apn[1] + "\r\n");
        } catch (Exception e) {
        }


        try {
            // give_ip() yields "host:port", split into the ADDR and PORT commands. For example
            // "h:2101" sends ADDR h and PORT 2101.
            String[] ux = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.ADDR," + ux[0] + "\r\n");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.PORT," + ux[1] + "\r\n");
        } catch (Exception ex) {
        }

        try {
            // Same MOUNTPOINT layout as in make_connection_net(): [0] is the mountpoint and [2]
            // the format mapped to DIFF_TYPE.
            String[] mntp = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINT," + mntp[0] + "\r\n");

            if (mntp[2].equals("CMR"))
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
            else if (mntp[2].equals("RTCM30"))
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
            else if (mntp[2].equals("RTCM23"))
                myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");

        } catch (Exception ex) {
        }


        try {
            String[] author = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            // The receiver takes the credentials as one value with user and password joined by
            // '|'. For example "u:p" is sent as "u|p"; with no ':' in the setting this command is
            // skipped.
            myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINTUSERPASS," + author[0] + "|" + author[1] + "\r\n");
        } catch (Exception ex) {

        }

        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5\r\n");

        return false;
    }

    public boolean set_external() {
        return false;
    }

    void extrainfos() {
    }

    public void get_network_ntrip_mount() {
        // The list arrives later as a MOUNTPOINTLIST reply, which the reply parser passes to
        // call_we_get_ntrip().
        myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST\r\n");
    }

    public boolean net_disconnect() {
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.DISCONNECT\r\n");
        return false;
    }

    public boolean net_connect() {
        myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RECONNECT\r\n");
        return false;
    }

    /**
     * Receives mount-point lists and link status text from the reply parser and from parser(); it
     * only returns false here.
     */
    public boolean call_we_get_ntrip(String list) {
        return false;
    }

    public boolean call_disconnected_ntrip() {
        return false;
    }

    @Override
    public void getpower() {
        myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");
    }

    @Override
    public boolean canGetLocation() {
        // Stays false when the connection objects throw, for example when no socket exists yet.
        boolean retvalue = false;

        try {

            // Above API 17 the Bluetooth socket's own connected flag is used; on older versions a
            // non-null input stream counts as connected.
            if (Build.VERSION.SDK_INT > 17)
                retvalue = myglobal.mygps_sets.btSocket.isConnected();
            else
                retvalue = (myglobal.mygps_sets.inputStream == null) ? false : true;
        } catch (Exception e) {

        }
        return retvalue;
    }

    @Override
    public String get_battery_level() {
        try {
            // Returns the value cached from the last POWER_LEVEL reply, not the answer to this
            // request, which arrives later through parser(). "0" is returned only when the write
            // throws.
            myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");
            return receiver_battery;
        } catch (Exception e) {
            return "0";
        }
    }

    public boolean call_is_net_connected() {
        return false;
    }

    @Override
    public boolean close_receiver() {
        // Sends the power-off command without waiting for the receiver's reply.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.POWER_OFF\r\n");
        return false;
    }

    public boolean call_nodiff_data() {
        return false;
    }

    /**
     * Handles '-' lines that contain "GPRS". A "CSQ" line takes the number after ':' and scales it
     * from 0–32 to a percentage with integer math: "CSQ: 20" gives 20*100/32 = 62. An "ip:" line
     * stores the text after the first ':' as receivers_current_ip. Any parse error leaves both
     * fields unchanged.
     */
    void GPRS_singal(String indata) {
        try {
            if (indata.contains("CSQ"))
                GPRS_SIGNAL = String.valueOf(Integer.parseInt(indata.split(":")[1].trim()) * 100 / 32);
            else if (indata.contains("ip:"))
                receivers_current_ip = indata.split(":")[1].trim();
            else if (indata.contains("GPRS- Connect"))
                if (indata.contains("GPRS- Connect OK"))
                    ;
        } catch (Exception ex) {
        }
    }

    void RADIO(String indata) {

    }

    /**
     * Handles '@' lines containing "GNSS", which are replies to commands. A GET reply looks like
     * "GNSS,GET,KEY,OK,value*hh": after splitting on ',', [3] is the status and [4] holds the
     * value, the '*' and the checksum. The value is the text before '*', so
     * "GNSS,GET,DEVICE.POWER_LEVEL,OK,85*hh" stores "85". A value containing ',' leaves no '*' in
     * [4], indexOf gives -1, and that field stays unchanged. The checks are separate ifs, so one
     * line could set more than one field.
     */
    void Parse_STONEX_GNSS(String indata) {
        try {
            String[] xx;
            if (indata.contains("ERROR"))
                ;

            if (indata.contains("GET,DEVICE.STATUS")) {
                xx = indata.split(",");
                try {
                    if (xx[3].equals("OK")) {
                        device_status = "OK";
                    }

                } catch (Exception ex) {
                }
            }

            if (indata.contains("GET,DEVICE.INFO.SERIAL,OK")) {
                xx = indata.split(",");
                try {
                    receiver_serial = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            if (indata.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")) {
                xx = indata.split(",");
                try {
                    receiver_firmware = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            if (indata.contains("SET,NETWORK.CONNECT,")) {
                xx = indata.split(",");
            }

            // Without the leading 'G', this key matches both GET and SET replies for SIGNAL_LEVEL,
            // and either one stores [4] into GPRS_SIGNAL.
            if (indata.contains("ET,NETWORK.SIGNAL_LEVEL,")) {
                xx = indata.split(",");
                try {
                    GPRS_SIGNAL = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            try {
                if (indata.contains("GNSS,GET,NETWORK.APN,")) {
                    xx = indata.split(",");
                    receivers_networking_apn = xx[4].substring(0, xx[4].indexOf("*"));
                }
            } catch (Exception ex) {
            }

            if (indata.contains("GNSS,GET,NETWORK.APNUSER,")) {
                xx = indata.split(",");
            }

            if (indata.contains("GNSS,GET,NETWORK.APNPASS,")) {
                xx = indata.split(",");
                try {
                    receivers_networking_apn_passwd = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            if (indata.contains("GNSS,GET,NETWORK.MODE,")) {
                xx = indata.split(",");
            }

            if (indata.contains("GNSS,GET,NETWORK.ADDR,OK")) {
                xx = indata.split(",");
                try {
                    receivers_networking_ntrip_IP = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            if (indata.contains("GNSS,GET,NETWORK.PORT,")) {
                xx = indata.split(",");
            }

            if (indata.contains("GNSS,GET,NETWORK.MOUNTPOINT,")) {
                xx = indata.split(",");
                try {
                    receivers_networking_ntrip_mount = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            if (indata.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")) {
                xx = indata.split(",");
                String[] xxx = xx[4].substring(0, xx[4].indexOf("*")).split("|");
            }


            if (indata.contains("GNSS,GET,DEVICE.CUR_DATALINK,")) {
                xx = indata.split(",");
                try {
                    receiver_datalink = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            if (indata.contains("GNSS,GET,DEVICE.POWER_LEVEL,")) {
                xx = indata.split(",");
                try {
                    receiver_battery = xx[4].substring(0, xx[4].indexOf("*"));
                } catch (Exception ex) {
                }
            }

            // The list text before '*' is handed to call_we_get_ntrip(). An ERROR reply and a
            // DISCONNECT,OK reply pass fixed messages through the same call.
            if (indata.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")) {
                xx = indata.split(",");
                try {
                    call_we_get_ntrip(xx[4].substring(0, xx[4].indexOf("*")));
                    String[] xxx = xx[4].substring(0, xx[4].indexOf("*")).split("|");
                } catch (Exception ex) {
                }
            }

            if (indata.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")) {
                xx = indata.split(",");
                try {
                    call_we_get_ntrip("Error Retriving Mount List!");
                } catch (Exception ex) {
                }
            }


            if (indata.contains("GNSS,SET,NETWORK.DISCONNECT,OK")) {
                try {
                    call_we_get_ntrip("Network Disconnected !");
                } catch (Exception ex) {
                }
            }

            if (indata.contains("GNSS,SET,NETWORK.RECONNECT,OK")) {
            }

            if (indata.contains("GNSS,GET,DEVICE.POWER_SOURCE,OK"))
            {
                try {
                    xx = indata.split(",");
                    power_source = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,DEVICE.BATTERY_ID"))
            {
                try {
                    xx = indata.split(",");
                    battery_id = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,NETWORK.LOCAL_SP,OK,"))
            {
                try {
                    xx = indata.split(",");
                    local_provider_name = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,NETWORK.AUTO_CONNECT,"))
            {
                try {
                    xx = indata.split(",");
                    auto_connect = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,NETWORK.RETRY,OK"))
            {
                try {
                    xx = indata.split(",");
                    auto_reconnect = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,GPS.REFSTATION.AGE,OK,"))
            {
                try {
                    xx = indata.split(",");
                    sol_age = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }
            if (indata.contains("GNSS,GET,DEVICE.INFO.MODEL,OK,"))
            {
                try {
                    xx = indata.split(",");
                    this.model_name = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }
            if (indata.contains("GNSS,GET,NETWORK.LOCAL_IP,OK,"))
            {
                try {
                    xx = indata.split(",");
                    this.receivers_current_ip = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,DEVICE.EXPIRE_DATE,OK"))
            {
                try {
                    xx = indata.split(",");
                    this.receiver_criticaldate = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,ANTENNA.H,"))
            {
                try {
                    xx = indata.split(",");
                    // The reported value is divided by 10000: "15000" gives 1.5. Non-numeric text
                    // throws and leaves the offset unchanged; ANTENNA.R below works the same way.
                    this.receiver_ofsset_H = (Double.parseDouble(xx[4].substring(0, xx[4].indexOf("*"))) / 10000.0);

                } catch (Exception ex) {

                }
            }


            if (indata.contains("GNSS,GET,ANTENNA.R,"))
            {
                try {
                    xx = indata.split(",");
                    this.receiver_ofsset_R = (Double.parseDouble(xx[4].substring(0, xx[4].indexOf("*"))) / 10000.0);

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,SENSOR.CALIBRATE.INFO,"))
            {
                try {
                    xx = indata.split(",");
                    this.calibration = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,RADIO.BAUD,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_bound = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,RADIO.CHANNEL,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_cur_chann = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,RADIO.POWER,OK,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_power = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,RADIO.MODULATION,OK,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_modulation = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,RADIO.CHANNEL_SPACING,OK,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_spacing = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }


            if (indata.contains("GNSS,GET,RADIO.FREQUENCY,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_freq_list = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }
            if (indata.contains("GNSS,GET,RADIO.LINKSPEED,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_linkspeed = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

            if (indata.contains("GNSS,GET,RADIO.FEC,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_FEC = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }


            if (indata.contains("GNSS,GET,SCRAMBLER,"))
            {
                try {
                    xx = indata.split(",");
                    this.radio_SCRAMBLER = xx[4].substring(0, xx[4].indexOf("*"));

                } catch (Exception ex) {

                }
            }

/*
Radio mode values:
Satel	0
PCC EOT RADIO	2
TRIMTALK 450S	3
SOUTH S82-T RADIO		4
TRIMARK III IR		9
*/

            if (indata.contains("GNSS,GET,RADIO.MODE"))
            {
                // This block has no inner try. A reply without a fifth field or without '*' throws
                // to the outer catch, which skips the remaining checks for this line.
                xx = indata.split(",");
                String mode = xx[4].substring(0, xx[4].indexOf("*"));

                // Codes other than 0, 2, 3, 4 and 9 leave radio_protocol as it was.
                if (mode.equals("0")) {
                    radio_protocol = "Satel";
                } else
                if (mode.equals("2")) {
                    radio_protocol = "PCC EOT";
                } else
                if (mode.equals("3")) {
                    radio_protocol = "TRIMTALK 450S";
                } else
                if (mode.equals("4")) {
                    radio_protocol = "SOUTH";
                } else
                if (mode.equals("9")) {
                    radio_protocol = "TRIMARK III IR";
                }
            }//radio mode

                if (indata.contains("GNSS,GET,RADIO.INFO.SERIAL,OK,"))
                {
                    try {
                        xx = indata.split(",");
                        this.radio_serial = xx[4].substring(0, xx[4].indexOf("*"));

                    } catch (Exception ex) {

                    }
                }

                if (indata.contains("GET,RADIO.INFO.MODEL,OK,,"))
                {
                    try {
                        xx = indata.split(",");
                        this.radio_model = xx[4].substring(0, xx[4].indexOf("*"));

                    } catch (Exception ex) {

                    }
                }

                if (indata.contains("GNSS,GET,RADIO.AVAILABLE_MODE,OK,"))
                {
                    try {
                        xx = indata.split(",");
                        this.AVAILABLE_MODE = xx[4].substring(0, xx[4].indexOf("*"));

                    } catch (Exception ex) {

                    }
                }

                if (indata.contains("GNSS,GET,DEVICE.AVAILABLE_DATALINK,OK,"))
                {
                    try {
                        xx = indata.split(",");
                        this.AVAILABLE_DATALINK = xx[4].substring(0, xx[4].indexOf("*"));

                    } catch (Exception ex) {

                    }
                }

                if (indata.contains("GNSS,GET,BLUETOOTH.MODEL,OK,"))
                {
                    xx = indata.split(",");
                    // Also without an inner try; as the last check, a throw here skips nothing
                    // else.
                    this.BLUETOOTH_MODEL = xx[4].substring(0, xx[4].indexOf("*"));
                }


        } catch (Exception ex) {

        }
    }

    /**
     * After GetWords, [1] easting, [2] northing, [3] elevation and [4] the base id. Assignments
     * stop at the first unparsable number, so fields set before it keep their new values.
     */
    void Parse_STONEX_GEREF(String indata) {

        try {
            String[] xx = this.GetWords(indata);
            this.base_e = Double.parseDouble(xx[1]);
            this.base_n = Double.parseDouble(xx[2]);
            this.base_elev = Double.parseDouble(xx[3]);
            this.base_id = xx[4];
        } catch (Exception ex) {
        }
    }

    /**
     * [1] is the time string and [2] to [7] are pitch, roll, tilt angle, tilt orientation, static
     * state and interference state, all parsed as doubles. A bad field stops the update there,
     * with earlier fields from this line already written. Each fully parsed line is logged under
     * tag "GEPOSE".
     */
    void Parse_STONEX_GEPOSE(String indata) {
        try {
            String[] xx = this.GetWords(indata);
            UTCTIme = xx[1];
            this.Pitch = Double.parseDouble(xx[2]);
            this.Roll = Double.parseDouble(xx[3]);
            this.Tilt_Angle = Double.parseDouble(xx[4]);
            this.Tilt_Orientation = Double.parseDouble(xx[5]);
            this.Static_state = Double.parseDouble(xx[6]);
            this.Interference_state = Double.parseDouble(xx[7]);
            Log.d("GEPOSE", indata);
        } catch (Exception ex) {
        }
    }

    /**
     * Only [1] is read, as the yaw value; a non-numeric field leaves yaw unchanged.
     */
    void Parse_STONEX_GEYAW(String indata) {
        try {
            String[] xx = this.GetWords(indata);
            this.yaw = Double.parseDouble(xx[1]);
        } catch (Exception ex) {
        }
    }

    // Byte-by-byte state machine: '$' starts an NMEA sentence, '@' a receiver reply,
    // '-' a GPRS status line; anything else is collected as NTRIP source table text.
    @Override
    public boolean parser(byte[] buffer) {

        // Only byte 0 is decoded, as one character in the platform default charset, so each call
        // advances the state machine by exactly one character. An empty array throws, NetData
        // stays "" and matches no marker.
        String NetData = "";

        try {
            NetData = new String(buffer, 0, 1);
        } catch (Exception ex) {
            String message = ex.getMessage();
        }

        try {
            // Guards against a lost newline: a line that grows past 200 characters is dropped, and
            // the parser waits for the next marker. other_data is not cleared by this reset.
            if (sestring_buffer.length() > 200) {
                parser_ = GET_LEFFT_BRACE;
                sestring_buffer = "";
                read_count = 0;
            }

            switch (parser_) {
                case GET_LEFFT_BRACE:
                    // '$', '@' and '-' each open a fresh line buffer and clear any collected
                    // other_data.
                    if (NetData.equals("$")) {
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (NetData.equals("@")) {
                        parser_ = GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (NetData.equals("-")) {
                        parser_ = GET_MNEMONIC2;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    } else if (NetData.equals("\n")) {
                        if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        } else if (other_data.contains("SOURCETABLE 200 OK")) {
                        } else if (other_data.contains("Receive diff data signal from datalink:")) {
                        } else if (other_data.contains("STR;")) {
                        } else {
                            other_data = "";
                            read_count = 0;
                            parser_ = GET_LEFFT_BRACE;
                            sestring_buffer = "";
                        }
                    } else {

                        other_data = other_data + NetData;
                    }
                    break;

                case GET_MNEMONIC1:
                    sestring_buffer = sestring_buffer + NetData;

                    read_count = read_count + 1;

                    if (NetData.equals("\n")) {
                        // Reply lines are dispatched by substring in the order GNSS, GEREF,
                        // GEPOSE, GEYAW. Only the first match is parsed, and lines matching none
                        // are discarded.
                        if (sestring_buffer.contains("GNSS"))
                            Parse_STONEX_GNSS(sestring_buffer);
                        else if (sestring_buffer.contains("GEREF"))
                            this.Parse_STONEX_GEREF(sestring_buffer);
                        else if (sestring_buffer.contains("GEPOSE"))
                            this.Parse_STONEX_GEPOSE(sestring_buffer);
                        else if (sestring_buffer.contains("GEYAW"))
                            this.Parse_STONEX_GEYAW(sestring_buffer);
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC2:
                    sestring_buffer = sestring_buffer + NetData;

                    read_count = read_count + 1;

                    if (NetData.equals("\n")) {
                        // '-' lines without "GPRS" are discarded.
                        if (sestring_buffer.contains("GPRS"))
                            GPRS_singal(sestring_buffer);
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                case GET_MNEMONIC:

                    sestring_buffer = sestring_buffer + NetData;

                    read_count = read_count + 1;

                    if (NetData.equals("\n")) {
                        // This try keeps a parser exception from skipping the reset below, so a
                        // malformed sentence never leaves the state machine stuck in GET_MNEMONIC.
                        try {
                            // The order matters because contains() is used. Both GGA talkers go to
                            // ParseGPGGA and both BeiDou spellings go to ParseGBDGSV. GST is
                            // tested late, so any sentence containing "GST" and none of the
                            // earlier keys goes to ParseGNGST.
                            if (sestring_buffer.contains("GPGGA")) {
                                this.ParseGPGGA(sestring_buffer);
                            } else if (sestring_buffer.contains("GNGGA")) {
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

                        } catch (Exception ex) {

                        }
                        read_count = 0;
                        sestring_buffer = "";
                        parser_ = GET_LEFFT_BRACE;
                    }
                    break;
                // Resync state used at start-up and after reset_parser(): everything before the
                // next newline is discarded.
                case GET_ENDLINE:
                    if (NetData.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                    }
                    break;

            }// end of switch
        } catch (Exception ex) {

        }
        return false;
    }

    //Parser Functions
    public String[] GetWords(String indata) {
        String[] x;

        // Cuts the line at '*', dropping the checksum and line ending. A line without '*' makes
        // substring(0, -1) throw StringIndexOutOfBoundsException, which callers leave to their
        // catch blocks.
        indata = indata.substring(0, indata.indexOf("*"));

        // String.split drops trailing empty strings, so "GPGGA,1,,*" yields only ["GPGGA","1"].
        // Trailing empty fields therefore show up as a short array, not as "" entries.
        x = indata.split(",");

        return x;

    }

    /**
     * Compares everything after '*' with the computed checksum text; equal text gives true.
     */
    public boolean IsValid(String indata) {

        boolean success = false;

        if (indata.substring(indata.indexOf("*") + 1).equals(GetChecksum(indata)))
            success = true;

        return success;

    }

    /**
     * XOR of every character after '$' up to '*', as two uppercase hex digits. The first character
     * is taken as is, which equals XOR with 0. For example "$AB*" gives 0x41 ^ 0x42 = 0x03, which
     * is "03". The & 0xFF keeps a negative byte from printing sign-extended.
     */
    public String GetChecksum(String indata) {
        byte checksum = 0;

        for (int i = 0; i < indata.length(); i++) {
            if (indata.charAt(i) == '$') {
            } else if (indata.charAt(i) == '*')
                break;
            else if (checksum == 0)
                checksum = (byte) indata.charAt(i);
            else
                checksum = (byte) (checksum ^ (byte) indata.charAt(i));
        }

        return String.format("%02X", checksum & 0xFF);
    }

    public boolean ParseGPGGA(String line) {
        String[] words;
        try {
            // forward every tenth GGA sentence to the NTRIP caster
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet") == true && count_nmea > 9) {
                if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet") == true) {
                    // The line lacks its '$', which parser() consumed as the start marker, so the
                    // '$' is added back before sending. Any "GL" in the text is rewritten as "GP",
                    // and the trailing newline is sent as received.
                    String filtered_nmea = line.replace("GL", "GP");
                    my_net_receiver.writenmea("$" + filtered_nmea);
                }

                // count_nmea rises from 0 to 10 on calls that do not forward. The call that finds
                // it above 9 forwards and resets it, so on the Collectors Internet link one GGA in
                // eleven reaches the caster.
                count_nmea = 0;
            } else
                count_nmea = count_nmea + 1;

            // [1] time, [2]/[3] latitude and hemisphere, [4]/[5] longitude and hemisphere, [6] fix
            // quality, [7] satellites, [8] HDOP, [9] altitude, [11] geoid separation, [13]
            // correction age, [14] station id.
            words = GetWords(line);

            try {
                UTCTIme = words[1];
            } catch (Exception ex) {
            }

            // The position is updated only when all four position fields are present. The
            // non-short-circuit '|' evaluates every test, so a short array throws and the method
            // returns false.
            if (words[2].equals("") | words[3].equals("") | words[4].equals("") | words[5].equals(""))
                ;
            else {

                // Converts ddmm.mmmm to decimal degrees: "4807.038" gives 48 + 7.038/60 = 48.1173,
                // and 'S' negates it.
                latitude_d = words[2].substring(0, 2);
                latitude_m = words[2].substring(2);
                latitude_s = "0";

                d_latitude = Double.parseDouble(latitude_d) + Double.parseDouble(latitude_m) / 60.0;
                if (words[3].equals("S")) d_latitude = -d_latitude;

                // The display string keeps the raw minutes, for example 48'07.038"N.
                latitude = words[2].substring(0, 2) + "\'";
                latitude = latitude + words[2].substring(2) + "\"";
                latitude = latitude + words[3];

                // Longitude has three degree digits: "01131.000" gives 11 + 31.000/60 = 11.5167,
                // and 'W' negates it.
                longitude_d = words[4].substring(0, 3);
                longitude_m = words[4].substring(3);

                d_longitude = Double.parseDouble(longitude_d) + Double.parseDouble(longitude_m) / 60.0;
                if (words[5].equals("W")) d_longitude = -d_longitude;

                longitude = words[4].substring(0, 3) + "\'";
                longitude = longitude + words[4].substring(3) + "\"";
                longitude = longitude + words[5];
                longitude_s = "0";
            }

            if (words[1].equals(""))
                ;
            else {
                try {
                    Integer.parseInt(words[1].substring(0, 2));
                    Integer.parseInt(words[1].substring(2, 4));
                    Integer.parseInt(words[1].substring(4, 6));

                    if (words[1].length() > 7)
                        Integer.parseInt(words[1].substring(7));

                } catch (Exception ex) {
                }
            }

            // Empty fields keep the previous solution, sats and hdop. hdop is also written by
            // ParseGNGSA, so whichever sentence arrives last wins.
            if (words[6].equals(""))
                ;
            else
                solution = words[6].trim();

            if (words[7].equals(""))
                ;
            else
                sats = words[7];

            if (words[8].equals(""))
                ;
            else
                hdop = (words[8]);

            if ((words[9].equals("") | words[11].equals("")))
                ;
            else {
                // Height is altitude plus geoid separation, for example 545.4 + 46.9 = 592.3,
                // stored both as a double and as text.
                d_altitude = Double.parseDouble(words[9]) + Double.parseDouble(words[11]);
                altitude = String.valueOf(Double.parseDouble(words[9]) + Double.parseDouble(words[11]));
            }

            if (words[11].equals(""))
                ;

        } catch (Exception ex) {
            return false;
        }
        try {
            // [13] and [14] are often empty at the line end. split then drops them and these reads
            // throw; each is caught on its own, so the method still returns true.
            if (words[13].equals(""))
                ;
            else
                dif_age = (words[13]);
        } catch (Exception ex) {
        }
        try {
            if (words[14].equals(""))
                ;
            else {
                // GEREF replies write base_id as well, so the last of the two to arrive wins.
                base_id = (words[14]);
            }
        } catch (Exception ex) {
        }

        return true;
    }

    public boolean ParseGPRMC(String line) {
        boolean ParseGPRMC = true;
        String[] words;
        try {

            words = GetWords(line);

            String easting = words[3];
            String westing = words[4];
            String northing = words[5];
            String soutning = words[6];

            if (words[1].equals("")) {
            } else {
                // "123519.50" gives 12 h, 35 min, 19 s, and substring(7) gives "50" as
                // UtcMilliseconds. A time without a fraction leaves it 0.
                UtcHours = Integer.parseInt(words[1].substring(0, 2));
                UtcMinutes = Integer.parseInt(words[1].substring(2, 4));
                UtcSeconds = Integer.parseInt(words[1].substring(4, 6));

                UtcMilliseconds = 0;

                if (words[1].length() > 7)
                    UtcMilliseconds = Integer.parseInt(words[1].substring(7));

            }

            String speed = words[7];

            if (words[8].equals("")) {
            } else
                Bearing = Double.parseDouble(words[8]);

            if (words[2].equals("")) {
            } else {
                String x = words[2];

                switch (x) {
                    case "V":

                        break;
                    case "A":

                        break;
                    default:

                }
            }

        } catch (Exception ex) {
            return false;
        }

        return ParseGPRMC;
    }

    public boolean ParseGPGSV(String line) {
        String[] words;

        // Outside the try, so a line without '*' throws to the parser's catch before the list is
        // touched.
        words = GetWords(line);

        try {

            // [2] is the message number. Message 1 clears the list, so it holds the satellites of
            // one GSV cycle.
            if (words[2].equals("1")) {
                Satellites.resetthem();
            }
        } catch (Exception ex) {

        }

        for (int i = 1; i <= 4; i++) {
            if (words[3].equals("")) {
            } else
                SatelliteCount = Integer.parseInt(words[3]);

            // A block of number, elevation, azimuth and SNR starts at 4*i and is read only if its
            // last index exists. A message with two satellites has indices 0–11, so i = 3 and 4
            // are skipped. A last satellite with an empty SNR is also skipped, because split drops
            // that trailing empty field.
            if (words.length - 1 < 4 * i + 3) {
            } else {
                if (words[i * 4].equals("")) {
                } else {
                    int thepn = Integer.parseInt(words[i * 4]);
                    Satellite mysat = new Satellite();
                    mysat.Number = thepn;
                    mysat.IsInView = true;

                    if (words[i * 4 + 1].equals("")) {
                    } else
                        mysat.Elevation = Integer.parseInt(words[i * 4 + 1]);

                    if (words[i * 4 + 2].equals("")) {
                    } else
                        mysat.Azimuth = Integer.parseInt(words[i * 4 + 2]);

                    if (words[i * 4 + 3].equals("")) {
                    } else
                        mysat.SignalToNoiseRatio = Integer.parseInt(words[i * 4 + 3]);

                    Satellites.insertsatinls(mysat);

                }//if Number is not null
            }
        }//fro tessera satelitakia
        return true;
    }

    /**
     * Same layout and block rule as ParseGPGSV, filling GLSatellites and GLSatelliteCount.
     */
    public boolean ParseGLGSV(String line) {

        String[] words;

        words = GetWords(line);

        int line_id = 1;

        try {

            line_id = Integer.parseInt(words[2]);

            // Message number 1 begins a new GLONASS cycle, so the list is cleared first.
            if (line_id == 1) {
                GLSatellites.resetthem();
            }
        } catch (Exception ex) {
        }

        for (int i = 1; i <= 4; i++) {
            if (words[3].equals("")) {
            } else
                GLSatelliteCount = Integer.parseInt(words[3]);

            if (words.length - 1 < 4 * i + 3) {
            } else {
                if (words[i * 4].equals("")) {
                } else {
                    int thepn = Integer.parseInt(words[i * 4]);
                    Satellite mysat = new Satellite();
                    mysat.Number = thepn;

                    mysat.IsInView = true;


                    if (words[i * 4 + 1].equals("")) {
                    } else
                        mysat.Elevation = Integer.parseInt(words[i * 4 + 1]);

                    if (words[i * 4 + 2].equals("")) {
                    } else
                        mysat.Azimuth = Integer.parseInt(words[i * 4 + 2]);

                    if (words[i * 4 + 3].equals("")) {
                    } else
                        mysat.SignalToNoiseRatio = Integer.parseInt(words[i * 4 + 3]);

                    GLSatellites.insertsatinls(mysat);
                }//if Number is not null
            }
        }//fro tessera satelitakia

        return true;

    }

    /**
     * Same layout as ParseGPGSV, filling BESatellites; parser() routes both "GBDGSV" and "GBGSV"
     * here.
     */
    public boolean ParseGBDGSV(String line) {
        String[] words;

        words = GetWords(line);

        try {
            int line_id = Integer.parseInt(words[2]);

            // Same rule: message number 1 begins a new BeiDou cycle.
            if (line_id == 1) {
                BESatellites.resetthem();
            }

        } catch (Exception ex) {
        }

        for (int i = 1; i <= 4; i++) {
            if (words[3].equals("")) {
            } else
                BESatelliteCount = Integer.parseInt(words[3]);

            if (words.length - 1 < 4 * i + 3) {
            } else {
                if (words[i * 4].equals("")) {
                } else {
                    int thepn = Integer.parseInt(words[i * 4]);
                    Satellite mysat = new Satellite();
                    mysat.Number = thepn;

                    mysat.IsInView = true;


                    if (words[i * 4 + 1].equals("")) {
                    } else
                        mysat.Elevation = Integer.parseInt(words[i * 4 + 1]);

                    if (words[i * 4 + 2].equals("")) {
                    } else
                        mysat.Azimuth = Integer.parseInt(words[i * 4 + 2]);

                    if (words[i * 4 + 3].equals("")) {
                    } else
                        mysat.SignalToNoiseRatio = Integer.parseInt(words[i * 4 + 3]);

                    BESatellites.insertsatinls(mysat);

                }//if Number is not null
            }
        }//fro tessera satelitakia
        return true;
    }

    /**
     * Same layout as ParseGPGSV, filling GASatellites.
     */
    public boolean ParseGAGSV(String line) {
        String[] words;

        words = GetWords(line);

        // This check has no try, so a missing [2] throws to the parser's catch before any
        // satellite is added.
        if (words[2].equals("1")) {
            GASatellites.resetthem();
        }

        for (int i = 1; i <= 4; i++) {
            if (words[3].equals("")) {
            } else
                GASatelliteCount = Integer.parseInt(words[3]);

            if (words.length - 1 < 4 * i + 3) {
            } else {
                if (words[i * 4].equals("")) {
                } else {
                    int thepn = Integer.parseInt(words[i * 4]);
                    Satellite mysat = new Satellite();
                    mysat.Number = thepn;

                    mysat.IsInView = true;


                    if (words[i * 4 + 1].equals("")) {
                    } else
                        mysat.Elevation = Integer.parseInt(words[i * 4 + 1]);

                    if (words[i * 4 + 2].equals("")) {
                    } else
                        mysat.Azimuth = Integer.parseInt(words[i * 4 + 2]);

                    if (words[i * 4 + 3].equals("")) {
                    } else
                        mysat.SignalToNoiseRatio = Integer.parseInt(words[i * 4 + 3]);

                    GASatellites.insertsatinls(mysat);

                }//if Number is not null
            }
        }//fro tessera satelitakia
        return true;
    }

    public boolean ParseGNGSA(String line) {


        try {

            String[] words;

            words = GetWords(line);

            // Satellite IDs sit from index 3 up to the last three fields, which are PDOP, HDOP and
            // VDOP. Empty ID slots are skipped.
            for (int i = 3; i < words.length - 3; i++) {
                if (words[i].equals("")) continue;

                // Each ID is marked active in the list chosen by its range: below 33 the GPS list,
                // 64 to 99 GLONASS, above 100 BeiDou. IDs 33 to 63 and exactly 100 are not marked.
                if (Integer.parseInt(words[i]) < 33) {
                    Satellites.active_in_use(words[i]);
                } else if ((Integer.parseInt(words[i])) > 63 && (Integer.parseInt(words[i]) < 100)) {
                    GLSatellites.active_in_use(words[i]);
                } else if (Integer.parseInt(words[i]) > 100) {
                    BESatellites.active_in_use(words[i]);
                } else if (Integer.parseInt(words[i]) > 160) {
                    GASatellites.active_in_use(words[i]);
                }
            }

            // These are read by position from the end, so they stay correct however many ID slots
            // the sentence carries.
            pdop = (words[words.length - 3]);
            hdop = (words[words.length - 2]);
            vdop = (words[words.length - 1]);
        } catch (Exception ex) {
        }

        return false;

    }

    public boolean ParseGNGST(String line) {

        try {
            String[] words;
            words = GetWords(line);
            // In the standard GST layout, [6] is the latitude error sigma and [8] the altitude
            // error sigma. Each is kept as text and as a double, and a parse error after hrms
            // leaves vrms unchanged.
            hrms = words[6];
            d_hrms = Double.parseDouble(hrms);

            vrms = words[8];
            d_vrms = Double.parseDouble(vrms);
        } catch (Exception ex) {
        }

        return false;
    }

    public boolean ParseSENSOR(String line) {

        try {
            this.GetWords(line);

        } catch (Exception ex) {
        }

        return false;
    }
}
