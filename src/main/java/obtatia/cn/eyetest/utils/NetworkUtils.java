/*
 * Checks whether Wi-Fi is connected, and finds this device's IPv4 address: the Wi-Fi address
 * first, then a scan of the network interfaces.
 */
package obtatia.cn.eyetest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    /** Wi-Fi is on and connected (the pad link and the LAN scan need it). */
    public static boolean checkWifiStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Gives null on a device without Wi-Fi, which counts as not connected.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * This device's IPv4 address as text: the Wi-Fi address, else the first non-loopback interface address,
     * else null.
     */
    public static String getIPAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.getConnectionInfo() != null) {
            // The int holds the first octet in its lowest byte, so it is printed low byte first:
            // 0x6401A8C0 gives 192.168.1.100.
            int ip = wm.getConnectionInfo().getIpAddress();
            // 0 means Wi-Fi has no address, so the interface scan is tried.
            if (ip != 0) {
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            // The first non-loopback IPv4 address in enumeration order wins; exceptions are logged
            // and give null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("NetworkUtils", "getIPAddress " + e);
        }
        return null;
    }
}
