package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the CivilPOS base-station web server (port 81 of the CivilPOS host, a server that
 * can't be had), on 127.0.0.1. The app reaches it through the "ClientDefine" host:
 * myglobal.custom_ntrip = "127.0.0.1" (CivilPOS always uses port 81).
 *
 *   new BaseListServerStandIn(port)                 0 takes any free port; getPort() tells which
 *   addBase(name, protocol, lon, lat)               one base station of the list
 *   start() / stop()
 *
 * GET /basescord.html answers "HTTP/1.1 200 OK" and one "name:protocol:lon:lat" line per base;
 * any other path answers "HTTP/1.1 404 Not Found". Each connection is closed after the reply.
 */
public class BaseListServerStandIn {
    private final ServerSocket server;
    private final List<String> bases = new ArrayList<>();

    public BaseListServerStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void addBase(String name, String protocol, double lon, double lat) {
        bases.add(name + ":" + protocol + ":" + lon + ":" + lat);
    }

    public void start() {
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    serve(client);
                } catch (IOException e) {
                    // a client that leaves early, or the server closed by stop()
                }
            }
        }, "base-list-stand-in").start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(Socket client) throws IOException {
        InputStream raw = client.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(raw, StandardCharsets.ISO_8859_1));
        String request = in.readLine();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // headers are not needed
        }
        String path = request == null ? "" : request.replaceFirst("^GET ([^ ]*).*$", "$1");
        StringBuilder body = new StringBuilder();
        synchronized (this) {
            for (String base : bases) {
                body.append(base).append("\r\n");
            }
        }
        String status = path.equals("/basescord.html") ? "200 OK" : "404 Not Found";
        if (!status.equals("200 OK")) {
            body.setLength(0);
        }
        byte[] data = body.toString().getBytes(StandardCharsets.ISO_8859_1);
        client.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Type: text/plain\r\nContent-Length: "
                + data.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        client.getOutputStream().write(data);
        client.shutdownOutput();
        // read what the client still sends until it closes, so the close sends no reset
        client.setSoTimeout(5000);
        while (raw.read() != -1) {
        }
    }
}
