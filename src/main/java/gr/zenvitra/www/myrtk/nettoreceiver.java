/*
 * Runs an NTRIP client: it opens a TCP connection to a caster, sends an HTTP GET for a mount point
 * with Basic authentication, and relays the incoming correction bytes to a receiver and, if
 * enabled, to a file. make checks connectivity, then starts either a plain Thread running
 * maintrhead or a ClientAsyncTask, as use_tread selects. stop clears worktheasync, the flag both
 * read loops poll, and interrupts or cancels the worker. Each chunk read passes through tosend,
 * which frames it for the_receiver_tosend and hands it to myglobal.mygps_sets, and then through
 * save_to_file. Errors are not thrown to callers but appended to error_con, and the server, mount
 * point and credentials fields must be set before make.
 */
package gr.zenvitra.www.myrtk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;



public class nettoreceiver {


    File file;
    FileOutputStream rinex;


    public Socket cSocket;
    InputStream in_strea;
    OutputStream my_Send;

    PrintWriter out;

    public  boolean worktheasync = false;
    public  String username="";
    public  String password="";
    public  String mountpoint="";
    public  String server_ip="";
    public  String server_port="";
    public  boolean use_tread = true;
    /**
     * Selects the framing in tosend; only "S9III", "S9I" and "T300" match, and any other value
     * forwards nothing.
     */
    public String the_receiver_tosend="";
    /**
     * Accumulates error messages from both loops and the send paths; nothing in this class clears
     * it.
     */
    public String error_con = "";

    /**
     * receiving is advanced only by the AsyncTask loop, and sending is only reset to 0 in make.
     */
    public long receiving=0;
    public long sending = 0;

    public String last_nmea = "";

    public boolean to_save_to_file=false;

    public int receive_data_buffer=0;
    public int send_data_buffer=0;

    /**
     * Bytes read by the thread loop since the last is_connected call.
     */
    public int incomming=0;

    ClientAsyncTask serverAsyncTask;
    public Thread my_thread;

    /**
     * Reports recent activity rather than socket state: true only if a socket exists and the
     * thread loop read data since the previous call. The call resets the counter, so two quick
     * calls can return true and then false.
     */
    public boolean is_connected() {

        if (cSocket==null) {
            return false;
        }

        if (incomming==0) {
            return false;
        } else {
            incomming=0;
            return true;
        }

    }


    /**
     * Returns true when the active network is connected, and also when the connectivity query
     * throws, so the attempt still goes ahead. Before the query it may turn Wi-Fi off through
     * check_if_is_tore.
     */
    private boolean isNetworkAvailable() {

            check_if_is_tore(); //check if connected to WIFI and disable it

            try {
                    ConnectivityManager cm = (ConnectivityManager) myglobal.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        return true;
                    }

            } catch (Exception efee) {
                   return true;
            }
            return false;

    }

    void check_if_is_tore() {

        try {

            NetTools myss = new NetTools();

            String wifinames = myss.getWifiName(myglobal.context);


            // Only Wi-Fi names starting with one of these four prefixes cause Wi-Fi to be closed;
            // if getWifiName returns null, startsWith throws and the catch below swallows it.
            if (wifinames.startsWith("S10") || wifinames.startsWith("X300") ||  wifinames.startsWith("S9") || wifinames.startsWith("S8")) {
                myss.closeewifi(myglobal.context);  //close the WiFi link to the receiver
                mytoast(myglobal.context,"Closing WiFi connection to receiver!");
            }

        } catch (Exception afafafa) {

        }


    }

    public void make() {


        try {

            //see if internet is up
            if (!isNetworkAvailable()) {
                mytoast(myglobal.context,"Please Enable Internet Connection!");
                return;
            }


            mytoast(myglobal.context,"Starting connection to NTRIP server !");

            // The counters are reset for each start, and the flag is set before the worker exists,
            // so the loop condition already holds when the worker first checks it.
            receiving=0;
            sending=0;
            worktheasync=true;

            if (!use_tread) {

                serverAsyncTask = new ClientAsyncTask();
                serverAsyncTask.execute(server_ip + ":" + server_port);

            } else {


                try {

                    my_thread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            maintrhead();

                        }
                    });

                    my_thread.start();


                } catch (Exception sadasas) {

                    error_con += "On Make : "+sadasas.getMessage();

                }


            }


        } catch (Exception ex1) {



        }


    }


    /**
     * Clearing the flag ends either loop at its next check. interrupt wakes a thread sleeping in
     * Thread.sleep, and its InterruptedException reaches the generic catch, which closes the
     * socket; cancel(true) likewise interrupts the task's thread.
     */
    public void stop() {

             worktheasync = false;

             if (!use_tread) {
                 serverAsyncTask.cancel(true);
             } else {

                 try {
                       my_thread.interrupt();
                       my_thread = null;
                 } catch (Exception asdad) {

                 }

             }
    }

    public void maintrhead() {

        // Cleared first, so a failed connect leaves no stale socket for is_connected to see.
        cSocket=null;
        out=null;
        in_strea=null;


        //check to save
        check_tosave();


        //run the connection
        try {

            // A non-numeric port throws NumberFormatException here; the outer catch turns it into
            // an error_con entry and clears the flag.
            InetSocketAddress socketAddress = new InetSocketAddress(server_ip,Integer.parseInt(server_port));

            cSocket = new  Socket();


            cSocket.setKeepAlive(true);

            // The default buffer sizes are read before connecting and then doubled; for example, a
            // default of 65536 bytes becomes 131072.
            receive_data_buffer = cSocket.getReceiveBufferSize();
            send_data_buffer = cSocket.getSendBufferSize();

            cSocket.setReceiveBufferSize(receive_data_buffer*2);
            cSocket.setSendBufferSize(send_data_buffer*2);

            // A 60-second read timeout; the same value bounds the connect below.
            cSocket.setSoTimeout(60000);

            cSocket.connect(socketAddress,60000);


            out = new PrintWriter(cSocket.getOutputStream(),true);
            my_Send = cSocket.getOutputStream();

            in_strea = cSocket.getInputStream();



            //sent data to ntrip server

            out.print("GET /" + mountpoint + " HTTP/1.1\r\n");
            out.print("User-Agent: RtkClient\r\n");
            out.print("Accept: */*\r\n");

            out.print("Connection: Keep-Alive\r\n");

            out.print("Authorization: Basic " + getB64Auth(username, password));

            // The Authorization line carries no CRLF of its own, so this sequence ends both that
            // line and the header block.
            out.print("\r\n\r\n");


            out.print("\r\n\r\n");
            out.flush();




            byte buff[]  = null;

            while (worktheasync == true) {

                try {
                    // available() polls without blocking; when it returns zero the loop sleeps 200
                    // ms instead of reading, so read normally asks only for bytes already
                    // buffered.
                    available = in_strea.available();

                    // A fresh array sized to exactly this chunk is made on each pass, so tosend
                    // and save_to_file receive a buffer that no later pass overwrites.
                    buff =new byte[available];

                    if (available>0) {

                        incomming += available;

                        in_strea.read(buff,0,available);



                        tosend(buff,available);

                        //save to file if !=0
                        save_to_file(buff,available);

                    } else {
                        Thread.sleep(200);
                    }



                } catch  (SocketException rex) {
                    // Any failure ends the loop: the socket is closed, the flag is cleared and the
                    // message is appended.
                    error_con += rex.getMessage();

                    cSocket.close();
                    worktheasync = false;

                } catch  (IOException rex1) {
                        cSocket.close();
                        worktheasync = false;
                       error_con += rex1.getMessage();

                } catch (Exception sugdaus) {
                    cSocket.close();
                    worktheasync = false;
                    error_con += sugdaus.getMessage();
                }
            }

        } catch (Exception ex) {

            worktheasync=false;
            error_con+=ex.getMessage();
        }


        // This final close also runs after the outer catch; if no socket was ever created, the
        // NullPointerException is swallowed.
        try {
            cSocket.close();
            cSocket=null;

        } catch (Exception sadssd) {

        }

    }



    /**
     * Encodes "login:pass" using the platform default charset; NO_WRAP keeps the output on one
     * line, so the header is not split.
     */
    private String getB64Auth (String login, String pass) {

        String source=login+":"+pass;
        String ret="";

        //HTTP Basic authentication uses the standard Base64 alphabet
        ret = Base64.encodeToString(source.getBytes(), Base64.NO_WRAP);

        return ret;


    }

    /**
     * Sends an NMEA sentence back over the caster socket through my_Send, which only maintrhead
     * assigns. On an exception whose text contains "Broken", cSocket is set to null so
     * is_connected reports false; other failures are ignored, and last_nmea keeps its previous
     * value.
     */
    public void writenmea(String nmea) {

        try {

            my_Send.write(nmea.getBytes());
            my_Send.flush();

            last_nmea = nmea;

        } catch (Exception sda) {
            if (sda.toString().contains("Broken")) {
                cSocket = null; //force connect
            }
        }


    }


    /**
     * Dispatches on an exact string match; the three checks are independent, but at most one can
     * match.
     */
    public void tosend(byte[] bytessender,int  bytereadsnew) {

        if (the_receiver_tosend.equals("S9III")) {
            tosend_S9III(bytessender,bytereadsnew);
        }
        if (the_receiver_tosend.equals("S9I")) {
            tosend_S9I(bytessender,bytereadsnew);
        }
        if (the_receiver_tosend.equals("T300")) {
            // a T300 frame's length is one byte, so longer data goes in frames of 255 bytes
            for (int start = 0; start < bytereadsnew; start += 255) {
                // Example: 600 bytes give chunks [0,255), [255,510) and [510,600), that is lengths
                // 255, 255 and 90.
                int end = Math.min(bytereadsnew, start + 255);
                tosend_T300(Arrays.copyOfRange(bytessender, start, end), end - start);
            }
        }

    }


    /**
     * Size of the current chunk in the thread loop; it is kept as a field but used only inside
     * maintrhead.
     */
    int available;


    /**
     * Forwards the data unframed, copied to exactly bytereadsnew bytes so that any unused tail of
     * a larger buffer is not sent; failures go to error_con followed by CRLF.
     */
    public void tosend_S9I(byte[] bytessender,int  bytereadsnew) {


        try {
            if (myglobal.mygps_sets!=null) {
                  myglobal.mygps_sets.write_toreceiver(Arrays.copyOf(bytessender, bytereadsnew));
            }



            } catch (Exception oix) {
                error_con+="Sending to R:"+oix.getMessage()+"\r\n";
            }
    }

    
    public void tosend_S9III(byte[] old_bytessender, int  incomming_bytes) {

        /*
        Frame sent to the receiver:
        CC 33 00 00 01 00    header
        YY YY                length bytes
        ...                  streamed data
        XX XX XX XX          CRC bytes
    */

            byte[] bytes_toreceiver =  new   byte[incomming_bytes+12];

            // The frame holds the data plus 12 bytes: 6 header, 2 length and 4 CRC. For example,
            // 100 data bytes make a 112-byte frame, with the data at offsets 8..107 and the CRC at
            // 108..111.
            bytes_toreceiver[0]=(byte)0xCC;
            bytes_toreceiver[1]=(byte)0x33;

            bytes_toreceiver[2]=(byte)0x00;
            bytes_toreceiver[3]=(byte)0x00;
            bytes_toreceiver[4]=(byte)0x01;
            bytes_toreceiver[5]=(byte)0x00;


            // The length is little-endian in two bytes: 300 (0x012C) becomes 2C 01, and counts
            // above 65535 keep only their low 16 bits.
            byte[] lenghtin = shortToByteArray( incomming_bytes);

            bytes_toreceiver[6]=lenghtin[0];
            bytes_toreceiver[7]=lenghtin[1];

            System.arraycopy(old_bytessender, 0, bytes_toreceiver, 8,  incomming_bytes);


            //writing checksum CRCS
            byte[] bytes_crc = longToByteArray(CalculateBlockCRC32(incomming_bytes,old_bytessender));

            // The CRC covers only the data bytes, not the header or length, and is stored low byte
            // first.
            bytes_toreceiver[incomming_bytes+8] = bytes_crc[0];
            bytes_toreceiver[incomming_bytes+9] = bytes_crc[1];
            bytes_toreceiver[incomming_bytes+10] = bytes_crc[2];
            bytes_toreceiver[incomming_bytes+11]= bytes_crc[3];


            try {
                if (myglobal.mygps_sets!=null) {
                    myglobal.mygps_sets.write_toreceiver(bytes_toreceiver);
                }
            } catch (Exception oix) {
                error_con+=oix.getMessage();
            }




    }

    /**
     * Sends "$$", then the body, then CRLF as three separate writes to the receiver. The body
     * array holds the data plus 5 bytes; for example, 90 data bytes give 95 bytes, with the
     * checksum at index 94.
     */
    public void tosend_T300(byte[] old_bytessender, int  incomming_bytes) {




        try {

                //   "$$" + VD 18 len data checksum + CRLF


                byte[] bytes_header =  new   byte[2];

                bytes_header[0]=(byte)0x56;
                bytes_header[1]=(byte)0x44;


                String head = "$$";
                byte[] bytes_head = head.getBytes();



                byte[] bytes_to_rec = new   byte[incomming_bytes+5];

                int couts=0;

                    bytes_to_rec[couts]=bytes_header[0];
                    couts++;

                bytes_to_rec[couts]=bytes_header[1];
                couts++;

                bytes_to_rec[couts]=(byte)0x18;
                couts++;

                // The cast keeps only the low 8 bits, which is why tosend never passes more than
                // 255 bytes here; a length of 255 is stored as 0xFF.
                bytes_to_rec[couts]=(byte)incomming_bytes;
                couts++;

                    System.arraycopy(old_bytessender, 0,  bytes_to_rec, couts,  incomming_bytes);

                // The last slot is still 0 when the checksum runs, and com_nav_crc skips that slot
                // anyway.
                bytes_to_rec[bytes_to_rec.length-1]=com_nav_crc(bytes_to_rec);




                if (myglobal.mygps_sets!=null) {

                    myglobal.mygps_sets.write_toreceiver(bytes_head);


                    myglobal.mygps_sets.write_toreceiver(bytes_to_rec);

                    String ends = "\r\n";
                    byte[] bytes_ends = ends.getBytes();
                    myglobal.mygps_sets.write_toreceiver(bytes_ends);


                }

            } catch (Exception oix) {
                error_con+=oix.getMessage();
            }


    }


    /**
     * XOR of every byte except the last, which is the checksum's own slot. For example, 56 44 18
     * 01 AA followed by the slot gives A1; a one-byte array gives 0.
     */
    byte com_nav_crc(byte[] conte) {

        byte crc_compared = 0;

        for (int i=0;i<conte.length-1;i++) {
            crc_compared  ^= conte[i];
        }

        return crc_compared;
    }



    /**
     * Table-free CRC-32 with the reflected polynomial: for each byte, the low byte of crc32 XOR
     * the data byte selects a CRC32Value entry, which is XORed into the accumulator shifted right
     * by 8. It starts at 0 and applies no final inversion, so the result differs from
     * java.util.zip.CRC32 for the same bytes; a single 0x00 byte gives 0. If count exceeds
     * ptr.length, the index error is caught and printed once for each missing byte.
     */
    public long CalculateBlockCRC32(long count,byte[] ptr)
    {
        long crc32;                      //the CRC



        crc32 = 0;                       //set the CRC to 0
        int count2 =(int )count;      //and take a private variable
        int pos = 0;

        while (count != 0)               //while count is not 0
        {


            if (pos < count2) {
                long tmp = (crc32 >> 8) & 0x00FFFFFF; // shift CRC-accumulator by 1 byte

                try {
                    // Masking with 0xFF after the XOR removes the sign extension of negative
                    // bytes, so the index always stays within 0..255.
                    int thepos = (((int) crc32) ^ ((int) ptr[pos])) & 0xFF;//  -> position in the table
                    crc32 = tmp ^ CRC32Value(thepos); // get value from table and XOR to  CRC-accumulato

                } catch (Exception fvgfgd) {
                    fvgfgd.printStackTrace();
                }

                pos = pos+1;
            }
            count = count-1;  //decrement counter
        }

        return crc32;
    }


    /**
     * Little-endian over the low four bytes: 0x12345678 becomes 78 56 34 12, and bits above 32 are
     * dropped.
     */
    public static byte[] longToByteArray(long value) {
        byte[] ret = new byte[4];
        for (int x = 0; x < ret.length; x++) {
            ret[x] = (byte) ((value >>> x * 8) & 255);
        }
        return ret;
    }


    /**
     * The same little-endian scheme as longToByteArray, over two bytes.
     */
    public static byte[] shortToByteArray(int value) {
        byte[] ret = new byte[2]; //create 2 bytes for write a short
        for (int x = 0; x < ret.length; x++) {
            ret[x] = (byte) ((value >>> x * 8) & 255);
        }
        return ret;
    }



    /**
     * Computes table entry i on the fly with eight steps, each a shift followed by an XOR with
     * 0xEDB88320 when the low bit is set; i=0 gives 0 and i=1 gives 0x77073096.
     */
    static long CRC32Value(int i)
    {
        long ulCRC = i;
        for( int i1 = 8 ; i1 > 0; i1-- )
        {
            if( (ulCRC & 1 )==1)
                ulCRC = ( ulCRC >> 1 ) ^ 0xEDB88320L;
            else
                ulCRC >>= 1;
        }
        return ulCRC;
    }



    /**
     * Only the exact preference value "Yes" enables saving, and the default is "No". The file is
     * MyRTK/<sanitized job name>.base under external storage and is truncated at each start; if
     * opening fails, the exception is swallowed while to_save_to_file stays true.
     */
    void check_tosave() {

        try {
               String myfileswant = PreferenceManager.getDefaultSharedPreferences(myglobal.context).getString("pref_save_raw_array","No");

                if (myfileswant.equals("Yes")) {
                    to_save_to_file=true;
                } else {
                    to_save_to_file=false;
                }


                if (to_save_to_file) {


                        File mainpath = Environment.getExternalStorageDirectory();
                        File makefile = new File(mainpath.getAbsolutePath() + "/MyRTK/");
                        file = new File(makefile, return_filename(myglobal.my_curnet_job) + ".base");

                        rinex = new FileOutputStream(file);




                }


            } catch (Exception sadda) {


        }

    }

    /**
     * Replaces each of eleven path and wildcard characters with '-': "job.1/a:b" becomes
     * "job-1-a-b".
     */
    public String return_filename(String filename) {

        String filenames = filename.replace('/', '-');
        filenames = filenames.replace('.', '-');
        filenames = filenames.replace(',', '-');
        filenames = filenames.replace('\\', '-');
        filenames = filenames.replace('*', '-');
        filenames = filenames.replace('?', '-');
        filenames = filenames.replace(':', '-');
        filenames = filenames.replace('|', '-');
        filenames = filenames.replace('<', '-');
        filenames = filenames.replace('>', '-');
        filenames = filenames.replace('\"', '-');

        return filenames;

    }

    /**
     * Writes only when check_tosave enabled saving; any error, including a stream that was never
     * opened, is swallowed so the relay continues.
     */
    void save_to_file(byte[] bytes,int incomming) {

        try {
            if (to_save_to_file) {
                rinex.write(bytes,0,incomming);

            }

        } catch (Exception sadasd) {

        }


    }

    void  mytoast(Context conta,String message) {
        try {
            // Skips the toast for a null context, and on Android release 7.1.1 when the context is
            // a finishing Activity; any exception from showing it is ignored.
            if (conta != null && !(Build.VERSION.RELEASE.trim().equals("7.1.1") && (conta instanceof Activity) && ((Activity) conta).isFinishing())) {
                Toast.makeText(conta, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception dyyyy) {

        }

    }

    /*
     * AsyncTask variant of the NTRIP client
     */
    class ClientAsyncTask extends AsyncTask<String, Void, String>
    {
        /**
         * Speaks the same protocol as maintrhead but uses a local socket after parsing the
         * "host:port" string passed by make, so cSocket, my_Send and incomming are never set here.
         * A string with no colon makes split[1] throw, which the catch below records.
         */
        @Override
        protected String doInBackground(String... params) {

                out=null;
                String registerSocket = params[0];

                String[] split = registerSocket.split(":");


                try {

                    String host = split[0];
                    int port = Integer.parseInt(split[1]);

                    InetSocketAddress socketAddress = new InetSocketAddress(host, port);


                    Socket client =new Socket();
                    client.connect(socketAddress,60000);



                out = new PrintWriter(client.getOutputStream(),true);
                InputStream in_strea = client.getInputStream();



                out.print("GET /" + mountpoint + " HTTP/1.1\r\n");
                out.print("User-Agent: RtkClient\r\n");
                out.print("Accept: */*\r\n");


                out.print("Connection: keep-alive\r\n");

                String auth = Base64.encodeToString((username + ":" + password).getBytes(),0);
                out.print("Authorization: Basic " + auth);

                out.print("\r\n\r\n");
                out.print("\r\n\r\n");

                    out.print("\r\n\r\n");
                    out.flush();

                // One fixed 1000-byte buffer is reused on every pass, so tosend and save_to_file
                // receive the same array with only the first availables bytes valid.
                byte[] bytes_received = new byte[1000];

                while (worktheasync == true) {

                    //read from stream
                    try {

                        //never read more than the buffer holds
                        int availables =  Math.min(in_strea.available(), bytes_received.length);

                        if (availables>0) {

                            // receiving counts bytes in this path only.
                            receiving+=availables;

                            in_strea.read(bytes_received, 0, availables);
                            tosend(bytes_received,availables);
                            //save to file if !=0
                            save_to_file(bytes_received,availables);
                        } else {
                            Thread.sleep(100);
                        }



                    } catch (Exception eeom) {
                        // Any error ends the loop, including an InterruptedException raised by
                        // cancel(true) during the sleep.
                        worktheasync = false;
                        error_con+=eeom.getMessage();
                    }
                }






            } catch (SocketException rex) {
                error_con+=rex.getMessage();
            } catch (Exception rex1) {
                error_con+=rex1.getMessage();
            }




            try {
                // The save file is closed only here, once the AsyncTask loop has ended.
                rinex.close();
            } catch (Exception  asas) {

            }





            return null;
        }
        /**
         * The result is always null, and nothing is done on completion.
         */
        @Override
        protected void onPostExecute(String result)
        {

        }
    }


}
