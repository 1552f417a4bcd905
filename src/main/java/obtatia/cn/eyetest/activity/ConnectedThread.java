package obtatia.cn.eyetest.activity;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads an instrument's Bluetooth SPP socket and hands every chunk to the screen's handler as
 * what = 1, arg1 = length, obj = the bytes; the handler raises it on PorterThread. write() sends
 * commands to the instrument. The loop ends when the socket is closed.
 */
public class ConnectedThread extends Thread {

    private static final String TAG = "ConnectedThread";
    private final Handler mHandler;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;

    public ConnectedThread(BluetoothSocket socket, Handler handler) {
        mHandler = handler;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = socket.getInputStream();
            out = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "streams not available", e);
        }
        mmInStream = in;
        mmOutStream = out;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        while (mmInStream != null) {
            try {
                int bytes = mmInStream.read(buffer);
                if (bytes < 0) {
                    break;
                }
                if (bytes > 0) {
                    byte[] chunk = new byte[bytes];
                    System.arraycopy(buffer, 0, chunk, 0, bytes);
                    mHandler.obtainMessage(1, bytes, -1, chunk).sendToTarget();
                }
            } catch (IOException e) {
                Log.d(TAG, "connection lost: " + e.getMessage());
                break;
            }
        }
    }

    public void write(byte[] bytes) {
        try {
            mmOutStream.write(bytes);
            mmOutStream.flush();
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }
}
