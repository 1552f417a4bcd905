/*
 * Printer connections kept in a static four-slot array. Build collects the id, method and MAC
 * address, and build() stores a new manager in that slot. openPort connects an RFCOMM socket to
 * the printer and keeps its output stream, and sendDataImmediately copies a byte vector into an
 * array and writes it. Any I/O failure in either method calls closePort, which clears connState
 * and releases the stream and socket. openPort blocks, so it belongs off the UI thread.
 */
package obtatia.cn.eyetest.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

/**
 * A printer connection kept in a numbered slot: a Bluetooth serial (SPP) link to the printer's MAC address,
 * opened with openPort and written with sendDataImmediately.
 */
public class DeviceConnFactoryManager {

    private static final String TAG = "DeviceConnFactoryManager";
    /**
     * createRfcommSocketToServiceRecord looks for this service UUID on the printer, so it must
     * match the printer's serial service.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public enum CONN_METHOD {
        BLUETOOTH
    }

    /**
     * Slots are 0 to 3, and an id outside that range makes build() throw
     * ArrayIndexOutOfBoundsException. A new build for an id replaces the old manager without
     * closing its port.
     */
    private static final DeviceConnFactoryManager[] deviceConnFactoryManagers = new DeviceConnFactoryManager[4];

    private final int id;
    private final CONN_METHOD connMethod;
    private final String macAddress;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    /**
     * Declared volatile so that a read on another thread sees the value openPort or closePort last
     * wrote.
     */
    private volatile boolean connState;

    private DeviceConnFactoryManager(Build build) {
        id = build.id;
        connMethod = build.connMethod;
        macAddress = build.macAddress;
    }

    /**
     * Returns the live array, not a copy, so writes by callers change the shared slots.
     */
    public static DeviceConnFactoryManager[] getDeviceConnFactoryManagers() {
        return deviceConnFactoryManagers;
    }

    public boolean getConnState() {
        return connState;
    }

    /** Connects to the printer; blocks until connected or failed. */
    public void openPort() {
        if (connMethod != CONN_METHOD.BLUETOOTH) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only the upper-case, colon-separated form, such as
        // 00:11:22:AA:BB:CC. A lower-case address fails here, and openPort returns without
        // connecting.
        if (adapter == null || macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            Log.e(TAG, "openPort: no Bluetooth or bad address " + macAddress);
            return;
        }
        try {
            // Discovery is cancelled first because a scan still running slows or breaks connect().
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the link is up, or throws IOException.
            socket.connect();
            outputStream = socket.getOutputStream();
            connState = true;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "openPort " + macAddress + ": " + e);
            closePort(id);
        }
    }

    /**
     * The id parameter only appears in the log message and does not choose a slot: this instance
     * is the one closed. Calling the method again only clears the state, since released resources
     * are already null.
     */
    public void closePort(int id) {
        connState = false;
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "closePort " + id + ": " + e);
        }
        // Set to null even when close threw, so sendDataImmediately then finds no stream and
        // returns.
        outputStream = null;
        socket = null;
    }

    /** Writes the bytes to the printer at once; a failed write closes the port. */
    public void sendDataImmediately(Vector<Byte> data) {
        // Returns without sending when not connected, so data sent before openPort succeeds is
        // dropped.
        if (outputStream == null || data == null) {
            return;
        }
        // Unboxes each Byte, so a null element would throw NullPointerException.
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        try {
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "sendDataImmediately: " + e);
            closePort(id);
        }
    }

    public static final class Build {
        private int id;
        private CONN_METHOD connMethod;
        private String macAddress;

        public Build setId(int id) {
            this.id = id;
            return this;
        }

        public Build setConnMethod(CONN_METHOD connMethod) {
            this.connMethod = connMethod;
            return this;
        }

        public Build setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /** Puts the new manager into slot id, replacing the one there. */
        public void build() {
            deviceConnFactoryManagers[id] = new DeviceConnFactoryManager(this);
        }
    }
}
