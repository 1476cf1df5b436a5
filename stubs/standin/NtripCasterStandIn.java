package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for an NTRIP caster (an Internet server that can't be had), on 127.0.0.1. The app
 * reaches it through the "ClientDefine" network: myglobal.custom_ntrip = "127.0.0.1",
 * myglobal.custom_port = String.valueOf(getPort()).
 *
 * API (plain Java):
 *   new NtripCasterStandIn(port)           0 takes any free port; getPort() tells which
 *   setSourceTable(String... strLines)     the "STR;..." lines of the source table
 *   addMount(mount, user, password)        a mount point and the one login it accepts
 *   setCorrections(byte[] bytes, long ms)  the bytes sent on a mount, again every ms
 *   start() / stop()
 *   ggaLines()                             the lines the clients sent up after their request (GGA)
 *   requests()                             the request lines received ("GET /mount HTTP/1.1")
 *
 * GET /sourcetable.raw, GET / and GET of an unknown mount answer "SOURCETABLE 200 OK", the STR
 * lines and "ENDSOURCETABLE", then close. GET /<mount> with the right "Authorization: Basic"
 * answers "ICY 200 OK" and sends the correction bytes until the client leaves; a wrong or missing
 * one answers "HTTP/1.0 401 Unauthorized" and closes.
 */
public class NtripCasterStandIn {
    private final ServerSocket server;
    private final Map<String, String> logins = new HashMap<>();
    private final List<String> gga = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final List<Socket> clients = new ArrayList<>();
    private String[] table = new String[0];
    private byte[] corrections = new byte[0];
    private long every = 1000;
    private volatile boolean running;

    public NtripCasterStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void setSourceTable(String... strLines) {
        table = strLines;
    }

    public synchronized void addMount(String mount, String user, String password) {
        logins.put(mount, user + ":" + password);
    }

    public synchronized void setCorrections(byte[] bytes, long ms) {
        corrections = bytes;
        every = ms;
    }

    public synchronized List<String> ggaLines() {
        return new ArrayList<>(gga);
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void start() {
        running = true;
        new Thread(() -> {
            while (running) {
                try {
                    Socket client = server.accept();
                    synchronized (this) {
                        clients.add(client);
                    }
                    new Thread(() -> serve(client), "caster-stand-in-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "caster-stand-in").start();
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Socket client : clients) {
                try {
                    client.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void serve(Socket client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = client.getOutputStream();
            String request = in.readLine();
            String line, auth = "";
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase().startsWith("authorization: basic ")) {
                    auth = line.substring(21).trim();
                }
            }
            String mount = request == null ? "" : request.replaceFirst("^GET /([^ ]*).*$", "$1");
            String login;
            synchronized (this) {
                requests.add(String.valueOf(request));
                login = logins.get(mount);
            }
            if (login == null) {
                StringBuilder answer = new StringBuilder("SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\n");
                for (String str : table) {
                    answer.append(str).append("\r\n");
                }
                close(client, answer.append("ENDSOURCETABLE\r\n").toString());
            } else if (!login.equals(decode(auth))) {
                close(client, "HTTP/1.0 401 Unauthorized\r\n\r\n");
            } else {
                out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Thread up = new Thread(() -> read_up(in), "caster-stand-in-gga");
                up.start();
                while (running && up.isAlive()) {
                    byte[] bytes;
                    long ms;
                    synchronized (this) {
                        bytes = corrections;
                        ms = every;
                    }
                    out.write(bytes);
                    out.flush();
                    Thread.sleep(ms);
                }
                client.close();
            }
        } catch (Exception e) {
            // the client left
        }
    }

    /** The lines the client sends up after its request (its position as GGA). */
    private void read_up(BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    synchronized (this) {
                        gga.add(line.trim());
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Answers, lets the client's last request lines arrive (no reset), then closes. */
    private static void close(Socket client, String answer) throws IOException {
        client.getOutputStream().write(answer.getBytes(StandardCharsets.ISO_8859_1));
        client.getOutputStream().flush();
        client.shutdownOutput();
        client.setSoTimeout(500);
        try {
            while (client.getInputStream().read() >= 0) {
                // drain
            }
        } catch (IOException ignored) {
        }
        client.close();
    }
}
