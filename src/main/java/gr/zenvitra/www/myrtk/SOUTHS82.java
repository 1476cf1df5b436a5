/*
 * Drives a GNSS receiver over a byte stream: it queues set-up and network commands through
 * myglobal.mygps_sets.write_toreceiver and decodes the receiver's text output into the position,
 * satellite, base-station and device fields inherited from receiver_class. Incoming data reaches
 * parser one byte at a time. A small state machine there waits for a line boundary, picks a
 * sentence family from the first character ('$', '#' or '-') and buffers the rest of the line. On
 * each newline it hands the buffer to one of the Parse methods, which split it with GetWords and
 * write shared fields. Network settings come from myglobal.my_current_receiver_is, either to build
 * a nettoreceiver for an NTRIP connection from the collector or to program the receiver's own
 * modem.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;

public class SOUTHS82 extends receiver_class {
    /**
     * Parser states: GET_ENDLINE skips input to a newline, GET_LEFFT_BRACE reads the first
     * character of a line, and the three MNEMONIC states buffer '$', '#' and '-' lines.
     */
    final int GET_LEFFT_BRACE =1;
    final int GET_MNEMONIC=2;
    final int GET_MNEMONIC1=3;
    final int GET_MNEMONIC2=4;
    final int GET_ENDLINE=5;

    /**
     * Starts in GET_ENDLINE, so any partial line received before the first newline is dropped
     * instead of parsed.
     */
    int parser_=GET_ENDLINE;
    int read_count=0;
    /**
     * Holds the current line after its leading marker character, so "$GPGGA,...*47\r\n" is stored
     * as "GPGGA,...*47\r\n".
     */
    String sestring_buffer="";
    /**
     * Collects lines that begin with no marker, such as source-table text, until a newline decides
     * whether to keep or clear them.
     */
    String other_data="";

    /**
     * Runs connecttoreceiver, queues the rover log requests, then sets up networking or internal
     * UHF depending on the configured connection; the result is the literal false.
     */
    public boolean start() {

        connecttoreceiver();
        setup_rover();

        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            setup_networking();
        } else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")) {
            set_internal_uhf();
        }
        return false;
    }

    /**
     * Above API level 17 the Bluetooth socket's connection state is returned; on older levels a
     * non-null input stream counts as connected, and any exception such as a missing socket gives
     * false.
     */
    public boolean canGetLocation() {
        try {
            if (Build.VERSION.SDK_INT > 17) {
                return myglobal.mygps_sets.btSocket.isConnected();
            } else {
                return myglobal.mygps_sets.inputStream != null;
            }
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Only the collector-internet mode depends on the NTRIP client; every other connection type
     * reports true.
     */
    public boolean internet_status() {
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            return my_net_receiver.is_connected();
        } else {
            return true;
        }
    }

    /**
     * The async flag is cleared before stop() is called; if my_net_receiver was never created the
     * exception is swallowed and false is still returned.
     */
    public boolean disconnect() {
        try {
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        } catch (Exception eleem) {

        }
        return false;
    }

    /**
     * In collector-internet mode a fixed binary command goes to the receiver before the NTRIP
     * client is built, and failures there are ignored; any other mode sends a different fixed
     * command, waits one second, then programs the receiver's own modem through set_network.
     */
    public boolean setup_networking() {
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
            try {
                byte[] toport = new byte[]{0x24, 0x3B, (byte) 0xC4, 1,
                        0, 6, (byte) 0xDC, 0};
                myglobal.mygps_sets.write_toreceiver(toport);
                make_connection_net();
            } catch (Exception e) {

            }
        } else {
            byte[] toport = new byte[]{0x24, 0x3B, (byte) 0xC4, 1,
                    0, 4, (byte) 0xDE, 0};
            myglobal.mygps_sets.write_toreceiver(toport);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
            set_network();
        }

        return false;
    }

    /**
     * MOUNTPOINT is split on ';', with part 0 as the mount name and part 2 choosing the
     * interfacemode command; CONECTIONUSER is "user:password" and give_ip returns "ip:port". Fewer
     * parts than these indexes expect throws before make() runs, so the client is created but
     * never started.
     */
    void make_connection_net(){
        my_net_receiver=new nettoreceiver();
        my_net_receiver.the_receiver_tosend="";

        String[] the_mo=myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint=the_mo[0];

        if (the_mo[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 cmr none off\r\n");
        } else if (the_mo[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 rtcmv3 none off\r\n");
        } else if (the_mo[2].equals( "")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 rtcm none off\r\n");

        }else{
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 auto none off\r\n");
        }

        String[] str_use_pas=myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username=str_use_pas[0];
        my_net_receiver.password=str_use_pas[1];

        String[] str_ip_p=myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip=str_ip_p[0];
        my_net_receiver.server_port=str_ip_p[1];
        // make() comes last so that the client already has the mount point, credentials and server
        // address when it starts.
        my_net_receiver.make();

    }

    /**
     * Queues a machine read and periodic logs (position each second, reference station every 10
     * seconds, satellites every 2 seconds); the '#' replies are handled by ParseBestPosA and
     * ParseBaseStation.
     */
    public boolean setup_rover(){
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        myglobal.mygps_sets.write_toreceiver("");
        myglobal.mygps_sets.write_toreceiver("log bestposa ontime 1\r\n");
        myglobal.mygps_sets.write_toreceiver("log refstationa ontime 10\r\n");
        myglobal.mygps_sets.write_toreceiver("");
        myglobal.mygps_sets.write_toreceiver("");
        myglobal.mygps_sets.write_toreceiver("");
        myglobal.mygps_sets.write_toreceiver("log gsv ontime 2\r\n");
        myglobal.mygps_sets.write_toreceiver("");
        return false;
    }
    /**
     * Requests device information again and blocks the calling thread for 300 ms so the reply can
     * begin before the caller carries on.
     */
    public void read_again_infos() {
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        try {
            Thread.sleep(300);
        } catch (Exception e){
        }
    }
    /**
     * Returns to GET_ENDLINE rather than GET_LEFFT_BRACE, so input up to the next newline is
     * discarded and parsing resumes at a line start.
     */
    public void reset_parser() {
        parser_=GET_ENDLINE;
        read_count=0;
        sestring_buffer="";
        other_data="";
    }

    /**
     * Only data[0] is used, decoded with the platform's default charset, so the caller must feed
     * one byte per call; decoding errors leave the_byte empty, and any exception during dispatch
     * is swallowed, leaving the state unchanged.
     */
    public boolean parser(byte[] data) {

        String the_byte="";
        try {
            the_byte=new String(data,0,1);
        }catch (Exception er){
            er.getMessage();
        }
        try {
            switch (parser_) {
                // Lines that started with '#': after the newline the buffer is offered to one
                // parser from each of two independent checks, so a line can be handled by both.
                case GET_MNEMONIC1: {
                    sestring_buffer+=the_byte;
                    read_count++;
                    if (the_byte.equals("\n")) {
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
                        // Clearing the buffer and returning to GET_LEFFT_BRACE after each newline
                        // keeps the next character readable as a line marker.
                        read_count=0;
                        sestring_buffer="";
                        parser_=GET_LEFFT_BRACE;
                    }
                    break;
                }
                // Lines that started with '-' are status messages passed whole to GPRS_singal.
                case GET_MNEMONIC2: {
                    sestring_buffer+=the_byte;
                    read_count++;
                    if (the_byte.equals("\n")) {
                        if (sestring_buffer.contains("")) {
                            GPRS_singal(sestring_buffer);
                        }
                        read_count=0;
                        sestring_buffer="";
                        parser_=GET_LEFFT_BRACE;
                    }
                    break;
                }
                // Lines that started with '$' are NMEA-style sentences; the first matching check
                // in the chain picks one parser per line.
                case GET_MNEMONIC: {
                    sestring_buffer+=the_byte;
                    read_count++;
                    if (the_byte.equals("\n")) {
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

                        read_count=0;
                        sestring_buffer="";
                        parser_=GET_LEFFT_BRACE;
                    }
                    break;
                }
                case GET_LEFFT_BRACE: {
                    // The first character of a line selects the sentence type
                    if (the_byte.equals("$")) {
                        parser_=GET_MNEMONIC;
                        read_count=0;
                        sestring_buffer="";
                        other_data="";
                    } else if (the_byte.equals("#")) {
                        parser_=GET_MNEMONIC1;
                        read_count=0;
                        sestring_buffer="";
                        other_data="";
                    } else if (the_byte.equals("-")) {
                        parser_=GET_MNEMONIC2;
                        read_count=0;
                        sestring_buffer="";
                        other_data="";
                    } else if (the_byte.equals("\n")) {
                        if (other_data.contains("ENDSOURCETABLE")) {
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        } else if (!other_data.contains("SOURCETABLE 200 OK") &&
                                !other_data.contains("Receive diff data signal from datalink:") &&
                                !other_data.contains("STR;")) {
                            other_data="";
                            read_count=0;
                        }
                    } else {
                        other_data+=the_byte;
                    }
                    break;
                }
                case GET_ENDLINE: {
                    // Skip until the next line end so parsing starts at a line boundary
                    if (the_byte.equals("\n")) {
                        parser_=GET_LEFFT_BRACE;
                        sestring_buffer="";
                        read_count=0;
                        other_data="";
                    }
                    break;
                }
            }
        }catch (Exception exx){
        }
        return false;
    }

    /**
     * Cuts the line at '*', dropping the checksum and line end, and splits on commas, so
     * "GPGGA,a,b*47" gives ["GPGGA","a","b"]. A line without '*' makes substring throw, and
     * String.split drops trailing empty fields, so callers may get fewer fields than the sentence
     * had.
     */
    public String[] GetWords(String data) {
        int eating_p=data.indexOf("*");
        String line_=data.substring(0,eating_p);
        String[] data_words=line_.split(",");
        return data_words;
    }

    /**
     * The sentence arrives without its '$', so it is added back before the line is forwarded to
     * the NTRIP client, for example for a caster that asks for rover positions.
     */
    public boolean ParseGPGGA(String line_) {
        String[] details = new String[0];
        try {
            if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {
                my_net_receiver.writenmea("$"+line_);
            }
            details = GetWords(line_);
            try {
                UTCTIme=details[1];
            }catch (Exception ede){
            }
            // Latitude ddmm.mmmm is split after two digits and longitude dddmm.mmmm after three,
            // so "4807.038" gives 48 + 7.038/60 = 48.1173 and "01131.000" gives 11 + 31/60 =
            // 11.5167; S and W make the value negative.
            if (!details[2].equals("") & !details[3].equals("") & !details[4].equals("") & !details[5].equals("")){

                String easting_text= "" +details[2].substring(0,2)+"'";

                latitude_d=details[2].substring(0,2);

                easting_text+= details[2].substring(2)+"\"";
                latitude_m=details[2].substring(2);
                easting_text+=details[3];
                latitude_s="0";
                d_latitude=Double.parseDouble(latitude_d)+Double.parseDouble(latitude_m)/60;
                if (details[3].equals("S")) d_latitude=-d_latitude;
                latitude=easting_text;

                String northing_text="";
                northing_text+=details[4].substring(0,3)+"'";
                longitude_d=details[4].substring(0,3);

                northing_text+= details[4].substring(3)+"\"";
                longitude_m=details[4].substring(3);
                northing_text+=details[5];

                d_longitude=Double.parseDouble(longitude_d)+Double.parseDouble(longitude_m)/60;
                if (details[5].equals("W")) d_longitude=-d_longitude;
                longitude=northing_text;

                longitude_s="0";
            }
            // The time field is only test-parsed in hhmmss and fractional parts; nothing is stored
            // from it, and errors are ignored.
            if (!details[1].equals("")){
                try {
                    Integer.parseInt(details[1].substring(0, 2));
                    Integer.parseInt(details[1].substring(2, 4));
                    Integer.parseInt(details[1].substring(4, 6));
                    if (details[1].length() > 7) {
                        Integer.parseInt(details[1].substring(7));
                    }
                }catch (Exception eere){

                }
            }

            // Fix quality goes to solution, field 7 to sats and field 8 to pdop, each only when
            // the field is not empty, so empty fields keep the previous values.
            if (!details[6].equals("")){
                solution=details[6].trim();
            }
            if (!details[7].equals("")){
                sats=details[7];
            }
            if (!details[8].equals("")){
                pdop=details[8];
            }
            // Field 9 (antenna altitude) plus field 11 (geoid separation) gives the stored height,
            // for example 545.4 + 46.9 = 592.3.
            if (!details[9].equals("") && !details[11].equals("")) {
                d_altitude = Double.parseDouble(details[9])
                        + Double.parseDouble(details[11]);

                altitude = String.valueOf(Double.parseDouble(details[9])
                        + Double.parseDouble(details[11]));
            }
            if (!details[11].equals("")){
            }
        }catch (Exception sdf){
            return false;
        }
        // Differential age and base station id are optional trailing fields, so each is read in
        // its own try and a missing one does not fail the sentence.
        try {
            if (!details[13].equals(""))
            dif_age=details[13];
        }catch (Exception sdf){

        }
        try {
            if (!details[14].equals(""))
                base_id=details[14];
        }catch (Exception sdf){

        }
        return true;
    }
    /**
     * Compares the text after '*' with the checksum computed by GetChecksum, which is two
     * upper-case hex digits, so the suffix must match exactly in case and length.
     */
    public boolean IsValid(String line) {
        int start_off_checksum = line.indexOf("*");
        String the_checksum = line.substring(start_off_checksum + 1);
        String we_found = GetChecksum(line);
        if (the_checksum.equals(we_found)){
            return true;
        } else {
            return false;
        }
    }
    /**
     * XORs every character after '$' and before '*'; starting from zero, the first character is
     * the same as XORing it in. For "$AB*", 0x41 ^ 0x42 = 0x03, returned as "03".
     */
    public String GetChecksum(String line) {
        int checksum = 0x00;
        for (int x = 0; x < line.length(); x++) {
            if (line.charAt(x) == 0x24){
                // Skip the leading $ char
            } else if (line.charAt(x) == 0x2A){
                // We are done cause we faced the *
                break;
            } else {
                if (checksum == 0x00) {
                    checksum = (byte) line.charAt(x);
                } else {
                    checksum = checksum ^ (byte) line.charAt(x);
                }
            }
        }

        String hex = String.format("%02X", checksum & 0xFF);
        return hex;
    }


    /**
     * Of the recommended-minimum sentence only field 8, course over ground, is stored (in
     * Bearing); position, speed and status are read into locals, and a bad time field returns
     * false.
     */
    public boolean ParseGPRMC(String line_) {
        String latitude;
        String sonorno;
        String longitude;
        String eastortwest;
        String speed_over_ground_in_knots;
        try {
            String[] details = GetWords(line_);
            latitude=details[3];
            sonorno=details[4];
            longitude=details[5];
            eastortwest=details[6];
            if (!details[1].equals("")){
                Integer.parseInt(details[1].substring(0, 2));
                Integer.parseInt(details[1].substring(2, 4));
                Integer.parseInt(details[1].substring(4, 6));
                if(details[1].length() > 7) {
                    Integer.parseInt(details[1].substring(7));
                }
            }
            speed_over_ground_in_knots=details[7];
            if (!details[8].equals("")){
                Bearing = Double.parseDouble(details[8]);
            }

            if (!details[2].equals("")) {
                switch (details[2]) {

                    case "V":
                        break;
                    case "":
                        break;
                }
            }
        }catch (Exception ese){
            return false;
        }
        return true;
    }


    /**
     * Satellite view sentence: field 2 is the message number and field 3 the total in view; a
     * message number of 1 clears the list so a new cycle replaces the old one.
     */
    public boolean ParseGPGSV(String line_) {

        String[] details = GetWords(line_);

        if (details[2].equals("1")){
            Satellites.resetthem();
        }
        // Each sentence holds up to four blocks of id, elevation, azimuth and SNR at indexes 4x to
        // 4x+3; the length check needs index 4x+3 to exist, for example a length of at least 12
        // for x = 2, so a short last block is skipped.
        for (int x=1;x<=4;x++){
            if (!details[3].equals("")){
                SatelliteCount = Integer.parseInt(details[3]);
            }
            if ((details.length-1)>=3+x*4) {
                Satellite sat = null;
                if (!details[x * 4].equals("")) {
                    int satellitesinview = Integer.parseInt(details[x * 4]);
                    sat = new Satellite();
                    sat.Number = satellitesinview;
                    sat.IsInView = true;
                    if (!details[x * 4 + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(details[x * 4 + 1]);
                    }
                    if (!details[x * 4 + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(details[x * 4 + 2]);
                    }
                    if (!details[x * 4 + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(details[x * 4 + 3]);
                    }
                    Satellites.insertsatinls(sat);
                }
            }
        }
        return true;
    }
    /**
     * Same layout and cycle handling as ParseGPGSV, writing to GLSatellites and GLSatelliteCount;
     * a number error throws out to parser.
     */
    public boolean ParseGLGSV(String line_) {

        String[] details = GetWords(line_);

        if (details[2].equals("1")){
            GLSatellites.resetthem();
        }
        for (int x=1;x<=4;x++){
            if (!details[3].equals("")){
                GLSatelliteCount = Integer.parseInt(details[3]);
            }
            if ((details.length-1)>=3+x*4) {
                Satellite sat = null;
                if (!details[x * 4].equals("")) {
                    int satellitesinview = Integer.parseInt(details[x * 4]);
                    sat = new Satellite();
                    sat.Number = satellitesinview;
                    sat.IsInView = true;
                    if (!details[x * 4 + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(details[x * 4 + 1]);
                    }
                    if (!details[x * 4 + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(details[x * 4 + 2]);
                    }
                    if (!details[x * 4 + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(details[x * 4 + 3]);
                    }
                    GLSatellites.insertsatinls(sat);

                }
            }
        }
        return true;
    }

    /**
     * Same layout as ParseGPGSV, writing to BESatellites and BESatelliteCount.
     */
    public boolean ParseGBDGSV(String line_) {

        String[] details = GetWords(line_);

        if (details[2].equals("1")){
            BESatellites.resetthem();
        }
        for (int x=1;x<=4;x++){
            if (!details[3].equals("")){
                BESatelliteCount = Integer.parseInt(details[3]);
            }
            if ((details.length-1)>=3+x*4) {
                Satellite sat = null;
                if (!details[x * 4].equals("")) {
                    int satellitesinview = Integer.parseInt(details[x * 4]);
                    sat = new Satellite();
                    sat.Number = satellitesinview;
                    sat.IsInView = true;
                    if (!details[x * 4 + 1].equals("")) {
                        sat.Elevation = Integer.parseInt(details[x * 4 + 1]);
                    }
                    if (!details[x * 4 + 2].equals("")) {
                        sat.Azimuth = Integer.parseInt(details[x * 4 + 2]);
                    }
                    if (!details[x * 4 + 3].equals("")) {
                        sat.SignalToNoiseRatio = Integer.parseInt(details[x * 4 + 3]);
                    }

                    BESatellites.insertsatinls(sat);

                }
            }
        }
        return true;
    }

    /**
     * Satellite ids run from index 3 up to the last three fields, which are read as pdop, hdop and
     * vdop; ids below 33 are marked in Satellites, 64 to 99 in GLSatellites and above 100 in
     * BESatellites, while 33 to 63 and exactly 100 are ignored.
     */
    public boolean ParseGNGSA(String line_) {
        String[] details = GetWords(line_);
        try {
            for (int x=3;x<(details.length-3);x++){
                if (details[x].equals("")) continue;
                if (Integer.parseInt(details[x])<33){
                    Satellites.active_in_use(details[x]);
                }else if (Integer.parseInt(details[x])>63 && Integer.parseInt(details[x])<100){
                    GLSatellites.active_in_use(details[x]);
                }else if (Integer.parseInt(details[x])>100){
                    BESatellites.active_in_use(details[x]);
                }else if (Integer.parseInt(details[x])>160){
                    GASatellites.active_in_use(details[x]);
                }
            }
            pdop=details[details.length-3];
            hdop=details[details.length-2];
            vdop=details[details.length-1];
        }catch (Exception asfd){
            return false;
        }
        return false;
    }
    /**
     * Field 6 is stored as the horizontal error and field 8 as the vertical error, both as text
     * and as doubles; a parse failure part way keeps the first value.
     */
    public boolean ParseGNGST(String line_) {
        try{
            String[] details =GetWords(line_);
            hrms=details[6];
            d_hrms=Double.parseDouble(hrms);
            vrms=details[8];
            d_vrms=Double.parseDouble(vrms);
        }catch (Exception eas){
        }
        return false;
    }
    /**
     * Fields 4 and 6 are converted from ddmm.mmm and dddmm.mmm to degrees as in ParseGPGGA, and
     * field 8 loses its first three characters before being parsed as the base elevation.
     */
    Boolean ParsePTNLBPQ(String line_){
        try {

            String[] details = GetWords(line_);

            String latitude, longitude, sonorno;
            latitude = details[4];
            longitude = details[6];
            sonorno = details[8];
            base_e = Double.parseDouble(latitude.substring(0, 2))
                    + Double.parseDouble(latitude.substring(2)) / 60;
            base_n = Double.parseDouble(longitude.substring(0, 3))
                    + Double.parseDouble(longitude.substring(3)) / 60;
            base_elev = Double.parseDouble(sonorno.substring(3));

        }catch (Exception eee){
        }
        return false;
    }
    /**
     * Serial is field 1 without its first four characters, with field 3 and field 8 stored as the
     * critical date and the firmware.
     */
    boolean ParseGPXXX(String line_){
        try {
            String[] details = GetWords(line_);
            receiver_serial=details[1].substring(4);
            receiver_criticaldate=details[3];
            receiver_firmware=details[8];
        }catch (Exception eere){
        }
        return false;
    }

    /**
     * The number after the first colon is scaled by 100/32 with integer math, so 16 gives 50 and
     * 31 gives 96.
     */
    void GPRS_singal(String the_line){
        try {
        if (the_line.contains("")){
            GPRS_SIGNAL = String.valueOf(Integer.parseInt(the_line.split(":")[1].trim()) * 100 / 32);
        } else if (the_line.contains("")){
            receivers_current_ip = the_line.split(":")[1].trim();
        } else if (the_line.contains("GPRS- Connect")){
        }
        }catch (Exception e){}
    }
    /**
     * Answers have the form "...,GET,<key>,OK,<value>*<checksum>", so the value is field 4 up to
     * '*', for example "ABC123*5F" gives "ABC123"; each key is checked separately, and a malformed
     * value is skipped without affecting the others.
     */
    void Parse_STONEX_GNSS(String the_line ){
        try {
            String netn_ip;
            String netn_apn;
            String netn_pasword;
            String netn_ntriup_host;
            String serual_done_bay_the_reciever;
            String comunication_line;
            String battery_level;


            if (the_line.contains("GET,DEVICE.STATUS")) {
                String[] stuff_pos = the_line.split(",");
                try {
                    if (stuff_pos[3].equals("")) {
                        device_status="";
                    }
                }catch (Exception eere){
                }
            }
            if (the_line.contains("GET,DEVICE.INFO.SERIAL,OK")) {
                String[] stuff_pos =the_line.split(",");
                try {
                    serual_done_bay_the_reciever = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                    receiver_serial=serual_done_bay_the_reciever;
                }catch (Exception sdfd){
                }
            }
            if (the_line.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")) {
                String[] stuff_pos =the_line.split(",");
                try {
                    receiver_firmware = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                }catch (Exception ese){
                }
            }

            if (the_line.contains("SET,NETWORK.CONNECT,")) {
                String[] stuff_pos = the_line.split(",");
            }
            if (the_line.contains("ET,NETWORK.SIGNAL_LEVEL,")) {
                String[] stuff_pos =the_line.split(",");
            }
            try {
                if (the_line.contains("")) {
                    String[] stuff_pos = the_line.split(",");
                    netn_apn = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                    receivers_networking_apn = netn_apn;
                }
            } catch (Exception dfdf) {
            }

            if (the_line.contains("GNSS,GET,NETWORK.APNUSER,")) {
                String[] stuff_pos =the_line.split(",");

            }
            if (the_line.contains("GNSS,GET,NETWORK.APNPASS,")) {
                String[] stuff_pos =the_line.split(",");
                try {
                    netn_pasword = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                    receivers_networking_apn_passwd =netn_pasword;
                }catch (Exception ese){

                }
            }
            if (the_line.contains("GNSS,GET,NETWORK.MODE,")) {
                String[] stuff_pos = the_line.split(",");
            }
            if (the_line.contains("GNSS,GET,NETWORK.ADDR,OK")) {
                String[] stuff_pos = the_line.split(",");
                try {
                    netn_ntriup_host = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                    receivers_networking_ntrip_IP=netn_ntriup_host;
                } catch (Exception ek){

                }
            }
            if (the_line.contains("GNSS,GET,NETWORK.PORT,")) {
                String[] stuff_pos = the_line.split(",");
            }
            if (the_line.contains("GNSS,GET,NETWORK.MOUNTPOINT,")) {
                String[] stuff_pos =the_line.split(",");
                try {
                    netn_ip = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                    receivers_networking_ntrip_mount=netn_ip;
                } catch (Exception ek){

                }
            }
            if (the_line.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")) {
                String[] stuff_pos = the_line.split(",");
                stuff_pos = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*")).split("|");
            }
            if (the_line.contains("GNSS,GET,DEVICE.CUR_DATALINK,")) {
                String[] stuff_pos = the_line.split(",");
                try {
                    comunication_line = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                    receiver_datalink=comunication_line;
                }catch (Exception eee){
                }
            }
            if (the_line.contains("GNSS,GET,DEVICE.POWER_LEVEL,")) {
                String[] stuff_pos =the_line.split(",");
                try {
                    battery_level = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*"));
                    receiver_battery=battery_level;
                }catch (Exception se){
                }
            }
            // The mount-point list text goes to call_we_get_ntrip, and error or disconnect answers
            // pass fixed messages through the same hook.
            if (the_line.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")) {
                String[] stuff_pos = the_line.split(",");
                try {
                    String mount_list=stuff_pos[4].substring(0,stuff_pos[4].indexOf("*"));
                    call_we_get_ntrip(mount_list);
                    stuff_pos = stuff_pos[4].substring(0, stuff_pos[4].indexOf("*")).split("|");
                } catch (Exception er){
                }
            }
            if (the_line.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")) {
                String[] stuff_pos = the_line.split(",");
                try {
                    call_we_get_ntrip("Error Retriving Mount List!");
                }catch (Exception e) {
                }
            }
            if (the_line.contains("GNSS,SET,NETWORK.DISCONNECT,OK")) {
                try {
                    call_we_get_ntrip("Network Disconnected !");
                }catch (Exception erre){

                }
            }
        }catch (Exception sdf){
        }
    }
    /**
     * Fields 1 to 3 after the header are parsed straight into base_e, base_n and base_elev with no
     * minute conversion.
     */
    void Parse_STONEX_GEREF(String the_line ){
        try{
            String[] posdata = GetWords(the_line);
            base_e = Double.parseDouble(posdata[1]);
            base_n = Double.parseDouble(posdata[2]);
            base_elev = Double.parseDouble(posdata[3]);
        }catch (Exception errre){
        }
    }
    /**
     * Switches the receiver to rover mode and sets RTCM3 as the differential type.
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
     * Brackets the read-all request with two empty writes.
     */
    public boolean get_network_settings() {
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        myglobal.mygps_sets.write_toreceiver("SOUTH READALL\r\n");
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        return false;
    }
    /**
     * Programs the receiver's own modem in a fixed order: GGA upload on, APN from part 1 of
     * MOBILE, caster address and mount point, credentials, save, then open. Each settings step
     * that reads configuration has its own try, so one bad field skips only that command.
     */
    public boolean set_network() {
        myglobal.mygps_sets.write_toreceiver(new byte[]{});

        try {
            Thread.sleep(1500);
        } catch (Exception e){
        }

        myglobal.mygps_sets.write_toreceiver("SOUTH,USEGGA,ON\r\n");
        try {
            String[] stuff_pos = myglobal.my_current_receiver_is.MOBILE.split(":");
            myglobal.mygps_sets.write_toreceiver("SOUTH APN," + stuff_pos[1] + ",user,pass\r\n");
        } catch (Exception sdf){
        }

        try {
            String the_mo = myglobal.my_current_receiver_is.MOUNTPOINT;
            String[] stuff_po = the_mo.split(";");
            String[] ip_p = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            myglobal.mygps_sets.write_toreceiver("SOUTH IPSET," + ip_p[0] + "," + ip_p[1] + "," + stuff_po[0] + "\r\n");
        }catch (Exception eree){
        }

        try {
            String[] str_use_pas = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            myglobal.mygps_sets.write_toreceiver("SOUTH USER," + str_use_pas[0] + ":" + str_use_pas[1] + "\r\n");
        }catch (Exception eree){
        }
        myglobal.mygps_sets.write_toreceiver("SOUTH,USEGGA,ON\r\n");
        myglobal.mygps_sets.write_toreceiver("SOUTH SAVECONFIG\r\n");
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");

        // The pauses after the open command give the receiver time before the interfacemode line
        // is sent for the correction format.
        try {
            Thread.sleep(400);
        } catch (Exception e){
        }

        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        try {
            Thread.sleep(1500);
        }catch (Exception e){

        }
        // This split is outside any try here, so a MOUNTPOINT with fewer than three ';' parts
        // throws to the caller.
        String the_mo = myglobal.my_current_receiver_is.MOUNTPOINT;
        String[] stuff_po = the_mo.split(";");
        if (stuff_po[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 cmr none off\r\n");
        } else if (stuff_po[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 rtcmv3 none off\r\n");
        } else if (stuff_po[2].equals("")) {
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 rtcm none off\r\n");
        } else {
            myglobal.mygps_sets.write_toreceiver("interfacemode com2 auto none off\r\n");
        }
        return false;
    }
    /**
     * Waits 500 ms, sends the close command, then an empty write 100 ms later; the calling thread
     * blocks for the whole sequence.
     */
    public boolean net_disconnect(){
        try {
            Thread.sleep(500);
        } catch (Exception e){

        }
        myglobal.mygps_sets.write_toreceiver("SOUTH CLOSE\r\n");
        try {
            Thread.sleep(100);
        } catch (Exception e) {

        }
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        return false;
    }
    /**
     * Blocks for 1.6 seconds in total before the open command and 0.5 seconds after it.
     */
    public boolean net_connect(){

        try {
            Thread.sleep(1100);
        } catch (Exception e){

        }

        try {
            Thread.sleep(500);
        } catch (Exception e){

        }
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");
        try {
            Thread.sleep(500);
        } catch (Exception e){

        }
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        return false;
    }

    /**
     * The '#' log has a header and a body separated by ';'; body fields 1 to 3 are ECEF X, Y and
     * Z, which coord_make converts into base_e, base_n and base_elev, and a conversion failure
     * keeps the previous values.
     */
    Boolean ParseBaseStation(String the_fields){

        try {
            // The station's ECEF position follows the ';' header separator
            String[] stuff_po = the_fields.split(";");

            stuff_po = GetWords(stuff_po[1]);

            base_ecef_x=Double.parseDouble(stuff_po[1]);
            base_ecef_y=Double.parseDouble(stuff_po[2]);
            base_ecef_z=Double.parseDouble(stuff_po[3]);
            try {
                double[] ret = coord_make.from_eartcentowgs84(base_ecef_x, base_ecef_y, base_ecef_z);
                base_e=ret[0];
                base_n=ret[1];
                base_elev=ret[2];
            } catch (Exception e){

            }
            // Field 5 decides base_protocol and field 6 gives base_id; a missing field ends the
            // method, with the ECEF values already stored.
            if (stuff_po[5].equals(0)){
                base_protocol="NONE";
            } else if (stuff_po[5].equals(1)){
                base_protocol="";
            } else if (stuff_po[5].equals(2)){
                base_protocol="RTCA";
            } else if (stuff_po[5].equals(3)){
                base_protocol="";
            } else if (stuff_po[5].equals(4)){
                base_protocol="";
            } else {
                base_protocol= stuff_po[5];
            }

            base_id=stuff_po[6];

        } catch (Exception ere){

        }
        return false;
    }
     /**
      * Position-log body after ';': index 2 and 3 are latitude and longitude already in decimal
      * degrees, 4 is height, 7 to 9 are the standard deviations, and 10 to 14 are station id,
      * differential age, solution age and the two satellite counts.
      */
     Boolean ParseBestPosA(String the_fields ){
         try {
             String[] stuff_po = the_fields.split(";");

             stuff_po = GetWords(stuff_po[1]);

             latitude_d=stuff_po[2];
             d_latitude=Double.parseDouble(latitude_d);

             longitude_d=stuff_po[3];
             d_longitude=Double.parseDouble(longitude_d);

             altitude=stuff_po[4];
             d_altitude=Double.parseDouble(stuff_po[4]);

             h_xrms=stuff_po[7];
             h_yrms=stuff_po[8];
             d_hrms=Double.parseDouble(h_xrms);

             vrms=stuff_po[9];
             d_vrms=Double.parseDouble(vrms);

             base_id=stuff_po[10];

             dif_age=stuff_po[11];
             sol_age=stuff_po[12];
             totalinview=stuff_po[13];
             sats=stuff_po[14];
             // The display strings copy the raw degree text, so they are set only when every field
             // above parsed; an earlier failure leaves the doubles updated and the strings old.
             latitude="" + latitude_d;
             longitude="" + longitude_d;
             hrms="" + h_xrms.toString();
         }catch (Exception z){
             z.getMessage();
         }
        return false;
    }

    /**
     * Returns false and does nothing; start() calls it before any command is queued.
     */
    public boolean connecttoreceiver(){
        return false;
    }

    public boolean get_collectors_internet() {

        return false;
    }

    public boolean set_internal_uhf() {

        return false;
    }

    public boolean set_external(){
        return false;
    }
    public void get_network_ntrip_mount(){
    }

    public boolean call_disconnected_ntrip(){
     return false;
    }

    public boolean call_is_net_connected(){
        return false;
    }

    public boolean call_nodiff_data(){
        return false;
    }

    void RADIO(String options){
    }

    /**
     * Receives source-table status and mount-list text from parser and Parse_STONEX_GNSS; here it
     * returns false and does nothing with it.
     */
    public boolean call_we_get_ntrip(String names){
        return false;
    }
    void extrainfos() {
    }
}
