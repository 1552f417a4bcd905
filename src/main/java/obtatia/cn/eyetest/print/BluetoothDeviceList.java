/*
 * Lets the user pick a Bluetooth device and returns its address to the caller. onCreate lists the
 * bonded devices, then a registered receiver adds each device reported once the scan button starts
 * discovery. add keeps the addresses list and the shown adapter in step, so list position i maps
 * to addresses.get(i). Tapping a row stops discovery and finishes with RESULT_OK; every other exit
 * leaves the RESULT_CANCELED set at start.
 */
package obtatia.cn.eyetest.print;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;

/**
 * Picks the label printer: lists the paired Bluetooth devices, and those found by a search, as
 * "name\naddress". The chosen device's MAC address goes back in the result extra "address".
 */
public class BluetoothDeviceList extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "address";
    private BluetoothAdapter adapter;
    private ArrayAdapter<String> devices;
    /**
     * Runs parallel to devices, with the same order and length, so a clicked position indexes it
     * directly; add also uses it to skip repeats.
     */
    private final List<String> addresses = new ArrayList<>();
    /**
     * Set only after registerReceiver; onDestroy checks it because the Bluetooth-off exit never
     * registers, and unregistering a receiver that was never registered throws.
     */
    private boolean registered;

    private final BroadcastReceiver finder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // add drops repeats by address, including devices already listed as bonded.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    add(device);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_list);
        // Set first so that every exit other than a row tap, including back and the Bluetooth-off
        // finish below, reports cancelled.
        setResult(RESULT_CANCELED);
        devices = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.bt_device_list);
        list.setAdapter(devices);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Discovery is stopped before returning because a running scan slows the
                // connection that follows.
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position)));
                finish();
            }
        });
        adapter = BluetoothAdapter.getDefaultAdapter();
        // finish() does not end onCreate, so the return is needed to skip listing devices and
        // registering the receiver.
        if (adapter == null || !adapter.isEnabled()) {
            Toast.makeText(this, "请先打开蓝牙", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            add(device);
        }
        registerReceiver(finder, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registered = true;
        findViewById(R.id.bt_device_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adapter.isDiscovering()) {
                    adapter.startDiscovery();
                }
            }
        });
    }

    private void add(BluetoothDevice device) {
        if (addresses.contains(device.getAddress())) {
            return;
        }
        addresses.add(device.getAddress());
        devices.add(device.getName() + "\n" + device.getAddress());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelDiscovery is called only while the adapter exists and is switched on.
        if (adapter != null && adapter.isEnabled()) {
            adapter.cancelDiscovery();
        }
        if (registered) {
            unregisterReceiver(finder);
        }
    }
}
