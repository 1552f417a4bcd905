/*
 * Holds one BluetoothSocket in a static field, so code anywhere in the process can store and fetch
 * it; the getter returns null until a socket is set.
 */
package obtatia.cn.eyetest.activity;

import android.bluetooth.BluetoothSocket;

public class BluetoothUtils {

    private static BluetoothSocket mmSocket;

    public static void setBluetoothSocket(BluetoothSocket socket){
        mmSocket = socket;
    }

    public static BluetoothSocket getBluetoothSocket(){
        if(mmSocket != null){
            return mmSocket;
        }
        return null;
    }
}
