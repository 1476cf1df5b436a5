/*
 * Wires the app's Bluetooth link to a GnssReceiverStandIn through Robolectric's shadow socket,
 * then waits out the asynchronous work that follows. connect resets the shared myglobal connection
 * fields, so a test must call it before reading any receiver state. After that, await covers the
 * delay while the worker thread and the main looper deliver data.
 */
package gr.zenvitra.www.myrtk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import standin.GnssReceiverStandIn;

/**
 * Test helper: connects the app to the receiver stand-in as the app does. connect(profile) saves
 * the profile (BT "stand-in\nAA:BB:CC:DD:EE:FF" when none is given) through my_db_makes, makes it
 * myglobal.my_current_receiver_is, grants BLUETOOTH_CONNECT, runs myglobal.make_connection() on a
 * worker thread as storepoints does, wires a started stand-in to the socket GPS_SET opened and
 * returns once make_connection has ended (the driver's start() commands are sent; the stand-in may
 * still be reading them, so poll commands() with await). Stop the
 * returned stand-in, and myglobal.my_receiver.disconnect(), when done.
 */
final class ReceiverLink {
    static GnssReceiverStandIn connect(TheReceiver profile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        if (profile.BT.isEmpty()) {
            profile.BT = "stand-in\nAA:BB:CC:DD:EE:FF";
        }
        my_db_makes db = new my_db_makes(app);
        db.add_PROFILE_receiver(profile);
        // An earlier connection left in the shared statics is closed first, so it does not stay
        // open beside the new one.
        if (myglobal.mygps_sets != null) {
            myglobal.mygps_sets.disconnect();
        }
        myglobal.my_receiver = null;
        myglobal.make_first();
        myglobal.give_cont(app);
        myglobal.my_current_receiver_is = db.givereceiver(profile.PROFILE_NAME);
        Thread connecting = new Thread(myglobal::make_connection);
        connecting.start();
        // Polls at most 100 times 50 ms, about 5 s, for the worker thread to open the socket
        // before wrapping it.
        for (int i = 0; i < 100 && myglobal.mygps_sets.btSocket == null; i++) {
            Thread.sleep(50);
        }
        ShadowBluetoothSocket socket = shadowOf(myglobal.mygps_sets.btSocket);
        // The socket's output sink carries what the app writes, so it becomes the
        // GnssReceiverStandIn's input; the feeder carries the receiver's sentences back to the
        // app.
        GnssReceiverStandIn receiver = new GnssReceiverStandIn(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        receiver.setInterval(200);
        receiver.start();
        // The wait is bounded at 10 s; if make_connection has not ended by then, the receiver is
        // returned anyway.
        connecting.join(10000);
        return receiver;
    }

    /** Polls until the condition holds (at most 10 s); the main looper is idled between polls. */
    static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling the main looper between polls lets UI work posted from the receiver thread
            // run, so conditions on screen text can become true.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // The last check is returned so the caller can assert it; false means all 200 polls ran
        // out.
        return condition.getAsBoolean();
    }
}
