/*
 * onCreate fills two lists in step: devices holds the bonded devices and names holds their labels,
 * so a row's position indexes both. A tap connects to that device. Only when the connect succeeds
 * are the socket stored in the static field and the address written to the file. A failed connect
 * leaves both as they were and keeps the picker open.
 */
package com.example.finsys;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth printer picker: lists the paired devices; the one chosen is connected (its socket
 * is handed on through getSocket()) and its address kept in fgen.file_bt for the next print.
 */
public class BTDeviceList extends ListActivity {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static, so the connected socket outlives this activity and getSocket() still returns it
     * after finish().
     */
    private static BluetoothSocket socket;
    private final List<BluetoothDevice> devices = new ArrayList<>();

    public static BluetoothSocket getSocket() {
        return socket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select Bluetooth Printer");
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        // The placeholder row has no device behind it, and the position check in onListItemClick
        // relies on that.
        if (names.isEmpty()) names.add("No paired Bluetooth device");
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        if (position >= devices.size()) return;
        BluetoothDevice device = devices.get(position);
        try {
            BluetoothSocket chosen = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            // connect() blocks until the link is up or fails, and here it runs on the thread that
            // delivered the tap.
            chosen.connect();
            socket = chosen;
            fgen.writefile(fgen.file_bt, device.getAddress());
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Could not connect to " + device.getName(), Toast.LENGTH_LONG).show();
        }
    }
}
