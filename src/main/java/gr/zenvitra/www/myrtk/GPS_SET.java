/*
 * starts picks the driver for the current profile. Unless that driver is the phone's own GPS, it
 * connects the socket and starts a reader thread that feeds every byte to myglobal.my_receiver and
 * sends a "filter_string" broadcast for each chunk. Writes go through the synchronized
 * write_toreceiver. disconnect clears the streams, which also makes an old reader stop. Link state
 * is shared through myglobal's is_connected, bluetooth_status and bluetooth_error.
 */
package gr.zenvitra.www.myrtk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to the receiver: picks the driver for the profile's model, opens the Bluetooth serial
 * (SPP) socket to the profile's device and hands every byte read to the driver's parser.
 */
public class GPS_SET {
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final String PHONE_RECEIVER = "Δέκτης χειριστηρίου";

    // No profile is connected: a name no profile has (the phone's profile name is "").
    static final String NOT_CONNECTED = "disconnected";
    public String the_current_receiver = NOT_CONNECTED;
    public BluetoothSocket btSocket;
    /**
     * volatile because the reader thread compares its own stream with this field after each read,
     * while disconnect or a new connection changes it from another thread.
     */
    public volatile InputStream inputStream;
    OutputStream outputStream;
    private Thread reader;

    public GPS_SET() {
    }

    /** The driver for a receiver model; a model with no driver of its own takes its family's. */
    static receiver_class driver_for(String model) {
        // A null model is treated as "", which, like any unlisted name, falls to the InternalGPS
        // driver.
        switch (model == null ? "" : model) {
            case "S10": case "S10A": case "S900": case "S700": return new S10();
            case "S85X/S95X": return new S950();
            case "S9i": return new S9inteli();
            case "S9 III": case "S9 III +": case "S8+": case "S8": case "S800": case "NMEA generic driver": case "ReachRS": return new S9III();
            case "S9 I": case "S9 II": return new StonexReceiver2();
            case "S5": return new S500();
            case "N5": case "T30": case "T300-PLUS": return new t300plus();
            case "T300-GPRS": return new T300();
            case "G200": return new comnavboards();
            case "S82-2008": return new SOUTHS82();
            case "S86": case "S86+": return new S86OLD();
            case "S68": return new S680();
            case "D1": return new Dias();
            case "C200": case "TG": case "SD": return new C200();
            default: return new InternalGPS();
        }
    }

    public void starts() {
        TheReceiver profile = myglobal.my_current_receiver_is;
        myglobal.my_receiver = driver_for(profile.RECEIVER);
        // The phone's GPS needs no socket, so only the receiver name is set and no reader starts.
        if (myglobal.my_receiver instanceof InternalGPS) {
            the_current_receiver = PHONE_RECEIVER;
            return;
        }
        try {
            // The profile keeps the device as "name\nMAC".
            String[] bt = profile.BT.split("\n");
            // Only the last line, the MAC, is used, so a BT value that holds just the address also
            // works.
            btSocket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bt[bt.length - 1].trim())
                    .createRfcommSocketToServiceRecord(SPP_UUID);
            // connect blocks until the link is made or fails; on failure the rest is skipped and
            // the catch records NOK and the message.
            btSocket.connect();
            outputStream = btSocket.getOutputStream();
            inputStream = btSocket.getInputStream();
            the_current_receiver = profile.PROFILE_NAME;
            myglobal.bluetooth_status = "OK";
            myglobal.is_connected = true;
            reader = new Thread(this::read_stream);
            reader.start();
        } catch (Exception e) {
            myglobal.bluetooth_status = "NOK";
            myglobal.bluetooth_error = String.valueOf(e.getMessage());
        }
    }

    private void read_stream() {
        byte[] buffer = new byte[1024];
        // Keeps the stream it started with; once the field holds a different stream or null, the
        // loop ends.
        InputStream in = inputStream;
        try {
            int count;
            // A reader whose link was dropped or replaced stops feeding the current driver.
            while ((count = in.read(buffer)) > 0 && in == inputStream) {
                receiver_class receiver = myglobal.my_receiver;
                receiver.total_byte_read_from_receiver += count;
                for (int i = 0; i < count; i++) {
                    // The parser takes one byte at a time, so a 1024-byte read makes 1024 calls.
                    receiver.parser(new byte[]{buffer[i]});
                }
                Intent intent = new Intent("filter_string");
                intent.putExtra("receiving", "data");
                if (myglobal.makedebug) {
                    // ISO-8859-1 maps each byte to exactly one char, so the raw bytes survive in
                    // the debug text.
                    intent.putExtra("serial", new String(buffer, 0, count, "ISO-8859-1"));
                }
                LocalBroadcastManager.getInstance(myglobal.context).sendBroadcast(intent);
            }
        } catch (Exception e) {
            myglobal.bluetooth_error = String.valueOf(e.getMessage());
        }
        // Only a reader of the current link, while still connected, reports NOK; a reader ended by
        // disconnect or replaced by a new link leaves the status alone.
        if (in == inputStream && myglobal.is_connected) {
            myglobal.bluetooth_status = "NOK";
        }
    }

    /**
     * synchronized so that writes from different threads go out whole, not interleaved; any
     * failure, including no open stream, returns false.
     */
    public synchronized boolean write_toreceiver(byte[] data) {
        try {
            outputStream.write(data);
            outputStream.flush();
            // The counter adds the bytes sent, so a 12-byte command adds 12.
            myglobal.my_receiver.total_byte_read_to_receiver += data.length;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean write_toreceiver(String command) {
        try {
            return write_toreceiver(command.getBytes());
        } catch (Exception e) {
            return false;
        }
    }

    public void disconnect() {
        // is_connected goes false first, so the reader's exit check does not report NOK for this
        // close.
        myglobal.is_connected = false;
        the_current_receiver = NOT_CONNECTED;
        try {
            btSocket.close();
        } catch (Exception ignored) {
        }
        // Nulling the field makes a reader that is still running see a different stream and stop.
        inputStream = null;
        outputStream = null;
    }

    /**
     * Drops the link and opens it again on a worker thread (the callers are dialog buttons), through
     * myglobal.make_connection, which also stops the driver's caster link before a new one starts.
     */
    public void reconnect() {
        new Thread(() -> {
            disconnect();
            myglobal.make_connection();
        }).start();
    }
}
