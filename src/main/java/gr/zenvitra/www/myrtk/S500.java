/*
 * Drives a GNSS receiver over a serial link: it sends CR-LF terminated text commands through
 * myglobal.mygps_sets.write_toreceiver and decodes the replies one byte at a time. start runs
 * connecttoreceiver, then setup_rover, then a correction-link setup chosen by the CONNECTION
 * string. That setup is either an NTRIP client on the phone (make_connection_net) or the
 * receiver's own modem (set_network). parser is a state machine that waits for a newline and then
 * reads the next line's first character to choose a mode. At the closing newline it hands the
 * whole line to the NMEA sentence parsers, the command-answer parser or the modem-line parser.
 * These write into fields inherited from receiver_class, and the parse state in parser_,
 * sestring_buffer and other_data lives across calls until reset_parser clears it.
 */
package gr.zenvitra.www.myrtk;

import android.os.Build;

public class S500 extends receiver_class {
	/**
	 * States of the byte parser. GET_ENDLINE skips bytes until a newline. GET_LEFFT_BRACE reads a
	 * line's lead character. The three mnemonic states each collect one line of a different kind.
	 */
	final int GET_LEFFT_BRACE = 1 , GET_MNEMONIC = 2 ,GET_MNEMONIC1=3,GET_MNEMONIC2=4, GET_ENDLINE = 5 ;
	/**
	 * Starting in GET_ENDLINE throws away any partial line received before the first newline, so
	 * parsing always begins on a line boundary.
	 */
	int parser_ = GET_ENDLINE;
	int read_count = 0;
	/**
	 * sestring_buffer holds the line being collected, without its lead character. other_data
	 * gathers lines that have no recognised lead character so NTRIP source-table text can be
	 * spotted across several lines.
	 */
	String sestring_buffer="" , other_data="";
	// Methods //
	public S500(){

	}
	@Override
	public boolean start() {
		// The receiver is set up as a rover before any correction link is chosen, so the datalink
		// commands below come after the rover settings in the command stream.
		connecttoreceiver();
		setup_rover();
		// CONNECTION is compared as an exact string. Any value other than these two leaves the
		// datalink as setup_rover left it.
		if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")){
			// setup_networking checks CONNECTION again and, for this value, builds the phone-side
			// NTRIP client.
			setup_networking();
		}
		else if(myglobal.my_current_receiver_is.CONNECTION.equals("Internal GPRS")){
			// set_network ends by sending a RECONNECT command, so the receiver's modem link
			// restarts with the new settings.
			set_network();
		}
		return false;
	}
	
	public boolean connecttoreceiver() {
		return false;
	}

	@Override
	public boolean internet_status() {
		// With phone internet the state comes from the local client. In every other mode this
		// reports true, because the link is left to the receiver itself.
		if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")){
			return my_net_receiver.is_connected();
		}
		else return true;
	}

	@Override
	public boolean disconnect() {
		try{
			// The async flag is cleared before stop() so the client's loop is told to end as the
			// connection closes. Any exception is swallowed, so disconnect can be called in any
			// connection mode.
			my_net_receiver.worktheasync = false;
			my_net_receiver.stop();
		}catch(Exception ex){}
		return false;
	}

	@Override
	public boolean setup_networking() {
		if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet")){
			try {
				// make_connection_net has no guards of its own. A MOUNTPOINT with fewer than three
				// ';' parts or a CONECTIONUSER without ':' throws, is ignored here, and leaves no
				// client running.
				make_connection_net();
			} catch (Exception e) {
			}
		}
		else{
			// Any mode other than phone internet is configured as receiver-modem networking.
			// net_connect then sends one more RECONNECT after the one set_network already sent.
			set_network();
			net_connect();
		}
		return false;
	}
	
	public boolean set_base() {
		return false;
	}

	/**
	 * Handles modem lines collected after a '-' lead character. A CSQ reading on the 0-32 scale
	 * becomes a percentage with integer division, so "CSQ: 20" gives 20*100/32 = 62. A line with
	 * "ip:" keeps the text between the first and second colon as the receiver's IP. The CSQ test
	 * runs first, so a line containing both keys is read as signal only.
	 */
	void GPRS_singal(String gprs_his) {
		try{
			if(gprs_his.contains("CSQ")){
				// signal quality 0-32 as a percentage
				GPRS_SIGNAL = String.valueOf(Integer.parseInt(gprs_his.split(":")[1].trim()) * 100 / 32);
			}else if(gprs_his.contains("ip:")){
				receivers_current_ip = gprs_his.split(":")[1].trim();
			}
		}catch(Exception ex){}
	}

	void RADIO(String rad_his) {
		
	}

	public boolean set_rover() {
		// Puts the receiver in rover mode and selects RTCM3 as the correction format.
		myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
		return false;
	}

	public boolean get_network_settings() {
		// Only queries are sent here. The answers come back as GNSS,GET,NETWORK... lines, and the
		// answer parser below fills the receivers_networking_* fields from them.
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

	public boolean get_collectors_internet() {
		return false;
	}

	public boolean set_internal_uhf() {
		myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,UHF\r\n");
		// radio_cur_chann is filled from the receiver's RADIO.CHANNEL answer by the answer parser,
		// so this re-sends the channel last read back.
		if(radio_cur_chann!="") myglobal.mygps_sets.write_toreceiver("SET,RADIO.CHANNEL," + radio_cur_chann + "\r\n");
		return false;
	}

	public boolean set_external() {
		return false;
	}

	public boolean call_we_get_ntrip(String resp) {
		return false;
	}

	public boolean call_nodiff_data() {
		return false;
	}

	public boolean call_is_net_connected() {
		return false;
	}

	public boolean call_disconnected_ntrip() {
		return false;
	}

	public boolean setup_rover(){
		// A 300 ms pause comes before the command burst. An interrupted sleep is ignored and the
		// commands are still sent.
		try{Thread.sleep(300);}catch(Exception ex){}
		myglobal.mygps_sets.write_toreceiver("GETALL\r\n");
		// The settings below are sent between UNLOGALL and the closing LOGALL, so they go out
		// while the receiver's logging is stopped and logging restarts only after the last
		// setting.
		myglobal.mygps_sets.write_toreceiver("UNLOGALL\r\n");
		myglobal.mygps_sets.write_toreceiver("GET,DEVICE.STATUS\r\n");
		myglobal.mygps_sets.write_toreceiver("GET,DEVICE.INFO.SERIAL\r\n");
		myglobal.mygps_sets.write_toreceiver("GET,DEVICE.INFO.MODEL\r\n");
		myglobal.mygps_sets.write_toreceiver("GET,DEVICE.INFO.GPSBOARD\r\n");
		myglobal.mygps_sets.write_toreceiver("GET,DEVICE.EXPIRE_DATE\r\n");
		myglobal.mygps_sets.write_toreceiver("GET,DEVICE.INFO.FIRMWARE_VER*3C\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_LANGUAGE,ENGLISH\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,DEVICE.STOPBASE\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.AUTO_BASE,NO\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,DEVICE.RECORD.PDOP_THRESHOLD,99.0\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.PDOP_THRESHOLD,99.0\r\n");
		// GGA upload at 5 is also sent by set_network, so the value holds whichever datalink is
		// chosen afterwards.
		myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,GPS.ELE_MASK,5\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,GPS.GLONASS,ENABLE\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,GPS.BEIDOU,ENABLE\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,GPS.SBASS,ENABLE\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,DEVICE.SYS_MODE,ROVER\r\n");
		myglobal.mygps_sets.write_toreceiver("SET,DEVICE.ANT_HEIGHT,0\r\n");
		myglobal.mygps_sets.write_toreceiver("LOGALL\r\n");
		return false;
	}

	void  extrainfos(){
		
	}
	
	@Override
	public void read_again_infos() {
		// Repeats the network queries and asks for the power level. The power answer is read by
		// the DEVICE.POWER_LEVEL branch of the answer parser.
		get_network_settings();
		myglobal.mygps_sets.write_toreceiver("GNSS,GET,DEVICE.POWER_LEVEL\r\n");
	}
	@Override
	public boolean canGetLocation() {
		boolean orka = false;
		try{
			// Above SDK 17 the Bluetooth socket's own isConnected is asked. On older systems the
			// only test is whether an input stream exists. Any exception, such as a socket not yet
			// created, leaves the result false.
			if(Build.VERSION.SDK_INT>17){
				orka = 
						myglobal.mygps_sets.btSocket.isConnected();
			}else{
				orka = (myglobal.mygps_sets.inputStream!=null);
			}
		}catch(Exception ex){}
		return orka;
	}
	
	@Override
	public void reset_parser() {
		// Returns to the same state as a new object, so after a reset bytes are dropped until the
		// next newline.
		parser_ = GET_ENDLINE;
		read_count = 0;
		sestring_buffer ="";
		other_data = "";
	}
	@Override
	public boolean parser(byte[] buff) {
		String carret = "";
		try{
			carret = new String(buff, 0, 1);
		}catch(Exception ex){
			carret = "";
		}
		try{
		switch(parser_){
		case GET_ENDLINE:
			// This state only waits for the end of the current line; everything before the newline
			// is discarded.
			if(carret.equals("\n")){
				parser_ = GET_LEFFT_BRACE;
				read_count = 0;
				sestring_buffer = "";
				other_data = "";
			}
			break;
		case GET_LEFFT_BRACE:
			// The lead character picks the line type: '$' for NMEA sentences, '@' for command
			// answers, '-' for modem lines. It is consumed, so the buffers start at the talker,
			// for example "GPGGA,...".
			if(carret.equals("$")){
				parser_ = GET_MNEMONIC;
				read_count = 0;
				sestring_buffer = "";
				other_data = "";
			}else if(carret.equals("@")){
				parser_ = GET_MNEMONIC1;
				read_count = 0;
				sestring_buffer = "";
				other_data = "";
			}else if(carret.equals("-")){
				parser_ = GET_MNEMONIC2;
				read_count = 0;
				sestring_buffer = "";
				other_data = "";
			}
			else if(carret.equals("\n")){
				// keep collecting while an NTRIP source table is being received
				if(other_data.contains("ENDSOURCETABLE")){
					// other_data is not cleared on this path, so the load-ok call can fire again
					// on a later newline until a '$', '@' or '-' line clears it.
					call_we_get_ntrip("NTRIP_LOAD_OK");
				}else if(other_data.contains("SOURCETABLE 200 OK")){
					
				}else if (other_data.contains("Receive diff data signal from datalink:") 
						|| other_data.contains("STR;")){
					
				}else{
					other_data="";
					read_count = 0;
				}
			}
			else{
				// Every byte that is not a lead character or a newline, '\r' included, goes into
				// other_data.
				other_data += carret;
			}
			break;
		case GET_MNEMONIC:
			sestring_buffer += carret;
			read_count++;
			if(carret.equals("\n")){
				// This if stands alone, and the else-if chain below starts with GNGGA. The chain
				// is still tested after a GPGGA line, which is harmless since the keys do not
				// overlap. Matching uses contains anywhere in the line, so a line that matches no
				// key is dropped.
				if(sestring_buffer.contains("GPGGA"))
				ParseGPGGA(sestring_buffer);
				if(sestring_buffer.contains("GNGGA"))
					ParseGPGGA(sestring_buffer);
				else if(sestring_buffer.contains("GPGSV"))
					ParseGPGSV(sestring_buffer);
				else if(sestring_buffer.contains("GPRMC"))
					ParseGPRMC(sestring_buffer);
				//GLGSV
				else if(sestring_buffer.contains("GLGSV"))
					ParseGLGSV(sestring_buffer);
				else if(sestring_buffer.contains("GBDGSV"))
					ParseGBDGSV(sestring_buffer);
				else if(sestring_buffer.contains("GBGSV"))
					ParseGBDGSV(sestring_buffer);
				//GAGSV
				else if(sestring_buffer.contains("GAGSV"))
					ParseGAGSV(sestring_buffer);
				else if(sestring_buffer.contains("GNGSA"))
					ParseGNGSA(sestring_buffer);
				else if(sestring_buffer.contains("GST"))
					ParseGNGST(sestring_buffer);
				// Returns to GET_LEFFT_BRACE rather than GET_ENDLINE, because the newline ending
				// this line is already consumed and the next byte is the next line's lead
				// character.
				read_count=0;
				sestring_buffer="";
				parser_ = GET_LEFFT_BRACE;
			}
			break;
			
		case GET_MNEMONIC1:
			sestring_buffer += carret;
			read_count++;
			if(carret.equals("\n")){
				// Command answers carry "GNSS" and go to the key-by-key answer parser. GEREF lines
				// carry base easting, northing and height.
				if(sestring_buffer.contains("GNSS"))
					Parse_STONEX_GNSS(sestring_buffer);
				else if(sestring_buffer.contains("GEREF"))
					Parse_STONEX_GEREF(sestring_buffer);
				read_count=0;
				sestring_buffer="";
				parser_ = GET_LEFFT_BRACE;
			}
			break;
		case GET_MNEMONIC2:
			sestring_buffer += carret;
			read_count++;
			if(carret.equals("\n")){
				// Only modem lines mentioning GPRS are passed on; other '-' lines are dropped.
				if(sestring_buffer.contains("GPRS"))
					GPRS_singal(sestring_buffer);
				read_count=0;
				sestring_buffer="";
				parser_ = GET_LEFFT_BRACE;
			}
			break;
		default:
			break;
		
		}
		}catch(Exception ex){
			// Any exception from a handler drops the current line and resumes at the next lead
			// character. other_data is left as it was.
			read_count = 0;
			sestring_buffer = "";
			parser_ = GET_LEFFT_BRACE;
			
		}
		return false;
		
	}
	
	/**
	 * Cuts the sentence at the first '*' and splits it on commas. For
	 * "GPGGA,123519,4807.038,N*47", words[0] is "GPGGA". A sentence with no '*' makes substring(0,
	 * -1) throw, so every caller needs the checksum part to be present. String.split drops
	 * trailing empty fields, so the array can be shorter than the sentence's field count.
	 */
	public String[] GetWords(final String sentence)
    {
        int startPosition;
        String asterisk;
        String[] words;
        startPosition = sentence.indexOf("*");
        asterisk = sentence.substring(0, startPosition);
        // Split the words separated by commas
       words=asterisk.split(",");
       
        return words;
    }
	
	/**
	 * Reads a GGA sentence, with "$" already removed by parser, into position, time, fix quality,
	 * satellite count, HDOP and height. It returns false if the main block throws and true
	 * otherwise, even when the last two fields are missing.
	 */
	public  boolean ParseGPGGA(final String value)
    {
        String[] words;
        try
        {
        	// In phone-internet mode the sentence is sent to the NTRIP client with "$" put back,
        	// and every "GL" in it becomes "GP". An exception here, as anywhere in this block,
        	// ends parsing with false.
        	if(myglobal.my_current_receiver_is.CONNECTION.equals("Collectors Internet"))
        		my_net_receiver.writenmea("$" + value.replace("GL", "GP"));
        	
            String fValue;
           words = GetWords(value);
           

            // Calculate the UTC time
           try{ 
        	UTCTIme = words[1];
           }catch(Exception ex){
        	   
           }
            // Now retrieve the latitude, longitude and the vertical coordinate
            if (!words[2].equals("") &
                !words[3].equals("") &
                !words[4].equals("") &
                !words[5].equals(""))
            {
                //LATITUDE
                fValue = words[2].substring(0, 2) + "'"; 
                // words[2] is read as two degree digits plus minutes and words[4] as three, which
                // fits latitude and longitude in the GGA layout. For example, "4807.038" gives 48
                // + 7.038/60 = 48.11730, with text 48'07.038"N. A hemisphere letter S or W makes
                // the decimal value negative.
                latitude_d=words[2].substring(0, 2);
                fValue += words[2].substring(2) + "\""; 
                latitude_m = words[2].substring(2);
                fValue += words[3]; 
                // Minutes keep their decimal part, so the seconds field is stored as "0".
                latitude_s="0";
                
                d_latitude = Double.parseDouble(latitude_d) + Double.parseDouble(latitude_m)/60.0;
                if (words[3].equals("S")) d_latitude = -d_latitude;
                latitude = fValue;
                
                //LONGITUDE
                fValue = words[4].substring(0, 3) + "'";
                // Longitude has three degree digits, so "01131.000" with "E" gives 11 + 31.000/60
                // = 11.51667, and with "W" gives -11.51667.
                longitude_d = words[4].substring(0, 3);
                fValue += words[4].substring(3) + "\""; 
                longitude_m = words[4].substring(3);
                fValue += words[5];
                d_longitude = Double.parseDouble(longitude_d) + Double.parseDouble(longitude_m)/60.0;
                if (words[5].equals("W")) d_longitude = -d_longitude;
                longitude = fValue;
                longitude_s = "0";
            }
            // Retrieve other indicators
            if (!(words[1].equals("")))
            {
                try{
                // Time is hhmmss with an optional fraction. For "123519.00" this gives 12, 35, 19,
                // and the digits after the point, read as an integer, give 0.
                UtcHours = Integer.parseInt(words[1].substring(0, 2));
                UtcMinutes = Integer.parseInt(words[1].substring(2, 4));
                UtcSeconds = Integer.parseInt(words[1].substring(4, 6));
                UtcMilliseconds = 0;
                if (words[1].length() > 7) 
                		UtcMilliseconds = Integer.parseInt(words[1].substring(7));
                }catch(Exception ex){}

             }
            // Field 6 is the fix quality indicator; it is kept as trimmed text.
            if (!(words[6].equals("")))
                solution = words[6].trim();
            if (!(words[7].equals("")))
                sats = words[7];
            // GGA field 8 is HDOP; PDOP comes from the GSA sentence.
            if (!(words[8].equals("")))
                hdop = words[8];
            // Field 9 is altitude above mean sea level and field 11 the geoid separation, so their
            // sum is the ellipsoidal height. For example, 545.4 + 46.9 = 592.3.
            if ((!words[9].equals("")) && (!words[11].equals("")))
            {
                d_altitude = Double.parseDouble(words[9]) + Double.parseDouble(words[11]);
                altitude = String.valueOf(Double.parseDouble(words[9]) + Double.parseDouble(words[11]));
            }

        }
        catch (Exception ex)
        {
        	// Could not process the sentence.
        	return false;
        }
         // Age of corrections and base station id are read in their own try blocks. Split drops
         // trailing empty fields, so these indexes are often out of range, and failing here must
         // not undo the values already stored.
         try
        {
            if (!(words[13].equals("")))
                dif_age = words[13];
          
        }
        catch (Exception ex) { }
        try
        {
          
            if (!(words[14].equals("")))
                base_id  = words[14];
        }
        catch (Exception ex) { }
        
        return true;
    }
    
     public boolean IsValid(final String value)
        {
            String checksum;

            // Everything after the first '*' is compared with the two upper-case hex digits from
            // GetChecksum, so the text after '*' must be exactly those two characters.
            checksum = value.substring(value.indexOf("*") + 1);

            return checksum.equals(GetChecksum(value));
        }

     public String GetChecksum(final String value)
     {
         // XORs every character between the '$' and the first '*'. Every '$' is skipped, not just
         // a leading one. Because 0 ^ x is x, the first-value branch gives the same result as a
         // plain XOR. Each char is cast to byte, so values above 127 are sign-extended, and & 0xFF
         // keeps the low byte. Example: "$AB*" gives 0x41 ^ 0x42 = 0x03, returned as "03".
         int checksum = 0;

         for (int i = 0; i < value.length(); i++)
         {
             if (value.charAt(i) == '$')
                 // Ignore the dollar sign
                 continue;
             else if (value.charAt(i) == '*')
                 // Stop processing before the asterisk
                 break;
             // Is this the first value for the checksum?
             if (checksum == 0)
                 // Yes. Set the checksum to the value
                 checksum = (byte) value.charAt(i);
             else
                 // No. XOR the checksum with this character's value
                 checksum = checksum ^ (byte) value.charAt(i);
         }

         // The checksum as two hexadecimal digits
         return String.format("%02X", checksum & 0xFF);
       
     }


   /**
    * Reads an RMC sentence. Only Bearing is stored in a field. The other values stay in locals,
    * which hide the inherited latitude and longitude fields of the same name. It returns false if
    * any field access or number parse throws.
    */
   public boolean  ParseGPRMC(final String sentence)
    {
        try
        {
        	String[] words = GetWords(sentence);

            String time = "";
            String status = "";
            String latitude = "";
            String longitude = "";
            String speedOverGround = "";
            String trackAngle = "";
            String date = "";
            String temp = "";

            latitude = words[3];
            longitude = words[4];

            speedOverGround = words[5];
            trackAngle = words[6];
            if (!(words[1].equals("")))
            {
                time += Integer.parseInt(words[1].substring(0, 2));
                time += Integer.parseInt(words[1].substring(2, 4));
                time += Integer.parseInt(words[1].substring(4, 6));
                if (words[1].length() > 7)
                    time += Integer.parseInt(words[1].substring(7));
            }
                date += words[7];
            // Bearing
            if (!(words[8].equals("")))
                Bearing = Double.parseDouble(words[8]);
            // Process the status
            if (!(words[2].equals("")))
            {
                // Set the status
                temp = words[2];
                // Only "A" and "V" are mapped; any other status letter leaves status empty.
                switch (temp)
                {
                case "A": status = "Valid"; break;
                case "V": status="Invalid"; break;
            
                }
            }
            

        }
        catch (Exception ex)
        {
            return false;
        }
     
        return true;
    }

   /**
    * Reads one GSV sentence. Field 2 is the message number, field 3 the number of satellites in
    * view, and up to four blocks of PRN, elevation, azimuth and SNR start at index 4. Message 1
    * clears the GPS list, so a full group of messages rebuilds it from scratch. There is no try
    * block, so a bad number throws into parser's catch and the line is dropped.
    */
   public boolean ParseGPGSV(final String sentence)
   {
   	
   	String[] words;
   	
       words = GetWords(sentence);

       if (words[2].equals("1"))
       {
           Satellites.resetthem();
       }

       for (int i = 1; i <= 4; i++)
       {
           if (!(words[3].equals("")))
               SatelliteCount = Integer.parseInt(words[3]);
           
           // Block i needs words 4i to 4i+3. With two satellites the array has 12 words: i=1 uses
           // 4..7, i=2 uses 8..11, and i=3 is skipped. Split drops trailing empty fields, so a
           // final block whose SNR is empty is skipped as well.
           if (!((words.length-1 < (4 * i))|((words.length-1 < ((4 * i) + 3)))))
           {
               if (!(words[(4 * i)].equals("")))
               {
                   int prn = Integer.parseInt(words[(4 * i)]);
                   Satellite sat = new Satellite();
                   sat.Number = prn;
                   sat.IsInView = true;

                   if (!(words[(4 * i) + 1].equals("")))
                       sat.Elevation = Integer.parseInt(words[(4 * i) + 1]);

                   if (!(words[(4 * i) + 2].equals("")))
                       sat.Azimuth =Integer.parseInt(words[(4 * i) + 2]);
                       

                   if (!(words[(4 * i) + 3].equals("")))
                       sat.SignalToNoiseRatio = Integer.parseInt(words[(4 * i) + 3]);

                   // Each satellite in the block is added to the list as in view with whatever
                   // elevation, azimuth and SNR the sentence gave; empty fields are left unset.
                   Satellites.insertsatinls(sat);

               }

           }

       }

       return true;
   }
  /**
   * Same block layout and reset-on-message-1 rule as ParseGPGSV, written to GLSatellites and
   * GLSatelliteCount.
   */
  public  boolean ParseGLGSV( final String sentence)
   {
      
       String[] words;
     
       words = GetWords(sentence);

       if (words[2].equals("1"))
       {
           GLSatellites.resetthem();
       }

       for (int i = 1; i <= 4; i++)
       {

           if (!(words[3].equals("")))
               GLSatelliteCount = Integer.parseInt(words[3]);
          
           if (!((words.length-1 < (4 * i))|((words.length-1 < ((4 * i) + 3)))))
           {
               if (!(words[(4 * i)].equals("")))
               {
                   int prn = Integer.parseInt(words[(4 * i)]);
                   Satellite sat = new Satellite();
                   sat.Number = prn;
                   sat.IsInView = true;

                   if (!(words[(4 * i) + 1].equals("")))
                       sat.Elevation = Integer.parseInt(words[(4 * i) + 1]);

                   if (!(words[(4 * i) + 2].equals("")))
                       sat.Azimuth = Integer.parseInt(words[(4 * i) + 2]);


                   if (!(words[(4 * i) + 3].equals("")))
                       sat.SignalToNoiseRatio = Integer.parseInt(words[(4 * i) + 3]);

                   GLSatellites.insertsatinls(sat);

               }

           }

       }
       return true;
   }

  /**
   * Same layout as ParseGPGSV, written to BESatellites. parser sends both GBDGSV and GBGSV talkers
   * here.
   */
  public boolean ParseGBDGSV(final String sentence)
  {
   
      String[] words;

      words = GetWords(sentence);

      if (words[2].equals("1"))
      {
         BESatellites.resetthem();
      }

      for (int i = 1; i <= 4; i++)
      {

          if (!(words[3].equals("")))
              BESatelliteCount = Integer.parseInt(words[3]);

          if (!((words.length-1  < (4 * i))|((words.length-1  < ((4 * i) + 3)))))
          {
              if (!(words[(4 * i)].equals("")))
              {
                  int prn = Integer.parseInt(words[(4 * i)]);
                  Satellite sat = new Satellite();
                  sat.Number = prn;
                  sat.IsInView = true;

                  if (!(words[(4 * i) + 1].equals("")))
                      sat.Elevation = Integer.parseInt(words[(4 * i) + 1]);

                  if (!(words[(4 * i) + 2].equals("")))
                      sat.Azimuth = Integer.parseInt(words[(4 * i) + 2]);


                  if (!(words[(4 * i) + 3].equals("")))
                      sat.SignalToNoiseRatio = Integer.parseInt(words[(4 * i) + 3]);

                  BESatellites.insertsatinls(sat);

              }

          }

      }
      return true;
  }

  /**
   * Same layout as ParseGPGSV, written to GASatellites and GASatelliteCount.
   */
  public boolean ParseGAGSV(final String  sentence )
  {
      
      String[] words;

      words = GetWords(sentence);

      if (words[2].equals("1"))
      {
          GASatellites.resetthem();
      }

      for (int i = 1; i <= 4; i++)
      {

          if (!(words[3].equals("")))
              GASatelliteCount = Integer.parseInt(words[3]);

          if (!((words.length-1 < (4 * i))|((words.length-1 < ((4 * i) + 3)))))
          {
              if (!(words[(4 * i)].equals("")))
              {
                  int prn = Integer.parseInt(words[(4 * i)]);
                  Satellite sat = new Satellite();
                  sat.Number = prn;
                  sat.IsInView = true;

                  if (!(words[(4 * i) + 1].equals("")))
                      sat.Elevation = Integer.parseInt(words[(4 * i) + 1]);

                  if (!(words[(4 * i) + 2].equals("")))
                      sat.Azimuth = Integer.parseInt(words[(4 * i) + 2]);


                  if (!(words[(4 * i) + 3].equals("")))
                      sat.SignalToNoiseRatio = Integer.parseInt(words[(4 * i) + 3]);

                  GASatellites.insertsatinls(sat);

              }

          }

      }
      return true;
  }

  public boolean ParseGNGSA(final String sentence)
  {
      //$GPGSA,M,3,02,31,04,12,28 ,,,,,,,2.9,2.0,2.1*3D 
      
      String[] words;

      words = GetWords(sentence);

//0 $GNGSA
//1 M
//2 3
//3,4,5,6,7,8,9,10,11,12,13,14 prns
      try
      {
          // PRN fields run from index 3 up to, but not including, the three DOP fields at the end
          // of the array. This relies on all three DOP values being present, because split removes
          // trailing empty fields and a missing VDOP would shift them.
          for (int i = 3; i < words.length - 3; i++)
          {
              if (words[i].trim().equals(""))
                  continue;
              // PRN ranges choose the list: below 33 goes to GPS, 64 to 99 to GLONASS, above 100
              // to BESatellites. PRNs 33 to 63 and exactly 100 are not marked.
              if (Integer.parseInt(words[i]) < 33)
              {
                  Satellites.active_in_use(words[i]);

              }
              else if ((Integer.parseInt(words[i]) > 63) &&
                       (Integer.parseInt(words[i]) < 100))
              {
                  GLSatellites.active_in_use(words[i]);

              }
              else if (Integer.parseInt(words[i]) > 100)
              {
                  BESatellites.active_in_use(words[i]);

              }
              else if (Integer.parseInt(words[i]) > 160)
                  GASatellites.active_in_use(words[i]);
          }
          // PDOP, HDOP and VDOP are the last three words. hdop is also written by ParseGPGGA, so
          // it holds whichever sentence arrived last.
          pdop = words[words.length - 3];
          hdop = words[words.length - 2];
          vdop = words[words.length - 1];

      }
      catch (Exception ex) { }
      return false;
      

  }

  /**
   * Field 6 of GST is the latitude error sigma and field 8 the altitude error sigma; they are
   * stored as hrms and vrms. In the first sample line these are 0.17 and 0.31. A missing or
   * non-numeric field is ignored, leaving earlier values in place.
   */
  public boolean ParseGNGST(final String sentence)
  {
      //$GNGST,160913.00,0.24,0.14,0.12,304.27,0.17,0.18,0.31*61
    //  $GPGST,225622.00,9.62,39.05,14.45,138.09,11.98,13.47,18.25*6A
   //  > hrms = 6 , vrms = 8
      try
      {
    	  String[] words;
          words = GetWords(sentence);
          hrms = words[6]; d_hrms = Double.parseDouble(hrms);
          vrms = words[8]; d_vrms = Double.parseDouble(vrms);
      }
      catch (Exception ex) { }
      return false;
  }
  //0 header
  //1 time
  //2 status
  //3la
  //4la n/s
  //5lo
  //6lo e/w
  //7 ground speed
  //8 track angel
  //9  date
  //10 mag vareation
  //11

  public boolean set_network(){
	  // Switches the receiver to its modem datalink in NTRIP mode with auto-connect and retry. The
	  // connection details follow in separate try blocks, so a malformed setting skips only its
	  // own command.
	  myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,NETWORK\r\n");
	  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.AUTO_CONNECT,YES\r\n");
	  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RETRY,YES\r\n");
	  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MODE,NTRIP\r\n");

	  try{
		  // MOBILE is split at ':' and part 1 is taken as the APN, so a value of the form
		  // "name:apn" sends "apn".
		  String[] mobile =  myglobal.my_current_receiver_is.MOBILE.split(":");
		  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.APN," + mobile[1] + "\r\n");
	  }catch(Exception ex){}
	
	  try{
		  // The value from give_ip is split at ':' into caster address and port. Without a ':'
		  // both commands are skipped.
		  String[] ipport = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
		  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.ADDR," + ipport[0] + "\r\n");
		  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.PORT," + ipport[1] + "\r\n");
	  }catch(Exception ex){}
	
	  try{
		  // MOUNTPOINT is ';'-separated: part 0 is the mount name and part 2 the correction
		  // format. CMR, RTCM30 and RTCM23 map to the receiver's diff types; any other format
		  // leaves the diff type unchanged, while the mount name is still sent.
		  String[] mountpoint = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
		  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINT," + mountpoint[0] + "\r\n");

		  if(mountpoint[2].equals("CMR"))
		  	myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
		  else if(mountpoint[2].equals("RTCM30"))
		  	myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
		  else if(mountpoint[2].equals("RTCM23"))
		  	myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");
		  }catch(Exception ex){}
	
	  try{
		  // CONECTIONUSER is "user:password" and is sent joined by '|'. Only part 1 is used, so a
		  // password containing ':' is cut at that colon.
		  String[] mnt_us_pass = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
		  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.MOUNTPOINTUSERPASS," + mnt_us_pass[0] + "|" + mnt_us_pass[1]+ "\r\n");
	  }catch(Exception ex){}
	  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.UPLOADGGA,5\r\n");
	  // RECONNECT goes last so the modem link restarts with every setting above already applied.
	  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RECONNECT\r\n");
	  return false;
  }
  
  void make_connection_net(){
	  // The datalink is set to Bluetooth so corrections reach the receiver from the phone. A new
	  // client object is then created and configured from the same MOUNTPOINT, CONECTIONUSER and
	  // NTRIPNET formats as set_network.
	  myglobal.mygps_sets.write_toreceiver("SET,DEVICE.CUR_DATALINK,BLUE\r\n");
	  
	  // Each call replaces the my_net_receiver reference with a fresh client.
	  my_net_receiver = new nettoreceiver();
	  my_net_receiver.the_receiver_tosend = "S9III";
	  
	  String[] mountpoint = myglobal.my_current_receiver_is.MOUNTPOINT.split(";");
	  my_net_receiver.mountpoint = mountpoint[0];
	  
	  if(mountpoint[2].equals("CMR"))
		  myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,CMR\r\n");
	  else if(mountpoint[2].equals("RTCM30"))
		  myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM3\r\n");
	  else if(mountpoint[2].equals("RTCM23"))
		  myglobal.mygps_sets.write_toreceiver("SET,GPS.BASE.DIFF_TYPE,RTCM2\r\n");
	  
	  String[] mnt_us_pass = myglobal.my_current_receiver_is.CONECTIONUSER.split(":");
	  my_net_receiver.username = mnt_us_pass[0];
	  my_net_receiver.password = mnt_us_pass[1];

	  String[] ip = myglobal.give_ip(myglobal.my_current_receiver_is.NTRIPNET).split(":");
	  my_net_receiver.server_ip = ip[0];
	  my_net_receiver.server_port = ip[1];
	  
	  // make() is called only after mount point, credentials, server address and port are all set
	  // on the client.
	  my_net_receiver.make();
  }
  
  public void get_network_ntrip_mount(){
	  // The answer is handled by the MOUNTPOINTLIST branches of the answer parser, which pass the
	  // list or an error message to call_we_get_ntrip.
	  myglobal.mygps_sets.write_toreceiver("GET,NETWORK.MOUNTPOINTLIST\r\n");
  }
  
  public boolean net_disconnect(){
	  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.DISCONNECT\r\n");
	  return false;
  }
  
  public boolean net_connect(){
	  myglobal.mygps_sets.write_toreceiver("SET,NETWORK.RECONNECT\r\n");
	  return false;
  }
  
  @Override
  public void getpower(){
	  // Answers containing GNSS,GET,DEVICE.POWER_LEVEL, fill receiver_battery in the answer
	  // parser.
	  myglobal.mygps_sets.write_toreceiver("GET,DEVICE.POWER_LEVEL\r\n");
  }
  /**
   * Stores the first three fields as base easting, northing and height. For
   * "GEREF,1000.5,2000.25,35.1*hh" this gives base_e 1000.5, base_n 2000.25 and base_elev 35.1. A
   * bad number stops at that field and leaves the fields after it unchanged.
   */
  void Parse_STONEX_GEREF(final String receivers_answer){
	  // $GEREF,easting,northing,high,rms e ,rms n,rms h , pdop, long,latt, ellipsiod height*cheksum
	   try{
		   String[] vals = GetWords(receivers_answer);
		   base_e = Double.parseDouble(vals[1]);
		   base_n = Double.parseDouble(vals[2]);
		   base_elev = Double.parseDouble(vals[3]);
	   }catch(Exception ex){}
  }
  
  /**
   * Tests the answer line against every key in turn with contains, so each matching block runs.
   * Most values are field 4 cut at '*': "GNSS,GET,NETWORK.APN,OK,INTERNET*77" splits so that
   * devs[4] is "INTERNET*77", and "INTERNET" is stored. Keys ending in a comma keep similar names
   * apart, so MOUNTPOINT, does not match MOUNTPOINTLIST or MOUNTPOINTUSERPASS.
   */
  void Parse_STONEX_GNSS(final String receivers_answer){
	  try{
		  if(receivers_answer.contains("GET,DEVICE.STATUS")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  // device_status is only ever set to "OK"; any other reply leaves the earlier
				  // value.
				  if(devs[3].equals("OK")) device_status = "OK";
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GET,DEVICE.INFO.SERIAL,OK")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  receiver_serial = devs[4].substring(0, devs[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GET,DEVICE.INFO.FIRMWARE_VER,OK")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  receiver_firmware = devs[4].substring(0, devs[4].indexOf("*"));
			  }catch(Exception ex){}
		  }

		  if(receivers_answer.contains("SET,NETWORK.CONNECT,")){
			  String[] devs = receivers_answer.split(",");
		  }

		  // The key without its leading G matches both GET and SET replies. devs[4] is stored as
		  // is, with the checksum and any line ending. GPRS_singal also writes GPRS_SIGNAL, so it
		  // holds the latest reading from either source.
		  if(receivers_answer.contains("ET,NETWORK.SIGNAL_LEVEL,")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  GPRS_SIGNAL = devs[4];//SIGNAL_LEVEL 
			  }catch(Exception ex){}
		  }

		  //GNSS,GET,NETWORK.APN,OK,INTERNET*77
		  try{
			  if(receivers_answer.contains("GNSS,GET,NETWORK.APN,")){
				  String[] devs = receivers_answer.split(",");
				  receivers_networking_apn = devs[4].substring(0, devs[4].indexOf("*"));
			  }
		  
		  }catch(Exception ex){}
		  if(receivers_answer.contains("GNSS,GET,NETWORK.APNUSER,")){
			  String[] devs = receivers_answer.split(",");
		  }
		  if(receivers_answer.contains("GNSS,GET,NETWORK.APNPASS,")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  receivers_networking_apn_passwd = devs[4].substring(0, devs[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GNSS,GET,NETWORK.MODE,")){
			  String[] devs = receivers_answer.split(",");
		  }
		  if(receivers_answer.contains("GNSS,GET,NETWORK.ADDR,OK")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  receivers_networking_ntrip_IP = devs[4].substring(0, devs[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GNSS,GET,NETWORK.PORT,")){
			  String[] devs = receivers_answer.split(",");
		  }
		  if(receivers_answer.contains("GNSS,GET,NETWORK.MOUNTPOINT,")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  receivers_networking_ntrip_mount = devs[4].substring(0, devs[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GNSS,GET,NETWORK.MOUNTPOINTUSERPASS,")){
			  String[] devs = receivers_answer.split(",");
			  devs[4].substring(0, devs[4].indexOf("*")).split("|");
		  }
		  if(receivers_answer.contains("GNSS,GET,DEVICE.CUR_DATALINK,")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  receiver_datalink = devs[4].substring(0, devs[4].indexOf("*"));
			  }catch(Exception ex){}
		  }

		  if(receivers_answer.contains("GNSS,GET,DEVICE.POWER_LEVEL,")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  receiver_battery = devs[4].substring(0, devs[4].indexOf("*"));
			  }catch(Exception ex){}
		  }

		  // The mount list, cut at '*', is passed on through call_we_get_ntrip. The error and
		  // disconnect replies below pass fixed messages through the same call instead.
		  if(receivers_answer.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,OK,")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  call_we_get_ntrip(devs[4].substring(0, devs[4].indexOf("*")));
				  devs[4].substring(0, devs[4].indexOf("*")).split("|");
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GNSS,GET,NETWORK.MOUNTPOINTLIST,ERROR,")){
			  String[] devs = receivers_answer.split(",");
			  try{
				  call_we_get_ntrip("Error Retriving Mount List!");
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GNSS,SET,NETWORK.DISCONNECT,OK")){
			  try{
				  call_we_get_ntrip("Network Disconnected !");
			  }catch(Exception ex){}
		  }
		  
		  if(receivers_answer.contains("GNSS,GET,DEVICE.EXPIRE_DATE,OK")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  receiver_criticaldate = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GNSS,GET,ANTENNA.H,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  // The receiver reports antenna offsets as whole numbers that are divided by
				  // 10000, so a reply of 1250 stores 0.125. The R, HL1 and HL2 values below use
				  // the same scale.
				  receiver_ofsset_H = Double.parseDouble(devex[4].substring(0, devex[4].indexOf("*")))/10000.0;
			  }catch(Exception ex){}//ANTENNA.H
		  }
		  if(receivers_answer.contains("GNSS,GET,ANTENNA.R,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  receiver_ofsset_R = Double.parseDouble(devex[4].substring(0, devex[4].indexOf("*")))/10000.0;
			  }catch(Exception ex){}//ANTENNA.R
		  }
		  if(receivers_answer.contains("GNSS,GET,ANTENNA.HL1,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  receiver_ofsset_HL1 = Double.parseDouble(devex[4].substring(0, devex[4].indexOf("*")))/10000.0;
			  }catch(Exception ex){}//ANTENNA.HL1
		  }
		  if(receivers_answer.contains("GNSS,GET,ANTENNA.HL2,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  receiver_ofsset_HL2 = Double.parseDouble(devex[4].substring(0, devex[4].indexOf("*")))/10000.0;
			  }catch(Exception ex){}//ANTENNA.HL2
		  }
		  
		  if(receivers_answer.contains("GNSS,GET,RADIO.BAUD,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_bound = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//GNSS,GET,RADIO.BAUD,OK,20
		  }
		  if(receivers_answer.contains("GNSS,GET,RADIO.CHANNEL,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_cur_chann = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//GNSS,GET,RADIO.CHANNEL,OK,12
		  }
		  if(receivers_answer.contains("GNSS,GET,RADIO.POWER,OK,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_power = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//GNSS,GET,RADIO.POWER,OK,0.5
		  }
		  
		  if(receivers_answer.contains("GNSS,GET,RADIO.MODULATION,OK,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_modulation = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//GNSS,GET,RADIO.MODULATION,OK,3
		  }
		  if(receivers_answer.contains("GNSS,GET,RADIO.CHANNEL_SPACING,OK,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_spacing = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//GNSS,GET,RADIO.CHANNEL_SPACING,OK,0
		  }
			  
	  	  if(receivers_answer.contains("GNSS,GET,RADIO.FREQUENCY,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_freq_list = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}
			  
		  }
		  if(receivers_answer.contains("GNSS,GET,RADIO.LINKSPEED,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_linkspeed = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//GNSS,GET,RADIO.LINKSPEED,OK,9600
		  }
		  if(receivers_answer.contains("GNSS,GET,RADIO.FEC,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_FEC = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//GNSS,GET,RADIO.FEC,OK,1
		  }
		  if(receivers_answer.contains("GNSS,GET,SCRAMBLER,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_SCRAMBLER = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}//$$GNSS,GET,SCRAMBLER,OK,0*5C
		  }
		  if(receivers_answer.contains("GNSS,GET,RADIO.MODE")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  // Maps the numeric mode code to a protocol label. Codes other than 0, 2, 3, 4
				  // and 9 leave radio_protocol unchanged.
				  String mode_id = devex[4].substring(0, devex[4].indexOf("*"));
				  if(mode_id.equals("0")){
					  radio_protocol = "Satel";
				  }else if(mode_id.equals("2")){
					  radio_protocol = "PCC EOT";
				  }else if(mode_id.equals("3")){
					  radio_protocol = "TRIMTALK 450S";
				  }else if(mode_id.equals("4")){
					  radio_protocol = "SOUTH";
				  }else if(mode_id.equals("9")){
					  radio_protocol = "TRIMARK III IR";
				  }
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GNSS,GET,RADIO.INFO.SERIAL,OK,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_serial = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  if(receivers_answer.contains("GET,RADIO.INFO.MODEL,OK,,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  radio_model = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  
		  if(receivers_answer.contains("GNSS,GET,RADIO.AVAILABLE_MODE,OK,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  AVAILABLE_MODE = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}
		  }
		  
		  if(receivers_answer.contains("GNSS,GET,DEVICE.AVAILABLE_DATALINK,OK,")){
			  try{
				  String[] devex = receivers_answer.split(",");
				  AVAILABLE_DATALINK = devex[4].substring(0, devex[4].indexOf("*"));
			  }catch(Exception ex){}
			  //-> $GNSS,GET,DEVICE.AVAILABLE_DATALINK,OK,NETWORK,UHF,BLUE*1F
		  }
		  
		  if(receivers_answer.contains("GNSS,GET,BLUETOOTH.MODEL,OK,")){
			  	String[] devex = receivers_answer.split(",");
			  	// This block has no try of its own. A reply without '*' or with fewer than five
			  	// fields throws into the outer catch, which ends the method; no checks come after
			  	// this one.
			  	BLUETOOTH_MODEL = devex[4].substring(0, devex[4].indexOf("*"));
			  
		  }

	  }catch(Exception ex){
	  }
	  
  }
  
}
