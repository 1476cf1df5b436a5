/*
 * Checks NTRIP caster credentials by opening a TCP socket on a background thread, sending an
 * HTTP/1.1 GET for a mountpoint with Basic authorization, and reading the reply until a result is
 * recognized. start_theconnect stores its arguments in fields and starts a thread that runs
 * maintrhead, which reads those fields and owns the socket and the receive buffer. When reading
 * stops, the socket is closed and a local broadcast with action "filter_string" is sent through
 * myglobal.context.
 */
package gr.zenvitra.www.myrtk;

import android.content.Intent;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;

public class checkntripserver  {
    Thread my_thread; // THREAD
    public Socket cSocket;
    public boolean worktheasync = false;
    public String myresult;
    public String error;
    public String username = "";
    public String password = "";
    public String mountpoint = "";
    public String server_ip = "";
    public String server_port = "";
    public int incomming = 0;
    public int receive_data_buffer = 0;
    public int send_data_buffer = 0;
    PrintWriter out;
    String SERVER_IP;
    int SERVERPORT = 2101;
    InputStream in_strea;
    OutputStream my_Send;
    public String my_buffer = ""; // here to store received
    int available; // here to store received
    /**
     * Returns at once; the outcome arrives later as the broadcast, and only errors thrown while
     * creating or starting the thread land in error here.
     */
    public void start_theconnect(String mountpoint ,String username,String password  , String serverip,int serverport) {
        try {
            this.mountpoint = mountpoint;
            this.username = username;
            this.password = password;
            this.SERVER_IP = serverip;
            this.SERVERPORT = serverport;
            my_thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    maintrhead();

                }
            });
            my_thread.start(); // Create the thread for data send / receive
        } catch (Exception e) {
            error = e.getMessage();
        }
    }
    /**
     * NO_WRAP keeps the encoded text on one line so it cannot split the header; for example "a:b"
     * becomes "YTpi".
     */
    private String getB64Auth (String login, String pass) {
        String source=login+":"+pass;
        String ret=Base64.encodeToString(source.getBytes(), Base64.NO_WRAP);
        return ret;
    }
    /**
     * Resets the socket, streams and buffer for a new check, but incomming keeps adding across
     * checks and myresult is not cleared, so an earlier result on this object still counts below.
     */
    public void maintrhead() {
        error="";
        worktheasync = true;
        cSocket = null;
        out= null;
        in_strea = null;
        my_buffer = "";
        try {
            cSocket = new Socket(SERVER_IP, SERVERPORT);
            cSocket.setSoTimeout(60000); // a server that never answers ends the check
            out = new PrintWriter(cSocket.getOutputStream(), true);
            in_strea = cSocket.getInputStream();
            String GET =  "GET /" + mountpoint + " HTTP/1.1\r\n";
            out.print(GET);
            String UserAgent ="User-Agent: RtkClient\r\n";
            out.print(UserAgent);
            String Accept =  "Accept: */*\r\n";
            out.print(Accept);
            String Connection =  "Connection: Keep-Alive\r\n";
            out.print(Connection);
            String Authorization = "Authorization: Basic " + getB64Auth(username, password);
            out.print(Authorization);
            // The Authorization line carries no CRLF of its own, so the first pair ends it and the
            // second ends the header block.
            String blankLine = "\r\n\r\n";// end of the request header
            out.print(blankLine);
            out.flush();
            while (worktheasync) {
                try {
                    byte[] mybuff = new byte[1024];
                    available = in_strea.read(mybuff);
                    if (available > 0) {
                        this.incomming = this.incomming + available;
                        // Each chunk is appended, so the checks below search all text received so
                        // far; a reply such as "ICY 200 OK" matches "OK".
                        my_buffer=my_buffer+new String(mybuff, 0, available, "UTF-8");
                        // The "OK" test runs after this one, so a buffer holding both strings ends
                        // with "Login OK!".
                        if(my_buffer.contains("401")){
                            myresult = "Wrong Password !";
                            worktheasync =false;
                            cSocket.close();
                        }
                        if(my_buffer.contains("OK")){
                            myresult = "Login OK!";
                            worktheasync=false;
                            cSocket.close();
                        }
                        // A single read of more than 90 bytes stops the loop even when neither
                        // string matched, leaving myresult unchanged.
                        if(available>90){
                            worktheasync=false;
                            cSocket.close();
                        }
                    } else {
                        // read returns -1 at end of stream.
                        worktheasync = false; // the server closed the connection
                    }
                } catch (SocketException ex) {
                    error = "EXS " + ex.getMessage();
                    cSocket.close();
                    worktheasync = false;
                }
                catch (IOException ee) {
                    cSocket.close();
                    worktheasync = false;
                } catch (Exception e) {
                    cSocket.close();
                    worktheasync = false;
                }
            }
        } catch (Exception sdf) {
            error = sdf.getMessage();
        }

        // Also reached when the socket never opened; closing a null cSocket throws and is ignored.
        try {
            cSocket.close();
            cSocket=null;
        } catch (Exception asdf) {

        }
        Intent intent = new Intent("filter_string");
        if("Wrong Password !".equals(myresult))
        {
            intent.putExtra("key", myresult);
            // Overwrites the value just stored under the same key, so receivers get this longer
            // text; with no recognized result the intent carries no extra at all.
            intent.putExtra("key", "Wrong Password or Your account is not activated");
        }
        if("Login OK!".equals(myresult))
        {
            intent.putExtra("key", myresult);
            intent.putExtra("key", "Your Connection to NTRIP Server is Valid !");
        }
            LocalBroadcastManager.getInstance(myglobal.context).sendBroadcast(intent);
    }
}
