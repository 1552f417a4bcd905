/*
 * Holds one static BluetoothEvent listener and forwards strings to it; with no listener set, or
 * one that throws, the string is only logged.
 */
package obtatia.cn.eyetest.activity;

import android.util.Log;

public class PorterThread {
    private static BluetoothEvent mEvent;
    public static void setEventListener(BluetoothEvent eventListener) {
        mEvent = eventListener;
    }

    public static void raiseEvent(String str)
    {
        try {
            mEvent.onSomethingHappened(str);
        }
        catch(Exception ex)
        {
            Log.e("EYEHEX","Exception raiseEvent:"+str);
        }
    }
}
