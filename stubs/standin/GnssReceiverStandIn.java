package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stands in for the GNSS/RTK receiver (a Bluetooth serial device) that the app's drivers talk to.
 * It speaks over a stream pair: commands from the app come in on {@code fromApp}, data to the app
 * goes out on {@code toApp} (under Robolectric: the socket's getOutputStreamSink() and
 * getInputStreamFeeder()).
 *
 * API (plain Java):
 *   new GnssReceiverStandIn(InputStream fromApp, OutputStream toApp)
 *   setPosition(lat, lon, altitude, geoidSeparation)  degrees, metres (ellipsoidal = altitude + separation)
 *   setFix(quality, sats)            GGA quality: 0 none, 1 single, 2 DGPS, 4 FIX, 5 FLOAT
 *   setDop(pdop, hdop, vdop)
 *   setAccuracy(hrms, vrms)          metres; hrms is sent as GST's and BESTPOSA's lat and lon error
 *   setSatellites(int[][] prnElevAzSnr)  satellites in view; the first `sats` of them are in use
 *   setBase(lat, lon, height, id)    the reference station, sent when the app logs GEREF/REFSTATIONA
 *   set(key, value)                  the value GET,<key> answers (e.g. DEVICE.INFO.SERIAL,
 *                                    DEVICE.INFO.FIRMWARE_VER, DEVICE.INFO.MODEL, DEVICE.POWER_LEVEL,
 *                                    DEVICE.EXPIRE_DATE yyyyMMdd, DEVICE.CUR_DATALINK); SET,<key>,<v> sets it too
 *   setInterval(ms)                  time between outputs, 1000 by default
 *   start() / stop()
 *   commands()                       the command lines received (without CRLF)
 *   corrections()                    the correction bytes received in valid frames: CC 33 00 00 01 00,
 *                                    length (2 bytes LE), data, CRC-32 (4 bytes LE), or "$$" 56 44 18,
 *                                    length (1 byte), data, XOR of 56..data, CRLF
 *
 * Each output is $GPGGA (15 fields), $GNGSA (only the PRNs in use), $GPGSV
 * blocks, $GPGST and $GPRMC, each ending *hh CRLF; after them #BESTPOSA / #REFSTATIONA (NovAtel
 * ASCII logs) and @GEREF while the app has asked for them with "log ..." / "LOG,...". GET,<key>
 * is answered with @GNSS,GET,<key>,OK,<value>*hh (ERROR for an unknown key). The
 * differential age in GGA is the time since the last correction frame arrived.
 */
public class GnssReceiverStandIn {
    private final InputStream fromApp;
    private final OutputStream toApp;
    private final Map<String, String> values = new LinkedHashMap<>();
    private final List<String> commands = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final ByteArrayOutputStream corrections = new ByteArrayOutputStream();
    private double lat, lon, altitude, separation, pdop = 1.5, hdop = 0.9, vdop = 1.2, hrms = 0.01, vrms = 0.02;
    private double baseLat, baseLon, baseHeight;
    private String baseId = null;
    private int quality = 1, sats = 0;
    private int[][] satellites = new int[0][];
    private volatile long interval = 1000;
    private long lastCorrection = 0;
    private volatile boolean running;
    private Thread reader, sender;

    public GnssReceiverStandIn(InputStream fromApp, OutputStream toApp) {
        this.fromApp = fromApp;
        this.toApp = toApp;
    }

    public synchronized void setPosition(double lat, double lon, double altitude, double geoidSeparation) {
        this.lat = lat;
        this.lon = lon;
        this.altitude = altitude;
        this.separation = geoidSeparation;
    }

    public synchronized void setFix(int quality, int sats) {
        this.quality = quality;
        this.sats = sats;
    }

    public synchronized void setDop(double pdop, double hdop, double vdop) {
        this.pdop = pdop;
        this.hdop = hdop;
        this.vdop = vdop;
    }

    public synchronized void setAccuracy(double hrms, double vrms) {
        this.hrms = hrms;
        this.vrms = vrms;
    }

    public synchronized void setSatellites(int[][] prnElevAzSnr) {
        satellites = prnElevAzSnr;
    }

    public synchronized void setBase(double lat, double lon, double height, String id) {
        baseLat = lat;
        baseLon = lon;
        baseHeight = height;
        baseId = id;
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public synchronized void setInterval(long ms) {
        interval = ms;
    }

    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized byte[] corrections() {
        return corrections.toByteArray();
    }

    public void start() {
        running = true;
        reader = new Thread(this::read_commands, "receiver-stand-in-in");
        sender = new Thread(this::send_data, "receiver-stand-in-out");
        reader.start();
        sender.start();
    }

    public void stop() {
        running = false;
        reader.interrupt();
        sender.interrupt();
    }

    private void send_data() {
        while (running) {
            try {
                send(output());
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                // nobody reads yet, or the link was dropped: keep the receiver running
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    return;
                }
            }
        }
    }

    private void send(String text) throws IOException {
        synchronized (toApp) {
            toApp.write(text.getBytes(StandardCharsets.ISO_8859_1));
            toApp.flush();
        }
    }

    /** Reads the stream from the app: text command lines and the two correction framings. */
    private void read_commands() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (running) {
            try {
                int b = fromApp.read();
                if (b < 0) {
                    return;
                }
                byte[] sofar = line.toByteArray();
                if (sofar.length == 0 && b == 0xCC) {
                    read_frame_cc33();
                } else if (sofar.length == 2 && sofar[0] == '$' && sofar[1] == '$' && b == 0x56) {
                    line.reset();
                    read_frame_vd();
                } else if (b == '\n') {
                    line.reset();
                    String command = new String(sofar, StandardCharsets.ISO_8859_1).trim();
                    if (!command.isEmpty()) {
                        command(command);
                    }
                } else {
                    line.write(b);
                }
            } catch (IOException e) {
                // "Pipe broken" when the writing thread of the app ended: wait for the next writer
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    return;
                }
            }
        }
    }

    private byte[] read_bytes(int count) throws IOException {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            int b = fromApp.read();
            if (b < 0) {
                throw new IOException("end of stream");
            }
            bytes[i] = (byte) b;
        }
        return bytes;
    }

    private void read_frame_cc33() throws IOException {
        byte[] head = read_bytes(7);
        if (head[0] != 0x33) {
            return;
        }
        int length = (head[5] & 0xFF) | (head[6] & 0xFF) << 8;
        byte[] data = read_bytes(length);
        byte[] crc = read_bytes(4);
        long sent = (crc[0] & 0xFFL) | (crc[1] & 0xFFL) << 8 | (crc[2] & 0xFFL) << 16 | (crc[3] & 0xFFL) << 24;
        if (sent == crc32(data, 0, data.length)) {
            correction(data);
        }
    }

    private void read_frame_vd() throws IOException {
        byte[] head = read_bytes(3);
        byte[] data = read_bytes(head[2] & 0xFF);
        byte check = (byte) (0x56 ^ head[0] ^ head[1] ^ head[2]);
        for (byte d : data) {
            check ^= d;
        }
        if (head[0] == 0x44 && head[1] == 0x18 && read_bytes(1)[0] == check) {
            correction(data);
        }
    }

    private synchronized void correction(byte[] data) {
        corrections.write(data, 0, data.length);
        lastCorrection = System.currentTimeMillis();
    }

    /** CRC-32 as the receiver checks it: reflected polynomial 0xEDB88320, start 0, no final XOR. */
    static long crc32(byte[] data, int from, int to) {
        long crc = 0;
        for (int i = from; i < to; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320L : crc >>> 1;
            }
        }
        return crc;
    }

    private void command(String line) throws IOException {
        String reply = null;
        synchronized (this) {
            commands.add(line);
            String lower = line.toLowerCase(Locale.ROOT);
            String[] words = line.split("\\*")[0].split(",");
            if (lower.startsWith("unlogall")) {
                logs.clear();
            } else if (lower.startsWith("log")) {
                logs.add(lower);
            } else if (line.equals("GETALL")) {
                StringBuilder all = new StringBuilder();
                for (String key : values.keySet()) {
                    all.append(sentence("@GNSS,GET," + key + ",OK," + values.get(key)));
                }
                reply = all.toString();
            } else if (words[0].equals("GET") && words.length > 1) {
                String value = values.get(words[1]);
                reply = sentence("@GNSS,GET," + words[1] + (value == null ? ",ERROR" : ",OK," + value));
            } else if (words[0].equals("SET") && words.length > 1) {
                if (words.length > 2) {
                    values.put(words[1], line.substring(line.indexOf(',', 4) + 1));
                }
                reply = sentence("@GNSS,SET," + words[1] + ",OK");
            }
        }
        if (reply != null) {
            send(reply);
        }
    }

    private boolean logged(String name) {
        for (String log : logs) {
            if (log.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** One output: the NMEA set, then the logs the app asked for. */
    synchronized String output() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HHmmss.00,ddMMyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String[] time = format.format(now).split(",");
        String position = angle(lat, 2, "N", "S") + "," + angle(lon, 3, "E", "W");
        String age = lastCorrection == 0 ? "," : String.format(Locale.US, "%.1f,%s",
                (now.getTime() - lastCorrection) / 1000.0, baseId == null ? "" : baseId);
        StringBuilder out = new StringBuilder();
        out.append(sentence(String.format(Locale.US, "$GPGGA,%s,%s,%d,%02d,%.1f,%.3f,M,%.3f,M,%s",
                time[0], position, quality, sats, hdop, altitude, separation, age)));
        StringBuilder gsa = new StringBuilder("$GNGSA,A," + (quality == 0 ? 1 : 3));
        for (int i = 0; i < Math.min(sats, satellites.length); i++) {
            gsa.append(',').append(satellites[i][0]);
        }
        out.append(sentence(gsa + String.format(Locale.US, ",%.1f,%.1f,%.1f", pdop, hdop, vdop)));
        int messages = Math.max(1, (satellites.length + 3) / 4);
        for (int m = 0; m < messages; m++) {
            StringBuilder gsv = new StringBuilder(String.format(Locale.US, "$GPGSV,%d,%d,%02d", messages, m + 1, satellites.length));
            for (int i = m * 4; i < Math.min(m * 4 + 4, satellites.length); i++) {
                gsv.append(String.format(Locale.US, ",%02d,%02d,%03d,%02d", satellites[i][0], satellites[i][1], satellites[i][2], satellites[i][3]));
            }
            out.append(sentence(gsv.toString()));
        }
        out.append(sentence(String.format(Locale.US, "$GPGST,%s,%.3f,%.3f,%.3f,0.0,%.3f,%.3f,%.3f",
                time[0], hrms, hrms, hrms, hrms, hrms, vrms)));
        // Speed over ground and course are always 0.0 in this RMC, whatever positions were set,
        // while a real receiver reports its motion in these two fields.
        out.append(sentence(String.format(Locale.US, "$GPRMC,%s,%s,%s,0.0,0.0,%s,,,%s",
                time[0], quality == 0 ? "V" : "A", position, time[1], quality == 0 ? "N" : "A")));
        if (logged("bestposa")) {
            String[] types = {"NONE", "SINGLE", "PSRDIFF", "SINGLE", "NARROW_INT", "NARROW_FLOAT"};
            // The BESTPOSA header here always gives GPS week 0 and seconds 0.000 under
            // FINESTEERING, unlike a NovAtel receiver, which puts the current GPS week and seconds
            // of week there.
            out.append(novatel(String.format(Locale.US,
                    "BESTPOSA,COM1,0,50.0,FINESTEERING,0,0.000,00000000,0000,0;%s,%s,%.9f,%.9f,%.4f,%.4f,WGS84,%.4f,%.4f,%.4f,\"%s\",%s,0.000,%d,%d,0,0,0,00,0,00",
                    quality == 0 ? "INSUFFICIENT_OBS" : "SOL_COMPUTED", types[Math.min(quality, 5)], lat, lon, altitude,
                    separation, hrms, hrms, vrms, baseId == null ? "0" : baseId,
                    lastCorrection == 0 ? "0.000" : age.split(",")[0], satellites.length, sats)));
        }
        if (baseId != null && logged("refstationa")) {
            double[] xyz = ecef(baseLat, baseLon, baseHeight);
            out.append(novatel(String.format(Locale.US, "REFSTATIONA,COM1,0,50.0,FINESTEERING,0,0.000,00000000,0000,0;0,%.4f,%.4f,%.4f,0,4,\"%s\"",
                    xyz[0], xyz[1], xyz[2], baseId)));
        }
        if (baseId != null && logged("geref")) {
            out.append(sentence(String.format(Locale.US, "@GEREF,%.9f,%.9f,%.4f,%s", baseLat, baseLon, baseHeight, baseId)));
        }
        return out.toString();
    }

    /** ddmm.mmmmmmmm (latitude, 2 degree digits) or dddmm.mmmmmmmm (longitude) and the hemisphere. */
    private static String angle(double value, int degreeDigits, String positive, String negative) {
        double a = Math.abs(value);
        int degrees = (int) a;
        return String.format(Locale.US, "%0" + degreeDigits + "d%011.8f,%s", degrees, (a - degrees) * 60,
                value < 0 ? negative : positive);
    }

    /** The body, '*', the XOR of the characters after the leading $ or @ in hex, CRLF. */
    static String sentence(String body) {
        int check = 0;
        for (int i = 1; i < body.length(); i++) {
            check ^= body.charAt(i);
        }
        return body + String.format("*%02X\r\n", check);
    }

    /** A NovAtel ASCII log: '#', the body, '*', CRC-32 of the body in hex, CRLF. */
    private static String novatel(String body) {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        return "#" + body + String.format("*%08x\r\n", crc32(bytes, 0, bytes.length));
    }

    private static double[] ecef(double lat, double lon, double h) {
        double a = 6378137.0, e2 = 6.69437999014e-3;
        double phi = Math.toRadians(lat), lambda = Math.toRadians(lon);
        double n = a / Math.sqrt(1 - e2 * Math.sin(phi) * Math.sin(phi));
        return new double[]{(n + h) * Math.cos(phi) * Math.cos(lambda), (n + h) * Math.cos(phi) * Math.sin(lambda),
                (n * (1 - e2) + h) * Math.sin(phi)};
    }
}
