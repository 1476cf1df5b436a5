/*
 * Runs a small HTTP/1.0 file server for as long as the screen lives. onCreate opens the listening
 * socket, shows the address to type into a browser and starts one background thread that accepts
 * clients one after another and hands each to answer. onDestroy closes the socket, which makes the
 * blocked accept throw and ends that thread's loop. Only plain files sitting directly in the
 * folder can be listed or fetched.
 */
package gr.zenvitra.www.myrtk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * File Share: while the screen is open, serves the files of <external>/MyRTK/ over HTTP on port
 * 8080 (another free port when that one is taken): "/" lists them, "/<name>" downloads one.
 */
public class WebServer extends AppCompatActivity {
    /**
     * Shared by the accept thread and onDestroy; its closed state is the thread's stop signal.
     */
    ServerSocket server;
    File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setTextSize(20);
        setContentView(info);
        folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyRTK/");
        try {
            try {
                server = new ServerSocket(8080);
            } catch (Exception taken) {
                // Port 0 lets the system pick any free port; the screen then shows whichever one
                // was given.
                server = new ServerSocket(0);
            }
        } catch (Exception e) {
            info.setText("File Share failed: " + e.getMessage());
            return;
        }
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi address arrives as an int and is formatted as dotted decimal; without a Wi-Fi
        // service a placeholder is shown instead.
        String ip = wifi == null ? "<phone ip>" : Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
        info.setText("File Share on port " + server.getLocalPort() + "\nhttp://" + ip + ":" + server.getLocalPort() + "/");
        new Thread() {
            public void run() {
                while (!server.isClosed()) {
                    // Clients are served one at a time, and closing the socket after answer marks
                    // the end of each response, as HTTP/1.0 without keep-alive expects.
                    try (Socket client = server.accept()) {
                        answer(client);
                    } catch (Exception e) {
                        // a broken request or the server closed
                    }
                }
            }
        }.start();
    }

    void answer(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        // The request line, e.g. "GET /job%201.txt HTTP/1.1", splits into method, path and
        // version, so request[1] is the path.
        String[] request = in.readLine().split(" ");
        // The headers are read up to the blank line so the whole request is consumed before the
        // reply is written.
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // the headers are not needed
        }
        // "/job%201.txt" loses its slash and decodes to "job 1.txt"; "/" gives the empty name that
        // asks for the listing.
        String name = URLDecoder.decode(request[1].substring(1), "UTF-8");
        OutputStream out = client.getOutputStream();
        File[] files = folder.listFiles();
        if (name.isEmpty()) {
            StringBuilder page = new StringBuilder("<html><body><h3>MyRTK</h3>");
            for (File f : files == null ? new File[0] : files) {
                if (f.isFile()) {
                    // URLEncoder writes spaces as "+"; they are turned into %20 so the links carry
                    // the usual path form.
                    page.append("<a href=\"/").append(URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20"))
                            .append("\">").append(f.getName()).append("</a><br>");
                }
            }
            byte[] body = page.append("</body></html>").toString().getBytes("UTF-8");
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
            return;
        }
        // The name must equal a listed file's name exactly, so a path into another folder never
        // matches and ends in the 404 below.
        for (File f : files == null ? new File[0] : files) {
            if (f.isFile() && f.getName().equals(name)) {
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + f.length()
                        + "\r\nContent-Disposition: attachment; filename=\"" + f.getName() + "\"\r\n\r\n").getBytes("UTF-8"));
                try (InputStream file = new FileInputStream(f)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = file.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return;
            }
        }
        out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
    }

    @Override
    protected void onDestroy() {
        try {
            if (server != null) server.close();
        } catch (Exception e) {
            // already closed
        }
        super.onDestroy();
    }
}
