/*
 * Drives a GNSS receiver over a byte stream: it writes text commands through
 * myglobal.mygps_sets.write_toreceiver to set the unit up as a rover and choose its correction
 * link, and it decodes what comes back one byte at a time. start() sends the rover setup first and
 * then, by the CONNECTION string of myglobal.my_current_receiver_is, routes corrections through
 * my_net_receiver, the receiver's own network modem or its internal radio. parser() is a state
 * machine that gathers one line after a '$', '@' or '-' start character and hands it to a parse
 * method chosen by the line's content. The parse methods store their results in inherited fields
 * such as latitude, hdop, the satellite lists and the receiver_*, radio_* and
 * receivers_networking_* strings.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;

public class S9III extends receiver_class {
    public S9III() {
    }

    /**
     * States of parser(): waiting for a start character, inside a '$' sentence, inside an '@'
     * reply, inside a '-' modem line, and waiting for the end of a line.
     */
    final  int GET_LEFFT_BRACE=1;
    final int GET_MNEMONIC=2;
    final int GET_MNEMONIC1=3;
    final int GET_MNEMONIC2=4;
    final int GET_ENDLINE =5;


    /**
     * Starts in GET_ENDLINE so the first line, which may be joined part-way, is thrown away before
     * any sentence is collected.
     */
    int parser_=GET_ENDLINE;
    /**
     * Counts the characters appended to sestring_buffer since the last reset; every state change
     * back to GET_LEFFT_BRACE sets it to zero.
     */
    int read_count=0;
    /**
     * Holds the current line without its start character, so "$GPGGA,..." is stored as
     * "GPGGA,...", ending with the trailing "\r\n".
     */
    String  sestring_buffer="";
    /**
     * Collects text that arrives outside any '$', '@' or '-' line, which is where an NTRIP source
     * table shows up.
     */
    String other_data="";



    /**
     * Does nothing and returns false; start() calls it before anything else.
     */
    public boolean connecttoreceiver() {
        return false;
    }

    @Override
    public boolean start() {
        // The rover setup is always sent before the link is chosen, so the link commands written
        // next are not overridden by it.
        connecttoreceiver();
        setup_rover();

        // Exact string match: a CONNECTION value other than these three gets the rover setup but
        // no link setup. The branch always returns false.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")){


            setup_networking();

        }
        else if (myglobal.my_current_receiver_is.CONNECTION.equals("internal UHF")){
            set_internal_uhf();
        }
        else if (myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS")){

             set_network();

        }

        return false;
    }

    /**
     * Only the "Collectors Internet" link can report that it is down; for the receiver's own modem
     * or radio this always answers true.
     */
    @Override
    public boolean internet_status() {
        if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet"))
        {
            return my_net_receiver.is_connected();
        } else
        return true;
    }

    @Override
    public boolean disconnect() {
        // worktheasync is cleared before stop() is called. Any exception from either call is
        // swallowed, so disconnect() can be called even when no net connection was made.
        try {
            my_net_receiver.worktheasync=false;
            my_net_receiver.stop();
        }catch (Exception c){}
        return false;
    }

    @Override



    public boolean setup_networking() {
        // "Collectors Internet" streams corrections through my_net_receiver, and any failure while
        // building it is swallowed. Every other CONNECTION value configures the receiver's own
        // modem and then asks it to reconnect.
        if (myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")){
         try{
         make_connection_net();
         }catch(Exception c){};
        }
        else{

            set_network();
            net_connect();
        }

         return false;
    }

    /**
     * Points the receiver's datalink at Bluetooth and builds my_net_receiver from the stored
     * settings; make() is called last, after every field of it is filled in.
     */
    void make_connection_net(){

        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.CUR_DATALINK,BLUE\r\n");
        my_net_receiver=new nettoreceiver();

        my_net_receiver.the_receiver_tosend="S9III";
        // MOUNTPOINT is read as ';'-separated fields, with the mount name in field 0 and the
        // correction format in field 2. For example "MNT;x;RTCM30" gives mountpoint "MNT" and
        // DIFF_TYPE RTCM3. Fewer than three fields throw, and the caller swallows the exception.
        String[] atemp=myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
        my_net_receiver.mountpoint=atemp[0];
        if(atemp[2].equals("CMR"))
        {
            myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
        }
        else if(atemp[2].equals("RTCM30"))
        {
            myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
        }
        else if(atemp[2].equals("RTCM23"))
        {
            myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");
        }

        // CONECTIONUSER is "user:password"; a value without ':' throws at ataemp[1] before any
        // server address is set.
        String[] ataemp=myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
        my_net_receiver.username=ataemp[0];
        my_net_receiver.password=ataemp[1];
        // The give_ip result is split on ':' into the server IP and the port, which stays a
        // string.
        String[] atrrp=myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
        my_net_receiver.server_ip=atrrp[0];
        my_net_receiver.server_port=atrrp[1];
        // Called only once username, password, server and mount point are set.
        my_net_receiver.make ();
    }


    /**
     * Resets the receiver and configures it as a rover. The order is: read-only queries whose '@'
     * replies fill the receiver_* fields through Parse_STONEX_GNSS, then settings, then UNLOGALL
     * followed by the output list.
     */
    public boolean setup_rover() {
        try{
        // Waits 300 ms before the first command; an interrupted sleep is ignored and the commands
        // are sent anyway.
        Thread.sleep (300);
        }catch(Exception c){}

        myglobal.mygps_sets.write_toreceiver ("GETALL\r\n");
        // UNLOGALL stops every output before the LOG commands below, so only the sentences listed
        // there keep arriving.
        myglobal.mygps_sets.write_toreceiver ("UNLOGALL\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.STATUS\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.INFO.SERIAL\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.INFO.MODEL\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.INFO.GPSBOARD\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.EXPIRE_DATE\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.INFO.FIRMWARE_VER*3C\r\n");
        // PDOP thresholds of 99.0 and an elevation mask of 5 degrees; GLONASS, BeiDou and SBAS are
        // enabled and the antenna height is set to 0.
        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.CUR_LANGUAGE,ENGLISH\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.STOPBASE\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.AUTO_BASE,NO\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.RECORD.PDOP_THRESHOLD,99.0\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.PDOP_THRESHOLD,99.0\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.UPLOADGGA,5\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,GPS.ELE_MASK,5\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,GPS.GLONASS,ENABLE\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,GPS.BEIDOU,ENABLE\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,GPS.SBASS,ENABLE\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.ANT_HEIGHT,0\r\n");



        // GGA, RMC and GST come at 1 Hz and GSV and GSA every 2 s; these are the sentences
        // dispatched by parser(). The GE* outputs are 5 s and 10 s status lines.
        myglobal.mygps_sets.write_toreceiver ("LOG,GEDOP,ONTIME,5S\r\n");
        myglobal.mygps_sets.write_toreceiver ("LOG,GESNR,ONTIME,5S\r\n");
        myglobal.mygps_sets.write_toreceiver ("LOG,GEVCV,ONTIME,5S\r\n");
        myglobal.mygps_sets.write_toreceiver("LOG,GEREF,ONTIME,10S\r\n");
        myglobal.mygps_sets.write_toreceiver ("LOG,GST,ONTIME,1HZ\r\n");
        myglobal.mygps_sets.write_toreceiver ("LOG,GSV,ONTIME,2S\r\n");
        myglobal.mygps_sets.write_toreceiver ("LOG,GSA,ONTIME,2S\r\n");
        myglobal.mygps_sets.write_toreceiver ("LOG,GGA,ONTIME,1HZ\r\n");
        myglobal.mygps_sets.write_toreceiver ("LOG,RMC,ONTIME,1HZ\r\n");





        return false;
    }

    /**
     * Asks again for the network settings and then the battery level; the replies are handled by
     * Parse_STONEX_GNSS.
     */
    @Override
    public void read_again_infos() {
        get_network_settings ();
        myglobal.mygps_sets.write_toreceiver ("GNSS,GET,DEVICE.POWER_LEVEL\r\n");
    }

    /**
     * Puts the parser back into its first state, so the next partial line is dropped as well.
     */
    @Override
    public void reset_parser() {
        parser_=GET_ENDLINE;
        read_count=0;
        sestring_buffer="";
        other_data="";
    }

    /**
     * Takes one byte per call, buf[0], and always returns false. The line is only acted on when
     * its '\n' arrives, so the parse methods run on the thread that feeds bytes in.
     */
    @Override
    public boolean parser(byte[] buf) {
        String readMessage="";
        try {
            // Decodes a single byte with the platform default charset; if that fails the byte
            // becomes "" and matches no state test.
            readMessage = new String (buf, 0, 1);
        }catch(Exception  c){
            readMessage ="";
            c.getMessage ();
        }

        try {
            // Any exception thrown by a parse method lands in the catch below, which throws away
            // the current line and waits for the next start character.
            switch (parser_) {

                // '$' starts an NMEA sentence, '@' a command reply and '-' a modem status line;
                // each clears both buffers.
                case GET_LEFFT_BRACE:

                    if (readMessage.equals("$")) {
                        parser_ = GET_MNEMONIC;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }
                    else if (readMessage.equals("@")){
                        parser_ =GET_MNEMONIC1;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }
                    else if (readMessage.equals("-")){
                        parser_ =GET_MNEMONIC2;
                        read_count = 0;
                        sestring_buffer = "";
                        other_data = "";
                    }
                    else if (readMessage.equals("\n")){
                        // other_data is not cleared after the callback, so it still holds the
                        // table until the next plain line that matches none of these tests.
                        if(other_data.contains ("ENDSOURCETABLE"))
                        {
                           call_we_get_ntrip ("NTRIP_LOAD_OK");
                        }
                        else if(other_data.contains ("SOURCETABLE 200 OK")
                                ||other_data.contains ("Receive diff data signal from datalink:")
                                ||other_data.contains ("STR;"))
                        {
                            // keep accumulating the NTRIP source table
                        }
                        else {
                            other_data="";
                            read_count=0;
                        }
                    }else {
                        // Only characters that are not start characters or '\n' are added, so a
                        // '$' inside a source table line would begin a sentence.
                        other_data = other_data + readMessage;
                    }
                    break;

                // The tests below use contains(), so the first matching talker and type wins. For
                // example "GNGGA,..." goes to ParseGPGGA and "GBGSV" to ParseGBDGSV.
                case GET_MNEMONIC:
                    sestring_buffer = sestring_buffer + readMessage;
                    read_count++;

                    // The sentence is parsed only when its '\n' arrives; the "\r\n" stays in the
                    // buffer and GetWords cuts it off at '*'.
                    if (readMessage.equals("\n")) {

                        if (sestring_buffer.contains ("GPGGA"))
                          if(sestring_buffer.contains ("GPGGA"))
                              ParseGPGGA (sestring_buffer);
                        if (sestring_buffer.contains ("GNGGA"))
                            ParseGPGGA (sestring_buffer);
                        else if (sestring_buffer.contains ("GPGSV"))
                            ParseGPGSV (sestring_buffer);
                        else   if (sestring_buffer.contains ("GPRMC"))
                            ParseGPRMC (sestring_buffer);

                        else   if (sestring_buffer.contains ("GLGSV"))
                            ParseGLGSV (sestring_buffer);
                        else   if (sestring_buffer.contains ("GBDGSV"))
                            ParseGBDGSV (sestring_buffer);
                        else   if (sestring_buffer.contains ("GBGSV"))
                            ParseGBDGSV (sestring_buffer);
                        else   if (sestring_buffer.contains ("GAGSV"))
                            ParseGAGSV (sestring_buffer);
                        else   if (sestring_buffer.contains ("GNGSA"))
                            ParseGNGSA (sestring_buffer);
                        else   if (sestring_buffer.contains ("GST"))
                            ParseGNGST (sestring_buffer);

                        // After every sentence the parser waits for the next start character, not
                        // for another newline.
                        read_count = 0;
                        sestring_buffer = "";
                        parser_=GET_LEFFT_BRACE;


                    }

                    break;
                // '@' replies: GEREF lines carry base coordinates, and other lines that contain
                // "GNSS" are command replies.
                case GET_MNEMONIC1:

                    sestring_buffer=sestring_buffer+readMessage;
                    read_count++;
                    if(readMessage.equals("\n")){

                        if(sestring_buffer.contains ("GNSS"))
                            Parse_STONEX_GNSS(sestring_buffer);
                        else if(sestring_buffer.contains ("GEREF"))
                            Parse_STONEX_GEREF(sestring_buffer);

                        read_count = 0;
                        sestring_buffer="";
                        parser_=GET_LEFFT_BRACE;
                    }
                    break;
                // '-' lines go to GPRS_singal only when they contain "GPRS".
                case GET_MNEMONIC2:
                    sestring_buffer=sestring_buffer+readMessage;
                    read_count++;
                    if(readMessage.equals("\n")){

                        if(sestring_buffer.contains ("GPRS"))
                            GPRS_singal (sestring_buffer);

                        read_count = 0;
                        sestring_buffer="";
                        parser_=GET_LEFFT_BRACE;
                    }
                    break;
                // Waits for a newline before looking for a start character, so a line joined
                // part-way through is dropped.
                case GET_ENDLINE:
                    if (readMessage.equals("\n")) {
                        parser_ = GET_LEFFT_BRACE;
                        sestring_buffer = "";
                        read_count = 0;
                        other_data = "";
                    }
                    break;
            }
        }catch(Exception bu)
        {
            // Drops the broken line and resumes at the next start character; other_data is kept.
            read_count = 0;
            sestring_buffer = "";
            parser_ = GET_LEFFT_BRACE;
        }
        return false;
    }

    /**
     * Returns the comma-separated fields before '*'. A line without '*' gives indexOf -1, so
     * substring throws. String.split drops trailing empty fields, so words can be shorter than the
     * sentence's field count.
     */
    public String[] GetWords(String gpggaSentence) {
        String strValue = gpggaSentence.substring(0, gpggaSentence.indexOf("*"));
        String[] words=strValue.split(",");
        return words;
    }


    /**
     * Reads a GGA sentence into position, time, fix quality, satellite count, HDOP, height,
     * correction age and base ID. Returns false if an unexpected exception escapes the inner
     * handlers, leaving the fields set up to that point.
     */
    public boolean ParseGPGGA(String gpggaSentence) {
        String[] words;
        try {
            if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")) {

                // Sends the sentence on to the correction server: the '$' dropped by parser() is
                // put back, and the trailing "\r\n" is kept.
                my_net_receiver.writenmea ("$" + gpggaSentence.replace ("GL", "GP"));
            }

            // GetWords
            words=GetWords(gpggaSentence);

            try {
                // Time
                UTCTIme=words[1];
            } catch (Exception e) {

            }

            // Latitude & Longitude

            if ( (words[2].equals("") | words[3].equals("") | words[4].equals("") | words[5].equals("")) == false)
            {

                // Latitude is ddmm.mmmm: "3723.2475" gives degrees "37" and minutes "23.2475".
                latitude_d=words[2].substring(0, 2);
                latitude_m=words[2].substring(2);
                latitude_s="0";
                // Decimal degrees are degrees plus minutes/60: 37 + 23.2475/60 = 37.3874583. An
                // "S" hemisphere makes the value negative.
                d_latitude=Double.parseDouble(latitude_d)+(Double.parseDouble(latitude_m)/60.0);
                if (words[3].equals("S")) d_latitude=-d_latitude;
                // Display text joins degrees, ' and minutes, " and the hemisphere, for example
                // 37'23.2475"N.
                latitude=words[2].substring(0, 2) + "'" + words[2].substring(2) + "\"" + words[3];
                // Longitude has three degree digits: "12158.3416" gives 121 + 58.3416/60 =
                // 121.97236, negative for "W".
                longitude_d=words[4].substring(0, 3);
                longitude_m=words[4].substring(3);
                d_longitude=Double.parseDouble(longitude_d)+(Double.parseDouble(longitude_m)/60.0);
                if (words[5].equals("W")) d_longitude=-d_longitude;
                longitude=words[4].substring(0, 3) + "'" + (words[4].substring(3) + "\"" + words[5]);
                longitude_s="0";


            }

            try {
                if (words[1].equals("") == false) {
                        // Time hhmmss: "123519" gives 12 h, 35 min, 19 s. A missing or short field
                        // throws and is ignored here, leaving the old values.
                        UtcHours=Integer.parseInt(words[1].substring(0, 2));
                        UtcMinutes=Integer.parseInt(words[1].substring(2, 4));
                        UtcSeconds =Integer.parseInt(words[1].substring(4, 6));
                        UtcMilliseconds=0;
                        // Digits after the decimal point are taken as a whole integer: "123519.25"
                        // gives UtcMilliseconds 25.
                        if (words[1].length() > 7)
                            UtcMilliseconds=Integer.parseInt(words[1].substring(7));

                }
            }catch (Exception k){

            }

            // Quality
            if (words[6].equals("") == false)
                solution=words[6].trim();

            // Satellite Count
            if (words[7].equals("") == false)
                sats=words[7];

            // Dilution of precision
            if(words[8].equals("")==false)
                hdop=words[8];

            // Altitude and Geoid Height
            if (!(words[9].equals("") || words[11].equals("")))
            {
                // Adds field 9 (height above mean sea level) to field 11 (geoid separation), which
                // NMEA GGA defines as the height above the ellipsoid. For example 61.7 + 46.9 =
                // 108.6. Both fields must be present.
                altitude= String.valueOf(Double.parseDouble(words[9])+Double.parseDouble(words[11]));
                d_altitude=Double.parseDouble(words[9])+Double.parseDouble(words[11]);

            }

            if (words[11].equals("") == false) {
            }



            // Fields 13 and 14 are often empty at the end of the sentence, and split then drops
            // them, so each read is wrapped to survive an index out of range.
            try{
                if(words[13].equals("")==false)
                   dif_age= words[13];

            }catch(Exception e) {};

            // Differential Reference Station ID
            try{
            if (words[14].equals("")==false) {
                base_id=words[14];
            }

        }catch (Exception e){
            // We must not have a DRSID


        }}catch(Exception c){
                return false;
            }
        return true;
    }

    /**
     * Compares the text after '*' with the XOR computed over the sentence.
     */
    public boolean IsValid(String gpggaSentence)
    {
        //Get Checksum
        String checkSum = gpggaSentence.substring(gpggaSentence.indexOf("*") + 1);



        // Compare to calculated checksum
        return checkSum.equals(this.GetChecksum(gpggaSentence));
    }

    /**
     * XORs every character between the first and the '*', skipping '$', and returns two upper-case
     * hex digits. For example "$AB*" gives 0x41 ^ 0x42 = 0x03, so "03".
     */
    public String GetChecksum(String gpggaSentence)
    {
        //Loop through all chars to get a checksum
        int Checksum=0;
        for (int i=0;i<gpggaSentence.length();i++)
        {
            // No checksum for starting $

            if (gpggaSentence.charAt(i) == '$')
            {
                // Ignore the dollar sign
            }
            else if (gpggaSentence.charAt(i) == '*')
            {
                // Stop processing before the asterisk
                break;
            }
            else
            {
                // Is this the first value for the checksum?
                if (Checksum == 0)
                {
                    // Yes. Set the checksum to the value
                    Checksum = (byte)gpggaSentence.charAt(i);
                }
                else
                {
                    // No. XOR the checksum with this character's value
                    Checksum= Checksum ^ (byte)gpggaSentence.charAt(i);


                };
            }
        }

        // Return the checksum formatted as a two-character hexadecimal

        return String.format("%02X", Checksum & 0xFF);
    }

    /**
     * Reads an RMC sentence; of its fields, only the course over ground (field 8) is stored, in
     * Bearing. Any parse failure returns false, leaving Bearing unchanged.
     */
    public boolean ParseGPRMC(String GPRMCSentence)
    {

        try {
            String Quality;
            String[] words=GetWords(GPRMCSentence);


            // Latitude
            String Latitude = words[3];
            String LatitudeNS = words[4];
            // Longitude
            String Longitude = words[5];
            String LongitudeEW = words[6];


            // Time
            if(words[1].equals("")==false)
            {
                int Hours = Integer.parseInt(words[1].substring(0, 2));
                int Minutes = Integer.parseInt(words[1].substring(2, 4));
                int Seconds=Integer.parseInt(words[1].substring(4, 6));
                int Milliseconds = 0;
                if (words[1].length() > 7) {
                    Milliseconds =Integer.parseInt(words[1].substring(7));

                }
            }
            // Speed
            Quality = words[7];
            // Course

            if(words[8].equals("")==false)
                Bearing = Double.parseDouble(words[8]);
            // Status (A = active, V = void)
            if(words[2].equals("")==false)
            switch(words[2]) {
                case "A":
                    //valid
                    break;

                case "V":
                    //invalid


            }

        }catch(Exception c){
            return false;
        }
        return true;
    }





    /**
     * Each GSV sentence carries up to four satellites in blocks of four fields (PRN, elevation,
     * azimuth, SNR) starting at field 4. Message number "1" in field 2 clears the GPS list, so one
     * full GSV set rebuilds it.
     */
    public boolean ParseGPGSV(final String GPGSVSentence)
    {
        int SatellitePRN;

        String[] words=GetWords(GPGSVSentence);

        //update oura lists
        if(words[2].equals("1"))
            Satellites.resetthem ();

        for (int I = 1; I <= 4; I += 1)
        {
            if (words[3].equals("")==false)
             SatelliteCount=Integer.parseInt(words[3]);

            // Here, we use a 1 index base

            if ((words.length-1>=I*4 + 3) && words[I * 4].equals("")==false )
            {
                SatellitePRN = Integer.parseInt(words[I * 4]);
                Satellite my_sat=new Satellite ();
                my_sat.Number=SatellitePRN;
                my_sat.IsInView=true;

                if(words[(I*4)+1].equals("")==false)
                 my_sat.Elevation=Integer.parseInt(words[(I*4)+1]);
                if(words[(I*4)+2].equals("")==false)
                 my_sat.Azimuth=Integer.parseInt(words[(I*4)+2]);
                if(words[(I*4)+3].equals("")==false)
                 my_sat.SignalToNoiseRatio=Integer.parseInt(words[(I*4)+3]);

                // Empty elevation, azimuth or SNR fields keep the new Satellite's defaults. A
                // non-numeric field throws out of this method and parser() drops the line.
                Satellites.insertsatinls (my_sat);
            }
        }
        return true;
    }

    /**
     * Same block layout as ParseGPGSV, filling GLSatellites and GLSatelliteCount.
     */
    public boolean ParseGLGSV(final String GLGSVSentence)
    {
        int SatellitePRN;

        String[] words=GetWords(GLGSVSentence);

        //update oura lists
        if(words[2].equals("1"))
            GLSatellites.resetthem ();

        for (int I = 1; I <= 4; I += 1)
        {
            if (words[3].equals("")==false)
                GLSatelliteCount=Integer.parseInt(words[3]);

            // Here, we use a 1 index base

            if ((words.length-1>=I*4 + 3) && words[I * 4].equals("")==false )
            {
                SatellitePRN = Integer.parseInt(words[I * 4]);
                Satellite my_sat=new Satellite ();
                my_sat.Number=SatellitePRN;
                my_sat.IsInView=true;

                if(words[(I*4)+1].equals("")==false)
                    my_sat.Elevation=Integer.parseInt(words[(I*4)+1]);
                if(words[(I*4)+2].equals("")==false)
                    my_sat.Azimuth=Integer.parseInt(words[(I*4)+2]);
                if(words[(I*4)+3].equals("")==false)
                    my_sat.SignalToNoiseRatio=Integer.parseInt(words[(I*4)+3]);

                GLSatellites.insertsatinls (my_sat);
            }
        }

        return true;
    }

    /**
     * Same block layout as ParseGPGSV, filling BESatellites and BESatelliteCount; parser() sends
     * both "GBDGSV" and "GBGSV" here.
     */
    public boolean ParseGBDGSV(final String GBDGSVSentence)
    {
        int SatellitePRN;

        String[] words=GetWords(GBDGSVSentence);

        //update oura lists
        if(words[2].equals("1"))
            BESatellites.resetthem ();

        for (int I = 1; I <= 4; I += 1)
        {
            if (words[3].equals("")==false)
                BESatelliteCount=Integer.parseInt(words[3]);

            // Here, we use a 1 index base

            if ((words.length-1>=I*4 + 3) && words[I * 4].equals("")==false )
            {
                SatellitePRN = Integer.parseInt(words[I * 4]);
                Satellite my_sat=new Satellite ();
                my_sat.Number=SatellitePRN;
                my_sat.IsInView=true;

                if(words[(I*4)+1].equals("")==false)
                    my_sat.Elevation=Integer.parseInt(words[(I*4)+1]);
                if(words[(I*4)+2].equals("")==false)
                    my_sat.Azimuth=Integer.parseInt(words[(I*4)+2]);
                if(words[(I*4)+3].equals("")==false)
                    my_sat.SignalToNoiseRatio=Integer.parseInt(words[(I*4)+3]);

                BESatellites.insertsatinls (my_sat);
            }
        }

        return true;
    }

    /**
     * Same block layout as ParseGPGSV, filling GASatellites and GASatelliteCount.
     */
    public boolean ParseGAGSV(final String GAGSVSentence)
    {
        int SatellitePRN;

        String[] words=GetWords(GAGSVSentence);

        //update oura lists
        if(words[2].equals("1"))
            GASatellites.resetthem ();

        for (int I = 1; I <= 4; I += 1)
        {
            if (words[3].equals("")==false)
                GASatelliteCount=Integer.parseInt(words[3]);

            // Here, we use a 1 index base

            if ((words.length-1>=I*4 + 3) && words[I * 4].equals("")==false )
            {
                SatellitePRN = Integer.parseInt(words[I * 4]);
                Satellite my_sat=new Satellite ();
                my_sat.Number=SatellitePRN;
                my_sat.IsInView=true;

                if(words[(I*4)+1].equals("")==false)
                    my_sat.Elevation=Integer.parseInt(words[(I*4)+1]);
                if(words[(I*4)+2].equals("")==false)
                    my_sat.Azimuth=Integer.parseInt(words[(I*4)+2]);
                if(words[(I*4)+3].equals("")==false)
                    my_sat.SignalToNoiseRatio=Integer.parseInt(words[(I*4)+3]);

                GASatellites.insertsatinls (my_sat);
            }
        }
        return true;
    }

    /**
     * Marks satellites used in the fix in the list chosen by ID range and stores the last three
     * fields as PDOP, HDOP and VDOP. Always returns false.
     */
    public boolean ParseGNGSA(String GNGSA)

    {
        String[] words=GetWords(GNGSA);
        try {

        // Fields 3 up to length-4 are satellite IDs and the last three are PDOP, HDOP and VDOP. An
        // empty ID slot is skipped.
        for (int I = 3; I < words.length-3; I += 1)
        {
            if(words[I].equals(""))
                continue;
            // A non-numeric ID throws, and the catch below skips the remaining IDs and the DOP
            // values.
            int strsatid=Integer.parseInt(words[I]);
            // IDs below 33 go to the GPS list, 64 to 99 to GLONASS and above 100 to BeiDou; IDs 33
            // to 63 and exactly 100 match no branch and are skipped.
            if(strsatid<33) {
                Satellites.active_in_use ( words[I] );
            }
            else if(strsatid>63 && strsatid<100)
                GLSatellites.active_in_use ( words[I] );
            else if(strsatid>100)
                BESatellites.active_in_use ( words[I] );
            else if(strsatid>160)
                GASatellites.active_in_use ( words[I] );
            }




        // PDOP
            pdop=words[words.length-3];

        // HDOP
            hdop=words[words.length-2];

        // VDOP
            vdop=words[words.length-1];

        }catch(Exception c){

        }
        return false;
    }

    /**
     * Stores GST field 6 as hrms and field 8 as vrms, both as text and as a double. If field 6
     * fails to parse, the vrms values keep their old contents. Always returns false.
     */
    public boolean ParseGNGST(String my_sentence)
    {
     try{
         String[] words=GetWords(my_sentence);

            hrms=words[6];
            d_hrms=Double.parseDouble (hrms);

            vrms=words[8];
            d_vrms=Double.parseDouble (vrms);
         }catch(Exception e){

            }
      return false;
    }


    /**
     * Handles modem status lines by content. The value is the text between the first and second
     * ':', trimmed.
     */
    void GPRS_singal(String msg)
    {


        try {
            String v;
            if (msg.contains("CSQ")) {
                String[] temp = msg.split(":");
                v = temp[1].trim();
                // Scales the signal quality out of 32 to a percentage with integer division, e.g.
                // 20 gives 2000/32 = 62. The text after the first ':', trimmed, must parse as an integer.
                GPRS_SIGNAL=String.valueOf((Integer.parseInt (v)*100)/32);

            } else if (msg.contains("ip:")) {

                // Splitting on ':' keeps only the part before any second ':' in the address text.
                String[] temp = msg.split(":");
                v = temp[1].trim();
                receivers_current_ip=v;

            }
            else if(msg.contains("GPRS- Connect"))
            {
                if(msg.contains("GPRS- Connect OK"))
                {
                }
            }




        }catch(Exception c){};


    }

    void RADIO(String msg)
    {

    }

    /**
     * Checks one reply line against every key below in turn, so a line can match more than one.
     * Most values are field 4 of the comma-split line, cut at '*': "...,OK,X1*4F" stores "X1".
     */
    void Parse_STONEX_GNSS(String msg){

        String[] temp;
        String v;
        try {
            // A block without its own try that throws ends the outer try, so no later key is
            // checked for that line.
            if (msg.contains("ERROR")) {
            }

            // Device status becomes "OK" only when field 3 is "OK"; any other reply leaves it
            // unchanged.
            if (msg.contains("GET,DEVICE.STATUS")) {
                temp = msg.split(",");
                try {
                    if (temp[3].equals("OK"))
                        device_status = "OK";
                } catch (Exception e) { }
            }
            if (msg.contains("GET,DEVICE.INFO.SERIAL,OK")) {
                temp = msg.split(",");
                try {
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_serial = v;
                } catch (Exception e) { }
            }
            if (msg.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")) {
                temp = msg.split(",");
                try {
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_firmware = v;
                } catch (Exception e) { }
            }
            if (msg.contains("SET,NETWORK.CONNECT,")) {
                temp = msg.split(",");
            }
            // Matches both GET and SET replies. Field 4 is stored whole, without being cut at '*'.
            if (msg.contains("ET,NETWORK.SIGNAL_LEVEL,")) {
                temp = msg.split(",");
                try {
                    v = temp[4];
                    GPRS_SIGNAL = v;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,NETWORK.APN,")) {
                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receivers_networking_apn = v;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,NETWORK.APNUSER,")) {
                temp = msg.split(",");
            }
            if (msg.contains("GNSS,GET,NETWORK.APNPASS,")) {
                temp = msg.split(",");
                try {
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receivers_networking_apn_passwd = v;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,NETWORK.MODE,")) {
                temp = msg.split(",");
            }
            if (msg.contains("GNSS,GET,NETWORK.ADDR,OK")) {
                temp = msg.split(",");
                try {
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receivers_networking_ntrip_IP = v;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,NETWORK.PORT,")) {
                temp = msg.split(",");
            }
            if (msg.contains("GNSS,GET,NETWORK.MOUNTPOINT,")) {
                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receivers_networking_ntrip_mount = v;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")) {
                temp = msg.split(",");
                v = temp[4].substring(0, temp[4].indexOf("*"));
                String[] temmp = v.split("|");
            }
            if (msg.contains("GNSS,GET,DEVICE.CUR_DATALINK,")) {
                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_datalink = v;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,DEVICE.POWER_LEVEL,")) {
                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_battery = v;
                } catch (Exception e) { }
            }
            // The mount list text in field 4 goes to call_we_get_ntrip; an error reply sends a
            // fixed message to the same callback instead.
            if (msg.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    call_we_get_ntrip(v);
                    String[] temmp = v.split("|");
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")) {
                temp = msg.split(",");
                try {
                    call_we_get_ntrip("Error Retriving Mount List!");
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,SET,NETWORK.DISCONNECT,OK")) {
                try {
                    call_we_get_ntrip("Network Disconnected !");
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,SET,NETWORK.RECONNECT,OK")) {
            }
            if (msg.contains("GNSS,GET,DEVICE.EXPIRE_DATE,OK")) {
                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_criticaldate = v;
                } catch (Exception e) { }
            }
            // Antenna offsets are divided by 10000: "1500" gives 0.15. The same holds for R, HL1
            // and HL2.
            if (msg.contains("GNSS,GET,ANTENNA.H,")) {
                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_ofsset_H = (Double.parseDouble (v))/10000;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,ANTENNA.R,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_ofsset_R = (Double.parseDouble (v))/10000;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,ANTENNA.HL1,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_ofsset_HL1 = (Double.parseDouble (v))/10000;
                } catch (Exception e) { }
            }
            if (msg.contains("GNSS,GET,ANTENNA.HL2,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    receiver_ofsset_HL2 = (Double.parseDouble (v))/10000;
                } catch (Exception e) { }
            }
            if(msg.contains("GNSS,GET,RADIO.BAUD,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_bound =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,RADIO.CHANNEL,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_cur_chann =v ;
                }catch(Exception e){}
            }

            if(msg.contains("GNSS,GET,RADIO.POWER,OK,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_power =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,RADIO.MODULATION,OK,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_modulation =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,RADIO.CHANNEL_SPACING,OK,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_spacing =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,RADIO.FREQUENCY,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_freq_list =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,RADIO.LINKSPEED,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_linkspeed =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,RADIO.FEC,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_FEC =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,SCRAMBLER,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_SCRAMBLER =v ;
                }catch(Exception e){}
            }
            // Five mode codes map to protocol names; any other code leaves radio_protocol as it
            // was.
            if(msg.contains("GNSS,GET,RADIO.MODE")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    if (v.equals("0"))

                        radio_protocol = "Satel";
                    if (v.equals("2"))
                        radio_protocol = "PCC EOT";
                    if (v.equals("3"))
                        radio_protocol = "TRIMTALK 450S";
                    if (v.equals("4"))
                        radio_protocol = "SOUTH";
                    if (v.equals("9"))
                        radio_protocol = "TRIMARK III IR";

                }catch(Exception e) {}
            }
            if(msg.contains("GNSS,GET,RADIO.INFO.SERIAL,OK,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_serial =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GET,RADIO.INFO.MODEL,OK,,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    radio_model =v ;
                }catch(Exception e){}
            }

            if(msg.contains("GNSS,GET,RADIO.AVAILABLE_MODE,OK,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    AVAILABLE_MODE =v ;
                }catch(Exception e){}
            }
            if(msg.contains("GNSS,GET,DEVICE.AVAILABLE_DATALINK,OK,")) {

                try {
                    temp = msg.split(",");
                    v = temp[4].substring(0, temp[4].indexOf("*"));
                    AVAILABLE_DATALINK =v ;
                }catch(Exception e){}
            }
            // No inner try, so a malformed reply here goes straight to the outer catch.
            if(msg.contains("GNSS,GET,BLUETOOTH.MODEL,OK,")) {

                temp = msg.split(",");
                v = temp[4].substring(0, temp[4].indexOf("*"));
                BLUETOOTH_MODEL =v ;
            }

        }catch(Exception c ) {}
    }



    /**
     * Reads base easting, northing and elevation from fields 1 to 3 of a GEREF line; if any field
     * fails to parse, the fields after it keep their old values.
     */
    void Parse_STONEX_GEREF(String msg){


        try {
            String[] me=GetWords(msg);
            base_e=Double.parseDouble (me[1]);
            base_n=Double.parseDouble (me[2]);
            base_elev=Double.parseDouble (me[3]);



        }catch(Exception e){}
    }

    public boolean get_collectors_internet() {
        return false;
    }


    public boolean set_base() {


        return false;
    }

    /**
     * Puts the receiver in rover mode and sets the correction format to RTCM3.
     */
    public boolean set_rover() {

        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.SYS_MODE,ROVER\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");


        return false;
    }

    public boolean set_external() {

        return false;
    }

    /**
     * Queries the modem settings; the replies fill the receivers_networking_* fields through
     * Parse_STONEX_GNSS.
     */
    public boolean get_network_settings() {

        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.SIGNAL_LEVEL\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.APN\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.APNUSER\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.APNPASS\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.MODE,NTRIP\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.ADDR\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.PORT\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.MOUNTPOINT\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.MOUNTPOINTUSERPASS\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.CUR_DATALINK\r\n");
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.APN\r\n");

        return false;
    }

    /**
     * Programs the receiver's own modem for NTRIP. Each setting sits in its own try, so a
     * malformed stored value skips only its own commands.
     */
    public boolean set_network() {

        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.CUR_DATALINK,NETWORK\r\n");

        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.AUTO_CONNECT,YES\r\n");
        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.RETRY,YES\r\n");

        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.MODE,NTRIP\r\n");
        try
        {
            // MOBILE is ':'-separated and field 1 is used as the APN.
            String[] atemp=myglobal.my_current_receiver_is.MOBILE.split(":");
            myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.APN,"+atemp[1]+"\r\n");
        } catch(Exception bu){}
        try
        {
            String[] atrrp=myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
            myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.ADDR,"+atrrp[0]+"\r\n");
            myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.PORT,"+atrrp[1]+"\r\n");
        } catch(Exception bu){}

        try
        {
            // Same ';' layout as make_connection_net: mount name in field 0 and format in field 2.
            // An unknown format leaves DIFF_TYPE as it was.
            String[] atemp=myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
            myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.MOUNTPOINT,"+atemp[0]+"\r\n");
            if(atemp[2].equals("CMR"))
            {
                myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
            }
            else if(atemp[2].equals("RTCM30"))
            {
                myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
            }
            else if(atemp[2].equals("RTCM23"))
            {
                myglobal.mygps_sets.write_toreceiver ("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");
            }

        } catch(Exception bu){}

        try
        {
            // Credentials go to the receiver as "user|password", built from the ':'-separated
            // CONECTIONUSER.
            String[] ataemp=myglobal.my_current_receiver_is.CONECTIONUSER.split(":");

            myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.MOUNTPOINTUSERPASS,"+ataemp[0]+"|"+ataemp[1]+"\r\n");

        } catch(Exception bu){}




        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.UPLOADGGA,5\r\n");
        // RECONNECT is sent last, so the modem reconnects only after all the settings above have
        // been written.
        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.RECONNECT\r\n");
        return false;
    }

    void extrainfos() {

    }

    @Override
    public void getpower() {
        // The reply is stored in receiver_battery by Parse_STONEX_GNSS.
        myglobal.mygps_sets.write_toreceiver ("GET,DEVICE.POWER_LEVEL\r\n");
    }

    /**
     * The reply is forwarded to call_we_get_ntrip by Parse_STONEX_GNSS; an error reply sends an
     * error text instead.
     */
    public void get_network_ntrip_mount() {
        myglobal.mygps_sets.write_toreceiver ("GET,NETWORK.MOUNTPOINTLIST\r\n");

    }

    public boolean net_disconnect() {

        // Parse_STONEX_GNSS reports the "OK" reply through call_we_get_ntrip.
        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.DISCONNECT\r\n");
        return false;
    }

    public boolean net_connect() {


        myglobal.mygps_sets.write_toreceiver ("SET,NETWORK.RECONNECT\r\n");


        return false;
    }

    /**
     * Switches the datalink to the internal radio and sends again the channel last read from a
     * RADIO.CHANNEL reply.
     */
    public boolean set_internal_uhf() {

        myglobal.mygps_sets.write_toreceiver ("SET,DEVICE.CUR_DATALINK,UHF\r\n");
        if(radio_cur_chann!=""){

            myglobal.mygps_sets.write_toreceiver ("SET,RADIO.CHANNEL,"+radio_cur_chann+"\r\n");
        }
        return false;
    }

    @Override
    public boolean canGetLocation()
    {
        try {
            // On API levels above 17 the Bluetooth socket's connected state is used, otherwise a
            // non-null input stream. Any exception gives false.
            if (Build.VERSION.SDK_INT > 17) {
                return myglobal.mygps_sets.btSocket.isConnected ();
            } else {
                return !(myglobal.mygps_sets.inputStream == null);
            }
        }catch(Exception c){}
        return false;
    }

    /**
     * Does nothing and returns false in this class; parser() and Parse_STONEX_GNSS send NTRIP
     * status and mount list text here, and a subclass can override it to act on them.
     */
    public boolean call_we_get_ntrip(String msg) {
        return false;
    }

    public boolean call_is_net_connected() {
        return false;
    }

    public boolean call_disconnected_ntrip()
    {
        return false;
    }

    public boolean call_nodiff_data() {
        return false;
    }
}
