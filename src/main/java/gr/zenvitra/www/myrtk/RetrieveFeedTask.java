/*
 * Fetches a text listing on a background thread from a server given as "host:port" and hands it to
 * a callback. doInBackground opens a plain TCP socket, writes an HTTP GET for /sourcetable.raw by
 * hand and reads until the server closes. A reply under 70 characters or one containing
 * "Unauthorized" makes it retry with GET / on a new socket. onPostExecute passes the collected
 * text, or that text plus an error message, to the OnTaskFinished given to the constructor.
 */
package gr.zenvitra.www.myrtk;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

 class RetrieveFeedTask extends AsyncTask<String, Void, String> {

     private static final String TAG="MyRTKF";

    /**
     * Collects the reply across both attempts plus any error message; since an AsyncTask can be
     * executed only once, each run starts from the empty string.
     */
    String HTML_response="";
    OnTaskFinished  onOurTaskFinished;

    public  RetrieveFeedTask(OnTaskFinished onOurTask)
    {
        onOurTaskFinished=onOurTask;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    protected String doInBackground(String... urls) {
        // The argument must be "host:port": "host:2101" gives host "host" and port 2101. With no
        // colon, index 1 on the log line throws before the try. A non-numeric port throws
        // NumberFormatException, which the catches below do not handle.
        String[] host_name_and_path=urls[0].split(":");
        Log.i(TAG, "Checking Server now " + "\r\n");
        Log.i(TAG, "Server : " + host_name_and_path[0].toString() + " " + host_name_and_path[1].toString() + " \r\n");

        try {
            Socket mysocket = new Socket(host_name_and_path[0], Integer.parseInt( host_name_and_path[1]));
            PrintWriter out = new PrintWriter(mysocket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(mysocket.getInputStream()));
            out.print("GET /sourcetable.raw HTTP/1.1\r\n");
            out.print("User-Agent: SurveyClient\r\n");
            out.print("Accept: */*\r\n");
            out.print("Connection: close\r\n");
            // "Connection: close" asks the server to end the stream after its reply, which is what
            // lets the read loop below finish.
            out.print("\r\n\r\n");
            out.print("\r\n\r\n");
            out.flush();
            while (true) {
                String strLine = in.readLine();
                if (strLine != null) {
                    // readLine drops line endings, so "\n" is added back to keep the lines apart.
                    HTML_response = HTML_response + strLine +"\n";
                } else {
                    break;
                }
            }
            Log.i(TAG, "We Read Total : "+ HTML_response.length() + "\r\n");

            try {mysocket.close();
            }catch(Exception ex)
            {
            };
            //// incase of no answer use the other method
            if ( HTML_response.length()< 70 || HTML_response.contains("Unauthorized"))
            {
                // Cleared so the second reply replaces the first instead of following it.
                HTML_response="";
                Socket mysocket2 = new Socket(host_name_and_path[0], Integer.parseInt( host_name_and_path[1]));
                PrintWriter out2 = new PrintWriter(mysocket2.getOutputStream(), true);
                BufferedReader in2 = new BufferedReader(new InputStreamReader(mysocket2.getInputStream()));
                out2.print("GET / HTTP/1.1\r\n");
                out2.print("User-Agent: SurveyClient\r\n");
                out2.print("Accept: */*\r\n");
                out2.print("Connection: close\r\n");
                out2.print("\r\n\r\n");
                out2.print("\r\n\r\n");

                out2.flush();
                while (true) {
                    String strLine2 = in2.readLine();
                    if (strLine2 != null) {
                        HTML_response = HTML_response + strLine2 +"\n";
                    } else {
                        break;
                    }
                }

                try{
                mysocket2.close();
            } catch(Exception ex)
            {

            };
            }
        } catch (MalformedURLException e) {
            HTML_response =HTML_response + e.getMessage();
        } catch (IOException e) {
            // The message is appended to whatever was already read, so the callback always gets a
            // string and can tell a failure from a reply only by its text.
            HTML_response =HTML_response + e.getMessage();
        }




        return HTML_response;
    }


    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground returns.
        onOurTaskFinished.onFeedRetrieved(result);
    }

    /**
     * Reads a URL through URLConnection and appends its lines to HTML_response without separators;
     * any failure is swallowed and keeps whatever was read so far.
     */
    void incaseofhtp(String[] urls)
    {


        URLConnection conn=null;
        try {
            URL url = new URL(urls[0]);
            conn = url.openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                HTML_response += line;
            }
            rd.close();
        } catch(Exception ex){

           }

    }




}
