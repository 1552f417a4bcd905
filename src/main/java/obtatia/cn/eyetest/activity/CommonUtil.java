package obtatia.cn.eyetest.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Wi-Fi checks for the screens that run a TCP server for the instruments or the phone.
 */
public class CommonUtil {

    /**
     * True while the device is connected to a Wi-Fi network.
     */
    public static boolean getWifiState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * True while the device's own hotspot is on, so instruments can join it.
     */
    public static boolean getWifiApState(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return false;
        }
        try {
            Method m = wm.getClass().getMethod("isWifiApEnabled");
            return (Boolean) m.invoke(wm);
        } catch (Exception e) {
            return false;
        }
    }
}
