/*
 * Drives a GNSS receiver over the link held in myglobal.mygps_sets: start() sends setup queries
 * and then, depending on the configured connection type, either builds an NTRIP client inside the
 * app or writes network settings into the receiver. Incoming bytes are fed one at a time to
 * parser(), a state machine that collects lines and routes them by their first character: '$'
 * lines go to the NMEA sentence parsers, '@' lines go to the receiver reply parsers, and '-' lines
 * go to the signal parser. The parsers write position, satellite, precision, base and device
 * fields inherited from receiver_class. Parser state lives in instance fields between calls, so
 * bytes must be delivered in stream order, and reset_parser() restarts by waiting for the next
 * line end.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;

public class StonexReceiver2 extends receiver_class {
    //parser states
    final int GET_LEFFT_BRACE = 1;
    final int GET_MNEMONIC = 2;
    final int GET_MNEMONIC1  = 3;
    final int GET_MNEMONIC2  = 4;
    final int GET_ENDLINE = 5;
    /**
     * Starts in GET_ENDLINE, so any partial line already in flight when reading begins is dropped
     * up to its newline.
     */
    int parser_ =GET_ENDLINE;
    /**
     * Incremented once per byte of a marked line and zeroed at every line boundary.
     */
    int read_count =0 ;
    /**
     * Holds the current marked line without its leading marker character but with its line ending,
     * for example "GNGGA,...*47\r\n".
     */
    String sestring_buffer = "";
    /**
     * Collects text from lines without a marker, so that NTRIP source table responses can be
     * recognised across several lines.
     */
    String other_data = "";
    /**
     * Throttle for forwarding GGA to the caster. Calls 1 to 16 raise it from 0 to 16, and call 17
     * sees 16 > 15, forwards and resets, so every 17th GGA is sent.
     */
    int count_nmea = 0;


    //----------------------
    public boolean connecttoreceiver(){return false;}
    public boolean set_base(){return false;}
    public boolean set_external(){return false;}


    //----------------------
    @Override
    public boolean start() {
        // The order is: connect (a no-op here), then rover queries, then the link chosen by
        // CONNECTION. A CONNECTION value other than the three exact strings leaves networking
        // untouched; the result is false either way.
        connecttoreceiver();
        setup_rover()   ;
        if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet") ) {
            setup_networking();
        }else if(myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS")) {
            setup_networking();
        }else if(myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")){
            set_internal_uhf();
        }
        return false;
        }
    //----------------------
    @Override
    public boolean internet_status(){
        // Reports true for every connection type except "Collectors Internet", which asks the
        // app-side NTRIP client.
        boolean ret = true;
        if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet") ) {
            ret = my_net_receiver.is_connected();
        }
        return ret;
    }
   //----------------------
    @Override
    public boolean disconnect() {
        // worktheasync is cleared before stop(). Any exception is swallowed, for example when no
        // client object exists.
        try{
            my_net_receiver.worktheasync = false;
            my_net_receiver.stop();
        }catch (Exception e){}
        return false;
    }
    //----------------------
    @Override
    public boolean setup_networking(){
        if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet") ) {
            // Exceptions here are swallowed, including those from parsing settings in
            // make_connection_net, so a malformed setting leaves the receiver with no app-side
            // client.
            try{
                byte[] str1 = new byte[] {0x24,0x3B,(byte)0xC4,0x01,0,0x06,(byte)0xdc,0};
                myglobal.mygps_sets.write_toreceiver(str1);
                make_connection_net();
            }catch (Exception e){}
        }else{
            // Used for every other connection type, including "Internal GPRS", where the
            // receiver's own modem is configured by set_network(). This branch has no catch, so
            // failures reach the caller.
            byte[] str1 = new byte[] {0x24,0x3B,(byte)0xC4,0x01,0,0x04,(byte)0xde,0};
            myglobal.mygps_sets.write_toreceiver(str1);
            set_network();
        }
        return false;
    }
    //----------------------
    void make_connection_net(){
        my_net_receiver = new nettoreceiver();
        my_net_receiver.the_receiver_tosend = "";
        {
            // MOUNTPOINT is ';'-separated and only field 0 is used as the mount. String.split
            // drops trailing empty fields, so "MNT;;" yields one element.
            String[]  data_rover = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            my_net_receiver.mountpoint = data_rover[0];
            // Reading element 2 requires at least three fields. With fewer, this line throws,
            // make() is never reached, and setup_networking swallows the error.
            if(!data_rover[2].equals("") && !data_rover[2].equals(""))
            {
            }
        }//------
        {
            // CONECTIONUSER is "user:password". For example "bob:pw" gives username "bob" and
            // password "pw", while "bob:p:w" gives password "p" because only the first two pieces
            // are used.
            String[]  data = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            my_net_receiver.username = data[0];
            my_net_receiver.password = data[1];
        }//--------------
        {
            // give_ip must return "host:port". Element 0 becomes server_ip and element 1 becomes
            // server_port, both kept as strings.
            String[]  data = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            my_net_receiver.server_ip = data[0];
            my_net_receiver.server_port = data[1];
        }//-----------------------

        // make() runs last, after every connection field has been assigned.
        my_net_receiver.make();
    }
    //----------------------
    public boolean setup_rover()
    {
        // The query is written twice and then followed by two zero-length writes. The result is
        // always false.
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");

        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        myglobal.mygps_sets.write_toreceiver(new byte[]{});
        return false;
    }
    //---------------------
    @Override
    public void read_again_infos(){
        // Blocks the calling thread for 300 ms after sending the query.
        myglobal.mygps_sets.write_toreceiver("READMACHINE\r\n");
        try{
            Thread.sleep(300);
        }catch (Exception e){}

    }
    //---------------------
    @Override
    public void reset_parser(){
        // Going back to GET_ENDLINE drops the rest of whatever line is in progress. count_nmea is
        // left as is, so the GGA throttle keeps its count.
        parser_ =GET_ENDLINE;
        read_count =0 ;
        sestring_buffer = "";
        other_data = "";
    }
    //----------------------

    @Override
    public boolean parser(byte[] data)
    {
        // Only the first byte of data is used, so callers must pass one byte per call. An empty
        // array makes the decode throw, and that byte is then treated as an empty string.
        String str_;
        try{
            str_ = new String(data, 0, 1);
        }catch (Exception e){
            e.getMessage();
            str_ = "";
        }

        try{
            switch (parser_ ) {
                case 1: // GET_LEFFT_BRACE:
                {
                    // At the start of a line, '$', '@' or '-' chooses the collecting state and
                    // clears both buffers. Any other character is added to other_data.
                    if (str_.equals("$")) {
                        parser_ = GET_MNEMONIC ;
                        read_count =0 ;
                        sestring_buffer = "";
                        other_data = "";
                    }else if(str_.equals("@")){
                        parser_ = GET_MNEMONIC1;
                        read_count =0 ;
                        sestring_buffer = "";
                        other_data = "";
                    }else if(str_.equals("-")){
                        parser_ = GET_MNEMONIC2;
                        read_count =0 ;
                        sestring_buffer = "";
                        other_data = "";
                    }else if(str_.equals("\n")){
                        // When a line without a marker ends, a finished source table triggers the
                        // callback. The callback branch does not clear other_data, so the marker
                        // text stays until the next '$', '@' or '-' line clears it.
                        if(other_data.contains("ENDSOURCETABLE")){
                            call_we_get_ntrip("NTRIP_LOAD_OK");
                        }else if(other_data.contains("SOURCETABLE 200 OK") || other_data.contains("Receive diff data signal from datalink:") || other_data.contains("STR;")){
                            // source table still arriving: keep the collected text
                        }else{
                            // Any other unmarked line is thrown away at its newline, so other_data
                            // never grows across unrelated lines.
                            other_data = "";
                            read_count=0;
                        }
                    }else{
                        other_data = other_data + str_;
                    }
                }
                break;
                //----------------------------------
                case 2: // GET_MNEMONIC:
                {
                    // The line is collected byte by byte, including any '\r', until '\n' arrives.
                    // Only then is it dispatched.
                    sestring_buffer = sestring_buffer + str_;
                    read_count++;
                    if (str_.equals("\n")) //end of mnemonic field
                    {
                        if(sestring_buffer.contains(""))
                            ParseGPGGA(sestring_buffer);
                        // Tests look for substrings anywhere in the line, and the first match in
                        // this else-if chain wins, so the order of branches decides which parser
                        // gets a line that matches more than one pattern.
                        if(sestring_buffer.contains("GNGGA"))
                            ParseGPGGA(sestring_buffer);
                        else if(sestring_buffer.contains( ""))
                            ParseGPGSV(sestring_buffer);
                        else if(sestring_buffer.contains( ""))
                            ParseGPRMC(sestring_buffer);
                        else if(sestring_buffer.contains( ""))
                            ParseGLGSV(sestring_buffer);
                        else if(sestring_buffer.contains( ""))
                            ParseGBDGSV(sestring_buffer);
                        else if(sestring_buffer.contains( "GNGSA"))
                            ParseGNGSA(sestring_buffer);
                        else if(sestring_buffer.contains( ""))
                            ParseGNGST(sestring_buffer);
                        else if(sestring_buffer.contains( ""))
                            ParsePTNLBPQ(sestring_buffer);
                        else if(sestring_buffer.contains( "") || sestring_buffer.contains("XX"))
                            ParseGPXXX(sestring_buffer);
                        // After dispatch the machine waits for the next marker. other_data is not
                        // touched, because it was cleared when this line's marker arrived.
                        read_count =0 ;
                        sestring_buffer = "";
                        parser_ =GET_LEFFT_BRACE;

                    }
                }
                break;
                case 3: // GET_MNEMONIC1:
                {
                    // Lines that start with '@' hold receiver replies and reference-position
                    // reports. They are collected to '\n' in the same way as '$' lines.
                    sestring_buffer = sestring_buffer + str_;
                    read_count++;
                    if (str_.equals("\n")) //end of mnemonic field
                    {
                        if(sestring_buffer.contains("")){
                            Parse_STONEX_GNSS(sestring_buffer);
                        }else if(sestring_buffer.contains("GEREF")){
                            Parse_STONEX_GEREF(sestring_buffer);
                        }
                        read_count =0 ;
                        sestring_buffer = "";
                        parser_ =GET_LEFFT_BRACE;

                    }
                }
                break;
                case 4: // GET_MNEMONIC2:
                {
                    // Lines that start with '-' are handed whole to GPRS_singal at their newline.
                    sestring_buffer = sestring_buffer + str_;
                    read_count++;
                    if (str_.equals("\n")) //end of mnemonic field
                    {
                        if(sestring_buffer.contains("")){
                            GPRS_singal(sestring_buffer);
                        }
                        read_count =0 ;
                        sestring_buffer = "";
                        parser_ =GET_LEFFT_BRACE;

                    }
                }
                break;
                case 5: // GET_ENDLINE:
                    // Everything up to the first newline is discarded, and only then does normal
                    // marker detection begin.
                    if (str_.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                    }
                    break;
            }
        }catch (Exception ex){
            // Catches exceptions from parsers that do not catch their own, such as the GSV parsers
            // on a bad number. The partial line is dropped and other_data is kept.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;
        }



        // Always returns false, whatever was parsed.
        return false;
    }
    //-----------------------------
    public String[] GetWords( String s1) {
        // Splits the text before the first '*' on commas. "GNGGA,123519,4807.038,N*47" gives
        // ["GNGGA","123519","4807.038","N"]. Without a '*', substring(0,-1) throws. Trailing empty
        // fields are dropped, so late indexes may not exist.
        int i = s1.indexOf("*");
        String s2 = s1.substring(0,i);
        String[] words = s2.split(",");
        return words;
    }
    //----------------------
    public boolean ParseGPGGA(String s1) {
        try{
            // The buffer has lost its '$', so one is put back before the sentence goes to the
            // caster. The line ending collected with the sentence goes along unchanged.
            if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet") && count_nmea>15) {
                if(s1.startsWith("")) {
                    my_net_receiver.writenmea( "$"+s1.replace("","") );
                }else{
                    my_net_receiver.writenmea( "$"+s1);
                }
                count_nmea = 0;
            }else{
                count_nmea++;
            }

            String[] word = GetWords(s1);
            try{
                UTCTIme=word[1];
            }catch (Exception ex){}
            // All four fields must be non-empty. Latitude is ddmm.mmmm, so "4807.038" gives 48 +
            // 7.038/60 ≈ 48.1173, and "S" makes it negative.
            if (!(word[2].equals("")) & !(word[3].equals("")) & !(word[4].equals("")) & !(word[5].equals(""))) {
                latitude_d = word[2].substring(0, 2);
                latitude_m = word[2].substring(2);
                latitude_s = "0";
                d_latitude = Double.parseDouble(latitude_d)+(Double.parseDouble(latitude_m)/60);
                if (word[3].equals("S")) d_latitude = -d_latitude;
                // Display form, for example "48'07.038\"N", built from the same raw degree and
                // minute text.
                latitude = word[2].substring(0, 2) + "'" + word[2].substring(2) + "\"" + word[3];
                // Longitude uses three degree digits. "01131.000" gives 11 + 31/60 ≈ 11.5167, and
                // "W" makes it negative.
                longitude_d = word[4].substring(0, 3);
                longitude_m = word[4].substring(3);
                d_longitude = (Double.parseDouble(longitude_d)+(Double.parseDouble(longitude_m)/60));
                if (word[5].equals("W")) d_longitude = -d_longitude;
                longitude = word[4].substring(0, 3)  + "'" +word[4].substring(3) + "\"" + word[5];
                longitude_s = "0";

            }
            // Hour, minute, second and fraction are parsed only as a check, and the values are
            // thrown away. A malformed time is absorbed by the inner catch.
            if (!(word[1].equals(""))) {
                try
                {
                    String hour = word[1].substring(0, 2);
                    String minutes = word[1].substring(2, 4);
                    String seconds = word[1].substring(4, 6);
                    int moreseconds = 0;
                    if (word[1].length() > 7)
                    {
                        String sms = word[1].substring(7);
                        moreseconds = Integer.parseInt(sms);
                    }
                    Integer.parseInt(hour);
                    Integer.parseInt(minutes);
                    Integer.parseInt(seconds);
                }
                catch (Exception ex) {}
            }
            // Field 6 is the fix quality, field 7 the satellite count, and field 8 is the dilution
            // value in the NMEA GGA layout, which is stored in pdop.
            if (!(word[6].equals("")))
                solution = word[6].trim();
            if (!(word[7].equals("")))
                sats = word[7];
            if (!(word[8].equals("")))
                pdop = word[8];
            // Height is the sum of fields 9 and 11, the altitude above the geoid plus the geoid
            // separation. For example 545.4 and 46.9 give about 592.3. Both fields must be
            // present.
            if (!(word[9].equals("")) && !(word[11].equals(""))) {
                d_altitude=Double.parseDouble(word[9]) + Double.parseDouble(word[11]);
                altitude = String.valueOf(Double.parseDouble(word[9]) + Double.parseDouble(word[11]));
            }
            if (!(word[11].equals(""))) {
            }
            // Fields 13 and 14 each have their own catch, because a short sentence can lack them
            // without losing the fields already stored.
            try
            {
                if (!(word[13].equals("")))
                    dif_age = word[13];
            }
            catch (Exception ex)
            {
            }
            try
            {
                if (!(word[14].equals("")))
                    base_id=word[14];
            }
            catch (Exception ex)
            {
            }
        }
        catch (Exception ex)
        {
            // Fields assigned before a failure keep their new values, so a bad sentence can leave
            // a mix of old and new data.
            return false;
        }
        return true;
    }

    //----------------------
    public boolean IsValid(String s1) {
        // Compares everything after '*' with the computed checksum, so the text must end right
        // after the two hex digits. A trailing "\r\n" makes it fail.
        int i = s1.indexOf("*");
        String s2 = s1.substring(i + 1);
        String checksum = GetChecksum(s1);
        if(s2.equals(checksum)){return true;}
        return false;
    }
    //----------------------
    public String GetChecksum(String s1) {
        // XOR of every character before '*', skipping any '$', formatted as two uppercase hex
        // digits. For "$AB*", 0x41 ^ 0x42 = 0x03 gives "03". Assigning on zero gives the same
        // result as XOR with zero.
        int checksum = 0;
        for (int i = 0; i < s1.length(); i++) {
            if (s1.charAt(i) == '$')
                continue;
            else if (s1.charAt(i) == '*')
                break;
            else if (checksum == 0){
                // The (byte) cast keeps only the low 8 bits of each char, and the & 0xFF in the
                // format call undoes sign extension.
                checksum = (byte)s1.charAt(i);
            }
            else{
                byte b = (byte)s1.charAt(i);
                checksum ^= b;
            }
        }
        String s3 = String.format("%02X", checksum & 0xFF);
        return s3;
    }

    //-----------------------------

    public boolean  ParseGPRMC(String s1) {
        try
        {
            // Only Bearing, taken from field 8, leaves this method. The other fields go into
            // locals. A sentence with fewer than nine fields throws and returns false.
            String[] word = GetWords(s1);
            String easting = word[3];
            String northing = word[4];
            String speed = word[5];
            String direction = word[6]; ;
            if (!(word[1].equals(""))) {
                String hour = word[1].substring(0, 2);
                String minutes = word[1].substring(2, 4);
                String seconds = word[1].substring(4, 6);
                int moreseconds = 0;
                if (word[1].length() > 7)
                {
                    String sms = word[1].substring(7);
                    moreseconds = Integer.parseInt(sms);
                }
                Integer.parseInt(hour);
                Integer.parseInt(minutes);
                Integer.parseInt(seconds);
            }

            String status = word[7];
            if (!(word[8].equals("")))
            {
                Bearing = Double.parseDouble(word[8]);
            }
            if (!(word[2].equals(""))) {
                switch (word[2]) {
                    case "A":
                        break;
                    case "V":
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        return true;
    }
    //----------------------------------------------------------


    public boolean ParseGPGSV(String s1) {
        // Field 2 is the message number and field 3 the number of satellites in view. Four-field
        // blocks of PRN, elevation, azimuth and SNR follow from index 4. Message 1 clears the
        // list, so each cycle rebuilds it.
        String[] word = GetWords(s1);
        //------
        if (word[2].equals("1"))
            Satellites.resetthem();
        //------
        for (int i = 1; i <= 4; i++) {

            if (!(word[3].equals("")))
                SatelliteCount = Integer.parseInt(word[3]);
            // Block i covers indexes 4i to 4i+3 and is read only if they all exist. With 12 words
            // (indexes 0 to 11), blocks 1 and 2 are read and block 3 is skipped. A missing
            // trailing SNR is dropped by split, so that last block is skipped.
            if ((word.length - 1) >= (4 * i) + 3) {
                if (!(word[(4 * i)].equals("")))
                {
                    int prn = Integer.parseInt(word[(4 * i)]);

                    // A new Satellite is built for each block and passed to insertsatinls. Parse
                    // errors are not caught here; they reach parser()'s catch.
                    Satellite sat = new Satellite();
                    sat.Number =prn;
                    sat.IsInView = true;
                    if (!(word[(4 * i) + 1].equals("")))
                        sat.Elevation = (int) Integer.parseInt(word[(4 * i) + 1]);

                    if (!(word[(4 * i) + 2].equals("")))
                        sat.Azimuth = (int) Integer.parseInt(word[(4 * i) + 2]);
                    if (!(word[(4 * i) + 3].equals("")))
                        sat.SignalToNoiseRatio = (int) Integer.parseInt(word[(4 * i) + 3]);
                    Satellites.insertsatinls(sat);

                }
            }
        }
        return true;
    }
    //------------------------------------------------------------------
    public boolean ParseGLGSV(String s1) {
        // Same layout and block rules as ParseGPGSV, but the results go to GLSatellites and
        // GLSatelliteCount.
        String[] word = GetWords(s1);
        //--------
        if (word[2].equals("1"))
            GLSatellites.resetthem();
        //----------
        for (int i = 1; i <= 4; i++) {
            if (!(word[3].equals("")))
                GLSatelliteCount = Integer.parseInt(word[3]);
            if ((word.length - 1) >= ((4 * i) + 3)) {
                if (!(word[(4 * i)].equals("")))
                {
                    int prn = Integer.parseInt(word[(4 * i)]);
                    Satellite sat = new Satellite();
                    sat.Number = prn;
                    sat.IsInView = true;
                    if (!(word[(4 * i) + 1].equals("")))
                        sat.Elevation = (int) Integer.parseInt(word[(4 * i) + 1]);

                    if (!(word[(4 * i) + 2].equals("")))
                        sat.Azimuth = (int) Integer.parseInt(word[(4 * i) + 2]);
                    if (!(word[(4 * i) + 3].equals("")))
                        sat.SignalToNoiseRatio = (int) Integer.parseInt(word[(4 * i) + 3]);
                    GLSatellites.insertsatinls(sat);
                }
            }
        }
        return true;
    }


    public boolean ParseGBDGSV(String s1) {
        // Same layout and block rules as ParseGPGSV, but the results go to BESatellites and
        // BESatelliteCount.
        String[] word = GetWords(s1);
        //-------
        if (word[2].equals("1"))
            BESatellites.resetthem();
        //------------
        for (int i = 1; i <= 4; i++) {
            if (!(word[3].equals("")))
                BESatelliteCount=  Integer.parseInt(word[3]);
            if ((word.length - 1) >= ((4 * i) + 3)) {
                if (!(word[(4 * i)].equals("")))
                {
                    int prn = Integer.parseInt(word[(4 * i)]);
                    Satellite sat = new Satellite();
                    sat.Number = prn;
                    sat.IsInView = true;
                    if (!(word[(4 * i) + 1].equals("")))
                        sat.Elevation = (int) Integer.parseInt(word[(4 * i) + 1]);

                    if (!(word[(4 * i) + 2].equals("")))
                        sat.Azimuth = (int) Integer.parseInt(word[(4 * i) + 2]);
                    if (!(word[(4 * i) + 3].equals("")))
                        sat.SignalToNoiseRatio = (int) Integer.parseInt(word[(4 * i) + 3]);
                    BESatellites.insertsatinls(sat);
                }
            }
        }
        return true;
    }


    public boolean ParseGNGSA(String s1) {
        String[] word = GetWords(s1);
        try {
            // Scans from index 3 up to, but not including, the last three fields, which are read
            // as the dilution values below. Empty slots are skipped.
            for (int i = 3; i < (word.length - 3); i++) {
                if (word[i].equals("")) continue;
                // IDs are routed by numeric range. Below 33 go to Satellites, 64 to 99 go to
                // GLSatellites, and above 100 go to BESatellites. IDs from 33 to 63, and exactly
                // 100, match no branch.
                if(Integer.parseInt(word[i])<33)
                {
                    Satellites.active_in_use(word[i]);
                } else if(Integer.parseInt(word[i])>63 && Integer.parseInt(word[i])<100)
                {
                    GLSatellites.active_in_use(word[i]);
                }else if(Integer.parseInt(word[i])>100)
                {
                    BESatellites.active_in_use(word[i]);
                }else if(Integer.parseInt(word[i])>160)
                {
                    GASatellites.active_in_use(word[i]);
                }
            }

            // The last three fields are taken by position, whatever the length of the sentence.
            // Any failure leaves the values that were already assigned, and the method always
            // returns false.
            pdop = word[word.length -3];
            hdop = word[word.length -2];
            vdop = word[word.length -1];

        } catch (Exception ex) {
        }
        return false;
    }

    public boolean ParseGNGST(String s1) {
        try {
            String[] word = GetWords(s1);
            // hrms takes field 6 and vrms takes field 8, each kept both as text and as a double.
            // If a parse fails, the text field has already changed while its double keeps the old
            // value.
            hrms = word[6];
            d_hrms = Double.parseDouble(hrms);
            vrms = word[8];
            d_vrms = Double.parseDouble(vrms);

        }catch (Exception ex){}
        return false;
    }

    Boolean ParsePTNLBPQ(String s1) {
        try{
            String[] data= GetWords(s1);

            // Read as degrees and minutes like GGA: field 4 with two degree digits goes to base_e,
            // and field 6 with three degree digits goes to base_n.
            base_e = Double.parseDouble(data[4].substring(0, 2))+(Double.parseDouble(data[4].substring(2))/60);
            base_n = Double.parseDouble(data[6].substring(0, 3))+(Double.parseDouble(data[6].substring(3))/60);

            // Field 8 loses its first three characters before parsing. Any failure leaves the
            // earlier base values in place.
            base_elev = Double.parseDouble(data[8].substring(3));

        } catch (Exception ex) { }
        return false;
    }

    boolean ParseGPXXX(String s1) {
        try {
            String[] data = GetWords(s1);
            // The serial is field 1 with its first four characters removed. Field 3 and field 8
            // are stored as they are, and a short sentence stops at the first missing field.
            receiver_serial = data[1].substring(4);
            receiver_criticaldate = data[3];
            receiver_firmware = data[8];
        }
        catch (Exception ex) {
        }
        return false;
    }

    @Override
    public boolean canGetLocation() {
        boolean ret_val = false;
        try{
            // On SDK levels above 17 the answer is the Bluetooth socket's connection state. On
            // older levels it is whether an input stream exists. Any exception yields false.
            if (Build.VERSION.SDK_INT > 17) {
                ret_val = myglobal.mygps_sets.btSocket.isConnected();
                return ret_val;
            }else{
                if(myglobal.mygps_sets.inputStream != null) { ret_val = true; }
            }
        }catch (Exception e){}
        return ret_val;
    }


    //----------------------
    void GPRS_singal(String str_){
        try{
            if(str_.contains("")){
                // Takes the number after the first ':' and scales it as value*100/32 with integer
                // division. For example 20 gives 2000/32 = 62.
                GPRS_SIGNAL = String.valueOf((Integer.parseInt(str_.split(":")[1].trim()) * 100 / 32));
            }else if(str_.contains("")){
                // The IP is the text after the first ':', trimmed.
                receivers_current_ip = str_.split(":")[1].trim();
            }else if(str_.contains("GPRS- Connect")){
                if(str_.contains("GPRS- Connect OK")){
                }
            }
        }catch (Exception e){}

    }

    void RADIO(String data_){
        try{


        }catch (Exception e){}
    }

    void Parse_STONEX_GNSS(String str_){
        // Every test below is a separate if, so a line matching several patterns runs each
        // matching block. Values are read from comma field 4 up to '*'.
        try{
            if(str_.contains("ERROR")){
            }

            if(str_.contains("GET,DEVICE.STATUS")){
                String[] data_ = str_.split(",");
                try{
                    if(data_[3].equals("")){
                        device_status = "";
                    }
                }catch (Exception e){}
            }

            if(str_.contains("GET,DEVICE.INFO.SERIAL,OK")){
                String[] data_ = str_.split(",");
                try{
                    // "GNSS,GET,DEVICE.INFO.SERIAL,OK,1234*5F" gives field 4 "1234*5F" and serial
                    // "1234". With no '*', indexOf returns -1, the substring throws, and the inner
                    // catch keeps the old value.
                    receiver_serial = data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")){
                String[] data_ = str_.split(",");
                try{
                    receiver_firmware = data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("SET,NETWORK.CONNECT,")){
                String[] data_ = str_.split(",");
            }

            if(str_.contains("ET,NETWORK.SIGNAL_LEVEL,")){
                String[] data_ = str_.split(",");
            }

            if(str_.contains("")){
                try{
                    String[] data_ = str_.split(",");
                    receivers_networking_apn = data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,GET,NETWORK.APNUSER,")){
                String[] data_ = str_.split(",");
            }

            if(str_.contains("GNSS,GET,NETWORK.APNPASS,")){
                String[] data_ = str_.split(",");
                try{
                    receivers_networking_apn_passwd = data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,GET,NETWORK.MODE,")){
                String[] data_ = str_.split(",");
            }

            if(str_.contains("GNSS,GET,NETWORK.ADDR,OK")){
                String[] data_ = str_.split(",");
                try{
                    receivers_networking_ntrip_IP = data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,GET,NETWORK.PORT,")){
                String[] data_ = str_.split(",");
            }

            if(str_.contains("GNSS,GET,NETWORK.MOUNTPOINT,")){
                String[] data_ = str_.split(",");
                try{
                    receivers_networking_ntrip_mount =  data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")){
                String[] data_ = str_.split(",");
                data_[4].substring(0,data_[4].indexOf("*")).split("|");
            }

            if(str_.contains("GNSS,GET,DEVICE.CUR_DATALINK,")){
                String[] data_ = str_.split(",");
                try{
                    receiver_datalink = data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,GET,DEVICE.POWER_LEVEL,")){
                String[] data_ = str_.split(",");
                try{
                    receiver_battery =  data_[4].substring(0,data_[4].indexOf("*"));
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")){
                //GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,CATC_RTCM2_1001;CATC_RTCM2_1002;CATC_RTCMx_1004;CATC_RTCMx_1005;CATC_CMR_CMR;CATC_CMR_CMR+;CATC_CMR_CMRx;xxxxxxxxxx*5F<cr>
                String[] data_ = str_.split(",");
                try{
                    // The whole ';'-separated mount list, cut at '*', goes to call_we_get_ntrip as
                    // one string.
                    call_we_get_ntrip(data_[4].substring(0,data_[4].indexOf("*"))) ;
                    data_[4].substring(0,data_[4].indexOf("*")).split("|");
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")){
                String[] data_ = str_.split(",");
                try{
                    // Error and disconnect replies are reported through the same callback, as
                    // fixed message text.
                    call_we_get_ntrip("Error Retriving Mount List!") ;
                }catch (Exception e){}
            }

            if(str_.contains("GNSS,SET,NETWORK.DISCONNECT,OK")){
                try{
                    call_we_get_ntrip("Network Disconnected !") ;
                }catch (Exception e){}
            }else if(str_.contains("GNSS,SET,NETWORK.RECONNECT,OK")) {
            }

        }catch (Exception e){}

    }

    void Parse_STONEX_GEREF(String str_) {
        try{
            //GEREF,bbbbbbbb.dddd,llllllll.dddd,hhhh.ddddM*cc<CR><LF>
            String[] data_ = GetWords(str_);
            // Fields 1 to 3 are taken as plain decimal numbers and are not converted from degrees
            // and minutes as in ParsePTNLBPQ. The trailing "M" of the height is removed first.
            base_e = Double.parseDouble(data_[1]);
            base_n = Double.parseDouble(data_[2]);
            base_elev = Double.parseDouble(data_[3].replace("M", ""));
        }catch (Exception e){}
    }

    void extrainfos(){}
    //----------------------
    public boolean set_rover() {

        // Switches the receiver to rover mode and then selects the differential type. The two
        // commands are written in that order.
        myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");

        return false;

    }
    //----------------------
    public boolean get_network_settings(){
        // Sends the read-all query between two zero-length writes.
        myglobal.mygps_sets.write_toreceiver(new byte[] { });
        myglobal.mygps_sets.write_toreceiver("SOUTH READALL\r\n");
        myglobal.mygps_sets.write_toreceiver(new byte[] { });
        return false;
    }
    //----------------------
    public boolean call_we_get_ntrip(String data) {
        // Does nothing and returns false in this class. NTRIP status text from parser() and the
        // reply parser is passed through it.
        return false;
    }
    //----------------------
    public boolean get_collectors_internet()
    {
        return false;
    }
    //----------------------
    public boolean set_network() {

        // Writes a zero-length frame, waits 1 s, then sends the settings one command at a time.
        // The calling thread is blocked for about 1.4 s in total.
        myglobal.mygps_sets.write_toreceiver(new byte[] { });
        try{
            Thread.sleep(1000);
        }catch(Exception ex){ }

        myglobal.mygps_sets.write_toreceiver("SOUTH,USEGGA,ON\r\n");

        try{
            // MOBILE is split on ':' and element 1 is used as the APN. Each command has its own
            // catch, so a malformed setting skips only that command.
            String[] data = myglobal.my_current_receiver_is.MOBILE.split(":");
            myglobal.mygps_sets.write_toreceiver("SOUTH APN," + data[1] + ",,\r\n");
        }catch(Exception ex){ }

        try{
            String[] data_ = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");

            String[] ip_data_ = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            // For example, give_ip giving "host:2101" and MOUNTPOINT "MNT;..." produce the IPSET
            // command with host, 2101 and MNT.
            myglobal.mygps_sets.write_toreceiver("SOUTH IPSET," + ip_data_[0] + "," + ip_data_[1] + "," + data_[0] + "\r\n");

        }catch(Exception ex){ }

        //------------------
        try{
            String[] data = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
            // User and password are sent back rejoined with ':' after splitting, so anything after
            // a second ':' is lost.
            myglobal.mygps_sets.write_toreceiver("SOUTH USER," + data[0] + ":" + data[1] + "\r\n");
        }catch(Exception ex){ }
        // Save is written even if earlier setting commands were skipped, so partial settings can
        // be stored.
        myglobal.mygps_sets.write_toreceiver("SOUTH SAVECONFIG\r\n");

        //-----Start network connection
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");
        try{
            // Waits 400 ms after opening and then sends a zero-length frame.
            Thread.sleep(400);
        }catch(Exception ex){ }
        myglobal.mygps_sets.write_toreceiver(new byte[] { });
        //------
        return false;
    }

    //-----------------
    public void get_network_ntrip_mount()
    {
    }
    //-----------------
    public boolean call_nodiff_data()
    {
        return false;
    }
    //-----------------
    public boolean call_disconnected_ntrip()
    {
        return false;
    }


    //----------------------
    public boolean net_disconnect()
    {
        try{
            // Waits 500 ms before closing and 100 ms after, then writes a zero-length frame. The
            // calling thread is blocked for about 0.6 s.
            Thread.sleep(500);
        }catch(Exception ex){ }
        myglobal.mygps_sets.write_toreceiver("SOUTH CLOSE\r\n");
        try{
            Thread.sleep(100);
        }catch(Exception ex){ }
        myglobal.mygps_sets.write_toreceiver(new byte[] { });
        return false;
    }
    //----------------------

    public boolean net_connect()
    {
        { try
        {
            // Waits 1.1 s and then 0.5 s before opening, and another 0.5 s after, so the caller is
            // blocked for about 2.1 s.
            Thread.sleep(1100);
        }catch(Exception ex){ }}

        try{
            Thread.sleep(500);
        } catch(Exception ex){ }
        myglobal.mygps_sets.write_toreceiver("SOUTH OPEN\r\n");

        { try{ Thread.sleep(500); }catch(Exception ex){ }   }

        myglobal.mygps_sets.write_toreceiver(new byte[] { });
        return false;


    }

    public boolean call_is_net_connected() {
        return false;
    }

    //----------------------
    public boolean set_internal_uhf()
    {
        // Only a zero-length frame is written, and the result is always false.
        myglobal.mygps_sets.write_toreceiver(new byte[] { });
        return false;
    }
}
