package obtatia.cn.eyetest.activity;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.UUID;

/**
 * The Bluetooth LE UART service the student list screens keep a reference to. Bound through
 * LocalBinder, it hands out itself. connect() opens a GATT link to a BLE instrument; once its UART
 * service is discovered the TX characteristic's notifications are switched on, and every value the
 * instrument notifies is broadcast locally as ACTION_DATA_AVAILABLE with the bytes in EXTRA_DATA.
 * The link's state is broadcast as ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED.
 */
public class UartService extends Service {

    private static final String TAG = "UartService";

    public static final String ACTION_GATT_CONNECTED = "obtatia.cn.eyetest.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "obtatia.cn.eyetest.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "obtatia.cn.eyetest.ACTION_DATA_AVAILABLE";
    public static final String DEVICE_DOES_NOT_SUPPORT_UART = "obtatia.cn.eyetest.DEVICE_DOES_NOT_SUPPORT_UART";
    public static final String EXTRA_DATA = "obtatia.cn.eyetest.EXTRA_DATA";

    public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothGatt mBluetoothGatt;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED, null);
                Log.d(TAG, "Connected, discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                enableTXNotification();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (TX_CHAR_UUID.equals(characteristic.getUuid())) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }
    };

    private void broadcastUpdate(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** Opens the GATT link to the instrument at address, closing any earlier one; false without Bluetooth. */
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            return false;
        }
        close();
        mBluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /** Switches on the notifications of the UART's TX characteristic, through which the instrument sends. */
    public void enableTXNotification() {
        BluetoothGattService uart = mBluetoothGatt.getService(RX_SERVICE_UUID);
        BluetoothGattCharacteristic tx = uart == null ? null : uart.getCharacteristic(TX_CHAR_UUID);
        if (tx == null) {
            broadcastUpdate(DEVICE_DOES_NOT_SUPPORT_UART, null);
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(tx, true);
        BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }
}
