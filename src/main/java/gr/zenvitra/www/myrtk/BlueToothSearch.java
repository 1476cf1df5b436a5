/*
 * Fills one list from two sources: the bonded devices, read once at start, and the devices
 * discovery reports later through found_receiver. Both go through add_device, so each
 * "name\naddress" entry appears only once. The receiver is registered before discovery starts so
 * that no result is missed, and onDestroy unregisters it and cancels discovery.
 */
package gr.zenvitra.www.myrtk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices and those found by discovery as "name\naddress". A tap sets
 * myglobal.BT_temp_name and myglobal.BT_temp_adress and closes the screen (ChooseReceiver,
 * request 91, then shows them).
 */
public class BlueToothSearch extends AppCompatActivity {
    BluetoothAdapter mBluetoothAdapter;
    ArrayAdapter<String> devices;

    /**
     * Runs for each broadcast it gets; the action check passes on only ACTION_FOUND, whose extra
     * holds the device found.
     */
    private final BroadcastReceiver found_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                add_device((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView mylist = new ListView(this);
        setContentView(mylist);
        devices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mylist.setAdapter(devices);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Splits the row text back into name and address, reversing the entry built in
                // add_device.
                String[] device = devices.getItem(position).split("\n");
                myglobal.BT_temp_name = device[0];
                myglobal.BT_temp_adress = device[1];
                finish();
            }
        });
        registerReceiver(found_receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                add_device(device);
            }
            // Starts only after the bonded devices are listed; its results arrive later in
            // found_receiver.
            mBluetoothAdapter.startDiscovery();
        } catch (Exception ex) {
            // A missing adapter or a refused call ends up here; the error is shown and the list
            // keeps whatever was added.
            Toast.makeText(this, "Bluetooth : " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void add_device(BluetoothDevice device) {
        String entry = device.getName() + "\n" + device.getAddress();
        // The same device can come from both the bonded list and discovery; getPosition compares
        // whole strings, so a repeat is skipped.
        if (devices.getPosition(entry) < 0) {
            devices.add(entry);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(found_receiver);
        try {
            mBluetoothAdapter.cancelDiscovery();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }
}
